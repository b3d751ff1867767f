package com.garrolix.business.interfaces;

import android.view.View;

/**
 * Callback for list entries; item is untyped, so each receiver must cast it to the model it
 * expects.
 */
public interface OnItemClickListener {

    /**
     * The calling of this interface occurs when a new entry is clicked.
     * @param view The current entry (view) that is being clicked.
     * @param item The current news data being clicked.
     * @param position The current position of the entry (view).
     */
    void onItemClick(View view, Object item, int position);
}
