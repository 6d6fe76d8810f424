package com.welritia.picturesque;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Layout;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.welritia.picturesque.customViews.BlurView;
import com.welritia.picturesque.customViews.DashboardItemView;
import com.welritia.picturesque.customViews.ImageViewVignette;
import com.welritia.picturesque.customViews.MyDrawView;
import com.welritia.picturesque.customViews.SplashView;
import com.welritia.picturesque.customViews.TrimView;
import com.welritia.picturesque.memes.AutoFitTextView;
import com.welritia.picturesque.sticker.StickerView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import app.ui.HelpSectionAdapter;
import app.ui.ModuleConfig;
import app.ui.PagerButtonsListener;
import app.ui.PaidAdListener;
import app.editor.ui.ads.AdsHelper;
import app.callbacks.Sticker;
import app.callbacks.StickerAdapter;
import app.callbacks.StickerCache;
import app.callbacks.StickerListener;
import app.callbacks.StickerLists;
import app.config.PrefData;
import app.model.image.ImageItem;
import app.ui.redeye.RedEyeTask;
import app.editor.ui.sticker.BaseSticker;
import app.editor.ui.sticker.DrawableSticker;
import app.editor.ui.sticker.OverlayAdapter;
import app.util.AppLogger;
import app.util.ImageManager;
import app.util.ScreenScaler;
import app.util.TypefaceCache;

import java.io.InputStream;
import java.util.List;

/**
 * Editor screen for one image. It is its own StickerListener and is passed to StickerAdapter as
 * the listener.
 */
public class MakingScreen extends AppCompatActivity implements StickerListener {
    public final String tag = MakingScreen.class.getSimpleName();

    public FrameLayout bannerContainer;
    public RelativeLayout rootLayout;
    public AdView adView;
    public i.h.c.e.a.w.j_2 nativeAd;
    public Dialog progressDialog;
    public FrameLayout bottomContainer;
    public LinearLayout bottomToolsLayout;
    public int activeTool;
    /**
     * Set after layout to 90% of lin_first's measured height.
     */
    public int selectedTool = 0;
    public Context context;

    public RecyclerView effectsList;
    /**
     * onBackPressed unboxes these flags, so each must hold a value before back is pressed.
     */
    public Boolean categoryOpen, editMenuShown, adjustMenuShown, effectsOpen, cropVisible, addTextActive, trimActive, drawSizeActive, isFiltersLoaded;
    public Boolean cropShown;

    public LinearLayout footerLayout;
    public Animation fadeInAnim;
    public Animation closeAnim;
    public View categoryPanel, adjustMenuPanel, effectsPanel2, previewPanel, redeyeView, brushPanel2, genericStub;
    public View blurControls, drawPanel;
    public String editMode, selectedPack;
    public FrameLayout addTextLayout;
    /**
     * Starts true, so the first pick of a sticker whose name equals lastStickerName is still
     * added.
     */
    public boolean stickerNotMoved = true;
    public ImageView previewImage;
    public LinearLayout firstLayout;
    public MyDrawView drawView;
    public BlurView blurView;
    public SplashView splashView;
    public ImageViewVignette vignetteView;
    public StickerView stickerView;
    public TrimView trimView;
    public BaseSticker firstSticker, secondSticker;

    public ImageView cancelButton, applyButton;
    public ImageView logoImage;
    public LinearLayout allContainLayout, bottomBar;
    public EditText addTextEdit;
    public TextView doneText;
    public AutoFitTextView topText, bottomText;
    public ImageButton backButton;
    public TextView titleText;
    public CheckBox autoEnhanceCheck;
    public DashboardItemView dashboardItem;
    public AdsHelper adsHelper;
    public ImageManager adHelper;
    public TypefaceCache downloadManager;
    public Bitmap bitmap;
    public Uri imageUri;

    public int brightnessValue, canvasWidth;
    /**
     * Used as the text colour, not as a font position. -1 is opaque white.
     */
    public int fontIndex = -1;
    public Typeface currentTypeface = Typeface.DEFAULT;

    public ViewStub colorSelectorStub, bordersViewStub, dashboardViewStub;

    // Variables to keep track Active Panels
    public Boolean textVisible, bordersOpen, frameVisible, addTextColorActive, drawColorActive,
            isMoreShown, adjustScreen, enhanceScreen, focusMenu;
    public Boolean brushMode;

    public boolean hasEdits;
    public boolean isSaving;

    public String stickerText;
    public String lastStickerName;


    /**
     * The shared StickerCache is cleared and refilled with copies of the loaded designs before
     * scaling, so the adapter only sees the chosen category. context must already be this
     * activity, which is set in onCreate, because it is cast to StickerListener.
     */
    public void showStickerCategory(Sticker sticker, int category) {

        StickerCache.clearStickers();
        List<Sticker> listDesigns = StickerLists.loadStickerList(this, sticker.key, category);

        for (Sticker design : listDesigns) {
            Sticker dummySticker = design.copy();
            StickerCache.stickers.add(dummySticker);
        }

        List<Sticker> stickers = StickerCache.scaleStickers(context);

        StickerAdapter adapter = new StickerAdapter(context, stickers, (StickerListener) context);
        effectsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The sticker result is handled only with RESULT_OK, non-null data and a data URI. The
            // "data" extra is JSON that is read into an ImageItem, whose imageId is used as the
            // sticker name.
            case 505: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {

                        final Uri imgUri = data.getData();
                        Gson gson = new Gson();
                        final ImageItem imageItem = gson.fromJson(data.getStringExtra("data"), ImageItem.class);

                        if (imgUri != null) {

                            closeStub(categoryPanel);
                            categoryOpen = false;
                            previewImage.setVisibility(View.GONE);
                            stickerView.setVisibility(View.VISIBLE);
                            // The sticker layer is unlocked and constrained before the new sticker
                            // is added.
                            stickerView.locked = false;
                            stickerView.invalidate();
                            stickerView.constrained = true;
                            stickerView.postInvalidate();
                            selectedPack = "";
                            hideToolbar();

                            // Both buttons are rebound on every sticker result, replacing the
                            // handlers set by other tools. Cancel shows the dashboard before
                            // finishStickerEdit(false). Apply finishes with true before showing
                            // it, then marks the image edited.
                            cancelButton.setOnClickListener(view -> {
                                activeTool = 0;
                                closeStub(previewPanel);
                                textVisible = false;
                                if (cropVisible) {
                                    closeStub(genericStub);
                                    cropVisible = false;
                                }
                                showDashboard();
                                finishStickerEdit(false);
                                categoryPanel.findViewById(R.id.lin_cat_frames).setBackgroundResource(0);
                                categoryPanel.findViewById(R.id.lin_stickers).setBackgroundResource(0);
                                enableStickerButton();
                                showPanelWithLabel(categoryPanel, "Edit");
                                categoryOpen = true;
                            });

                            applyButton.setOnClickListener(view -> {
                                activeTool = 0;
                                closeStub(previewPanel);
                                textVisible = false;
                                if (cropVisible) {
                                    closeStub(genericStub);
                                    cropVisible = false;
                                }
                                finishStickerEdit(true);
                                showDashboard();
                                categoryPanel.findViewById(R.id.lin_cat_frames).setBackgroundResource(0);
                                categoryPanel.findViewById(R.id.lin_stickers).setBackgroundResource(0);
                                enableStickerButton();
                                showPanelWithLabel(categoryPanel, "Edit");
                                categoryOpen = true;
                                hasEdits = true;
                                validateStickerSource();
                            });

                            String stickerName = imageItem.imageId;

                            try {
                                InputStream ims = getContentResolver().openInputStream(imgUri);

                                // Repeats of the same sticker are gated by stickerNotMoved. A
                                // repeat is added only while the flag is still true, and adding it
                                // clears the flag, so a further repeat is only logged. A new name
                                // always adds, records the name and clears the flag.
                                if (lastStickerName.equalsIgnoreCase(stickerName)) {

                                    if (stickerNotMoved) {
                                        stickerNotMoved = false;
                                        stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), ims), stickerName));
                                        AppLogger.logError(tag, "ADD SAME STICKER ---> " + "isStickerMoved: " + stickerNotMoved);
                                    } else {
                                        AppLogger.logError(tag, "========== STICKER NOT MOVED YET ==========");
                                    }

                                } else {
                                    stickerNotMoved = false;
                                    lastStickerName = stickerName;
                                    stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), ims), stickerName));
                                    AppLogger.logError(tag, "ADD NEW STICKER ---> " + stickerName + " isStickerMoved: " + stickerNotMoved);
                                }

                                enableStickerButton();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the innermost layer first: colour, size or more popups, then open tools,
        // then menus, and only then the exit prompt. The tool and effects branches do nothing
        // while isFiltersLoaded is true, so back is ignored until filters finish loading.
        if (addTextColorActive || drawColorActive || isMoreShown || drawSizeActive) {
            removeAllSecondViews();
        } else if (addTextActive || trimActive || adjustScreen || enhanceScreen || focusMenu || cropShown || bordersOpen || frameVisible) {
            if (!isFiltersLoaded)
                removeAllThirdViews();
        } else if (editMenuShown || adjustMenuShown || effectsOpen) {
            AppLogger.logError(tag, "onbackpressed 3rd condition");
            if (effectsOpen) {
                if (!isFiltersLoaded) {
                    activeTool = 0;
                    closeStub(effectsPanel2);
                    effectsOpen = false;
                    categoryPanel.findViewById(R.id.lin_cat_effects).setBackgroundResource(0);
                    enableStickerButton();
                }
            } else {
                hideAllPanels();
                showPanelWithLabel(categoryPanel, "Edit");
                categoryOpen = true;
                enableStickerButton();
            }
        } else if (categoryOpen) {
            confirmExit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.making_screen);
        context = this;
        adHelper = ImageManager.getInstance(this);
        downloadManager = new TypefaceCache(this);
        if (AdsHelper.instance == null) {
            AdsHelper.instance = new AdsHelper();
        }
        adsHelper = AdsHelper.instance;
        //screen scaler
        ScreenScaler.getInstance().init(getApplicationContext());
        // Builders with no detect calls produce policies that flag nothing. This replaces any VM
        // or thread policy already in force.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().build());
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setOnPaidEventListener(new PaidAdListener(this));
        hasEdits = false;
        // brightnessValue holds maxScaledSize, the same bound used to scale bitmap below.
        brightnessValue = ScreenScaler.getInstance().maxScaledSize;
        AppLogger.logError(tag, "maxScaled_Height_Width: " + brightnessValue);
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.open_anim);
        closeAnim = AnimationUtils.loadAnimation(this, R.anim.close_anim);


        AppLogger.logError(tag, "processIntent: ");
        final Intent intent = getIntent();
        // An image shared from another app arrives as ACTION_SEND with an image/ MIME type and the
        // URI in EXTRA_STREAM. A launch from within the app carries the URI as a string in the
        // "imageUri" extra.
        if (Intent.ACTION_SEND.equals(intent.getAction()) && intent.getType() != null) {
            //get URI from Intent from outside App(any gallery)
            AppLogger.logError(tag, "getUriFromIntent: type :" + intent.getType());
            if (intent.getType().startsWith("image/")) {
                try {
                    Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                    this.imageUri = uri;
                    this.editMode = intent.getStringExtra("ParentClass");
                    AppLogger.logError(tag, "image/ : URI : " + this.imageUri);
                    AppLogger.logError(tag, "PARENT ACTIVITY: " + this.editMode);
                    if (this.imageUri != null) {
                        try {
                            this.bitmap = adHelper.loadRotatedBitmap(this, this.imageUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } else if (intent.hasExtra("imageUri")) {
            //get URI from Intent from our app

            try {
                Uri uri = Uri.parse(intent.getStringExtra("imageUri"));

                this.imageUri = uri;
                this.editMode = intent.getStringExtra("ParentClass");
                AppLogger.logError(tag, "imageUri HAS EXTRA : URI : " + this.imageUri);
                AppLogger.logError(tag, "PARENT ACTIVITY: " + this.editMode);
                try {
                    this.bitmap = adHelper.loadRotatedBitmap(this, this.imageUri);
                } catch (OutOfMemoryError e22) {
                    e22.printStackTrace();
                }
            } catch (Exception e23) {
                e23.printStackTrace();
            }
        }
        // finish() does not end onCreate. The view lookups and setup below still run on the
        // failure path, with bitmap or imageUri left null.
        if (this.bitmap == null || this.imageUri == null) {
            Toast.makeText(this, "Error while getting Intent...", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // maxScaledSize is passed as both the width and height bound.
            this.bitmap = adHelper.scaleBitmap(this.bitmap, ScreenScaler.getInstance().maxScaledSize, ScreenScaler.getInstance().maxScaledSize);
        }

        dashboardItem = findViewById(R.id.fabSave);
        bottomContainer = findViewById(R.id.frm_place_holder);
        rootLayout = findViewById(R.id.rel_action);
        backButton = findViewById(R.id.btn_home);
        titleText = findViewById(R.id.txt_app_name);
        logoImage = findViewById(R.id.iv_line);
        autoEnhanceCheck = findViewById(R.id.cb_clear);
        autoEnhanceCheck.setVisibility(View.GONE);
        logoImage.setVisibility(View.GONE);
        bannerContainer = findViewById(R.id.lin_main);
        allContainLayout = findViewById(R.id.lin_all_contain);
        firstLayout = findViewById(R.id.lin_first);
        bottomBar = findViewById(R.id.lin_second);
        footerLayout = findViewById(R.id.lin_third);
        bottomToolsLayout = findViewById(R.id.lin_forth);
        previewImage = findViewById(R.id.place_holder_imageview);
        topText = findViewById(R.id.top_text);
        bottomText = findViewById(R.id.bottom_text);
        topText.setTextColor(Color.WHITE);
        bottomText.setTextColor(Color.WHITE);
        drawView = findViewById(R.id.myView);
        // Drawing caches are enabled on the layers whose rendered output is read back.
        drawView.setDrawingCacheEnabled(true);
        blurView = findViewById(R.id.blur_view);
        blurView.setDrawingCacheEnabled(true);
        splashView = findViewById(R.id.splash_view);
        splashView.setDrawingCacheEnabled(true);
        vignetteView = findViewById(R.id.vignette_view);
        vignetteView.setDrawingCacheEnabled(true);
        stickerView = findViewById(R.id.sticker_view);
        trimView = findViewById(R.id.trim_view);
        addTextLayout = findViewById(R.id.fl_AddText);
        addTextEdit = findViewById(R.id.et_AddText);
        doneText = findViewById(R.id.tv_done);
        ScreenScaler.getInstance().scaleWidth(100);
        int text_padding = ScreenScaler.getInstance().scaleWidth(5);
        int vertical_padding = ScreenScaler.getInstance().scaleHeight(5);

        ScreenScaler.getInstance().getParams(logoImage).width = ScreenScaler.getInstance().scaleWidth(2);
        // Keeps the image area at least 550 scaled units high before its height is measured.
        firstLayout.setMinimumHeight(ScreenScaler.getInstance().scaleHeight(550));

        FrameLayout.LayoutParams layoutParams = ScreenScaler.getInstance().getFrameParams(doneText);
        layoutParams.rightMargin = ScreenScaler.getInstance().scaleWidth(23);
        layoutParams.topMargin = ScreenScaler.getInstance().scaleHeight(7);
        doneText.setPadding(text_padding, vertical_padding, text_padding, vertical_padding);
        addTextEdit.setPadding(ScreenScaler.getInstance().scaleWidth(20), 0, ScreenScaler.getInstance().scaleWidth(20), 0);

        // Posting runs this after the first layout pass, so getHeight is the measured height
        // rather than 0. For example, a height of 1000 px gives a selectedTool of 900. The setup
        // calls run here because they depend on this layout.
        firstLayout.post(() -> {
            selectedTool = (int) ((double) firstLayout.getHeight() * 0.9d);
            AppLogger.logError(tag, "lin_first_height ON DRAW: " + selectedTool);
            applyTitleFonts();
            setupListeners();
            setupImage(null);
            setupStickers();
            setupViews();
            enableStickerButton();
        });

        loadNativeAd();
        ModuleConfig.enabled = true;
        // The help pager appears only until the "tutorial" flag is set. The flag is written with
        // commit, synchronously, as soon as the dialog is shown. This means it will not reappear
        // even if the screen closes before the pager is finished.
        if (!PrefData.getInstance(this).prefs.getBoolean("tutorial", false)) {
            // The dialog cannot be dismissed with back or an outside touch.
            progressDialog = new Dialog(context, R.style.Transparent);
            progressDialog.setCancelable(false);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            View contentView = getLayoutInflater().inflate(R.layout.help_screen_dialog, null, false);

            ViewPager2 helpPager = contentView.findViewById(R.id.helpPager);
            final Button nextBtn = contentView.findViewById(R.id.btn1);
            final Button skipBtn = contentView.findViewById(R.id.btn2);
            HelpSectionAdapter pagerAdapter = new HelpSectionAdapter();
            helpPager.setAdapter(pagerAdapter);
            PagerButtonsListener pagerButtonsListener = new PagerButtonsListener(this, nextBtn, skipBtn, helpPager);
            helpPager.registerOnPageChangeCallback(pagerButtonsListener);

            progressDialog.setContentView(contentView);
            progressDialog.show();

            PrefData.getInstance(this).prefs.edit().putBoolean("tutorial", true).commit();
        }
        // Defaults to false when the "fromCamera" extra is absent.
        isSaving = getIntent().getBooleanExtra("fromCamera", false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // System.gc only requests a collection. The runtime may ignore it.
        Runtime.getRuntime().gc();
    }


    /**
     * One OverlayAdapter is created lazily and reused for every text sticker. A null stickerText
     * keeps the text it already holds. isUpdate replaces the sticker already in stickerView
     * instead of adding another.
     */
    public void addTextSticker(String stickerText, boolean isUpdate) {
        AppLogger.logError(tag, "addTextSticker: " + lastSticker);
        if (lastSticker == null) {
            lastSticker = new OverlayAdapter(this);
        }
        Drawable backColor = ContextCompat.getDrawable(this, R.drawable.sticker_transparent_background);
        lastSticker.setDrawable(backColor);


        if (stickerText != null)
            lastSticker.text = stickerText;
        lastSticker.textPaint.setTypeface(currentTypeface);
        // fontIndex is passed as an ARGB colour. The default of -1 is 0xFFFFFFFF, which is opaque
        // white.
        lastSticker.textPaint.setColor(fontIndex);

        lastSticker.alignment = Layout.Alignment.ALIGN_CENTER;
        lastSticker.resizeText();

        previewImage.setVisibility(View.GONE);
        stickerView.setVisibility(View.VISIBLE);

        if (isUpdate)
            stickerView.replace(lastSticker);
        else
            stickerView.addSticker(lastSticker);
    }

    public OverlayAdapter lastSticker;

    public void toggleEnhance(final ImageView closeIcon, View applyIcon) {

        boolean isActive = closeIcon.isSelected();
        closeIcon.setSelected(!isActive);

        // The task runs only when applyIcon is selected, and not while filters are loading.
        // closeIcon has already been toggled at that point.
        if (applyIcon.isSelected()) {

            if (isFiltersLoaded)
                return;

            try {
                final RedEyeTask redEyeTask = new RedEyeTask(this);


                // A non-null result is only previewed through setupImage. bitmap stays unchanged
                // until apply. Cancel restores the view from bitmap, and apply makes the result
                // the new bitmap and marks the image edited. A null result resets the icon and
                // closes the red-eye panel without changing the image.
                redEyeTask.callback = myCallBack -> {
                    if (myCallBack != null) {

                        setupImage(myCallBack);
                        closeStub(adjustMenuPanel);
                        adjustMenuShown = false;
                        closeStub(categoryPanel);
                        categoryOpen = false;
                        hideToolbar();
                        enableStickerButton();
                        cancelButton.setOnClickListener(view -> {
                            removeAllSecondViews();
                            activeTool = 0;
                            closeStub(redeyeView);
                            frameVisible = false;
                            adjustMenuPanel.findViewById(R.id.lin_redeye).setBackgroundResource(0);
                            showDashboard();

                            closeIcon.setSelected(false);
                            setupImage(bitmap);
                            showPanelWithLabel(adjustMenuPanel, "Enhance");
                            adjustMenuShown = true;
                            enableStickerButton();
                        });
                        applyButton.setOnClickListener(view -> {
                            removeAllSecondViews();
                            activeTool = 0;
                            closeStub(redeyeView);
                            frameVisible = false;
                            adjustMenuPanel.findViewById(R.id.lin_redeye).setBackgroundResource(0);
                            showDashboard();
                            closeIcon.setSelected(false);
                            bitmap = myCallBack;
                            setupImage(bitmap);
                            showPanelWithLabel(adjustMenuPanel, "Enhance");
                            adjustMenuShown = true;
                            enableStickerButton();
                            hasEdits = true;
                            validateStickerSource();
                        });
                    } else {
                        closeIcon.setSelected(false);
                        closeStub(redeyeView);
                        frameVisible = false;
                        activeTool = 0;
                        adjustMenuPanel.findViewById(R.id.lin_redeye).setBackgroundResource(0);
                    }
                };


                redEyeTask.execute(bitmap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // While filters are loading, this undoes the toggle made above, so closeIcon stays
            // selected.
            if (isFiltersLoaded) {
                closeIcon.setSelected(true);
            }

        }
    }

    /**
     * The edit box starts with the previous text and the cursor at its end. The sticker layer is
     * hidden behind previewImage while typing.
     */
    public final void addTextView(boolean isUpdate) {
        addTextLayout.setVisibility(View.VISIBLE);

        addTextEdit.setText(stickerText);
        addTextEdit.setSelection(addTextEdit.getText().length());
        addTextEdit.setTypeface(currentTypeface);
        addTextEdit.setTextColor(fontIndex);

        previewImage.setVisibility(View.VISIBLE);
        stickerView.setVisibility(View.INVISIBLE);
        showKeyboard(addTextLayout, false);

        addTextLayout.setOnClickListener(v -> hideSoftKeyboard(addTextEdit));
        // Rebound on each call so that the handler uses this call's isUpdate. Text that is blank
        // after trimming closes the editor without adding a sticker.
        doneText.setOnClickListener(v -> {
            AppLogger.logError(tag, "addTextView: done clicked");
            hideSoftKeyboard(addTextEdit);
            stickerText = addTextEdit.getText().toString().trim();
            addTextLayout.setVisibility(View.GONE);
            if (stickerText.equalsIgnoreCase("")) {
                AppLogger.logError(tag, " stickerText : " + stickerText);
                closeTextEditor(false);
            } else {
                AppLogger.logError(tag, " stickerText : " + stickerText);
                addTextSticker(stickerText, isUpdate);
            }
        });
    }
}
