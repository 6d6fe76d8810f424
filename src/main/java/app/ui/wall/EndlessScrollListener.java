package app.ui.wall;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore when the last visible item comes within visibleThreshold of the end, at most
 * once per load.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    public int visibleThreshold; // The minimum amount of items to have below your current scroll position before loading more.
    public int currentPage = 0;
    public int previousTotal = 0; // The total number of items in the dataset after the last load
    public int startPage = 0;

    public boolean loading = true; // True if we are still waiting for the last set of data to load.

    public RecyclerView.LayoutManager layoutManager;


    public EndlessScrollListener(int startPage, int visibleThreshold, LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        this.visibleThreshold = visibleThreshold;
        this.startPage = startPage;
    }


    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastVisibleItemPosition = 0;
        int totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layout = (StaggeredGridLayoutManager) layoutManager;
            int[] lastVisibleItemPositions = layout.findLastVisibleItemPositions(null);

            // get maximum element within the list
            lastVisibleItemPosition = EndlessScrollListener.getLastVisiblePosition(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }


        // If the total item count dropped below the previous one, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotal) {
            // A shrinking count means the list was replaced: the page resets and previousTotal
            // follows the new size.
            this.currentPage = 0;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) {
                // With an empty list, loading stays set, so the next growth counts as a finished
                // load.
                this.loading = true;
            }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the total item count.
        if (loading && (totalItemCount > previousTotal)) {
            // Any growth while loading ends the load, and previousTotal records the new size.
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to fetch the data.
        if (!loading && (lastVisibleItemPosition + visibleThreshold) >= totalItemCount) {
            // Every call passes startPage as the page.
            currentPage = startPage;
            // With a threshold of 5 and 20 items, this fires once the last visible position
            // reaches 15, since 15 + 5 >= 20.
            onLoadMore(currentPage, totalItemCount, view);
            // Set after the call, so later scrolls don't fire again until the item count grows.
            loading = true;
        }
    }

    /**
     * Returns the largest entry, or 0 for an empty array. The first entry is taken even if it is
     * negative.
     */
    static private int getLastVisiblePosition(int... lastVisiblePositions) {
        int last = 0;
        for (int i = 0; i < lastVisiblePositions.length; i++) {
            if (i == 0 || lastVisiblePositions[i] > last) {
                last = lastVisiblePositions[i];
            }
        }
        return last;
    }

}
