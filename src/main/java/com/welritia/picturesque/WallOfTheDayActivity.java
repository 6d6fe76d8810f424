/*
 * Shows the wallpapers of one category, passed in as a JSON extra, as a horizontal pager that
 * snaps to one image at a time. The first fetchWallpapers call builds the pager, adapter and
 * scroll listeners. Later pages are appended to the same wallpapers list that the adapter holds,
 * and the adapter is then told about the inserted range. Snap callbacks update currentPosition,
 * which the previous and next controls read. Download and set-as-wallpaper first pass a storage
 * permission check, and once it is granted a rewarded video dialog is shown.
 */
package com.welritia.picturesque;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import app.text.StringHelper;
import app.ui.PermissionActivity;
import app.ui.WallOfTheDayAdListener;
import app.ui.WallOfTheDayScrollListener;
import app.model.image.ImageItem;
import app.net.api.ApiClient;
import app.slideshow.model.ImageListResp;
import app.util.AnalyticsHelper;
import app.util.AppLogger;
import app.util.CustomDialog;
import app.util.LoaderDialog;
import app.util.ScreenScaler;
import app.ui.wall.EndlessScrollListener;
import app.ui.wall.SnapPositionListener;
import app.ui.wall.WallAdapter;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallOfTheDayActivity extends PermissionActivity implements View.OnClickListener, SnapPositionListener.SnapCallback {

    private static final String TAG = "WallOfTheDayActivity";
    public ImageView backButton;
    public RecyclerView recyclerView;
    public WallAdapter adapter;
    /**
     * The imageId of the category item from the intent, sent with every page request.
     */
    public String category;
    /**
     * The image base URL (the response's RABU), replaced by every successful page response.
     */
    public String nextPageToken = "";
    /**
     * Created empty in onCreate and handed to WallAdapter, so each addAll must be followed by a
     * notify call on the adapter.
     */
    public List<ImageItem> wallpapers;
    /**
     * Records whether the last permission request was for setting or downloading, so the re-check
     * in onActivityResult repeats the same action.
     */
    public boolean setAsWallpaper;
    public LoaderDialog progressDialog;
    public Group bottomGroup;
    public ImageButton homeButton;
    public TextView appNameText;
    public Button previousButton, setAsWallButton, downloadButton, nextButton;
    public TextView previousText, setAsWallText, downloadText, nextText;
    /**
     * Index of the snapped page, changed only by onSnapFromRecyclerView; the previous and next
     * controls move relative to it.
     */
    public int currentPosition = 0;
    public ArrayList<String> seenImages = new ArrayList<>();
    public EndlessScrollListener paginationListener;
    public ConstraintLayout rootLayout;
    public View header;
    /**
     * Loaded once in onCreate and read by showWatchVideoDialog, which checks isLoaded() before
     * showing it.
     */
    public RewardedAd rewardedAd;
    public boolean isPending;
    /**
     * Flipped by each single tap on the pager, which hides or shows the header and bottom bar
     * together.
     */
    public boolean isUiHidden = false;


    @Override
    public void onClick(View view) {
        // Home sets RESULT_OK before finishing, while the back button and system back finish
        // without setting a result.
        if (view == homeButton) {
            this.setResult(RESULT_OK);
            finish();
        } else if (view == previousButton || (view == previousText && previousButton.isEnabled())) {
            StringHelper.appendIntAndLogInfo(StringHelper.startBuilder("SWIPE PREVIOUS OF: "), currentPosition, TAG);
            // Scrolls only when a previous item exists; currentPosition itself changes later, when
            // the snap listener reports the new page.
            if (currentPosition > 0)
                recyclerView.smoothScrollToPosition(currentPosition - 1);
            AnalyticsHelper.getInstance(this).sendTrackEvent("previous_wallpaper");
        } else if (view == setAsWallButton || (view == setAsWallText && setAsWallButton.isEnabled())) {
            // Both set-as and download call with isInitial false, so they always go through the
            // permission check rather than the denial message.
            requestStoragePermission(false, true);
        } else if (view == nextButton || (view == nextText && nextButton.isEnabled())) {

            StringHelper.appendIntAndLogInfo(StringHelper.startBuilder("SWIPE NEXT OF: "), currentPosition, TAG);
            // With 5 items, at position 4 the check is 4 < 4 and nothing scrolls, but the
            // analytics event is still sent.
            if (currentPosition < wallpapers.size() - 1)
                recyclerView.smoothScrollToPosition(currentPosition + 1);
            AnalyticsHelper.getInstance(this).sendTrackEvent("next_wallpaper");
        } else if (view == backButton) {
            finish();
        } else if (view == downloadButton || (view == downloadText && downloadButton.isEnabled())) {
            requestStoragePermission(false, false);
            AnalyticsHelper.getInstance(this).sendTrackEvent("download_wallpaper");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_of_the_day);

        //Load reward ad on start
        rewardedAd = createRewardedAd();

        header = findViewById(R.id.header);
        rootLayout = findViewById(R.id.root);
        homeButton = findViewById(R.id.btn_home);
        bottomGroup = findViewById(R.id.bottomGroup);

        appNameText = findViewById(R.id.txt_app_name);
        previousButton = findViewById(R.id.btn_previous);
        setAsWallButton = findViewById(R.id.btn_set_as_wall);
        downloadButton = findViewById(R.id.btn_download);
        nextButton = findViewById(R.id.btn_next);
        backButton = findViewById(R.id.btn_back);
        recyclerView = findViewById(R.id.recycler_view);

        previousText = findViewById(R.id.txt_previous);
        setAsWallText = findViewById(R.id.txt_set_as_wall);
        downloadText = findViewById(R.id.txt_download);
        nextText = findViewById(R.id.txt_next);

        ScreenScaler.getInstance();

        homeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        previousButton.setOnClickListener(this);
        setAsWallButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        previousText.setOnClickListener(this);
        setAsWallText.setOnClickListener(this);
        downloadText.setOnClickListener(this);
        nextText.setOnClickListener(this);

        progressDialog = new LoaderDialog(this);

        // The list must exist before the fetch starts, because the response callback appends to
        // it.
        wallpapers = new ArrayList<>();

        Intent intent = this.getIntent();

        // Gson returns null for a missing extra, and the screen then closes before any fetch or
        // listener setup.
        ImageItem categoryItem = new Gson().fromJson(intent.getStringExtra("category"), ImageItem.class);
        if (categoryItem == null) {
            this.finish();
            return;
        }

        category = categoryItem.imageId;

        appNameText.setText(categoryItem.name + " Wallpapers");
        // The initial load requests offset 0, and START and COUNT are only logged on this path.
        fetchWallpapers(true, 0, 0, 0);

        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (isUiHidden) {
                    header.setVisibility(View.VISIBLE);
                    bottomGroup.setVisibility(View.VISIBLE);
                    isUiHidden = false;
                } else {
                    header.setVisibility(View.GONE);
                    bottomGroup.setVisibility(View.GONE);
                    isUiHidden = true;
                }
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return super.onSingleTapConfirmed(e);
            }
        });

        // Returning false lets the RecyclerView still handle the touch for scrolling, so the
        // gesture detector only observes taps.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Request Storage Permission to Download or Set Image
     */
    public final void requestStoragePermission(boolean isInitial, boolean isSetAs) {
        // isInitial is true only on the re-check after the permission flow returns. If either
        // storage permission is still missing, the message is shown and no new request is made.
        if (isInitial && (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            String msg = "Without granting this permission the app is enable to " + (isSetAs ? "set" : "download") + " wallpaper";
            ScreenScaler.getInstance().showMessage(this, msg);
        } else {
            // Stored before the check starts so the result path knows which action to repeat.
            setAsWallpaper = isSetAs;
            // 1120: storage permission request code, answered in onActivityResult
            checkPermissions(1120,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new WallOfTheDayPermissionsListener(this)).check();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0: crop-and-set wallpaper request
        if (requestCode == 0) {
            if (resultCode != Activity.RESULT_OK)
                AppLogger.logError(TAG, "CAN NOT SET IMAGE");
            else {
                AppLogger.logError(TAG, "IMAGE SET");
                Toast.makeText(this, "Wallpaper Applied", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1120) {
            // Re-checks only when the adapter has an image URL for the snapped page, passing the
            // remembered action through.
            if (adapter.getImageUrl(currentPosition) != null)
                requestStoragePermission(true, setAsWallpaper);
        }
    }

    public RewardedAd createRewardedAd() {
        RewardedAd rewardedAd = new RewardedAd(this,
                getResources().getString(R.string.admob_reward_id));
        // Both callbacks are empty; readiness is read later through isLoaded().
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdFailedToLoad(LoadAdError adError) {
            }

            @Override
            public void onRewardedAdLoaded() {
            }
        };
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
        return rewardedAd;
    }

    /**
     * Reached after all storage permissions are granted. If the ad is missing or not yet loaded,
     * the user gets the not-available alert instead. What follows a shown ad is handled by
     * WallOfTheDayAdListener.
     */
    public void showWatchVideoDialog() {
        final CustomDialog dialog = new CustomDialog(this, "Watch Video",
                "Watch video ads to get this item", 2, true);
        dialog.updateButtonText("Watch Now", "Cancel");
        dialog.setOkListener(view -> {
            dialog.dismiss();
            if (rewardedAd != null) {
                if (rewardedAd.isLoaded()) {
                    rewardedAd.show(this, new WallOfTheDayAdListener(this));
                } else
                    showVideoNotAvailableAlert();
            } else
                showVideoNotAvailableAlert();
        });
        dialog.setCancelListener(view -> dialog.dismiss());
        dialog.show();
    }

    public final void showVideoNotAvailableAlert() {
        final CustomDialog dialog = new CustomDialog(this, "Alert",
                "Video not available right now. Please try again later", 1, true);
        dialog.setOkListener(view -> dialog.dismiss());
        dialog.setCancelListener(view -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Also used by the fetch error dialog to close the screen.
        finish();
    }

    //Get image url from api
    public void loadNextDataFromApi(int nextOffset, int totalItemCount) {

        AppLogger.logError(TAG, "RETRO_SERVICE loadNextDataFromApi: " + nextOffset + " , " + totalItemCount);
        // totalItemCount becomes START, the index where the new page is inserted; with 10 items
        // loaded, a page of 8 fills positions 10 to 17. COUNT, here the last index, is used only
        // in the log.
        fetchWallpapers(false, totalItemCount, wallpapers.size() - 1, nextOffset);

    }

    /**
     * Get Image Url Api
     *
     * @param isInitial  true for the first load, which also sets up the list
     * @param START      start from the int
     * @param COUNT      get those number of item
     * @param NEXT_TOKEN from here next set of image will be loaded for paging
     */
    public final void fetchWallpapers(final boolean isInitial, final int START, final int COUNT, final int NEXT_TOKEN) {

        StringHelper.appendIntAndLogInfo(StringHelper.concatWithInts("RETRO_SERVICE getData: START --> ", START, " COUNT --> ", COUNT, " NEXT_OFFSET --> "), NEXT_TOKEN, TAG);

        // Only the first load shows the loader; later pages load without a blocking dialog.
        if (isInitial && progressDialog != null)
            progressDialog.show();

        ApiClient.getApi();
        ApiClient.getApi().getImages(NEXT_TOKEN, category).enqueue(new Callback<ImageListResp>() {
            @Override
            public void onResponse(Call<ImageListResp> call, Response<ImageListResp> response) {

                AppLogger.logError(TAG, StringHelper.startBuilder("RETRO_SERVICE RESPONSE : ").append(response.body()).toString());

                if (response.isSuccessful()) {
                    // On success the page is appended to the shared list before any adapter set-up
                    // or notify call.
                    wallpapers.addAll(response.body().list);
                    nextPageToken = response.body().rabu;

                    // Layout manager, snap helper, adapter and both scroll listeners are set up
                    // only once, on the first page; later pages only notify the adapter.
                    if (isInitial) {
                        // The response's next offset seeds the pagination listener's starting
                        // page.
                        int NEXT_OFFSET = response.body().nextOffset;

                        SnapHelper snapHelper = new PagerSnapHelper();
                        LinearLayoutManager llm = new LinearLayoutManager(WallOfTheDayActivity.this, LinearLayoutManager.HORIZONTAL, false);

                        recyclerView.setLayoutManager(llm);

                        snapHelper.attachToRecyclerView(recyclerView);

                        adapter = new WallAdapter(nextPageToken, wallpapers, WallOfTheDayActivity.this);

                        recyclerView.setItemAnimator(null);
                        recyclerView.setAdapter(adapter);

                        //A listener to detect snapped position
                        recyclerView.addOnScrollListener(new SnapPositionListener(snapHelper, SnapPositionListener.TriggerMode.NOTIFY_ON_SCROLL, WallOfTheDayActivity.this));

                        // Caps the threshold at the list size: 10 items give 3, while 2 items give
                        // 2.
                        int VISIBLE_TRESHOLD;
                        if (wallpapers.size() > 3)
                            VISIBLE_TRESHOLD = 3;
                        else
                            VISIBLE_TRESHOLD = wallpapers.size();

                        paginationListener = new WallOfTheDayScrollListener(WallOfTheDayActivity.this, NEXT_OFFSET, VISIBLE_TRESHOLD, llm);
                        recyclerView.addOnScrollListener(paginationListener);

                        // The loader is dismissed here only on the first page, since later pages
                        // never show it.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    } else {
                        // Moves the pagination listener to the offset the server returned, so the
                        // next request continues from there.
                        paginationListener.startPage = response.body().nextOffset;
                        AppLogger.logError(TAG, StringHelper.startBuilder("RETRO_SERVICE NEXT_OFFSET --> ").append(paginationListener.startPage).append(" LENGTH --> ").append(wallpapers.size()).toString());
                        // The page's rows go in at START, the total handed in by
                        // loadNextDataFromApi, as many as the page holds.
                        recyclerView.getAdapter().notifyItemRangeInserted(START, response.body().list.size());
                    }
                    // Re-evaluated because the list grew; at position 9 of 10 items next is
                    // disabled, and after a page of 8 it becomes enabled. The text labels are
                    // updated only in the snap callback.
                    nextButton.setEnabled(currentPosition < wallpapers.size() - 1);
                    previousButton.setEnabled(currentPosition > 0);

                } else {

                    // An unsuccessful response shows the alert only on the first load with nothing
                    // loaded; a failed later page only dismisses the loader.
                    if (isInitial && wallpapers.isEmpty())
                        showFetchErrorAlert();

                    dismissProgress();

                }
            }

            @Override
            public void onFailure(Call<ImageListResp> call, Throwable throwable) {
                AppLogger.logError(TAG, StringHelper.startBuilder("RETRO_SERVICE ON FAIL : ").append(throwable.getMessage()).toString());
                // Network failure during paging is silent apart from the log, which leaves the
                // items already loaded in place.
                if (isInitial)
                    showFetchErrorAlert();
                dismissProgress();
            }
        });
    }

    /**
     * The only button closes the dialog and then the whole screen through onBackPressed.
     */
    public void showFetchErrorAlert() {
        final CustomDialog dialog = new CustomDialog(this, "Alert", "Can not fetch images right now, please try again later!", 1, true);
        dialog.setOkListener(view -> {
            dialog.dismiss();
            this.onBackPressed();
        });
        dialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void setImageAsWallpaper(Uri sourceUri) {

        WallpaperManager manager = WallpaperManager.getInstance(this.getApplicationContext());

        try {

            String path = sourceUri.getPath();
            // A URI with no path does nothing; otherwise the system crop-and-set screen opens with
            // request code 0, whose result arrives in onActivityResult.
            if (path != null) {
                AppLogger.logError(TAG, " CONTENT URI : " + sourceUri);

                //use to easily crop the image in device
                Intent intent = new Intent(manager.getCropAndSetWallpaperIntent(sourceUri));

                startActivityForResult(intent, 0);

                AnalyticsHelper.getInstance(this).sendTrackEvent("set_wallpaper");
            }

        } catch (Exception e) {
            AppLogger.logException(TAG, "setImageAsWallpaper: ", e);
        }
    }


    @Override
    public void onSnapFromRecyclerView(int newSnapPosition) {
        this.currentPosition = newSnapPosition;
        StringHelper.appendIntAndLogInfo(StringHelper.startBuilder("SNAP ==> this.currentPosition: "), currentPosition, TAG);

        // With 5 items, snapping to 0 disables previous and enables next, and snapping to 4 does
        // the reverse; buttons and labels get the same state.
        nextButton.setEnabled(currentPosition < wallpapers.size() - 1);
        previousButton.setEnabled(currentPosition > 0);
        nextText.setEnabled(currentPosition < wallpapers.size() - 1);
        previousText.setEnabled(currentPosition > 0);
    }
}
