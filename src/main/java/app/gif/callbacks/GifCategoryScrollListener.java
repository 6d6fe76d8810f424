/*
 * Endless-scroll listener that asks GifCategoryActivity to load the next page when the base class
 * reports the list nearing its end.
 */
package app.gif.callbacks;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.gif.GifCategoryActivity;

import app.ui.wall.EndlessScrollListener;

public class GifCategoryScrollListener extends EndlessScrollListener {


    public GifCategoryScrollListener(GifCategoryActivity context, int visibleThreshold, int startPage, LinearLayoutManager layoutManager) {
        super(visibleThreshold, startPage, layoutManager);
        this.activity = context;
    }

    public final GifCategoryActivity activity;

    @Override
    public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
        // Page 0 is ignored; other pages are posted to the category list's queue, so loadNextPage
        // runs on the UI thread after the current scroll callback.
        if (page > 0) {
            this.activity.binding.categoryList.post(() -> GifCategoryActivity.loadNextPage(this.activity, page, totalItemsCount));
        }
    }
}
