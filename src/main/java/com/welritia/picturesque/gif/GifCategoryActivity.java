/*
 * Shows a vertically scrolling, paged list of GIF categories fetched with Retrofit, mixing image
 * entries with size markers in one list handed to an ad-aware adapter. onCreate shows a loader
 * and, after a short delay, requests the first page through loadData into fetchImages. That first
 * response builds the adapter and a scroll listener, and loadNextPage fetches later pages from a
 * given offset. Each page is appended to the shared items list, and the scroll listener's
 * startPage carries the next offset between requests. Tapping an entry opens a viewer, and an OK
 * result from it closes this screen.
 */
package com.welritia.picturesque.gif;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

import app.util.CustomDialog;
import app.util.ImageSize;
import app.util.LoaderDialog;
import app.util.AppLogger;
import app.ui.binding.GifPickerBinding;
import app.ui.wall.EndlessScrollListener;
import app.gif.callbacks.GifCategoryScrollListener;
import app.ui.NativeAdAdapter;
import app.model.image.ImageItem;
import app.slideshow.model.ImageListPage;
import app.net.api.ApiClient;
import app.net.api.StickerApi;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GifCategoryActivity extends AppCompatActivity implements NativeAdAdapter.OnItemClickListener {
    public GifPickerBinding binding;
    public LoaderDialog loadingDialog;
    public EndlessScrollListener scrollListener;
    /**
     * Mixed list of ImageItem entries from each page plus ImageSize markers: TYPE_LARGE is
     * re-added last after every successful page, and TYPE_SMALL sits at index 3 after the first
     * page when it fits.
     */
    public List<Object> items = new ArrayList<>();

    public NativeAdAdapter adapter;

    /**
     * Set from each successful response's rabu field rather than from any title text.
     */
    public String categoryTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.gif_category);

        // Marks the GIF tab as selected and clears the create-new tab; onActivityResult restores
        // this same pair on return.
        binding.createNewLayout.setBackgroundResource(0);
        binding.gifLayout.setBackgroundResource(R.drawable.maincate_active);

        binding.actionBar.titleText.setText("Category");
        binding.actionBar.backButton.setVisibility(View.VISIBLE);
        binding.actionBar.firstActionButton.setVisibility(View.INVISIBLE);
        binding.actionBar.secondActionButton.setVisibility(View.INVISIBLE);

        loadingDialog = new LoaderDialog(this);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        // The first request waits 500 ms after the loader appears and passes isFirstLoad true with
        // zero start, count and offset, so the request without an offset is used.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(GifCategoryActivity.this, true, 0, 0, 0);
            }
        }, 500);

        binding.actionBar.backButton.setOnClickListener(v -> finish());
        // Moves the highlight to the create-new tab before opening GifActivity under request 101;
        // every result for 101 reaches the else branch of onActivityResult, which moves it back.
        binding.createNewButton.setOnClickListener(v -> {
            binding.gifLayout.setBackgroundResource(0);
            binding.createNewLayout.setBackgroundResource(R.drawable.maincate_active);
            startActivityForResult(new Intent(this, GifActivity.class), 101);
        });
    }

    @Override
    public void onItemClick(ImageItem imageDetail) {
        Intent intent = new Intent(this, ImageViewerActivity.class);
        // The tapped item travels as a JSON string under "category" together with the GIF type, so
        // the viewer receives a serialized copy.
        intent.putExtra("category", new Gson().toJson(imageDetail));
        intent.putExtra("type", ImageViewerActivity.Category.GIF);
        startActivityForResult(intent, 102);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only an OK result from the viewer (102) closes this screen; a cancelled viewer or any
        // return from GifActivity just restores the GIF tab highlight.
        if (requestCode == 102 && resultCode == RESULT_OK) {
            finish();
        } else {
            AppLogger.logError("GifCategoryActivity", "onActivityResult: called for gif finish");
            binding.createNewLayout.setBackgroundResource(0);
            binding.gifLayout.setBackgroundResource(R.drawable.maincate_active);
        }
    }

    public static void loadNextPage(GifCategoryActivity activity, int offSet, int nextPage) {

        AppLogger.logError("GifCategoryActivity", "RETRO_SERVICE loadNextDataFromApi: " + offSet + " , " + nextPage);

        // nextPage becomes start, which the response handler turns into the insert position start
        // - 1, and offSet becomes the request offset; the current marker index items.size() - 1
        // goes in as count, which fetchImages only writes to the log.
        activity.fetchImages(false, nextPage, activity.items.size() - 1, offSet);
    }

    public static void showFetchError(GifCategoryActivity activity) {
        // Shown when the first page cannot load; OK dismisses the dialog and leaves the screen
        // through onBackPressed.
        CustomDialog dialog = new CustomDialog(activity, "Alert", "Can not fetch images right now, please try again later!", 1, true);
        dialog.setOkListener((v) -> {
            dialog.dismiss();
            activity.onBackPressed();
        });
        dialog.show();
    }

    public static void loadData(GifCategoryActivity activity, boolean isFirstLoad, int start, int count, int offSet) {
        activity.fetchImages(isFirstLoad, start, count, offSet);
    }

    public final void fetchImages(final boolean isFirstLoad, final int start, final int count, int offSet) {
        AppLogger.logError("GifCategoryActivity", "RETRO_SERVICE getData: START --> " + start + " COUNT --> " + count + " NEXT_OFFSET --> " + offSet);

        final StickerApi adManager = ApiClient.getApi();

        final Callback<ImageListPage> cb = new Callback<ImageListPage>() {
            @Override
            public void onResponse(Call<ImageListPage> call, Response<ImageListPage> resp) {
                AppLogger.logError("GifCategoryActivity", "RETRO_SERVICE RESPONSE : " + String.valueOf(resp.body()));

                if (resp.isSuccessful()) {
                    // Drop the trailing placeholder before appending the next page
                    if (items.size() > 0 && items.get(items.size() - 1) instanceof ImageSize) {
                        items.remove(items.size() - 1);
                    }
                    items.addAll(resp.body().list);

                    // A TYPE_SMALL marker goes in at position 3 on the first page only, when the
                    // list holds more than three entries.
                    if(isFirstLoad && items.size() > 3) {
                        items.add(3, ImageSize.TYPE_SMALL);
                    }

                    // Re-appended after every page so the marker removed above is restored at the
                    // end; for example, 10 images on the first page give 10 entries, then 11 with
                    // TYPE_SMALL, then 12.
                    items.add(ImageSize.TYPE_LARGE);

                    // The image base URL (RABU) is overwritten on each page, but the adapter only
                    // receives it on the first load.
                    categoryTitle = resp.body().rabu;

                    // On the first page, nextOffset 20 of totalResults 50 gives nextPage 20, while
                    // nextOffset 50 of 50 gives 0.
                    if (isFirstLoad) {
                        // Once nextOffset reaches the total the list is whole: 0 then loads no
                        // further page.
                        int nextPage = resp.body().nextOffset < resp.body().totalResults ? resp.body().nextOffset : 0;

                        // The threshold is capped at the list size, markers included: an empty
                        // first page leaves only TYPE_LARGE, so the threshold becomes 1.
                        int visibleThresh = 3;

                        if(items.size() <= 3) {
                            visibleThresh = items.size();
                        }

                        final LinearLayoutManager l = new LinearLayoutManager(GifCategoryActivity.this, RecyclerView.VERTICAL, false);
                        binding.categoryList.setLayoutManager(l);

                        adapter = new NativeAdAdapter(GifCategoryActivity.this, categoryTitle, items, GifCategoryActivity.this);

                        // With no item animator, the range inserts for later pages show up without
                        // animation.
                        binding.categoryList.setItemAnimator(null);

                        DividerItemDecoration d = new DividerItemDecoration(GifCategoryActivity.this, l.getOrientation());
                        binding.categoryList.addItemDecoration(d);

                        binding.categoryList.setAdapter(adapter);
                        // The listener starts from nextPage and uses the threshold and the same
                        // layout manager that the list uses.
                        scrollListener = new GifCategoryScrollListener(GifCategoryActivity.this, nextPage, visibleThresh, l);
                        binding.categoryList.addOnScrollListener(scrollListener);

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    } else {
                        // Later pages store nextOffset without the totalResults check applied on
                        // the first page, so the next request's offset comes straight from the
                        // response.
                        scrollListener.startPage = resp.body().nextOffset;
                        AppLogger.logError("GifCategoryActivity", "RETRO_SERVICE NEXT_OFFSET --> " + scrollListener.startPage + " LENGTH --> " + items.size());
                        // The page went in before the trailing marker, which sat at start - 1.
                        binding.categoryList.getAdapter().notifyItemRangeInserted(start - 1, resp.body().list.size());
                    }
                } else {
                    // An unsuccessful first response raises the error dialog only when nothing has
                    // been loaded; the loader is dismissed either way.
                    if (isFirstLoad) {
                        if (items.isEmpty()) {
                            showFetchError(GifCategoryActivity.this);
                        }
                    }

                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<ImageListPage> apiCall, Throwable t) {
                AppLogger.logError("GifCategoryActivity", "RETRO_SERVICE ON FAIL : " + t.getMessage());

                // A transport failure on the first page shows the error dialog whatever items
                // holds; failures on later pages are only logged.
                if (isFirstLoad) {
                    showFetchError(GifCategoryActivity.this);
                }

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        };

        // A later page asks from offSet, the startPage the scroll listener passes.
        (isFirstLoad ? ApiClient.getApi().getGifCategories() : ApiClient.getApi().getGifCategories(offSet)).enqueue(cb);

    }

}
