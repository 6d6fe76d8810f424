/*
 * Shows a paged, endlessly scrolling list of sticker categories fetched from the API, mixed with
 * ImageSize marker entries for the adapter. onCreateView shows a loader and, after 500 ms,
 * requests offset 0. The first response builds the RecyclerView, the adapter and the scroll
 * listener. Later pages come from StickerScrollListener through loadNextPage. The stickers list is
 * shared with the adapter and changed in place: each page drops the trailing TYPE_LARGE marker,
 * appends its items and adds the marker back. A failed first load shows a dialog that finishes the
 * host activity.
 */
package app.sticker.pack;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.holder.AdManager;
import app.net.api.ApiClient;
import app.slideshow.model.ImageListPage;
import app.ui.NativeAdAdapter;
import app.ui.binding.StickersFragmentBinding;
import app.ui.wall.EndlessScrollListener;
import app.util.AppLogger;
import app.util.CustomDialog;
import app.util.ImageSize;
import app.util.LoaderDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class StickersFragment extends Fragment {

    public StickersFragmentBinding binding;
    public Activity activity;
    public EndlessScrollListener scrollListener;
    /**
     * Holds category items plus ImageSize markers. After each successful page, exactly one
     * TYPE_LARGE sits at the end. The adapter reads this same list, so changes must be followed by
     * an adapter notification.
     */
    public List<Object> stickers = new ArrayList<>();
    public LoaderDialog loadingDialog;
    /**
     * Taken from the response's RABU field. It reaches the adapter only when the adapter is built
     * on the first page.
     */
    public String nextPage;
    public NativeAdAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached host activity. The loader, the dialogs, the layout manager and the adapter are
        // all built from it.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = StickersFragmentBinding.inflate(inflater, container, false);

        binding.topGroup.setVisibility(View.GONE);
        binding.categoryList.setVisibility(View.GONE);
        loadingDialog = new LoaderDialog(activity);
        loadingDialog.show();
        // The first fetch runs 500 ms later on the looper of the thread calling onCreateView,
        // while the loader is showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getData(true, 0, 0, 0);
            }
        }, 500);

        return binding.getRoot();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. An OK result from the viewer opened with request 101 closes
        // the host activity.
        if (requestCode == 101 && resultCode == -1) {
            activity.finish();
        }
    }

    /**
     * isInitialLoad chooses between building the list and appending to it. start is the position
     * used for the insert notification, and count appears only in the log. The result arrives
     * later through the Retrofit callback.
     */
    public final void getData(final boolean isInitialLoad, final int start, final int count, final int next_offset) {
        AppLogger.logError("StickersFragment", "RETRO_SERVICE getData: START --> " + start + " COUNT --> " + count + " NEXT_OFFSET --> " + next_offset);

        if (isInitialLoad && loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        AdManager.getInstance();
        // The offset asks the server for the page after the items already shown.
        ApiClient.getApi().getStickerCategories(next_offset).enqueue(new Callback<ImageListPage>() {
            @Override
            public void onResponse(Call<ImageListPage> call, Response<ImageListPage> response) {
                AppLogger.logError("StickersFragment", "RETRO_SERVICE RESPONSE : " + response.body());
                if (response.isSuccessful()) {
                    // Drops the previous page's trailing marker so new items follow the real
                    // items. The type check keeps a real item from being removed on the first
                    // page.
                    if (stickers.size() > 0 && stickers.get(stickers.size() - 1) instanceof ImageSize) {
                        stickers.remove(stickers.size() - 1);
                    }
                    stickers.addAll(response.body().list);


                    // After the first page, a TYPE_SMALL marker is inserted at index 3 once the
                    // list holds more than 3 entries; later pages add none.
                    if (isInitialLoad && stickers.size() > 3) {
                        stickers.add(3, ImageSize.TYPE_SMALL);
                    }

                    // Added after every successful page, so the list always ends in TYPE_LARGE.
                    stickers.add(ImageSize.TYPE_LARGE);
                    nextPage = response.body().rabu;
                    // The offset stops at the total: after the last page, 0 loads no further page.
                    int nextOffset = response.body().nextOffset < response.body().totalResults ? response.body().nextOffset : 0;

                    if (isInitialLoad) {
                        setStickerList(nextOffset);
                    } else {
                        // Later pages only move the listener's startPage; the adapter, layout
                        // manager and listener from the first page are kept.
                        scrollListener.startPage = nextOffset;
                        AppLogger.logError("StickersFragment", "RETRO_SERVICE NEXT_OFFSET --> " + scrollListener.startPage + " LENGTH --> " + stickers.size());
                        // start comes from loadNextPage: the item count before this page. The page
                        // went in before the trailing marker, which sat at start - 1.
                        binding.stickerList.getAdapter().notifyItemRangeInserted(start - 1, response.body().list.size());
                    }
                } else {
                    // An unsuccessful response shows the dialog only on a first load with nothing
                    // listed. Otherwise the only visible effect is closing the loader.
                    if (isInitialLoad && stickers.isEmpty()) {
                        showFetchError(StickersFragment.this);
                    }
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ImageListPage> call, Throwable t) {
                AppLogger.logError("StickersFragment", "RETRO_SERVICE ON FAIL : " + t.getMessage());
                // Only a failed first load shows the dialog. A failed later page just closes the
                // loader and leaves startPage unchanged.
                if (isInitialLoad) {
                    showFetchError(StickersFragment.this);
                }


                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * The OK button dismisses the dialog and finishes the host activity, so a failed first fetch
     * leaves the screen.
     */
    public static void showFetchError(StickersFragment fragment) {
        CustomDialog dialog = new CustomDialog(fragment.activity, "Alert", "Can not fetch images right now, please try again later!", 1, true);
        dialog.setOkListener(view -> {
            dialog.dismiss();
            fragment.activity.finish();
        });
        dialog.show();
    }

    /**
     * Nothing is built when the fragment has no activity; in that case the loader is also left
     * showing.
     */
    private void setStickerList(int next_offset) {
        if (activity != null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
            binding.stickerList.setLayoutManager(linearLayoutManager);

            adapter = new NativeAdAdapter(activity, nextPage, stickers, new StickerCategoryClickListener(this));

            // Animations are turned off, so pages added through range inserts appear without
            // animating.
            binding.stickerList.setItemAnimator(null);
            binding.stickerList.addItemDecoration(new DividerItemDecoration(activity, linearLayoutManager.getOrientation()));
            binding.stickerList.setAdapter(adapter);

            // The visible threshold is the item count capped at 3: 2 items give 2 and 10 items
            // give 3. next_offset becomes the listener's starting page.
            scrollListener = new StickerScrollListener(this, next_offset, stickers.size() <= 3 ? stickers.size() : 3, linearLayoutManager);
            binding.stickerList.addOnScrollListener(scrollListener);


            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

    }

    /**
     * StickerScrollListener passes its page as next_offset and the last visible position as start.
     * count is the list size minus one, which is the item count without the trailing marker, and
     * it is used only for logging.
     */
    public static void loadNextPage(StickersFragment stickersFragment, int next_offset, int start) {
        AppLogger.logError("StickersFragment", "RETRO_SERVICE loadNextDataFromApi: " + next_offset + " , " + start);
        stickersFragment.getData(false, start, stickersFragment.stickers.size() - 1, next_offset);
    }
}
