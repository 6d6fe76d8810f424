package app.sticker.pack;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.wall.EndlessScrollListener;

/**
 * Listener that loads next page of data when the user scrolled to the bottom of the list.
 */
public class StickerScrollListener extends EndlessScrollListener {
    /**
     * Defines the process for actually loading more data based on page.
     */
    @Override
    public void onLoadMore(int page, int lastVisibleItemPosition, RecyclerView view) {
        // A page of 0 or less never loads. The request is posted to the list, so it runs after
        // this scroll callback rather than inside it.
        if (page > 0) {
            fragment.binding.stickerList.post(() -> StickersFragment.loadNextPage(fragment, page, lastVisibleItemPosition));
        }
    }

    public final StickersFragment fragment;

    public StickerScrollListener(StickersFragment fragment, int startPage, int visibleThreshold, LinearLayoutManager linearLayoutManager) {
        super(startPage, visibleThreshold, linearLayoutManager);
        this.fragment = fragment;
    }
}
