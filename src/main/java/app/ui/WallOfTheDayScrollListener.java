/*
 * Endless-scroll hook for the wallpaper-of-the-day list. For any page above 0 it posts
 * activity.loadNextDataFromApi with the page number and the current item count.
 */
package app.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.WallOfTheDayActivity;

import app.ui.wall.EndlessScrollListener;

public class WallOfTheDayScrollListener extends EndlessScrollListener {

    public final WallOfTheDayActivity activity;

    public WallOfTheDayScrollListener(WallOfTheDayActivity activity, int threshold,
                                      int start, LinearLayoutManager mgr) {
        super(threshold, start, mgr);
        this.activity = activity;
    }

    @Override
    public void onLoadMore(int i, int totalItemCount, RecyclerView recyclerView) {
        // Requests with page 0 are ignored.
        if (i > 0) {
            // Posting to the list runs the load after the current scroll callback returns.
            activity.recyclerView.post(() -> activity.loadNextDataFromApi(i, totalItemCount));
        }
    }
}
