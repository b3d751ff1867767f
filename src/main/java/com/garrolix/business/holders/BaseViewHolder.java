/*
 * Base for holders that record the adapter position handed to bind, then call the subclass's clear
 * hook before any data is filled in.
 */
package com.garrolix.business.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder{
    private int mCurrentPosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position) {
        mCurrentPosition = position;
        clear();
    }
    protected abstract void clear();

    public int getCurrentPosition() {
        return mCurrentPosition;
    }
}
