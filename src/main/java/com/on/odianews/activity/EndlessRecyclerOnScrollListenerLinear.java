/*
 * Paging trigger for a RecyclerView with a LinearLayoutManager. Every scroll event compares the
 * manager's item count with the last count seen, and its last visible position with the end of the
 * list. It then calls the subclass's onLoadMore with the next page number.
 */
package com.on.odianews.activity;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page (2, 3, ...) once the list is scrolled near its end. After asking, it waits
 * until the list has grown before it asks again.
 */
public abstract class EndlessRecyclerOnScrollListenerLinear extends RecyclerView.OnScrollListener {
    // How many rows may still lie below the last visible one when the next page is asked for.
    private static final int visibleThreshold = 3;

    private final LinearLayoutManager linearLayoutManager;
    private int current_page = 1;
    private int previousTotal = 0;
    // True from the start, so nothing is asked for before page 1 has arrived.
    private boolean loading = true;

    public EndlessRecyclerOnScrollListenerLinear(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int totalItemCount = linearLayoutManager.getItemCount();
        // A growth in the item count marks the asked-for page as arrived; an unchanged count keeps
        // the listener waiting however often it scrolls.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        // Example: with 10 items, last visible row 6 gives 6 + 3 >= 9 and asks for page 2, while
        // row 5 gives 8 and does not.
        if (!loading && lastVisibleItem + visibleThreshold >= totalItemCount - 1) {
            loading = true;
            current_page++;
            onLoadMore(current_page);
        }
    }

    public abstract void onLoadMore(int current_page);
}
