/*
 * Builds a photo collage screen. On creation it inflates four hidden tool panels (layout list,
 * padding, radius, frame colour) under a bottom bar, starts a multi-image pick as request 101, and
 * loads banner and native ads. Picked image URIs go into imageUris, and buildCollage turns their
 * count into candidate layouts. Selecting a layout resets the PuzzleView and starts one Glide
 * bitmap target per area, all feeding one shared list. The frame image button reaches a
 * single-image picker (request 102) through a storage permission check and
 * GalleryPermissionListener, and that result becomes the view background. Saving renders the
 * PuzzleView to a JPEG in the images directory, and leaving goes through an exit dialog that shows
 * any native ad already loaded.
 */
package com.welritia.picturesque.collage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.welritia.picturesque.R;
import com.welritia.picturesque.customViews.DashboardItemView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleView;

import app.ads.holder.AdCallback;
import app.ads.holder.AdManager;
import app.collage.CollageBitmapTarget;
import app.collage.CollageShareAction;
import app.collage.PaddingSeekListener;
import app.collage.RadianSeekListener;
import app.collage.frames.CollageAdapter;
import app.collage.frames.layouts.angled.AngledLayout;
import app.collage.frames.layouts.grid.GridLayout;
import app.helper.CollageUtils;
import app.text.StringHelper;
import app.ui.PermissionActivity;
import app.util.AnalyticsHelper;
import app.util.AppLogger;
import app.util.ColorPicker;
import app.util.ImageManager;
import app.util.LoaderDialog;
import app.util.NativeAdDialog;
import app.util.ScreenScaler;
import app.util.TypefaceCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CollageActivity extends PermissionActivity {

    /**
     * Roots returned by inflating each ViewStub; openStub shows one of the four tool panels at a
     * time, while collageStub stays visible as the bottom bar.
     */
    public View collageListStub, collageStub, widthStub, radiusStub, colorStub;

    /**
     * Id of the bottom-bar button whose panel is open; clicking that same button again does
     * nothing, and the frame image button is never stored here.
     */
    public int selectedStubId;
    public final String tag = CollageActivity.class.getSimpleName();
    public ViewStub collageListViewStub = null;
    public ViewStub collageViewStub = null;
    public ViewStub widthViewStub = null;
    public ViewStub radiusViewStub = null;
    public ViewStub colorViewStub = null;

    public DashboardItemView saveButton;

    public ConstraintLayout mainLayout;
    public PuzzleView puzzleView;
    public ImageButton homeButton;
    public SeekBar radiusSeekBar;
    public Animation openAnimation, closeAnimation;
    public PuzzleLayout puzzleLayout;
    public RecyclerView collageList;

    public ImageManager storageHelper;
    public TypefaceCache fontManager;
    /**
     * Sixteen slots for picked image URIs, filled from index 0 upward by the multi-pick; slots
     * never filled stay null, and onLayoutSelected reads up to min(16, area count) of them.
     */
    public Uri[] imageUris = new Uri[16];
    /**
     * Slot the next single pick should fill, stored boxed; the frame image button sets it to -1,
     * and the request 102 result casts it back to int.
     */
    public Object pendingTag;
    /**
     * Serves both as the number of accepted images and as the next free slot in imageUris; it
     * grows across results and nothing here resets it.
     */
    public int imageCount = 0;
    public int maxImages = 5;
    /** The radius seek bar's last progress (RadianSeekListener); nothing reads it. */
    public int unusedCount;

    public TextView appNameText;

    public RelativeLayout actionBar;

    /**
     * Recreated on each showExitDialog; onNativeAdLoaded checks it to decide whether a newly
     * loaded ad goes straight into the showing dialog.
     */
    public NativeAdDialog exitDialog;

    /**
     * Does nothing for a null URI; otherwise hands the saved image's URI to AdManager.showAd,
     * wrapped in a CollageShareAction built with this activity.
     */
    public static void notifyMediaStore(CollageActivity activity, Uri imageUri) {
        if (imageUri != null) {
            AdManager.getInstance().showAd(new CollageShareAction(activity, imageUri));
        }
    }

    /**
     * A native ad that arrived while no exit dialog was showing, kept for the next showExitDialog;
     * loadNativeAds clears it before each request.
     */
    public UnifiedNativeAd pendingNativeAd;

    /**
     * Requests one unified native ad with the native ad unit id from resources and sends the
     * result to onNativeAdLoaded. The listener only logs success, or the failure message and code,
     * so after a failure pendingNativeAd stays null and the exit dialog opens without an ad.
     */
    public final void loadNativeAds() {
        pendingNativeAd = null;
        String native_Ad_Id = getResources().getString(R.string.native_ad_id);

        AdLoader.Builder loaderBuilder = new AdLoader.Builder(this, native_Ad_Id);
        loaderBuilder.forUnifiedNativeAd(this::onNativeAdLoaded);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("IntroScreen", "onAdLoaded: " );
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                Log.e("IntroScreen", "onAdFailedToLoad: " + loadAdError.getMessage() );

                Log.e("IntroScreen", "onAdFailedToLoad: " + loadAdError.getCode() );
            }
        };
        AdLoader adLoader = loaderBuilder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Attaches the paid-event logger, then routes the ad into the ad view of the exit dialog if
     * one is showing, or otherwise into pendingNativeAd for later.
     */
    public void onNativeAdLoaded(UnifiedNativeAd NativeAd) {

        NativeAd.setOnPaidEventListener(this::onNativePaidEvent);
        Log.e("IntroScreen", "loadNativeAd: ");

        if (exitDialog != null && exitDialog.isShowing()) {

            exitDialog.adView.setVisibility(View.VISIBLE);
            exitDialog.adView.setNativeAd(NativeAd);
        } else
            pendingNativeAd = NativeAd;
    }

    /**
     * Logs a paid_ad_impression analytics event with the ad value in micros, the currency, the
     * precision type and the native ad unit id, with the network left as "Not Set".
     */
    public void onNativePaidEvent(AdValue adValue) {
        Bundle params = new Bundle();
        params.putLong("valuemicros", adValue.getValueMicros());
        params.putString("currency", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        params.putString("adunitid", getResources().getString(R.string.native_ad_id));
        params.putString("network", "Not Set");
        AnalyticsHelper.getInstance(this).logEvent(params, "paid_ad_impression");
    }

    /**
     * Order matters: the four tool panels are inflated and hidden before the bottom bar is wired,
     * because the bar's click handlers open them. The bar exists before the first performClick and
     * before the colour panel's close box can click it. The multi-image picker starts at the end
     * of setup as request 101, so its result reaches onActivityResult.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collage_grid);
        new LoaderDialog(this);
        storageHelper = ImageManager.getInstance(this);
        fontManager = new TypefaceCache(this);
        openAnimation = AnimationUtils.loadAnimation(this, R.anim.open_anim);
        closeAnimation = AnimationUtils.loadAnimation(this, R.anim.close_anim);

        mainLayout = findViewById(R.id.main_cons);
        puzzleView = findViewById(R.id.puzzleView);
        actionBar = findViewById(R.id.rel_action);
        homeButton = findViewById(R.id.btn_home);
        saveButton = findViewById(R.id.fabSave);
        appNameText = findViewById(R.id.txt_app_name);

        int quarterWidth = ScreenScaler.getInstance().screenWidth / 4;
        ScreenScaler.getInstance().scaleWidth(5);
        maxImages = ScreenScaler.getInstance().scaleWidth(5);

        // Both container rows get the same height, scaled from 112 design units.
        ScreenScaler.getInstance().layoutParams(findViewById(R.id.lin_second)).height = ScreenScaler.getInstance().scaleHeight(112);
        ScreenScaler.getInstance().layoutParams(findViewById(R.id.lin_third)).height = ScreenScaler.getInstance().scaleHeight(112);

        //  ---------------------   Collage List Stub   -------------------------------------------

        collageListViewStub = findViewById(R.id.viewStub_collage_list);
        // The stub is inflated right away and hidden with GONE, so openStub can later animate the
        // view in; the width, radius and colour panels follow the same pattern.
        collageListStub = collageListViewStub.inflate();
        collageListStub.setVisibility(View.GONE);
        collageList = collageListStub.findViewById(R.id.rcv_collage);

        // The manager is created vertical but switched to horizontal on the next line, so the
        // layout list scrolls sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(CollageActivity.this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        collageList.setLayoutManager(layoutManager);
        collageList.setHasFixedSize(true);

        //  ---------------------   Width Stub   ----------------------------------------------------
        widthViewStub = findViewById(R.id.viewStub_seek_width);
        widthStub = widthViewStub.inflate();
        widthStub.setVisibility(View.GONE);

        int btnSize_width = ScreenScaler.getInstance().scaleWidth(79);
        int btnSize_height = ScreenScaler.getInstance().scaleHeight(79);

        Button minusButton_width = widthStub.findViewById(R.id.btn_minus);
        Button plusButton_width = widthStub.findViewById(R.id.btn_plus);
        SeekBar seekBar_width = widthStub.findViewById(R.id.seek_positive);

        // The slider's range and start are scaled from 20 and 5 design units; what a change does
        // is left to PaddingSeekListener.
        seekBar_width.setMax(ScreenScaler.getInstance().scaleWidth(20));
        seekBar_width.setProgress(ScreenScaler.getInstance().scaleWidth(5));


        ScreenScaler.getInstance().getLinearLayoutParams(minusButton_width).width = btnSize_width;
        ScreenScaler.getInstance().getLinearLayoutParams(minusButton_width).height = btnSize_height;

        ScreenScaler.getInstance().getLinearLayoutParams(plusButton_width).width = btnSize_width;
        ScreenScaler.getInstance().getLinearLayoutParams(plusButton_width).height = btnSize_height;

        int seekSize_width = ScreenScaler.getInstance().scaleWidth(560);
        ScreenScaler.getInstance().getLinearLayoutParams(seekBar_width).width = seekSize_width;

        seekBar_width.setOnSeekBarChangeListener(new PaddingSeekListener(CollageActivity.this));

        //  --------------------    Radius Stub   ---------------------------------------------------
        radiusViewStub = findViewById(R.id.viewStub_seek_radius);
        radiusStub = radiusViewStub.inflate();
        radiusStub.setVisibility(View.GONE);

        btnSize_width = ScreenScaler.getInstance().scaleWidth(79);
        btnSize_height = ScreenScaler.getInstance().scaleHeight(79);

        Button minusButton_radius = radiusStub.findViewById(R.id.btn_minus);
        Button plusButton_radius = radiusStub.findViewById(R.id.btn_plus);
        radiusSeekBar = radiusStub.findViewById(R.id.seek_positive);

        // Progress is set to 12 before the listener is attached, so it matches setPieceRadian(12)
        // further down without calling RadianSeekListener during setup.
        radiusSeekBar.setMax(100);
        radiusSeekBar.setProgress(12);

        ScreenScaler.getInstance().getLinearLayoutParams(minusButton_radius).width = btnSize_width;
        ScreenScaler.getInstance().getLinearLayoutParams(minusButton_radius).height = btnSize_height;

        ScreenScaler.getInstance().getLinearLayoutParams(plusButton_radius).width = btnSize_width;
        ScreenScaler.getInstance().getLinearLayoutParams(plusButton_radius).height = btnSize_height;

        seekSize_width = ScreenScaler.getInstance().scaleWidth(560);
        ScreenScaler.getInstance().getLinearLayoutParams(radiusSeekBar).width = seekSize_width;

        radiusSeekBar.setOnSeekBarChangeListener(new RadianSeekListener(CollageActivity.this));


        //  -----------------------------   Selector Stub   --------------------------------------------------

        colorViewStub = findViewById(R.id.viewStub_color_selector);
        colorStub = colorViewStub.inflate();
        colorStub.setVisibility(View.GONE);

        int imageWidth = ScreenScaler.getInstance().scaleWidth(90);
        int imageHeight = ScreenScaler.getInstance().scaleHeight(90);
        int horizontalSpace = ScreenScaler.getInstance().scaleWidth(10);
        int verticalSpace = ScreenScaler.getInstance().scaleHeight(10);

        RadioGroup radioGroup = colorStub.findViewById(R.id.color_radio);
        CheckBox closeBtn = colorStub.findViewById(R.id.cb_colorPicker_close);
        ImageView line = colorStub.findViewById(R.id.img_colorPicker_line);

        // Each colour button found here gets the same scaled size and margins as the close box in
        // the loop below.
        RadioButton[] button = ColorPicker.findColorButtons(colorStub);

        ScreenScaler.getInstance().getLinearLayoutParams(closeBtn).width = imageWidth;
        ScreenScaler.getInstance().getLinearLayoutParams(closeBtn).height = imageHeight;
        ScreenScaler.getInstance().getLinearLayoutParams(closeBtn).setMargins(horizontalSpace, verticalSpace, horizontalSpace, verticalSpace);

        ScreenScaler.getInstance().getLinearLayoutParams(line).width = ScreenScaler.getInstance().scaleWidth(2);
        ScreenScaler.getInstance().getLinearLayoutParams(line).height = ScreenScaler.getInstance().scaleHeight(99);
        ScreenScaler.getInstance().getLinearLayoutParams(line).rightMargin = ScreenScaler.getInstance().scaleWidth(5);

        for (RadioButton btn : button) {
            ScreenScaler.getInstance().getLinearLayoutParams(btn).width = imageWidth;
            ScreenScaler.getInstance().getLinearLayoutParams(btn).height = imageHeight;
            ScreenScaler.getInstance().getLinearLayoutParams(btn).setMargins(horizontalSpace, verticalSpace, horizontalSpace, verticalSpace);
        }


        // The close box clicks the layout list button, which opens the layout panel and so hides
        // this colour panel; collageStub is assigned later in onCreate, before any click can
        // arrive.
        closeBtn.setOnClickListener(view -> collageStub.findViewById(R.id.btn_collages).performClick());

        // Any change in the group recomputes the frame colour from whichever button is checked;
        // see applyFrameColor.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> applyFrameColor(button, radioGroup, checkedId));


        //  --------------------    Main Stub   -----------------------------------------------------
        collageViewStub = findViewById(R.id.viewStub_collage);
        collageStub = collageViewStub.inflate();
        // The bottom bar is the only inflated stub left visible, and it stays that way for the
        // whole screen.
        collageStub.setVisibility(View.VISIBLE);

        int radio_width = ScreenScaler.getInstance().scaleWidth(123);
        int radio_height = ScreenScaler.getInstance().scaleHeight(83);

        ImageView collageImage = collageStub.findViewById(R.id.btn_collages);
        ImageView hideImage = collageStub.findViewById(R.id.btn_width);
        ImageView goImage = collageStub.findViewById(R.id.btn_radius);
        ImageView newsFeedImage = collageStub.findViewById(R.id.btn_frameColor);
        ImageView imageImage = collageStub.findViewById(R.id.btn_frameImage);

        // The buttons sit in a fixed order that matches bgs and ids (0 layouts, 1 width, 2 radius,
        // 3 frame colour, 4 frame image), and the click handler relies on these positions.
        ImageView[] bootmImageViews = new ImageView[]{collageImage, hideImage, goImage, newsFeedImage, imageImage};

        LinearLayout collageBg = collageStub.findViewById(R.id.lin_collages);
        LinearLayout directNewsBg = collageStub.findViewById(R.id.lin_width);
        LinearLayout addRemoveBg = collageStub.findViewById(R.id.lin_radius);
        LinearLayout settingsBg = collageStub.findViewById(R.id.lin_frameColor);
        LinearLayout topicBg = collageStub.findViewById(R.id.lin_frameImage);

        LinearLayout[] bgs = new LinearLayout[]{collageBg, directNewsBg, addRemoveBg, settingsBg, topicBg};

        for (int i = 0; i < bootmImageViews.length; i++) {
            ImageView btn = bootmImageViews[i];
            ScreenScaler.getInstance().getLinearLayoutParams(btn).width = radio_width;
            ScreenScaler.getInstance().getLinearLayoutParams(btn).height = radio_height;
        }

        int[] ids = new int[]{R.id.text_collages, R.id.text_width, R.id.text_radius, R.id.text_frameColor, R.id.text_frameImage};

        for (int i = 0; i < ids.length; i++) {
            int id1 = ids[i];
            TextView txt = collageStub.findViewById(id1);
            // Labels get text scaled from 22 design units, set in pixels, plus the regular
            // typeface.
            txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(22f));
            txt.setTypeface(fontManager.regular);
        }

        for (int i = 0; i < bootmImageViews.length; i++) {
            ImageView imgView = bootmImageViews[i];
            imgView.setOnClickListener(view -> {

                // Ignoring a click on the button already selected stops the open panel from
                // closing and reopening.
                if (imgView.getId() != selectedStubId) {
                    // the frame image button only opens the picker and keeps the current selection
                    if (imgView.getId() != bootmImageViews[4].getId()) {
                        selectedStubId = imgView.getId();
                        for (LinearLayout bg : bgs) {
                            bg.setBackgroundResource(0);
                        }
                    }


                    // Reopening the layout list also refreshes its adapter, if buildCollage has
                    // set one, so the list redraws.
                    if (imgView.getId() == bootmImageViews[0].getId()) {
                        openStub(collageListStub);
                        if (collageList.getAdapter() != null) {
                            collageList.getAdapter().notifyDataSetChanged();
                        }
                        bgs[0].setBackgroundResource(R.drawable.subcate_active);
                    } else if (imgView.getId() == bootmImageViews[1].getId()) {
                        openStub(widthStub);
                        bgs[1].setBackgroundResource(R.drawable.subcate_active);
                    } else if (imgView.getId() == bootmImageViews[2].getId()) {
                        openStub(radiusStub);
                        bgs[2].setBackgroundResource(R.drawable.subcate_active);
                    } else if (imgView.getId() == bootmImageViews[3].getId()) {
                        openStub(colorStub);
                        bgs[3].setBackgroundResource(R.drawable.subcate_active);
                    } else if (imgView.getId() == bootmImageViews[4].getId()) {
                        // Starts the storage permission check; because the tag is -1, the picked
                        // image becomes the frame background instead of filling a slot.
                        requestImagePick(-1);
                    }
                }
            });
        }

        // This simulated click opens the layout list panel and marks it selected, so the screen
        // starts with that panel open.
        collageStub.findViewById(R.id.btn_collages).performClick();

        homeButton.setOnClickListener(view -> showExitDialog());
        saveButton.setOnClickListener(view -> saveCollage());

        appNameText.setText("Collage");
        appNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(48f));
        appNameText.setTypeface(fontManager.regular);

        // A multi-select gallery picker with no camera or video, capped at 9 images; its result
        // arrives in onActivityResult as request 101.
        ImagePicker imagePickerBuilder = ImagePicker.create(CollageActivity.this);
        imagePickerBuilder.folderMode(false);
        imagePickerBuilder.toolbarFolderTitle("Select Image");
        imagePickerBuilder.toolbarImageTitle("Select Image");
        imagePickerBuilder.toolbarArrowColor(-1);
        imagePickerBuilder.includeVideo(false);
        imagePickerBuilder.multi();
        imagePickerBuilder.getConfig().setMode(2);
        imagePickerBuilder.limit(9);
        imagePickerBuilder.showCamera(false);
        imagePickerBuilder.enableLog(true);
        imagePickerBuilder.start(101);


        // The banner loads with a default request, and its paid events go to onBannerPaidEvent.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setOnPaidEventListener(this::onBannerPaidEvent);


        // The PuzzleView starts with touch enabled, no divider or outer lines, a piece padding of
        // 4 and a radian of 12, the same value the radius slider starts at.
        puzzleView.setTouchEnable(true);
        puzzleView.setNeedDrawLine(false);
        puzzleView.setNeedDrawOuterLine(false);
        puzzleView.setLineSize(3);
        puzzleView.setPiecePadding(4);
        puzzleView.setPieceRadian(12);
        puzzleView.setLineColor(Color.BLACK);
        puzzleView.setSelectedLineColor(Color.BLACK);
        puzzleView.setHandleBarColor(Color.BLACK);
        puzzleView.setAnimateDuration(300);

        // Preloads a native ad so the exit dialog can show one when it first opens.
        loadNativeAds();
    }

    /**
     * Clears any running animation on all four panels, closes each visible one with the close
     * animation, then shows the given panel with the open animation. For example, with the width
     * panel open, opening the radius panel slides width out and radius in. If the given panel was
     * already visible, it is closed first and then shown again.
     */
    public void openStub(View select) {
        if (collageListStub.getAnimation() != null)
            collageListStub.clearAnimation();

        if (widthStub.getAnimation() != null)
            widthStub.clearAnimation();

        if (radiusStub.getAnimation() != null)
            radiusStub.clearAnimation();

        if (colorStub.getAnimation() != null)
            colorStub.clearAnimation();

        if (collageListStub.getVisibility() == View.VISIBLE) {
            closeStub(collageListStub);
        }
        if (widthStub.getVisibility() == View.VISIBLE) {
            closeStub(widthStub);
        }
        if (radiusStub.getVisibility() == View.VISIBLE) {
            closeStub(radiusStub);
        }

        if (colorStub.getVisibility() == View.VISIBLE) {
            closeStub(colorStub);
        }

        select.startAnimation(openAnimation);
        select.setVisibility(View.VISIBLE);
    }

    /**
     * Only a visible view is animated and hidden, so calling this on a hidden panel changes
     * nothing.
     */
    public void closeStub(View close) {
        if (close.getVisibility() == View.VISIBLE) {
            close.startAnimation(closeAnimation);
            close.setVisibility(View.GONE);
        }
    }

    /**
     * A new dialog is built each time. OK dismisses it and finishes the activity after an ad
     * attempt. Cancel dismisses it and requests a fresh native ad, and loadNativeAds first clears
     * pendingNativeAd. An ad already waiting is placed into the dialog right after it shows.
     */
    public final void showExitDialog() {

        String title = getResources().getString(R.string.exit_edit_mode_title);
        String msg = getResources().getString(R.string.exit_edit_mode_msg);
        exitDialog = new NativeAdDialog(CollageActivity.this, title, msg, 2, false);
        exitDialog.setOkListener(view -> {
            exitDialog.dismiss();
            finishAfterAd();
        });
        exitDialog.setCancelListener(view -> {
            exitDialog.dismiss();
            loadNativeAds();

        });
        exitDialog.show();
        if (pendingNativeAd != null)
            exitDialog.showNativeAd(pendingNativeAd);
    }

    /**
     * finish runs whether the ad is dismissed or unavailable, so the activity closes once
     * AdManager reports either outcome.
     */
    public final void finishAfterAd() {
        AdManager.getInstance().showAd(new AdCallback() {
            @Override
            public void onAdDismissed() {
                finish();
            }

            @Override
            public void onAdUnavailable() {
                finish();
            }
        });
    }

    /**
     * Stores the target slot before the permission check, because the picker result arrives later
     * in onActivityResult and reads pendingTag; a null tag would throw at the log line.
     */
    public final void requestImagePick(Object tag) {
        this.pendingTag = tag;
        AppLogger.logError(this.tag, " TAG WHERE IMAGE TO BE ADD: " + pendingTag.toString());

        // Request 103 covers both storage permissions; once they are granted,
        // GalleryPermissionListener starts the single picker as request 102.
        checkPermissions(103,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new GalleryPermissionListener(this))
                .check();
    }

    /**
     * Back goes through the same exit dialog as the home button instead of closing the screen
     * directly.
     */
    @Override
    public void onBackPressed() {

        showExitDialog();
    }

    /**
     * Handles request 101 (the multi-pick builds the collage), request 102 (a single pick fills a
     * slot or the background) and request 103 (the return from the permission flow). Any other
     * result that comes back cancelled finishes the activity. A cancelled 101 fails the first test
     * and falls through to that last branch, so backing out of the first picker closes the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        StringHelper.logInfoWithInt("RESULT CODE: ", resultCode, tag);
        if (requestCode == 101 && resultCode == RESULT_OK) {
            // Both callbacks are empty, so the processing below continues right away, whatever the
            // ad does.
            AdManager.getInstance().showAdWithChance(ScreenScaler.adChance, new AdCallback() {
                @Override
                public void onAdDismissed() {

                }

                @Override
                public void onAdUnavailable() {

                }
            });
            try {
                // collect all selected images
                List<Image> images = ImagePicker.getImages(data);
                // process each path
                if (images != null && !images.isEmpty()) {
                    // The slot follows the count of accepted images, so a non-image entry
                    // leaves no gap. A 17th pick would overflow imageUris; the catch below
                    // takes the exception and no collage is built.
                    for (int i = 0; i < images.size(); i++) {
                        // Only entries that pass isImageFile take a slot. With picks A, B (not an
                        // image) and C, the slots become 0=A and 1=C, and imageCount ends at 2.
                        Image image = images.get(i);

                        String imageUrl = image.getPath();
                        AppLogger.logError(tag, "FILE PATH: " + imageUrl);
                        if (storageHelper.isImageFile(imageUrl)) {
                            imageUris[imageCount] = image.getUri();
                            AppLogger.logError(tag, "IMAGE URI " + imageCount + ": " + imageUris[imageCount]);
                            imageCount++;
                            AppLogger.logError(tag, "REQUEST_CODE_CHOOSE - IMAGE COUNT: " + imageCount);
                        }

                    }
                }

                // With no accepted image there is nothing to lay out, so the screen shows a toast
                // and closes; for example, three picks that all fail isImageFile leave imageCount
                // at 0.
                if (imageCount != 0) {
                    this.buildCollage(imageCount);
                } else {
                    Toast.makeText(this, "Invalid Images", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                AdManager.getInstance().showAdWithChance(ScreenScaler.adChance, new AdCallback() {
                    @Override
                    public void onAdDismissed() {

                    }

                    @Override
                    public void onAdUnavailable() {

                    }
                });
                // Unboxes the tag stored by requestImagePick; this branch needs a prior
                // requestImagePick call so that pendingTag holds an Integer.
                int position = (int) pendingTag;
                AppLogger.logError(tag, " >>>>> DATA TO BE SET ON POS: " + position);

                Image image = ImagePicker.getFirstImageOrNull(data);
                if (image != null) {
                    String imageUrl = image.getPath();
                    StringHelper.appendAndLogInfo(new StringBuilder("FILE PATH: "), imageUrl, tag);
                    if (storageHelper.isImageFile(imageUrl)) {
                        // -1 marks the frame background instead of a collage slot
                        if (position == -1) {
                            // The file path is turned into a Drawable for the view background; the
                            // slots and imageCount are left untouched.
                            puzzleView.setBackground(Drawable.createFromPath(imageUrl));
                        } else {
                            // Stores the URI in the given slot and increases imageCount, but no
                            // layout is rebuilt here; the image appears once a layout is selected
                            // again, because onLayoutSelected reads imageUris each time.
                            imageUris[position] = image.getUri();
                            AppLogger.logError(tag, "IMAGE URI " + position + ": " + imageUris[position]);
                            imageCount++;
                            StringHelper.appendIntAndLogInfo(new StringBuilder("REQUEST_CODE_CHOOSE_SINGLE - IMAGE COUNT: "), imageCount, tag);
                        }
                    } else {
                        Toast.makeText(this, "Invalid Image", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (resultCode == RESULT_CANCELED) {
                AppLogger.logError(tag, "CANCEL IMAGE SELECTION: ");
            }
        } else if (requestCode == 103) {
            // After the permission flow returns, if either storage permission is still denied,
            // ScreenScaler.launchModule is called with "Gallery".
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                ScreenScaler.getInstance().launchModule(CollageActivity.this, "Gallery");
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Renders the PuzzleView with CollageUtils.createBitmap and writes it as a JPEG at quality 100
     * into the images directory. The name is IMG_, then a yyyyMMdd_HHmmss timestamp formatted in
     * the US locale, then .jpeg.
     */
    public void saveCollage() {

        AnalyticsHelper.getInstance(this).sendTrackEvent("collage_save");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String timeStamp = StringHelper.formatNow(dateFormat);
        String imageFileName = StringHelper.concatTriple("IMG_", timeStamp, ".jpeg");
        File file = new File(StringHelper.appendPairToString(new StringBuilder().append(storageHelper.getImagesDir().getPath()), File.separator, imageFileName));
        file.getParentFile().mkdirs(); // Will create parent directories if not exists
        FileOutputStream ostream = null;
        PuzzleView mImageView = puzzleView;
        Bitmap bitmap = null;
        try {
            bitmap = CollageUtils.createBitmap(mImageView);
            ostream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
            // Once written, the file is announced to the media scanner, and then its FileProvider
            // URI goes to notifyMediaStore.
            if (file.exists()) {
                // let the media scanner pick up the new image
                mImageView.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                notifyMediaStore(this, FileProvider.getUriForFile(this, "com.welritia.picturesque.fileprovider",
                        file));
            } else {
                Log.e("FileUtils", "notifySystemGallery: the file do not exist.");
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The bitmap is recycled and the stream closed both on success and on a missing file;
            // only FileNotFoundException is caught, so any other exception leaves the method after
            // this cleanup.
            if (bitmap != null) bitmap.recycle();
            if (ostream != null) {
                try {
                    ostream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        AppLogger.logError(tag, "Checking bitmap");
    }


    /**
     * The parameter shadows the imageCount field and decides which layouts CollageUtils.getLayouts
     * returns.
     */
    public void buildCollage(final int imageCount) {

        // Detaches the old adapter first, so the list does not show stale layouts while the new
        // one is built.
        collageList.setAdapter(null);
        // Two separate getLayouts calls fill layouts and layoutData, and each result is copied
        // into its own ArrayList.
        final List<PuzzleLayout> frameLayouts = CollageUtils.getLayouts(imageCount);

        final List<PuzzleLayout> layoutList = CollageUtils.getLayouts(imageCount);

        AppLogger.logError(tag, "COLLAGE FRAMES SIZE: " + frameLayouts.size() + " TOTAL IMAGE COUNT: " + imageCount);

        final CollageAdapter collageAdapter = new CollageAdapter();

        collageAdapter.layouts = new ArrayList<>(frameLayouts);
        collageAdapter.layoutData = new ArrayList<>(layoutList);
        collageAdapter.itemData = null;
        // notify the adapter's observers that the data changed
        collageAdapter.notifyDataSetChanged();

        CollageAdapter.LayoutListener layoutListener = new CollageAdapter.LayoutListener() {

            // Runs on every layout choice. It clears the view's pieces, applies the layout, and
            // moves the radius slider to the view's current radian. It then cancels the previous
            // layout's Glide loads and starts fresh loads for this layout.
            @Override
            public void onLayoutSelected(PuzzleLayout layout, final int total_count, int padding) {
                puzzleLayout = layout;

                // clear the pieces and selection of the previous layout
                puzzleView.clearPieces();
                puzzleView.setPuzzleLayout(puzzleLayout);
                radiusSeekBar.setProgress((int) puzzleView.getPieceRadian());

                // Clearing each old Glide target cancels its pending load, so bitmaps meant for
                // the previous layout cannot land in the new list.
                for (CustomTarget<Bitmap> oldTarget : bitmapTasks) {
                    Glide.with(CollageActivity.this).clear(oldTarget);
                }
                bitmapTasks.clear();
                final ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
                int count = 0;

                // count = min(slot count, puzzleLayout.getAreaCount()); for example, 16 slots and 4 areas
                // gives 4 requests.
                if (imageUris.length > puzzleLayout.getAreaCount()) {
                    count = puzzleLayout.getAreaCount();
                } else {
                    count = imageUris.length;
                }
                for (int index = 0; index < count; index++) {

                    // All targets for one layout share bitmapArrayList and receive the same count;
                    // each image is scaled with centerInside to fit a square as wide as the
                    // screen.
                    final CollageBitmapTarget target = new CollageBitmapTarget(CollageActivity.this, bitmapArrayList, count);
                    Glide.with(CollageActivity.this)
                            .asBitmap()
                            .override(ScreenScaler.getInstance().screenWidth, ScreenScaler.getInstance().screenWidth)
                            .centerInside()
                            .load(imageUris[index])
                            .into(target);
                    bitmapTasks.add(target);
                }
                StringHelper.appendAndLogInfo(new StringBuilder("IMAGE URI LIST: "), Arrays.toString(imageUris), tag);
            }
        };
        collageAdapter.layoutListener = layoutListener;

        // select the first layout right away
        List<PuzzleLayout> layoutData = collageAdapter.layoutData;
        // The first layout is selected before the adapter is attached. Its index comes from
        // GridLayout or AngledLayout, otherwise 0, and goes in as the second argument, with the
        // adapter's selectedIndex as the third.
        if (layoutData != null && layoutData.size() > 0) {
            int layoutIndex = 0;
            PuzzleLayout firstLayout = collageAdapter.layoutData.get(0);
            if (firstLayout instanceof GridLayout) {
                layoutIndex = ((GridLayout) firstLayout).index;
            } else if (firstLayout instanceof AngledLayout) {
                layoutIndex = ((AngledLayout) firstLayout).index;
            }
            layoutListener.onLayoutSelected(firstLayout, layoutIndex, collageAdapter.selectedIndex);
        }

        // The adapter is attached last, after layoutListener is set, so list selections reach
        // onLayoutSelected.
        collageList.setAdapter(collageAdapter);
    }

    /**
     * Starts from white. When there are no more buttons than colour ids, it takes the colour of
     * the first checked button by position; for example, the third button checked gives
     * colorResIds[2]. With no button checked, or more buttons than ids, the background stays
     * white.
     */
    public void applyFrameColor(RadioButton[] button, RadioGroup radioGroup, int checkedId) {
        int color = Color.WHITE;
        int id = ColorPicker.colorResIds.length;

        if (button.length <= id) {
            for (int i = 0; i < button.length; i++) {
                if (button[i].isChecked()) {
                    color = getResources().getColor(ColorPicker.colorResIds[i]);
                    break;
                }
            }
        }
        puzzleView.setBackgroundColor(color);
    }

    /**
     * Every layout selection clears the previous targets and appends its own here.
     */
    public List<CustomTarget<Bitmap>> bitmapTasks = new ArrayList<>();

    /**
     * Counterpart of onNativePaidEvent for the banner; the bundle differs only in using the banner
     * ad unit id.
     */
    public void onBannerPaidEvent(AdValue adValue) {
        Bundle params = new Bundle();
        params.putLong("valuemicros", adValue.getValueMicros());
        params.putString("currency", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        params.putString("adunitid", getResources().getString(R.string.banner_ad_id));
        params.putString("network", "Not Set");
        AnalyticsHelper.getInstance(this).logEvent(params, "paid_ad_impression");
    }
}
