/*
 * An Android activity that shows a two-column grid of GIFs, stickers or fashion items fetched with
 * Retrofit, choosing its screen from the Category passed in the "type" extra. GIF and
 * sticker-dashboard screens page through one category with fetchGifs. Fashion and accessory
 * screens first fetch a category strip whose taps call loadCategory, while the stickers screen
 * hands its category list to GifListCallback. Fetched items build up in the shared items list,
 * with baseUrl as the path prefix; setupGrid builds the adapter for the first page, and
 * loadCachedImages then reads the local row for categoryId. An item tap runs through
 * showSelectedImage, which either downloads with Glide or goes through a storage-permission check
 * to a rewarded-video offer.
 */
package com.welritia.picturesque.gif;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.room.Room;

import app.category.CategoryDao;
import app.category.CategoryLocalDataSource;
import app.ui.FashionCategoryAdapter;
import app.ui.PermissionActivity;
import app.net.api.ApiClient;
import app.ui.binding.HomeBindingBase;
import app.gif.callbacks.AdEventLogger;
import app.gif.callbacks.GifListCallback;
import app.gif.callbacks.GifPageCallback;
import app.gif.callbacks.GifPageFallbackCallback;
import app.gif.callbacks.GifSaveTarget;
import app.gif.callbacks.ImageViewerActivityCallback;
import app.gif.callbacks.PngSaveTarget;
import app.gif.callbacks.RewardedAdHandler;
import app.gif.callbacks.SelectionObserver;
import app.model.image.ImageItem;
import app.slideshow.model.ImageListPage;
import app.slideshow.model.ImageListResp;
import app.util.AnalyticsHelper;
import app.util.AppLogger;
import app.util.CustomDialog;
import app.util.LoaderDialog;
import app.util.ScreenScaler;
import app.ui.wall.ImageViewerAdapter;

import com.welritia.database.AppDatabase;
import com.welritia.database.AppDatabase_Impl;
import com.welritia.picturesque.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends PermissionActivity implements View.OnClickListener {

    private static final String TAG = "GifViewerActivity";
    /**
     * Request code whose result is only logged, and only when it is not RESULT_OK.
     */
    private static final int RC_CHOOSE_IMAGE = 0;
    /**
     * Request code used by both permission checks; when a result comes back with it,
     * requestStoragePermission(true) runs again, but only if an item has been selected.
     */
    private static final int RC_CHECK_PERMISSION = 1120;

    /**
     * Created and set loading once in onCreate; onWatchVideoClicked shows it only if it has
     * finished loading by then.
     */
    public RewardedAd rewardedAd;
    public HomeBindingBase binding;
    public LoaderDialog progressDialog;
    public ImageViewerAdapter adapter;
    public ImageItem selectedItem;
    public CategoryLocalDataSource repository;
    /**
     * Holds the category-row lookups started by showSelectedImage; onDestroy clears them so their
     * callbacks stop after the screen goes away.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Prefix joined to each item's imageUrl when downloading; each successful page response
     * replaces it with that response's rabu field.
     */
    public String baseUrl = "";
    /**
     * Server id of the category on screen; it is the key for the paged GIF or sticker request and
     * for repository.findById.
     */
    public String categoryId;
    /**
     * Which screen this is, read from the "type" extra; it picks the endpoints, the grid layout
     * branch and the analytics event names.
     */
    public Category category;

    public boolean pending;

    /**
     * True only when the "from" extra equals "MakingScreen", ignoring case; PermissionListener
     * then shows an ad by chance instead of the watch-video dialog.
     */
    public boolean fromMaking = false;

    /**
     * setupGrid hands this list to the adapter; later pages are appended here and announced with
     * notifyItemRangeInserted, while loadCategory swaps in a new empty list.
     */
    public List<ImageItem> items;

    /**
     * Gets the media scanner to index the downloaded file, then opens ShareScreen with the uri as
     * a string and fromDownload set to true; any exception is only printed.
     */
    public static void shareDownloadedImage(ImageViewerActivity pThis, Uri screenshotUri) {

        try {

            AppLogger.logError(TAG, "uri value ----->>>> " + screenshotUri);

            // Passing null for the MIME types lets the scanner infer the type from the file
            // extension; once the scan finishes, the callback also broadcasts a scan request for
            // the same uri.
            MediaScannerConnection.scanFile(pThis,
                    new String[]{screenshotUri.getPath()},
                    null, (aPath, uri1) -> {
                        AppLogger.logError(TAG, "Scanned " + aPath + ":");
                        AppLogger.logError(TAG, "-> uri=" + uri1);
                        pThis.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, screenshotUri), null);
                    });

            // The share screen starts right away and does not wait for the scan callback, so it
            // can open before indexing is done.
            Intent shareIntent = new Intent(pThis, ShareScreen.class);
            shareIntent.putExtra("image_uri", screenshotUri.toString());
            shareIntent.putExtra("fromDownload", true);
            pThis.startActivity(shareIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Its single OK button dismisses the dialog and calls onBackPressed, which finishes the
     * activity, so a failed first load closes the screen.
     */
    public static void showFetchError(ImageViewerActivity pThis) {
        CustomDialog dialog = new CustomDialog(pThis, "Alert",
                "Can not fetch images right now, please try again later!",
                1, true);
        dialog.setOkListener(view -> {
            dialog.dismiss();
            pThis.onBackPressed();
        });

        dialog.show();
    }

    /**
     * The null and isShowing checks let every failure path call this whether or not the dialog
     * ever appeared.
     */
    public static void dismissProgress(ImageViewerActivity pThis) {
        if (pThis.progressDialog != null && pThis.progressDialog.isShowing())
        pThis.progressDialog.dismiss();
    }

    /**
     * Switches the grid to one fashion category: it empties items, detaches the adapter so the old
     * grid disappears, updates the title and categoryId, and shows progress. Type 0 asks for boy
     * data with GifPageCallback and type 1 asks for girl data with GifPageFallbackCallback; only
     * these two values send a request.
     */
    public static void loadCategory(ImageViewerActivity pThis, ImageItem item, int loadFashionType) {
        pThis.items = new ArrayList<>();
        pThis.binding.stickerList.setAdapter(null);
        pThis.binding.appNameText.setText(item.name);
        pThis.categoryId = item.imageId;
        pThis.showProgress();

        if (loadFashionType == 0) {
            ApiClient.getApi();
            ApiClient.getApi().getBoyFashionData(item.imageId).enqueue(new GifPageCallback(pThis));
        } else if (loadFashionType == 1) {
            ApiClient.getApi();
            ApiClient.getApi().getGirlFashionData(item.imageId).enqueue(new GifPageFallbackCallback(pThis));
        }

    }

    /**
     * Builds a fresh adapter over the current baseUrl, category and items, so it must run after
     * the first page has set baseUrl. Removing the item animator makes later appended ranges show
     * up without animation.
     */
    public final void setupGrid() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        binding.stickerList.setLayoutManager(gridLayoutManager);
        adapter = new ImageViewerAdapter(baseUrl, category, items, this);
        adapter.listener = new ImageViewerActivityCallback(this);
        binding.stickerList.setItemAnimator(null);
        binding.stickerList.setAdapter(adapter);
        if (progressDialog != null && progressDialog.isShowing())
        progressDialog.dismiss();
    }

    /**
     * Does nothing until onCreate has created progressDialog.
     */
    public final void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_CHOOSE_IMAGE) {
            if (resultCode != RESULT_OK) {
                AppLogger.logError(TAG, "CAN NOT SET IMAGE");
            }
        } else if (requestCode == RC_CHECK_PERMISSION) {
            // selectedItem is set only after a tap has begun the flow, so a result with no
            // selection is ignored.
            if (selectedItem != null)
                requestStoragePermission(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes straight away, which also makes showFetchError's OK button close the screen.
        finish();
    }

    @Override
    public void onClick(View v) {
        // The home button is the only view registered with this listener.
        if (v == binding.homeButton) {

            finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps depend on order: binding and category come first, the repository needs the
        // DAO, and progressDialog is created before the fetches below so showProgress has a dialog
        // to show.
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_viewer);
        // The launching intent must carry this extra, because the category comparisons below call
        // equals on it.
        category = (Category) getIntent().getSerializableExtra("type");

        // lazily creates the database and its category DAO
        if (AppDatabase.instance == null) {
            AppDatabase.instance = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "picturesque.db").build();
        }
        AppDatabase_Impl database = (AppDatabase_Impl) AppDatabase.instance;
        CategoryDao categoryDao;
        // The DAO field is read without a lock first, then locked on the database and checked
        // again, so two racing callers cannot each create their own CategoryDao.
        if (database.categoryDao != null) {
            categoryDao = database.categoryDao;
        } else {
            synchronized (database) {
                if (database.categoryDao == null) {
                    database.categoryDao = new CategoryDao(database);
                }
                categoryDao = database.categoryDao;
            }
        }
        // Both showSelectedImage and loadCachedImages use this wrapper to read the category's
        // local row.
        repository = new CategoryLocalDataSource(categoryDao);

        binding.homeButton.setOnClickListener(this);


        // Loading starts here so the ad may be ready by the time the user confirms the watch-video
        // dialog.
        rewardedAd = createRewardedAd();


        AdLoader adLoader = new AdLoader.Builder(this, getResources().getString(R.string.native_ad_id))
                .forUnifiedNativeAd(ad -> {
                    // Each paid event from this native ad is sent to analytics through
                    // onPaidAdImpression before the ad is put into nativeAdView.
                    ad.setOnPaidEventListener(this::onPaidAdImpression);

                    Log.e(TAG, "loadNativeAd: ");
                    binding.nativeAdView.setVisibility(View.VISIBLE);
                    binding.nativeAdView.setNativeAd(ad);

                })
                .withAdListener(new AdEventLogger(ImageViewerActivity.this))
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());

        progressDialog = new LoaderDialog(this);
        // fromMaking keeps its default of false when the extra is absent.
        if (getIntent().hasExtra("from"))
        fromMaking = getIntent().getStringExtra("from").equalsIgnoreCase("MakingScreen");

        Log.e(TAG, "onCreate: " + getIntent().hasExtra("from") + " | " + fromMaking);
        items = new ArrayList<>();
        // GIF and STICKERS_DASHBOARD take the else branch and page one category from the
        // "category" extra. Any other category gets a category list; for example, BOY_ACCESSORIES
        // keeps its home button, fails the STICKERS test and the fashion test, and ends at
        // "Accessories" with fetchFashionItems.
        if (!category.equals(Category.GIF) && !category.equals(Category.STICKERS_DASHBOARD)) {
            if (!category.equals(Category.BOY_ACCESSORIES) && !category.equals(Category.GIRL_ACCESSORIES)) {
                // On the stickers and fashion screens the home button moves from the start edge to
                // the end edge and switches to the close icon.
                RelativeLayout.LayoutParams params = ScreenScaler.getInstance().getRelativeParams(binding.homeButton);
                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                binding.homeButton.setImageResource(R.drawable.btn_close);
            }
            if (category.equals(Category.STICKERS)) {
                binding.appNameText.setText("Stickers");
                showProgress();
                ApiClient.getApi();
                ApiClient.getApi().getStickerCategories().enqueue(new GifListCallback(this));
            } else if (!category.equals(Category.BOY_ACCESSORIES) && !category.equals(Category.GIRL_ACCESSORIES)) {
                binding.appNameText.setText("Fashion");
                fetchFashionItems();
            } else {
                binding.appNameText.setText("Accessories");
                fetchFashionItems();
            }
        } else {
            // This extra holds an ImageItem as JSON; its imageId becomes the category to page
            // through and its name becomes the title.
            String ccc = getIntent().getStringExtra("category");
            ImageItem item = new Gson().fromJson(ccc, ImageItem.class);
            categoryId = item.imageId;
            binding.appNameText.setText(item.name);
            // This is the first page at offset 0; start and count matter only for later pages,
            // where they give the inserted range.
            fetchGifs(true, 0, 0, 0);
        }

        // The horizontal strip is filled only when fetchFashionItems gets a non-empty category
        // list.
        binding.categoryList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Sends an AdValue to analytics as "paid_ad_impression" with the micros value, currency,
     * precision, ad unit id and the network fixed at "Not Set".
     */
    public void onPaidAdImpression(AdValue adValue) {
        Bundle params = new Bundle();
        params.putLong("valuemicros", adValue.getValueMicros());
        params.putString("currency", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        params.putString("adunitid", getResources().getString(R.string.native_ad_id));
        params.putString("network", "Not Set");

        AnalyticsHelper.getInstance(this).logEvent(params, "paid_ad_impression");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes the current subscriptions but, unlike dispose(), leaves the container
        // usable.
        if (disposables != null && !disposables.isDisposed())
            disposables.clear();
    }

    /**
     * Dismisses the offer, sends a per-category event (for example BOY_FASHION sends
     * "male_watch_video", while the accessory categories send none), then shows the rewarded ad
     * with RewardedAdHandler if it has loaded, or else the unavailable alert.
     */
    public void onWatchVideoClicked(CustomDialog dialog, View view) {
        dialog.dismiss();

        if (category.equals(Category.BOY_FASHION))
        AnalyticsHelper.getInstance(this).sendTrackEvent("male_watch_video");
        else if (category.equals(Category.GIRL_FASHION))
        AnalyticsHelper.getInstance(this).sendTrackEvent("female_watch_video");
        else if (category.equals(Category.STICKERS))
        AnalyticsHelper.getInstance(this).sendTrackEvent("stickers_watch_video");
        else if (category.equals(Category.STICKERS_DASHBOARD))
        AnalyticsHelper.getInstance(this).sendTrackEvent("stickers_dashboard_watch_video");
        else if (category.equals(Category.GIF))
        AnalyticsHelper.getInstance(this).sendTrackEvent("gif_watch_video");

        if (rewardedAd != null && rewardedAd.isLoaded())
        rewardedAd.show(this, new RewardedAdHandler(this));
        else showVideoUnavailable();
    }

    /**
     * Sends the cancel-side analytics event that matches onWatchVideoClicked's mapping; the
     * accessory categories send none here either.
     */
    public void onCancelWatchVideoClicked(CustomDialog dialog, View view) {
        dialog.dismiss();

        if (category.equals(Category.BOY_FASHION))
        AnalyticsHelper.getInstance(this).sendTrackEvent("male_cancel_watch_video");
        else if (category.equals(Category.GIRL_FASHION))
        AnalyticsHelper.getInstance(this).sendTrackEvent("female_cancel_watch_video");
        else if (category.equals(Category.STICKERS))
        AnalyticsHelper.getInstance(this).sendTrackEvent("stickers_cancel_watch_video");
        else if (category.equals(Category.STICKERS_DASHBOARD))
        AnalyticsHelper.getInstance(this).sendTrackEvent("stickers_dashboard_cancel_watch_video");
        else if (category.equals(Category.GIF))
        AnalyticsHelper.getInstance(this).sendTrackEvent("gif_cancel_watch_video");
    }

    /**
     * Both of its buttons only dismiss it, so the user stays on the grid and can try again.
     */
    public final void showVideoUnavailable() {

        CustomDialog dialog = new CustomDialog(this,
                "Alert",
                "Video not available right now. Please try again later",
                1,
                true
        );
        dialog.setOkListener(view -> dialog.dismiss());

        dialog.setCancelListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * When forDownload is true and either storage permission is denied, this only shows a message
     * and returns without asking. Otherwise it runs the permission check under RC_CHECK_PERMISSION
     * with PermissionListener, whose grant callback offers the ad.
     */
    public final void requestStoragePermission(boolean forDownload) {
        if (forDownload && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)) {

            ScreenScaler.getInstance().showMessage(this, "Without granting this permission the app is enable to download GIF");
            return;
        }

        checkPermissions(RC_CHECK_PERMISSION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener(this)).check();
    }

    /**
     * The adapter's item tap, after selectedItem is set. An item in the category's Category row
     * (the free allowance, or unlocked by an ad before) downloads once storage is granted; any
     * other item goes through requestStoragePermission to the ad.
     */
    public void showSelectedImage(boolean forDownload) {
        // The lookup runs on the io scheduler and its result comes back on the main thread, so the
        // dialogs and permission checks run on the UI thread; a lookup error takes the same path
        // as an item missing from the row.
        disposables.add(repository.findById(categoryId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(row -> {
                    if (row.stickersList.contains(selectedItem.imageId)) {
                        checkPermissions(RC_CHECK_PERMISSION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new PermissionsListener() {
                            @Override
                            public void onAllPermissionsGranted() {
                                download(ImageViewerActivity.this);
                            }
                        }).check();
                    } else {
                        requestStoragePermission(forDownload);
                    }
                }, error -> requestStoragePermission(forDownload)));
    }

    /**
     * Needs both an adapter and a selected item, or it shows a toast instead. The URL is baseUrl
     * plus imageUrl; for example "media/" and "x.gif" give "media/x.gif". It is loaded at its
     * original size, preferring ARGB_8888.
     */
    public static void download(ImageViewerActivity pThis) {

        DecodeFormat decodeFormat = DecodeFormat.PREFER_ARGB_8888;
        if (pThis.adapter != null && pThis.selectedItem != null) {

            pThis.showProgress();

            // Only the GIF category decodes as a GIF into GifSaveTarget and sends "download_gif";
            // every other category decodes as a bitmap into PngSaveTarget.
            if (pThis.category == Category.GIF) {
                AnalyticsHelper.getInstance(pThis).sendTrackEvent("download_gif");
                RequestBuilder gifRequestBuilder = Glide
                        .with(pThis)
                        .asGif();

                String imageUrl = pThis.baseUrl + pThis.selectedItem.imageUrl;
                gifRequestBuilder.load(imageUrl);
                gifRequestBuilder
                        .apply(new RequestOptions()
                                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                .format(decodeFormat))
                        .into(new GifSaveTarget(pThis));
            } else {
                RequestBuilder pngRequestBuilder = Glide
                        .with(pThis)
                        .asBitmap();

                String imageUrl = pThis.baseUrl + pThis.selectedItem.imageUrl;
                pngRequestBuilder.load(imageUrl);
                pngRequestBuilder.apply(new RequestOptions()
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .format(decodeFormat))
                        .into(new PngSaveTarget(pThis));
            }

        } else Toast.makeText(pThis, "Can not get image...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns before loading has finished, which is why onWatchVideoClicked checks isLoaded; both
     * load callbacks do nothing.
     */
    public RewardedAd createRewardedAd() {
        RewardedAd rewardedAd = new RewardedAd(this,
                getResources().getString(R.string.admob_reward_id));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(LoadAdError error) {
                // Ad failed to load.
            }

            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }

    /**
     * Requests one page for GIF, STICKERS_DASHBOARD or STICKERS; other categories send no request.
     * nextOffset goes to the server, isFirstFetch controls progress, grid creation and the error
     * dialog, and start and count name the inserted positions, so start 20 and count 20 announce
     * positions 20 to 39.
     */
    public final void fetchGifs(boolean isFirstFetch, int start, int count, int nextOffset) {

        AppLogger.logError(TAG, "RETRO_SERVICE getData: START --> " + start + " COUNT --> " +
                count + " NEXT_OFFSET --> " + nextOffset);
        if (isFirstFetch) showProgress();

        if (category == Category.GIF) {
            ApiClient.getApi();
            ApiClient.getApi().getGifs(nextOffset,
                    categoryId).enqueue(new Callback<ImageListResp>() {
                        @Override
                        public void onResponse(Call<ImageListResp> call, Response<ImageListResp> response) {
                            AppLogger.logError(TAG, "RETRO_SERVICE RESPONSE : " + response.raw().code());
                            if (response.isSuccessful()) {
                                AppLogger.logError(TAG, "RETRO_SERVICE RESPONSE : " + response.body().toString());
                                // Each page is appended and baseUrl is replaced before the grid is
                                // built or notified, so new rows use the newest prefix.
                                items.addAll(response.body().list);
                                baseUrl = response.body().rabu;

                                // The first page creates the adapter; later pages only tell the
                                // existing one about the new range.
                                if (isFirstFetch) {
                                    int nextPageOffset = response.body().nextOffset;
                                    setupGrid();
                                } else
                                binding.stickerList.getAdapter().notifyItemRangeInserted(start, count);

                                // After each successful page the local row for this category is
                                // read again and passed to SelectionObserver.
                                loadCachedImages(ImageViewerActivity.this);
                            } else {
                                // An error dialog closes the screen only when the first load came
                                // back with nothing; a failed later page just hides progress and
                                // keeps the current grid.
                                if (isFirstFetch && items.isEmpty())
                                    showFetchError(ImageViewerActivity.this);
                                dismissProgress(ImageViewerActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<ImageListResp> call, Throwable t) {

                            AppLogger.logError(TAG, "RETRO_SERVICE ON FAIL : " + t.getMessage());
                            // A network failure on the first load shows the closing dialog; on
                            // later pages it only hides progress.
                            if (isFirstFetch)
                            showFetchError(ImageViewerActivity.this);
                            dismissProgress(ImageViewerActivity.this);
                        }
                    });
        } else if (category == Category.STICKERS_DASHBOARD || category == Category.STICKERS) {
            ApiClient.getApi();
            // Same handling as the GIF branch, except that it pages through getStickers.
            ApiClient.getApi().getStickers(nextOffset,
                    categoryId).enqueue(new Callback<ImageListResp>() {
                        @Override
                        public void onResponse(Call<ImageListResp> call, Response<ImageListResp> response) {
                            AppLogger.logError(TAG, "RETRO_SERVICE RESPONSE : " + response.raw().code());
                            if (response.isSuccessful()) {
                                AppLogger.logError(TAG, "RETRO_SERVICE RESPONSE : " + response.body().toString());
                                items.addAll(response.body().list);
                                baseUrl = response.body().rabu;

                                if (isFirstFetch) {
                                    int nextPageOffset = response.body().nextOffset;
                                    setupGrid();
                                } else
                                binding.stickerList.getAdapter().notifyItemRangeInserted(start, count);

                                loadCachedImages(ImageViewerActivity.this);
                            } else {
                                if (isFirstFetch && items.isEmpty())
                                showFetchError(ImageViewerActivity.this);
                                dismissProgress(ImageViewerActivity.this);
                            }
                        }

                        @Override
                        public void onFailure(Call<ImageListResp> call, Throwable t) {

                            AppLogger.logError(TAG, "RETRO_SERVICE ON FAIL : " + t.getMessage());
                            if (isFirstFetch)
                            showFetchError(ImageViewerActivity.this);
                            dismissProgress(ImageViewerActivity.this);
                        }
                    });
        }
    }

    /**
     * Looks up the category row on the io scheduler and delivers it to SelectionObserver on the
     * main thread.
     */
    public static void loadCachedImages(ImageViewerActivity pThis) {

        pThis.repository.findById(pThis.categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SelectionObserver(pThis));

    }

    /**
     * Boy fashion and boy accessories share getBoyCategories, and the girl categories share
     * getGirlCategories. A non-empty list fills the strip, and each tap loads that category with
     * type 0 for boy or 1 for girl. An empty list or a failed request hides progress and shows the
     * closing error dialog.
     */
    public final void fetchFashionItems() {

        showProgress();
        if (category == Category.BOY_FASHION || category == Category.BOY_ACCESSORIES) {
            ApiClient.getApi();
            ApiClient.getApi().getBoyCategories().enqueue(new Callback<ImageListPage>() {
                @Override
                public void onResponse(Call<ImageListPage> call, Response<ImageListPage> response) {
                    // The body is read before the success check; Retrofit gives a null body for an
                    // unsuccessful response, and the page null check below handles that.
                    ImageListPage page = response.body();
                    if (response.isSuccessful()) {
                        binding.categoryList.setVisibility(View.VISIBLE);
                        if (!CollectionUtils.isEmpty(page.list)) {
                            FashionCategoryAdapter adapter = new FashionCategoryAdapter(ImageViewerActivity.this,
                                    page.rabu, page.list, item -> {
                                loadCategory(ImageViewerActivity.this, item, 0);
                            });

                            binding.categoryList.setAdapter(adapter);

                            // The first category loads straight away so the grid is not left empty
                            // while the strip is shown.
                            loadCategory(ImageViewerActivity.this, page.list.get(0), 0);

                        } else {
                            dismissProgress(ImageViewerActivity.this);
                            showFetchError(ImageViewerActivity.this);
                        }
                    } else {
                        // For an unsuccessful response, page is null, so the closing error dialog
                        // is shown.
                        if (page == null || CollectionUtils.isEmpty(page.list))
                        showFetchError(ImageViewerActivity.this);
                        dismissProgress(ImageViewerActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ImageListPage> call, Throwable t) {
                    dismissProgress(ImageViewerActivity.this);
                    showFetchError(ImageViewerActivity.this);
                }
            });
        } else if (category == Category.GIRL_FASHION || category == Category.GIRL_ACCESSORIES) {
            ApiClient.getApi();
            // Mirrors the boy branch but passes type 1, so the girl endpoint and
            // GifPageFallbackCallback are used.
            ApiClient.getApi().getGirlCategories().enqueue(new Callback<ImageListPage>() {
                @Override
                public void onResponse(Call<ImageListPage> call, Response<ImageListPage> response) {
                    ImageListPage page = response.body();
                    if (response.isSuccessful()) {
                        binding.categoryList.setVisibility(View.VISIBLE);
                        if (!CollectionUtils.isEmpty(page.list)) {
                            FashionCategoryAdapter adapter = new FashionCategoryAdapter(ImageViewerActivity.this,
                                    page.rabu, page.list, item -> {
                                loadCategory(ImageViewerActivity.this, item, 1);
                            });

                            binding.categoryList.setAdapter(adapter);

                            loadCategory(ImageViewerActivity.this, page.list.get(0), 1);

                        } else {
                            dismissProgress(ImageViewerActivity.this);
                            showFetchError(ImageViewerActivity.this);
                        }
                    } else {
                        if (page == null || CollectionUtils.isEmpty(page.list))
                        showFetchError(ImageViewerActivity.this);
                        dismissProgress(ImageViewerActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<ImageListPage> call, Throwable t) {
                    dismissProgress(ImageViewerActivity.this);
                    showFetchError(ImageViewerActivity.this);
                }
            });
        }
    }

    /**
     * Screen kinds passed as the "type" extra. GIF and STICKERS_DASHBOARD page one category
     * directly, STICKERS starts from the sticker category list, and the four fashion and accessory
     * kinds start from the boy or girl category list.
     */
    public enum Category {
        GIF,
        STICKERS,
        BOY_FASHION,
        GIRL_FASHION,
        BOY_ACCESSORIES,
        GIRL_ACCESSORIES,
        STICKERS_DASHBOARD
    }
}
