/*
 * Endless-scroll hook for the wallpaper category list. For any page above 0 it posts a call to
 * WallCategoryActivity.loadNextPage with the page number and the current item count.
 */
package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.WallCategoryActivity;

import app.ui.wall.EndlessScrollListener;

public class WallCategoryScrollListener extends EndlessScrollListener {

    public final WallCategoryActivity activity;

    public WallCategoryScrollListener(WallCategoryActivity activity, int threshold, int start, LinearLayoutManager mgr) {
        super(threshold, start, mgr);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int page, int totalItem, RecyclerView recyclerView) {
        // Requests with page 0 are ignored.
        if (page > 0) {
            // Posting to the list view runs the load after the current scroll callback returns,
            // not while RecyclerView is in the middle of a scroll.
            activity.binding.categoryList.post(() -> {
                WallCategoryActivity.loadNextPage(activity, page, totalItem);
            });
        }
    }
}
