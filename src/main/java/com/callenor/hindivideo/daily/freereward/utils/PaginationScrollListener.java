package com.callenor.hindivideo.daily.freereward.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for more items when the last row comes into view, unless a page is loading or the last
 * page is in.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int itemCount = layoutManager.getItemCount();
        // itemCount > 0 keeps an empty list from asking. The test holds on every scroll event at
        // the end, so isLoading must turn true inside loadMoreItems.
        if (!isLoading() && !isLastPage() && itemCount > 0
                && layoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
            loadMoreItems();
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
