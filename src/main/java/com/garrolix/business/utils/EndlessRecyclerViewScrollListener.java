/*
 * Tracks the item count of a RecyclerView through its LinearLayoutManager on every scroll and
 * calls the abstract onLoadMore once the last visible row comes near the end. A load counts as
 * pending from the call until the item count grows, so only one load is asked for per page. A drop
 * in the count, or a call to resetState, starts the count over.
 */
package com.garrolix.business.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore when the list is scrolled to within visibleThreshold items of its end.
 * Takes a LinearLayoutManager, so a GridLayoutManager works too.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLayoutManager;
    private final int mVisibleThreshold;
    private int mCurrentPage = 0;
    /**
     * The item count seen when the last load finished; a rise above it means the pending load has
     * arrived.
     */
    private int mPreviousTotalItemCount = 0;
    /**
     * Starts true, so nothing is asked for until the first page has added items.
     */
    private boolean mLoading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager, int visibleThreshold) {
        mLayoutManager = layoutManager;
        mVisibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        // the list was cleared: start over
        if (totalItemCount < mPreviousTotalItemCount) {
            mCurrentPage = 0;
            mPreviousTotalItemCount = totalItemCount;
            // An emptied list leaves loading off, so the check below fires at once: a last visible
            // position of -1 plus the threshold is above 0.
            mLoading = totalItemCount != 0;
        }
        // the last load has arrived
        if (mLoading && totalItemCount > mPreviousTotalItemCount) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
        }
        // With threshold 10 and 20 items, last visible position 10 gives 20, which is not above
        // 20, so nothing happens; position 11 gives 21 and asks for more.
        if (!mLoading && lastVisibleItemPosition + mVisibleThreshold > totalItemCount) {
            mCurrentPage++;
            onLoadMore(mCurrentPage, totalItemCount, view);
            mLoading = true;
        }
    }

    /**
     * Call this after clearing the list; loading stays on until new items arrive.
     */
    public void resetState() {
        mCurrentPage = 0;
        mPreviousTotalItemCount = 0;
        mLoading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
