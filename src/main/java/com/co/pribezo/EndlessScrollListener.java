/*
 * Counts pages for one RecyclerView with three fields that persist across scroll events, so each
 * list needs its own instance for its whole life.
 */
package com.co.pribezo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls loadMore with the next page number when the list is scrolled to its last item, once for
 * each page: it waits until that page has grown the list before asking for another.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private int previousTotal = 0;
    private boolean loading = true;
    private int currentPage = 0;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The list must use a LinearLayoutManager or a subclass of it; any other manager fails
        // this cast.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int totalItemCount = layoutManager.getItemCount();
        // Clears loading only once the item count passes the count seen before. For example, a
        // list of 6 records 6 on its first scroll, and after page 1 is requested the next request
        // waits until the count exceeds 6.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && dy > 0 && layoutManager.findLastVisibleItemPosition() >= totalItemCount - 1) {
            currentPage++;
            loading = true;
            loadMore(currentPage);
        }
    }

    public abstract void loadMore(int current_page);
}
