package com.welritia.picturesque;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.customViews.BlurView;
import com.welritia.picturesque.customViews.ImageViewVignette;
import com.welritia.picturesque.customViews.MyDrawView;
import com.welritia.picturesque.customViews.TrimView;
import com.welritia.picturesque.gif.ImageViewerActivity;
import com.welritia.picturesque.memes.AutoFitTextView;
import com.welritia.picturesque.photofilters.imageprocessors.Filter;
import com.welritia.picturesque.sticker.StickerView;
import com.google.android.gms.ads.AdView;

import g.b.k.i_2;

import app.blur.BlurImageView;
import app.callbacks.StickerListener;
import app.editor.ImageEditor;
import app.editor.OverlayAdapter;
import app.ui.BlurSeekListener;
import app.ui.CaptionFieldWatcher;
import app.ui.ModuleClickListener;
import app.ui.RadioButtonFocusListener;
import app.ui.ScreenRadioFocusListener;
import app.ui.TitleFieldWatcher;
import app.util.AnalyticsHelper;
import app.util.ColorPicker;
import app.util.NativeAdDialog;
import app.util.ScreenScaler;
import app.util.TypefaceCache;
import java.util.ArrayList;
import java.util.Collections;

public class MakingScreen extends i_2 implements StickerListener {

    public static Paint borderPaint;
    public ImageView previewImage;
    public View effectsPanel;
    public FrameLayout bottomContainer;
    public AutoFitTextView topText;
    public AutoFitTextView bottomText;
    public View bordersPanel;
    public Animation closeAnim;
    public Animation fadeInAnim;
    public View blurControls;
    public MyDrawView drawView;
    public View redeyeView;
    public BlurView blurView;
    public View brushPanel2;
    public ImageViewVignette vignetteView;
    public TrimView trimView;
    public View addTextStub;
    public StickerView stickerView;
    public View cropPanel;
    public ImageEditor imageEditor;
    public ImageEditor favoriteIcon;
    public View cropPanel2;
    public ImageEditor closeIcon;
    public ImageEditor lastSticker;
    public View adjustPanel;
    public View optionsPanel;
    public View handpickView;
    public OverlayAdapter overlayAdapter;
    public Paint overlayPaint;
    public ImageView cancelButton;
    public ImageView applyButton;
    public View memesPanel;
    public RecyclerView filterList;
    public RecyclerView filtersList;
    public BlurImageView bitmapCache;
    public RecyclerView effectsList;
    public View drawPanel;
    public RecyclerView overlayList;
    public Dialog progressDialog;
    public RecyclerView borderList;
    public FrameLayout.LayoutParams canvasParams;
    public View adjustMenu;
    public i.h.c.e.a.w.j_2 nativeAd;
    public boolean hasEdits;
    public Bitmap bitmap;
    public Bitmap originalBitmap;
    public View enhanceStub;
    public Bitmap cachedBitmap;
    public int activeTool;
    public NativeAdDialog exitDialog;
    public Filter activeFilter;
    public View focusStub;
    public View categoryPanel;
    public TypefaceCache downloadManager;
    public View addTextColorStub;
    public View editPanel;
    public View colorPickerPanel;
    public View adjustMenuPanel;
    public View memesColorStub;
    public View effectsPanel2;
    public View brushSizePanel;
    public View previewPanel;
    public View cancelPanel;
    public LinearLayout footerLayout;
    public View genericStub;
    public AdView adView;
    public Boolean blurActive = Boolean.FALSE;
    public ViewStub editStub = null;
    public Boolean categoryOpen;
    public ViewStub enhanceStub2;
    public Boolean editMenuShown;
    public ViewStub adjustMenuStub;
    public Boolean adjustMenuShown;
    public ViewStub effectsStub;
    public Boolean effectsOpen;
    public ViewStub stickerStub;
    public Boolean frameVisible;
    public ViewStub frameStub;
    public ViewStub trimStub;
    public Boolean cropShown;
    public ViewStub cropStub;
    public Boolean bordersOpen;
    public ViewStub dashboardViewStub;
    public Boolean enhanceShown;
    public ViewStub vignetteStub;
    public ViewStub cropPanelStub;
    public ViewStub rotateStub;
    public ViewStub trimStub2;
    public ViewStub memesStub;
    public ViewStub drawStub;
    public ViewStub adjustStub;
    public Boolean adjustActive;
    public ViewStub focusStub2;
    public Boolean splashShown;
    public ViewStub brushStub;
    public Boolean focusActive;
    public ViewStub framesViewStub;
    public Boolean addTextColorActive;
    public Boolean drawColorActive;
    public ViewStub textColorStub;
    public Boolean isMoreShown;
    public Boolean drawSizeActive;
    public ViewStub alignStub;
    public Boolean isTextShown;
    public Boolean isFiltersLoaded;
    public ViewStub blurStub;
    public Boolean brushPanelShown;
    public ViewStub brushOptionsStub;
    public Boolean cropPanelShown;
    public Boolean drawingActive;
    public ViewStub eraserStub;
    public String defaultTag;
    public ArrayList<ImageView> filterImageViews;
    public ImageView[] tabViews;
    public boolean isSaving;

    /**
     * Inflates every ViewStub panel once, hides it, and wires its listeners. An inflated ViewStub
     * removes itself from the hierarchy, so a second call finds no stub and fails. The following
     * must already be set before this runs: downloadManager, topText, bottomText, drawView,
     * previewImage, vignetteView, blurView, trimView, bottomContainer, filterImageViews, and
     * tabViews (with at least 3 slots).
     */
    public final void setupMainMenus() {
        editStub = (ViewStub) findViewById(R.id.viewstub_maincat);
        // Every panel is inflated up front and starts GONE. showPanelWithLabel and closeStub
        // toggle it later.
        categoryPanel = editStub.inflate();
        categoryPanel.setVisibility(View.GONE);
        ScreenScaler.getInstance().scaleWidth(100);
        ScreenScaler.getInstance().scaleHeight(63);

        // Main menu item margin
        int maincatM = ScreenScaler.getInstance().scaleWidth(18);

        // Category panel menu buttons
        LinearLayout mainCatItem[] = new LinearLayout[8];
        mainCatItem[0] = (LinearLayout) categoryPanel.findViewById(R.id.lin_cat_edit);
        mainCatItem[1] = (LinearLayout) categoryPanel.findViewById(R.id.lin_cat_enhance);
        mainCatItem[2] = (LinearLayout) categoryPanel.findViewById(R.id.lin_cat_effects);
        mainCatItem[3] = (LinearLayout) categoryPanel.findViewById(R.id.lin_cat_frames);

        mainCatItem[4] = (LinearLayout) categoryPanel.findViewById(R.id.lin_stickers);

        mainCatItem[5] = (LinearLayout) categoryPanel.findViewById(R.id.lin_Male);

        mainCatItem[6] = (LinearLayout) categoryPanel.findViewById(R.id.lin_Female);

        mainCatItem[7] = (LinearLayout) categoryPanel.findViewById(R.id.lin_overlays);

        ImageView mainCatImage[] = new ImageView[8];
        mainCatImage[0] = (ImageView) categoryPanel.findViewById(R.id.btn_maincate_edit);
        mainCatImage[1] = (ImageView) categoryPanel.findViewById(R.id.btn_maincate_enhance);
        mainCatImage[2] = (ImageView) categoryPanel.findViewById(R.id.btn_maincate_effects);
        mainCatImage[3] = (ImageView) categoryPanel.findViewById(R.id.btn_maincate_frames);

        mainCatImage[4] = (ImageView) categoryPanel.findViewById(R.id.btn_frames_stickers);

        mainCatImage[5] = (ImageView) categoryPanel.findViewById(R.id.btn_Male);

        mainCatImage[6] = (ImageView) categoryPanel.findViewById(R.id.btn_Female);

        mainCatImage[7] = (ImageView) categoryPanel.findViewById(R.id.btn_frames_overlays);

        // Set margins to each main button
        for (int i=0; i<8; i++) {
            LinearLayout.LayoutParams lp = ScreenScaler.getInstance().linearParams(mainCatImage[i]);
            lp.leftMargin = maincatM;
            lp.rightMargin = maincatM;
        }
        // Click listeners for each main category
        int position = 0;
        for (final LinearLayout item : mainCatItem) {
            // Copies the loop counter so the lambda captures a fixed value. for-each walks the
            // array in order, so index equals the slot (0 to 7) used below.
            final int index = position;
            item.setOnClickListener(view -> {
                // Stickers, male and female open another screen and never become the active tool
                if(item.getId() != mainCatItem[4].getId() &&
                        item.getId() != mainCatItem[5].getId() &&
                        item.getId() != mainCatItem[6].getId()) {
                    // Tapping the tool that is already active does nothing. After effects opens,
                    // activeTool holds its id, so a second tap on effects returns here. The close
                    // branch below runs only once activeTool has been changed elsewhere.
                    if (item.getId() == activeTool) {
                        return;
                    }
                    // Effects, frames and overlays keep the current panels. They close only their
                    // sibling list panels further down, so the category row stays visible while
                    // they are open.
                    if (item.getId() != mainCatItem[2].getId() &&
                            item.getId() != mainCatItem[3].getId()&&
                            item.getId() != mainCatItem[7].getId()) {
                        hideAllPanels();
                    }
                    activeTool = item.getId();
                }
                // Background clear for all main buttons
                for (int f=0; f<mainCatItem.length; f++) {
                    mainCatItem[f].setBackgroundResource(0);
                }
                // Only effects, frames and overlays get the active background. The others either
                // open another screen or replace the row with a sub-menu.
                if (index == 2 || index == 3
                        || index == 7) {
                    mainCatItem[index].setBackgroundResource(R.drawable.maincate_active);
                }

                // Branches compare view ids rather than index, so every lin_* id in the category
                // layout has to be distinct.
                if (item.getId() == mainCatItem[0].getId()) {
                    showPanelWithLabel(editPanel, "Edit");
                    editMenuShown = true;
                    AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("main_edit");

                } else if (item.getId() == mainCatItem[1].getId()) {
                    showPanelWithLabel(adjustMenuPanel, "Enhance");
                    adjustMenuShown = true;
                    AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("main_enhance");

                } else if (item.getId() == mainCatItem[2].getId()) {
                    if (!effectsOpen) {
                        if (effectsPanel.getVisibility() == View.VISIBLE) {
                            // Overlays and frames are closed before effects is shown, so at most
                            // one horizontal list panel is visible at a time.
                            closeStub(effectsPanel);
                        }
                        if (bordersPanel.getVisibility() == View.VISIBLE) {
                            closeStub(bordersPanel);
                        }
                        showPanelWithLabel(effectsPanel2, "Effect");
                        effectsOpen = true;
                        AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("main_effect");
                        loadFilters();
                    } else {
                        activeTool = 0;
                        closeStub(effectsPanel2);
                        effectsOpen = false;
                        // This is the same view as mainCatItem[2], found again by id. Clearing it
                        // drops the highlight set above when the panel closes.
                        categoryPanel.findViewById(R.id.lin_cat_effects)
                                .setBackgroundResource(0);
                        enableStickerButton();
                    }

                } else if (item.getId() == mainCatItem[3].getId()) {
                    if (effectsOpen) {
                        closeStub(effectsPanel2);
                        effectsOpen = false;
                    }
                    if (effectsPanel.getVisibility() == View.VISIBLE) {
                        closeStub(effectsPanel);
                    }
                    showPanelWithLabel(bordersPanel, "Frames");
                    bordersOpen=true;
                    loadBorders();
                    mainCatItem[3].setBackgroundResource(R.drawable.maincate_active);
                    AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("main_frame");

                } else if (item.getId() == mainCatItem[4].getId()) {
                    if (effectsOpen) {
                        closeStub(effectsPanel2);
                        effectsOpen = false;
                    }
                    if (effectsPanel.getVisibility() == View.VISIBLE) {
                        closeStub(effectsPanel);
                    }
                    if (bordersPanel.getVisibility() == View.VISIBLE) {
                        closeStub(bordersPanel);
                    }
                    // Stickers, male and female close the effects list, so its highlight is
                    // cleared as well. These three never become activeTool.
                    mainCatItem[2].setBackgroundResource(0);

                    AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("frames_stickers");
                    Intent intent = new Intent(MakingScreen.this, ImageViewerActivity.class);
                    intent.putExtra("type", ImageViewerActivity.Category.STICKERS);
                    intent.putExtra("from","MakingScreen");
                    // Stickers, male and female all start ImageViewerActivity with request code
                    // 505. Only the "type" extra tells the categories apart.
                    startActivityForResult(intent,505);

                }else if (item.getId() == mainCatItem[5].getId()) {
                    if (effectsOpen) {
                        closeStub(effectsPanel2);
                        effectsOpen = false;
                    }
                    if (effectsPanel.getVisibility() == View.VISIBLE) {
                        closeStub(effectsPanel);
                    }
                    if (bordersPanel.getVisibility() == View.VISIBLE) {
                        closeStub(bordersPanel);
                    }
                    mainCatItem[2].setBackgroundResource(0);
                    AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("male_click");

                    // Inside a lambda, this is still the activity, so this is equivalent to
                    // MakingScreen.this as used for the stickers intent.
                    Intent intent = new Intent(this, ImageViewerActivity.class);
                    intent.putExtra("type", ImageViewerActivity.Category.BOY_FASHION);
                    intent.putExtra("from", "MakingScreen");
                    startActivityForResult(intent, 505);

                }
                else if(item.getId() == mainCatItem[6].getId()){
                    if (effectsOpen) {
                        closeStub(effectsPanel2);
                        effectsOpen = false;
                    }
                    if (effectsPanel.getVisibility() == View.VISIBLE) {
                        closeStub(effectsPanel);
                    }
                    if (bordersPanel.getVisibility() == View.VISIBLE) {
                        closeStub(bordersPanel);
                    }
                    mainCatItem[2].setBackgroundResource(0);
                    AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("female_click");

                    Intent intent = new Intent(this, ImageViewerActivity.class);
                    intent.putExtra("type", ImageViewerActivity.Category.GIRL_FASHION);
                    intent.putExtra("from","MakingScreen");
                    startActivityForResult(intent,505);

                } else if (item.getId() == mainCatItem[7].getId()) {
                    if (effectsOpen) {
                        closeStub(effectsPanel2);
                        effectsOpen = false;
                    }
                    if (bordersPanel.getVisibility() == View.VISIBLE) {
                        closeStub(bordersPanel);
                    }
                    cropShown = true;
                    showPanelWithLabel(effectsPanel, "Overlays");
                    loadOverlays();
                    mainCatItem[7].setBackgroundResource(R.drawable.maincate_active);

                    AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("frames_overlays");
                }
            });
            position++;
        }

        // Edit menu panel
        enhanceStub2 = (ViewStub) findViewById(R.id.viewstub_edit);
        // The edit sub-menu is inflated and hidden like the other panels. It opens from the "Edit"
        // main category.
        editPanel = enhanceStub2.inflate();
        editPanel.setVisibility(View.GONE);

            // Set edit panel button scaling
            ScreenScaler.getInstance().scaleWidth(100);
            ScreenScaler.getInstance().scaleHeight(63);

            // Edit menu buttons
            ImageView editItem[] = new ImageView[7];
            editItem[0] = (ImageView) editPanel.findViewById(R.id.btn_edit_addtext);
            editItem[1] = (ImageView) editPanel.findViewById(R.id.btn_edit_crop);
            editItem[2] = (ImageView) editPanel.findViewById(R.id.btn_edit_orientation);
            editItem[3] = (ImageView) editPanel.findViewById(R.id.btn_edit_trim);
            editItem[4] = (ImageView) editPanel.findViewById(R.id.btn_edit_memes);
            editItem[5] = (ImageView) editPanel.findViewById(R.id.btn_edit_draw);

            editItem[6] = (ImageView) editPanel.findViewById(R.id.btn_back);

            // Edit item text view
            int fontPadding = 130;
            int fontSize    = 22;   // Font size
            int[] editText = {
                    R.id.text_addtext,
                    R.id.text_crop,
                    R.id.text_orientation,
                    R.id.text_trim,
                    R.id.text_memes,
                    R.id.text_draw,
                    R.id.text_back
            };
            ScreenScaler.getInstance().scaleWidth(fontPadding);
            // The loop bound 7 must match both editText and the number of text views in the edit
            // layout.
            for (int i=0; i<7; i++) {
                TextView text = (TextView) editPanel.findViewById(editText[i]);
                // COMPLEX_UNIT_PX takes the scaled value as raw pixels, so no density or
                // font-scale factor is added on top.
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(fontSize));
                text.setTypeface(downloadManager.regular);
            }

        // Edit menu items
        LinearLayout mainEdit[] = new LinearLayout[7];
        mainEdit[0] = (LinearLayout) editPanel.findViewById(R.id.lin_addtext);
        mainEdit[1] = (LinearLayout) editPanel.findViewById(R.id.lin_crop);
        mainEdit[2] = (LinearLayout) editPanel.findViewById(R.id.lin_orientation);
        mainEdit[3] = (LinearLayout) editPanel.findViewById(R.id.lin_trim);
        mainEdit[4] = (LinearLayout) editPanel.findViewById(R.id.lin_memes);
        mainEdit[5] = (LinearLayout) editPanel.findViewById(R.id.lin_draw);
        mainEdit[6] = (LinearLayout) editPanel.findViewById(R.id.lin_back);

        // Edit menu item click listeners
        for (final LinearLayout lin : mainEdit) {
            lin.setOnClickListener(view ->
                    selectMenuItem(lin, mainEdit, view));
        }

        // Enhance menu panel
        adjustMenuPanel = (adjustMenuStub = (ViewStub) findViewById(R.id.viewstub_enhance)).inflate();
        adjustMenuPanel.setVisibility(View.GONE);

            // Set enhance panel button scaling
            ScreenScaler.getInstance().scaleWidth(100);
            ScreenScaler.getInstance().scaleHeight(63);

            // Enhance menu buttons
            ImageView enhanceItems[] = new ImageView[7];
            enhanceItems[0] = (ImageView) adjustMenuPanel.findViewById(R.id.btn_enhance_adjust);
            enhanceItems[1] = (ImageView) adjustMenuPanel.findViewById(R.id.btn_enhance_vignette);
            enhanceItems[2] = (ImageView) adjustMenuPanel.findViewById(R.id.btn_enhance_redeye);
            enhanceItems[3] = (ImageView) adjustMenuPanel.findViewById(R.id.btn_enhance_splash);
            enhanceItems[4] = (ImageView) adjustMenuPanel.findViewById(R.id.btn_enhance_blur);
            enhanceItems[5] = (ImageView) adjustMenuPanel.findViewById(R.id.btn_enhance_focus);

            enhanceItems[6] = (ImageView) adjustMenuPanel.findViewById(R.id.btn_back);

            // Enhance item text view
            int enhancefontPadding = 130;
            int enhancefontSize    = 22;
            int[] enhanceText = {
                    R.id.text_adjust,
                    R.id.text_vignette,
                    R.id.text_redeye,
                    R.id.text_splash,
                    R.id.text_blur,
                    R.id.text_focus,
                    R.id.text_back
            };

            ScreenScaler.getInstance().scaleWidth(enhancefontPadding);
            for (int i=0; i<7; i++) {
                TextView text = (TextView) adjustMenuPanel.findViewById(enhanceText[i]);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(enhancefontSize));
                text.setTypeface(downloadManager.regular);
            }

        LinearLayout mainEnhance[] = new LinearLayout[7];
        mainEnhance[0] = (LinearLayout) adjustMenuPanel.findViewById(R.id.lin_adjust);
        mainEnhance[1] = (LinearLayout) adjustMenuPanel.findViewById(R.id.lin_vignette);
        mainEnhance[2] = (LinearLayout) adjustMenuPanel.findViewById(R.id.lin_redeye);
        mainEnhance[3] = (LinearLayout) adjustMenuPanel.findViewById(R.id.lin_splash);
        mainEnhance[4] = (LinearLayout) adjustMenuPanel.findViewById(R.id.lin_blur);
        mainEnhance[5] = (LinearLayout) adjustMenuPanel.findViewById(R.id.lin_focus);
        mainEnhance[6] = (LinearLayout) adjustMenuPanel.findViewById(R.id.lin_back);

        for (final LinearLayout lin : mainEnhance) {
            lin.setOnClickListener(view -> {
                        // As in the main row, re-tapping the current enhance item is ignored.
                        if (lin.getId() != activeTool) {
                            if(lin.getId() != mainEnhance[2].getId() ||
                                    lin.getId() != mainEnhance[4].getId())
                                removeAllThirdViews();
                            activeTool = lin.getId();

                            // Only the red eye highlight is cleared on every switch. The other
                            // items clear their own highlight in their cancel and apply handlers.
                            mainEnhance[2].setBackgroundResource(0);
                            // The last entry is the back item, and it is handed to
                            // onBackPressed().
                            if (lin.getId() == mainEnhance[mainEnhance.length-1].getId()) {
                                onBackPressed();
                            } else if (lin.getId() == mainEnhance[0].getId()) {
                                showPanelWithLabel(adjustMenu, "Adjust");
                                adjustActive = true;
                                mainEnhance[0].setBackgroundResource(R.drawable.subcate_active);
                                AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("enhance_adjust");
                            } else if (lin.getId() == mainEnhance[1].getId()) {
                                enableStickerButton();
                                // Vignette opens two panels at once, both labelled "Adjust".
                                // Cancel and apply close both.
                                showPanelWithLabel(brushPanel2, "Adjust");
                                brushPanelShown = true;
                                showPanelWithLabel(cropPanel, "Adjust");
                                cropPanelShown = true;
                                mainEnhance[1].setBackgroundResource(R.drawable.subcate_active);
                                AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("enhance_vignette");

                                // The vignette view takes the preview's place. Both cancel and
                                // apply restore previewImage and hide vignetteView.
                                previewImage.setVisibility(View.GONE);
                                setupImage(null);
                                vignetteView.setVisibility(View.VISIBLE);

                                closeStub(adjustMenuPanel);
                                adjustMenuShown=false;

                                closeStub(categoryPanel);
                                categoryOpen=false;

                                hideToolbar();

                                // cancelButton and applyButton are shared by the vignette, blur
                                // and focus tools. Each tool replaces both listeners when it
                                // opens, so the buttons always act for the tool opened most
                                // recently.
                                cancelButton.setOnClickListener(v -> {

                                    removeAllSecondViews();
                                    removeAllThirdViews();
                                    activeTool = 0;
                                    closeStub(brushPanel2);
                                    brushPanelShown = false;
                                    closeStub(cropPanel);
                                    cropPanelShown = false;
                                    adjustMenuPanel.findViewById(R.id.lin_vignette).setBackgroundResource(0);

                                    showDashboard();

                                    setupImage(null);
                                    vignetteView.setVisibility(View.GONE);
                                    previewImage.setVisibility(View.VISIBLE);
                                    showPanelWithLabel(adjustMenuPanel, "Enhance");
                                    adjustMenuShown=true;
                                    enableStickerButton();

                                });

                                applyButton.setOnClickListener(view1 -> {

                                    // The vignette result is read from the view's drawing cache
                                    // only inside the delayed block, 1500 ms after
                                    // processor.apply(). Panel teardown and the dashboard are also
                                    // deferred, so the tool UI stays up for 1.5 s after the tap.
                                    vignetteView.processor.apply();
                                    // Capture the vignette result once it has been rendered
                                    new Handler().postDelayed( () -> {
                                        removeAllSecondViews();
                                        removeAllThirdViews();
                                        activeTool = 0;
                                        closeStub(brushPanel2);
                                        brushPanelShown = false;
                                        closeStub(cropPanel);
                                        cropPanelShown = false;
                                        adjustMenuPanel.findViewById(R.id.lin_vignette).setBackgroundResource(0);

                                        showDashboard();

                                        bitmap = vignetteView.getDrawingCache();
                                        // Copies the capture at the view's current width and
                                        // height, so the new bitmap matches the on-screen size
                                        // rather than originalBitmap's size.
                                        bitmap = Bitmap.createScaledBitmap(bitmap, vignetteView.getWidth(), vignetteView.getHeight(), false);

                                        setupImage(null);
                                        vignetteView.setVisibility(View.GONE);
                                        previewImage.setVisibility(View.VISIBLE);
                                        showPanelWithLabel(adjustMenuPanel, "Enhance");
                                        adjustMenuShown=true;
                                        enableStickerButton();
                                        // hasEdits is set only on apply, never on cancel, so
                                        // cancelling a tool leaves the edited flag as it was.
                                        hasEdits=true;
                                        validateStickerSource();

                                    }, 1500L);
                                });

                            } else if (lin.getId() == mainEnhance[2].getId()) {
                                showPanelWithLabel(redeyeView, "Red Eye");
                                enhanceShown = true;
                                mainEnhance[2].setBackgroundResource(R.drawable.subcate_active);
                                AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("enhance_redeye");
                            } else if (lin.getId() == mainEnhance[3].getId()) {
                                showPanelWithLabel(enhanceStub, "Splash");
                                splashShown = true;
                                // The three splash tabs are reset to unselected each time the
                                // splash panel opens. tabViews is filled further down, before any
                                // tap can reach here.
                                tabViews[0].setSelected(false);
                                tabViews[1].setSelected(false);
                                tabViews[2].setSelected(false);
                                mainEnhance[3].setBackgroundResource(R.drawable.subcate_active);
                                AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("enhance_splash");
                            } else if (lin.getId() == mainEnhance[4].getId()) {
                                enableStickerButton();
                                showPanelWithLabel(blurControls, "Blur");
                                blurActive = true;
                                mainEnhance[4].setBackgroundResource(R.drawable.subcate_active);

                                // Blur swaps blurView in for the preview the same way vignette
                                // does. Both exits undo the swap and clear the drawn blur shapes.
                                previewImage.setVisibility(View.GONE);
                                blurView.setVisibility(View.VISIBLE);

                                closeStub(adjustMenuPanel);
                                adjustMenuShown=false;

                                closeStub(categoryPanel);
                                categoryOpen=false;

                                hideToolbar();

                                cancelButton.setOnClickListener(v -> {

                                    removeAllSecondViews();
                                    activeTool = 0;
                                    closeStub(blurControls);
                                    blurActive = false;
                                    adjustMenuPanel.findViewById(R.id.lin_blur).setBackgroundResource(0);

                                    showDashboard();

                                    clearBlurShapes();
                                    blurView.setVisibility(View.GONE);
                                    previewImage.setVisibility(View.VISIBLE);
                                    showPanelWithLabel(adjustMenuPanel, "Enhance");
                                    adjustMenuShown=true;
                                    enableStickerButton();

                                });

                                applyButton.setOnClickListener(view2 -> {
                                    removeAllSecondViews();
                                    activeTool = 0;
                                    closeStub(blurControls);
                                    blurActive = false;
                                    adjustMenuPanel.findViewById(R.id.lin_blur).setBackgroundResource(0);

                                    showDashboard();

                                    // Unlike vignette, blur captures its drawing cache right away
                                    // with no delay.
                                    bitmap = blurView.getDrawingCache();
                                    bitmap = Bitmap.createScaledBitmap(bitmap, blurView.getWidth(), blurView.getHeight(), false);

                                    clearBlurShapes();
                                    blurView.setVisibility(View.GONE);
                                    previewImage.setVisibility(View.VISIBLE);
                                    showPanelWithLabel(adjustMenuPanel, "Enhance");
                                    adjustMenuShown=true;
                                    enableStickerButton();
                                    hasEdits=true;
                                    validateStickerSource();

                                });

                                AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("enhance_blur");
                            } else if (lin.getId() == mainEnhance[5].getId()) {
                                showPanelWithLabel(focusStub, "Focus");
                                focusActive = true;
                                // The focus buttons are looked up again and deselected whenever
                                // the focus panel opens, so no mode is preselected.
                                ImageView[] images = new ImageView[2];
                                images[0] = (ImageView) focusStub.findViewById(R.id.btn_focus_radial);
                                images[1] = (ImageView) focusStub.findViewById(R.id.btn_focus_linear);

                                for (int i=0; i<2; i++) {
                                    images[i].setSelected(false);
                                }
                                mainEnhance[5].setBackgroundResource(R.drawable.subcate_active);
                                AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("enhance_focus");
                            }
                        }
                    }
            );
        }


        // Effect menu load
        effectsStub = ((ViewStub) findViewById(R.id.viewstub_effects_list));
        effectsPanel2 = effectsStub.inflate();
        effectsPanel2.setVisibility(View.GONE);
        filterList = ((RecyclerView)effectsPanel2.findViewById(R.id.rcv_effects));

        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(1, false);
        mLayoutManager.C1(0);
        mLayoutManager.M0(0);

        filterList.setLayoutManager(mLayoutManager);
        filterList.setHasFixedSize(true);


        // Sticker pack panel setup
        previewPanel = (stickerStub = ((ViewStub) findViewById(R.id.viewstub_sticker_pack))).inflate();
        previewPanel.setVisibility(View.GONE);
        filtersList = (RecyclerView) previewPanel.findViewById(R.id.rcv_frame_stickerPack);
        mLayoutManager = new LinearLayoutManager(1, false);
        mLayoutManager.C1(0);
        mLayoutManager.M0(0);

        filtersList.setLayoutManager(mLayoutManager);
        filtersList.setHasFixedSize(true);



        // Sticker panel setup
        genericStub = (frameStub = ((ViewStub) findViewById(R.id.viewstub_sticker))).inflate();
        genericStub.setVisibility(View.GONE);
        effectsList = ((RecyclerView) genericStub.findViewById(R.id.rcv_frame_sticker));
        ScreenScaler.getInstance().linearParams(effectsList);

        mLayoutManager = new LinearLayoutManager(1, false);
        mLayoutManager.C1(0);
        mLayoutManager.M0(0);

        effectsList.setLayoutManager(mLayoutManager);
        effectsList.setHasFixedSize(true);

        // Overlays panel setup
        effectsPanel = (trimStub = (ViewStub) findViewById(R.id.viewstub_overlays)).inflate();
        effectsPanel.setVisibility(View.GONE);
        overlayList = (RecyclerView) effectsPanel.findViewById(R.id.rcv_frame_overlays);
        mLayoutManager = new LinearLayoutManager(1, false);
        mLayoutManager.C1(0);
        mLayoutManager.M0(0);

        overlayList.setLayoutManager(mLayoutManager);
        overlayList.setHasFixedSize(true);

        // Border panel setup
        bordersPanel = (cropStub=(ViewStub)findViewById(R.id.viewstub_border)).inflate();
        bordersPanel.setVisibility(View.GONE);
        borderList = (RecyclerView) bordersPanel.findViewById(R.id.rcv_frame_framesSub);
        mLayoutManager = new LinearLayoutManager(1, false);
        mLayoutManager.C1(0);
        mLayoutManager.M0(0);

        borderList.setLayoutManager(mLayoutManager);
        borderList.setHasFixedSize(true);



        // Add text panel
        addTextStub = (vignetteStub = (ViewStub) findViewById(R.id.viewstub_addtext)).inflate();
        addTextStub.setVisibility(View.GONE);

        // Text panel scale
        ScreenScaler.getInstance().scaleWidth(70);
        ScreenScaler.getInstance().scaleHeight(70);
        ScreenScaler.getInstance().scaleWidth(7);
        ScreenScaler.getInstance().scaleHeight(7);

        // Add text wrapper
        RadioGroup radioGroup = (RadioGroup) addTextStub.findViewById(R.id.rg_textType);

        // Text buttons
        RadioButton textBtn[] = new RadioButton[13];
        textBtn[0] = (RadioButton) addTextStub.findViewById(R.id.btn_addtext_text1);
        textBtn[1] = (RadioButton) addTextStub.findViewById(R.id.btn_addtext_text2);
        textBtn[2] = (RadioButton) addTextStub.findViewById(R.id.btn_addtext_text3);
        textBtn[3] = (RadioButton) addTextStub.findViewById(R.id.btn_addtext_text4);
        textBtn[4] = (RadioButton) addTextStub.findViewById(R.id.btn_addtext_text5);
        textBtn[5] = (RadioButton) addTextStub.findViewById(R.id.btn_addtext_text6);
        textBtn[6] = (RadioButton) addTextStub.findViewById(R.id.btn_addtext_text7);
        textBtn[7] = (RadioButton) addTextStub.findViewById(R.id.btn_addtext_text8);
        textBtn[8] = (RadioButton) addTextStub.findViewById(R.id.btn_addtext_text9);
        textBtn[9] = (RadioButton) addTextStub.findViewById(R.id.btn_addtext_text10);
        textBtn[10]= (RadioButton) addTextStub.findViewById(R.id.btn_addtext_text11);
        textBtn[11]= (RadioButton) addTextStub.findViewById(R.id.btn_addtext_text12);
        textBtn[12]= (RadioButton) addTextStub.findViewById(R.id.btn_addtext_text13);

        // Set text size and font to each radio button
        for (int i=0; i<13; i++) {
            TextView rb = textBtn[i];
            rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(18));
            // Each add-text button gets the typeface at its own index (0 to 12), so the button
            // order must match the font order in the cache.
            rb.setTypeface(downloadManager.getTypeface(this,i));
        }

        // Add text color picker panel
        CheckBox colorPicker = (CheckBox)addTextStub.findViewById(R.id.cb_addtext_colorPicker);
        colorPicker.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                // removeAllSecondViews runs on both check and uncheck, so at most one second-level
                // panel is open at a time.
                removeAllSecondViews();
                showPanelWithLabel(addTextColorStub, "Add Text");
                addTextColorActive = true;
                enableStickerButton();
            } else {
                removeAllSecondViews();
                enableStickerButton();
            }
        });
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> applyFont(textBtn, group, checkedId));

        // Crop buttons and wrapper panel
            cropPanel2 = (cropPanelStub = (ViewStub) findViewById(R.id.viewstub_crop)).inflate();
            cropPanel2.setVisibility(View.GONE);

            // Crop buttons
            ImageView[] cropButton = new ImageView[7];
            cropButton[0] = (ImageView) cropPanel2.findViewById(R.id.btn_crop_normal);
            cropButton[1] = (ImageView) cropPanel2.findViewById(R.id.btn_crop_free);
            cropButton[2] = (ImageView) cropPanel2.findViewById(R.id.btn_crop_square);
            cropButton[3] = (ImageView) cropPanel2.findViewById(R.id.btn_crop_4x3);
            cropButton[4] = (ImageView) cropPanel2.findViewById(R.id.btn_crop_7x5);
            cropButton[5] = (ImageView) cropPanel2.findViewById(R.id.btn_crop_10x8);
            cropButton[6] = (ImageView) cropPanel2.findViewById(R.id.btn_crop_16x9);

            // Scale for crop labels
            int cropButtonW = ScreenScaler.getInstance().scaleWidth(130);

            int[] cropText = {
                    R.id.text_normal,
                    R.id.text_free,
                    R.id.text_square,
                    R.id.text_4x3,
                    R.id.text_7x5,
                    R.id.text_10x8,
                    R.id.text_16x9
            };

            for (int i=0; i<7; i++) {
                LinearLayout.LayoutParams lp = ScreenScaler.getInstance().linearParams(cropPanel2.findViewById(cropText[i]));
                // Crop labels get a fixed scaled width of 130, so all seven line up regardless of
                // text length.
                lp.width = cropButtonW;

                TextView text = (TextView) cropPanel2.findViewById(cropText[i]);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(22));
                text.setTypeface(downloadManager.regular);
            }

            // Click listener for each crop button
            for (int i=0; i<7; i++) {
                final ImageView item = cropButton[i];
                // Each crop button passes the full set, so choosing one ratio can update all the
                // others.
                item.setOnClickListener(v -> onCropRatioSelected(cropButton, item, v));
            }

        // Orientation panel
        rotateStub = (ViewStub) findViewById(R.id.viewstub_orientation);
        adjustPanel = rotateStub.inflate();
        adjustPanel.setVisibility(View.GONE);

            final ImageView adjust[] = new ImageView[4];
            adjust[0] = (ImageView) adjustPanel.findViewById(R.id.btn_orientation_rotate);
            adjust[1] = (ImageView) adjustPanel.findViewById(R.id.btn_orientation_straighten);
            adjust[2] = (ImageView) adjustPanel.findViewById(R.id.btn_orientation_horizontal);
            adjust[3] = (ImageView) adjustPanel.findViewById(R.id.btn_orientation_vertical);

            int rotateWidthA = ScreenScaler.getInstance().scaleWidth(130);

            int[] rotateText = {
                    R.id.text_rotate,
                    R.id.text_straighten,
                    R.id.text_horizontal,
                    R.id.text_vertical
            };

            for (int i=0; i<4; i++) {
                LinearLayout.LayoutParams lp = ScreenScaler.getInstance().linearParams(adjustPanel.findViewById(rotateText[i]));
                lp.width = rotateWidthA;

                TextView text = (TextView) adjustPanel.findViewById(rotateText[i]);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(20));
                text.setTypeface(downloadManager.regular);
            }

            for (int i=0; i<4; i++) {
                final ImageView item = adjust[i];
                item.setOnClickListener(v -> applyOrientationTab(adjust, item, v));
            }

        // Trim panel load
        handpickView = (trimStub2 = (ViewStub) findViewById(R.id.viewstub_trim)).inflate();
        handpickView.setVisibility(View.GONE);

            // Scaling
            int handpickWidth = ScreenScaler.getInstance().scaleWidth(86);
            int handpickHeight = ScreenScaler.getInstance().scaleHeight(58);
            ImageView handpickBtn = (ImageView) handpickView.findViewById(R.id.btn_trim_handpick);
            LinearLayout.LayoutParams lpHandpick = ScreenScaler.getInstance().linearParams(handpickBtn);
            lpHandpick.width = handpickWidth;
            lpHandpick.height = handpickHeight;

            int handpickTextW = ScreenScaler.getInstance().scaleWidth(130);

            LinearLayout.LayoutParams lpHandpickText = ScreenScaler.getInstance().linearParams(handpickView.findViewById(R.id.text_handpick));
            lpHandpickText.width = handpickTextW;

            TextView hText = (TextView) handpickView.findViewById(R.id.text_handpick);
            hText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(22));
            hText.setTypeface(downloadManager.regular);

            handpickBtn.setOnClickListener(v -> {
                // The selection flips before it is checked. If nothing is marked for trimming, the
                // flip is undone and an alert is shown instead.
                handpickBtn.setSelected(!handpickBtn.isSelected());
                if(handpickBtn.isSelected()) {
                    if(!trimView.isTrimmed){
                        handpickBtn.setSelected(false);
                        showAlert("Select area to trim image!!");
                        return;
                    }
                    Bitmap result = trimView.getProccesedBitmap();
                    // A null result returns with the button still selected and the image
                    // unchanged.
                    if (result == null)
                        return;
                    // The trimmed bitmap becomes the new source for the trim view, so a later trim
                    // cuts from this result rather than the earlier image.
                    cachedBitmap = result;

                    setupImage(cachedBitmap);

                    trimView.reset();
                    trimView.setBitmap(cachedBitmap);
                    trimView.setImageBitmap(cachedBitmap);
                }
            });

        // Memes panel load
        memesPanel = (memesStub = (ViewStub) findViewById(R.id.viewstub_memes_new)).inflate();
        memesPanel.setVisibility(View.GONE);

            // Memes buttons
            RadioGroup radioGroup2 = (RadioGroup) memesPanel.findViewById(R.id.radio_group);
            RadioButton radio1 = (RadioButton) memesPanel.findViewById(R.id.radio_t1);
            RadioButton radio2 = (RadioButton) memesPanel.findViewById(R.id.radio_t2);
            CheckBox checkBox = (CheckBox) memesPanel.findViewById(R.id.cb_memes_colorPicker);

            // Text Title and On Click Listener
            topText.setOnClickListener(v -> radio1.setChecked(true));

            // Text Caption and OnCLick Listener
            bottomText.setOnClickListener(v -> radio2.setChecked(true));


            topText.setOnFocusChangeListener(new RadioButtonFocusListener(this, radio1));
            bottomText.setOnFocusChangeListener(new ScreenRadioFocusListener(this, radio2));

            radioGroup2.setOnCheckedChangeListener((radioGroup1, checkedId) -> {
                // defaultTag decides which text a memes colour is applied to, so a radio button
                // must be checked before a colour is picked.
                if (checkedId == R.id.radio_t1) {   // Title selected
                    defaultTag = "T1";
                    showKeyboard(topText, true);
                } else if (checkedId == R.id.radio_t2) {    // Caption selected
                    defaultTag = "T2";
                    showKeyboard(bottomText, true);
                }
            });

            topText.addTextChangedListener(new TitleFieldWatcher(this));
            bottomText.addTextChangedListener(new CaptionFieldWatcher(this));

            // Memes checkbox color picker
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    removeAllSecondViews();
                    showPanelWithLabel(memesColorStub, "Memes");
                    isMoreShown = true;
                } else {
                    removeAllSecondViews();
                }
            });

        // Draw panel
        drawPanel = (drawStub = (ViewStub) findViewById(R.id.viewstub_draw)).inflate();
        drawPanel.setVisibility(View.GONE);

            // Draw buttons
            ImageView[] drawButton = new ImageView[2];
            drawButton[0] = (ImageView)drawPanel.findViewById(R.id.btn_draw_size);
            drawButton[1] = (ImageView)drawPanel.findViewById(R.id.btn_draw_color);

            LinearLayout s = (LinearLayout)drawPanel.findViewById(R.id.lin_size);
            LinearLayout c = (LinearLayout)drawPanel.findViewById(R.id.lin_color);

            // Scaling for draw labels
            int drawButtonA = ScreenScaler.getInstance().scaleWidth(130);

            int[] drawText = {
                    R.id.text_size,
                    R.id.text_color
            };

            for (int i=0; i<2; i++) {
                LinearLayout.LayoutParams lp = ScreenScaler.getInstance().linearParams(drawPanel.findViewById(drawText[i]));
                lp.width = drawButtonA;

                TextView text = (TextView) drawPanel.findViewById(drawText[i]);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(22));
                text.setTypeface(downloadManager.regular);
            }

            // Drawing panel setup
            drawView.setBackground(previewImage.getDrawable());

            // Setup new palette for drawing
            Bitmap palette = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(palette);

            // A white anti-aliased paint is created before initPaint() runs.
            overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            overlayPaint.setColor(Color.WHITE);
            initPaint();

            // Each tap toggles the size button. Selecting it opens the brush size panel, and
            // deselecting it closes second-level panels.
            drawButton[0].setOnClickListener(v1 -> {
                drawButton[0].setSelected(!drawButton[0].isSelected());
                if (drawButton[0].isSelected()) {   // Selected
                    removeAllSecondViews();
                    enableStickerButton();
                    showPanelWithLabel(brushSizePanel, "Draw");
                    drawSizeActive = true;
                } else {    // Non selected
                    removeAllSecondViews();
                    enableStickerButton();
                }
            });

            // The colour button toggles the same way and opens the draw colour picker.
            drawButton[1].setOnClickListener(v1 -> {
                drawButton[1].setSelected(!drawButton[1].isSelected());
                if (drawButton[1].isSelected()) {   // Selected
                    removeAllSecondViews();
                    enableStickerButton();
                    showPanelWithLabel(colorPickerPanel, "Draw");
                    drawColorActive = true;
                } else {    // Non selected
                    removeAllSecondViews();
                }
            });

        // Adjust Panel Load
        adjustMenu = (adjustStub=(ViewStub)findViewById(R.id.viewstub_enhance_adjust)).inflate();
        // The adjust panel is built before the enhance "Adjust" item can open it. That item shows
        // adjustMenu.
        adjustMenu.setVisibility(View.GONE);

        // Create adjust buttons
        ImageView[] adjusts = new ImageView[9];
            adjusts[0] = (ImageView) adjustMenu.findViewById(R.id.btn_adjust_brightness);
            adjusts[1] = (ImageView) adjustMenu.findViewById(R.id.btn_adjust_sharpness);
            adjusts[2] = (ImageView) adjustMenu.findViewById(R.id.btn_adjust_exposer);
            adjusts[3] = (ImageView) adjustMenu.findViewById(R.id.btn_adjust_contrast);
            adjusts[4] = (ImageView) adjustMenu.findViewById(R.id.btn_adjust_warmth);
            adjusts[5] = (ImageView) adjustMenu.findViewById(R.id.btn_adjust_saturation);
            adjusts[6] = (ImageView) adjustMenu.findViewById(R.id.btn_adjust_highlights);
            adjusts[7] = (ImageView) adjustMenu.findViewById(R.id.btn_adjust_shadows);
            adjusts[8] = (ImageView) adjustMenu.findViewById(R.id.btn_adjust_tint);

        // Create adjust linear layout
        LinearLayout[] layouts = new LinearLayout[9];
            layouts[0] = (LinearLayout) adjustMenu.findViewById(R.id.lin_brightness);
            layouts[1] = (LinearLayout) adjustMenu.findViewById(R.id.lin_sharpness);
            layouts[2] = (LinearLayout) adjustMenu.findViewById(R.id.lin_exposer);
            layouts[3] = (LinearLayout) adjustMenu.findViewById(R.id.lin_contrast);
            layouts[4] = (LinearLayout) adjustMenu.findViewById(R.id.lin_warmth);
            layouts[5] = (LinearLayout) adjustMenu.findViewById(R.id.lin_saturation);
            layouts[6] = (LinearLayout) adjustMenu.findViewById(R.id.lin_highlights);
            layouts[7] = (LinearLayout) adjustMenu.findViewById(R.id.lin_shadows);
            layouts[8] = (LinearLayout) adjustMenu.findViewById(R.id.lin_tint);

        // Track the adjust buttons
        Collections.addAll(filterImageViews, adjusts);

        // Scale adjustment items
        int adJustWidth = ScreenScaler.getInstance().scaleWidth(130);

        int[] adjustText = {
                R.id.text_brightness,
                R.id.text_sharpness,
                R.id.text_exposer,
                R.id.text_contrast,
                R.id.text_warmth,
                R.id.text_saturation,
                R.id.text_highlights,
                R.id.text_shadows,
                R.id.text_tint
        };
        for (int i=0; i<9; i++) {
            LinearLayout.LayoutParams lp = ScreenScaler.getInstance().linearParams(adjustMenu.findViewById(adjustText[i]));
            lp.width = adJustWidth;

            TextView text = (TextView) adjustMenu.findViewById(adjustText[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(22));
            text.setTypeface(downloadManager.regular);
        }
        for (int i=0; i<9; i++) {
            final ImageView item = adjusts[i];
            // Each row gets the full button and layout arrays along with its own pair, so the
            // listener can work across the whole row.
            layouts[i].setOnClickListener(new ModuleClickListener(
                    MakingScreen.this, layouts[i],
                    adjusts, item, layouts));
        }

        // Red eye panel
        redeyeView = (dashboardViewStub = (ViewStub)findViewById(R.id.viewstub_redeye)).inflate();
        // The red eye panel has a single toggle. Its label uses the larger text size of 24.
        redeyeView.setVisibility(View.GONE);

            // Red eye page scale and margins
            ScreenScaler.getInstance().scaleWidth(58);
            ScreenScaler.getInstance().scaleHeight(58);
            LinearLayout mainRedeye[] = new LinearLayout[1];
            mainRedeye[0] = (LinearLayout) redeyeView.findViewById(R.id.lin_redeye);
            ImageView redeyeItem[] = new ImageView[1];
            redeyeItem[0] = (ImageView) redeyeView.findViewById(R.id.btn_redeye);
            TextView tmp = (TextView)redeyeView.findViewById(R.id.text_redeye);

            LinearLayout.LayoutParams lpRedeye = ScreenScaler.getInstance().linearParams(tmp);
            lpRedeye.width = ScreenScaler.getInstance().scaleWidth(130);
            tmp.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(24));
            tmp.setTypeface(downloadManager.regular);

            redeyeItem[0].setOnClickListener(v -> toggleEnhance(redeyeItem[0], v));

        // Splash panel
        enhanceStub = (focusStub2 = (ViewStub) findViewById(R.id.viewstub_enhance_splash)).inflate();
        enhanceStub.setVisibility(View.GONE);

            // Find splash buttons by id
            tabViews[0] = (ImageView) enhanceStub.findViewById(R.id.btn_splash_free_color);
            tabViews[1] = (ImageView) enhanceStub.findViewById(R.id.btn_splash_smart_color);
            tabViews[2] = (ImageView) enhanceStub.findViewById(R.id.btn_splash_clean);

            int splashB = ScreenScaler.getInstance().scaleWidth(130);

            int[] splashText = {
                    R.id.text_free_color,
                    R.id.text_smart_color,
                    R.id.text_clean
            };

            // Scale splash labels
            for (int i=0; i<3; i++) {
                LinearLayout.LayoutParams lp = ScreenScaler.getInstance().linearParams(enhanceStub.findViewById(splashText[i]));
                lp.width = splashB;

                TextView text = (TextView) enhanceStub.findViewById(splashText[i]);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(22));
                text.setTypeface(downloadManager.regular);
            }

            // Click listener for each button
            for (final ImageView item : tabViews) {
                item.setOnClickListener(v -> showSplashPage(item, v));
            }

        // Focus panel load
        focusStub = (this.brushStub = (ViewStub) findViewById(R.id.viewstub_enhance_focus)).inflate();
        focusStub.setVisibility(View.GONE);

            ImageView[] focusButton = new ImageView[2];
            focusButton[0] = (ImageView) focusStub.findViewById(R.id.btn_focus_radial);
            focusButton[1] = (ImageView) focusStub.findViewById(R.id.btn_focus_linear);

            int focusButtonA = ScreenScaler.getInstance().scaleWidth(130);

            int[] focusText = {
                    R.id.text_radial,
                    R.id.text_linear
            };

            for (int i=0; i<2; i++) {
                LinearLayout.LayoutParams lp = ScreenScaler.getInstance().linearParams(focusStub.findViewById(focusText[i]));
                lp.width = focusButtonA;

                TextView text = (TextView) focusStub.findViewById(focusText[i]);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(22));
                text.setTypeface(downloadManager.regular);
            }

        for (int i=0; i<2; i++) {
            final ImageView item = focusButton[i];
            item.setOnClickListener(v -> {
                // Selects the tapped focus mode and deselects the other.
                selectOnlyView(focusButton, item);

                // The focus view is created and added only while isTextShown is false. The flag is
                // then set true, so later taps reuse that view.
                if (!isTextShown) {
                    bitmapCache = new BlurImageView(MakingScreen.this);
                    bitmapCache.setImageBitmap(originalBitmap);

                    previewImage.setVisibility(View.GONE);

                    bottomContainer.addView(bitmapCache);

                    showPanelWithLabel(cancelPanel, "Focus");
                    isTextShown = true;
                    enableStickerButton();
                }
                if (item.getId() == focusButton[0].getId()) {
                    // Radial focus sets type 1 and linear sets type 2.
                    bitmapCache.setFocusType(1);

                } else if (item.getId() == focusButton[1].getId()) {
                    bitmapCache.setFocusType(2);
                }

                if (!isFiltersLoaded) {

                    closeStub(adjustMenuPanel);
                    adjustMenuShown=false;

                    closeStub(categoryPanel);
                    categoryOpen=false;

                    hideToolbar();

                    cancelButton.setOnClickListener(v1 -> {

                        removeAllSecondViews();
                        activeTool = 0;
                        closeStub(focusStub);
                        focusActive = false;
                        adjustMenuPanel.findViewById(R.id.lin_focus).setBackgroundResource(0);

                        showDashboard();

                        bitmapCache.setVisibility(View.GONE);
                        previewImage.setVisibility(View.VISIBLE);
                        showPanelWithLabel(adjustMenuPanel, "Enhance");
                        adjustMenuShown=true;
                        enableStickerButton();

                    });
                    applyButton.setOnClickListener(v6 -> {
                        removeAllSecondViews();
                        activeTool = 0;
                        closeStub(focusStub);
                        focusActive = false;
                        adjustMenuPanel.findViewById(R.id.lin_focus).setBackgroundResource(0);

                        showDashboard();
                        // On apply, the focus view's saved image becomes the working bitmap and is
                        // pushed to the preview.
                        bitmap = bitmapCache.getSavedImage();
                        setupImage(bitmap);

                        bitmapCache.setVisibility(View.GONE);
                        previewImage.setVisibility(View.VISIBLE);
                        showPanelWithLabel(adjustMenuPanel, "Enhance");
                        adjustMenuShown=true;
                        enableStickerButton();
                        hasEdits=true;
                        validateStickerSource();
                    });

                }
            });
        }

        // Blur radius seek panel
        cancelPanel = (alignStub = (ViewStub) findViewById(R.id.viewstub_seek_blurRadius)).inflate();
        cancelPanel.setVisibility(View.GONE);

            int btnWidth = ScreenScaler.getInstance().scaleWidth(79);
            int btnHeight = ScreenScaler.getInstance().scaleHeight(79);
            Button blurRadiusCancel = (Button) cancelPanel.findViewById(R.id.btn_minus);
            Button blurRadiusSave = (Button) cancelPanel.findViewById(R.id.btn_plus);
            SeekBar blurRadius = (SeekBar) cancelPanel.findViewById(R.id.seek_positive);

            // Creates a focus view early so the seek bar can read its starting radius. It is
            // replaced by a fresh BlurImageView the first time a focus button is tapped, so later
            // radius changes apply to that newer instance.
            if (bitmapCache == null) {
                bitmapCache = new BlurImageView(this);
                bitmapCache.setImageBitmap(originalBitmap);
            }

            // The seek range is capped at 25 before the initial progress is applied, so a larger
            // radius is clamped to 25.
            blurRadius.setMax(25);
            // The blur radius is cast to int, so a fractional radius is truncated (12.7 shows as
            // 12). The bar allows 0 to 25.
            blurRadius.setProgress((int) bitmapCache.getBlurRadius());

            LinearLayout.LayoutParams lpC = ScreenScaler.getInstance().linearParams(blurRadiusCancel);
            lpC.width = btnWidth;
            lpC.height = btnHeight;

            LinearLayout.LayoutParams lpS = ScreenScaler.getInstance().linearParams(blurRadiusSave);
            lpS.width = btnWidth;
            lpS.height = btnHeight;

            // The seek bar width is scaled from 560, and the minus and plus buttons from 79 by 79.
            int blurWidth = ScreenScaler.getInstance().scaleWidth(560);

            LinearLayout.LayoutParams lpB = ScreenScaler.getInstance().linearParams(blurRadius);
            lpB.width = blurWidth;

        blurRadius.setOnSeekBarChangeListener(new BlurSeekListener(this));

        // Color picker panel add text
        addTextColorStub = (framesViewStub=(ViewStub)findViewById(R.id.viewstub_color_selector_addtext)).inflate();
        addTextColorStub.setVisibility(View.GONE);

            int colorPickerSource = ScreenScaler.getInstance().scaleWidth(72);
            int colorPickerHdest = ScreenScaler.getInstance().scaleHeight(72);
            int colorMarginX = ScreenScaler.getInstance().scaleWidth(5);
            int colorMarginY = ScreenScaler.getInstance().scaleHeight(5);
            RadioGroup color_radio = (RadioGroup) addTextColorStub.findViewById(R.id.color_radio);
            CheckBox close = (CheckBox) addTextColorStub.findViewById(R.id.cb_colorPicker_close);
            ImageView line = (ImageView) addTextColorStub.findViewById(R.id.img_colorPicker_line);
            // Sizes and margins below apply to every colour button found in the add-text picker
            // layout.
            RadioButton[] colorButtons = ColorPicker.findColorButtons(addTextColorStub);

            // Color picker scaling
            LinearLayout.LayoutParams lpPickerA = ScreenScaler.getInstance().linearParams(close);
            lpPickerA.width = colorPickerSource;
            lpPickerA.height = colorPickerHdest;
            lpPickerA.setMargins(colorMarginX, colorMarginY, colorMarginX, colorMarginY);

            LinearLayout.LayoutParams lpPickerB = ScreenScaler.getInstance().linearParams(line);
            lpPickerB.width = ScreenScaler.getInstance().scaleWidth(2);
            lpPickerB.height = ScreenScaler.getInstance().scaleHeight(79);
            lpPickerB.rightMargin = ScreenScaler.getInstance().scaleWidth(5);

            // Color Picker buttons
            for (RadioButton button : colorButtons) {
                LinearLayout.LayoutParams lp = ScreenScaler.getInstance().linearParams(button);
                lp.width = colorPickerSource;
                lp.height = colorPickerHdest;
                lp.setMargins(colorMarginX, colorMarginY, colorMarginX, colorMarginY);
            }

            // Color picker operations
            close.setOnClickListener(v -> {
                CheckBox addTextPicker = (CheckBox) addTextStub.findViewById(R.id.cb_addtext_colorPicker);
                addTextPicker.setChecked(false);
            });

            color_radio.setOnCheckedChangeListener((group, checkedId)
                    -> onColorSelected(colorButtons, group, checkedId));

        // Memes color panel
        memesColorStub = (textColorStub = (ViewStub) findViewById(R.id.viewstub_color_selector_memes)).inflate();
        memesColorStub.setVisibility(View.GONE);

            int memesColorSource = ScreenScaler.getInstance().scaleWidth(72);
            int memesColorHdest = ScreenScaler.getInstance().scaleHeight(72);
            int memesColorMarginX = ScreenScaler.getInstance().scaleWidth(5);
            int memesColorMarginY = ScreenScaler.getInstance().scaleHeight(5);
            RadioGroup color_Memes = (RadioGroup) memesColorStub.findViewById(R.id.color_radio);
            CheckBox close_Memes = (CheckBox) memesColorStub.findViewById(R.id.cb_colorPicker_close);
            ImageView line_Memes = (ImageView) memesColorStub.findViewById(R.id.img_colorPicker_line);
            // The memes picker reuses the add-text picker's sizing with its own layout and
            // buttons.
            RadioButton[] memesColorButtons = ColorPicker.findColorButtons(memesColorStub);

            // Color picker scaling
            LinearLayout.LayoutParams lpPickerC = ScreenScaler.getInstance().linearParams(close_Memes);
            lpPickerC.width = memesColorSource;
            lpPickerC.height = memesColorHdest;
            lpPickerC.setMargins(memesColorMarginX, memesColorMarginY, memesColorMarginX, memesColorMarginY);

            LinearLayout.LayoutParams lpPickerD = ScreenScaler.getInstance().linearParams(line_Memes);
            lpPickerD.width = ScreenScaler.getInstance().scaleWidth(2);
            lpPickerD.height = ScreenScaler.getInstance().scaleHeight(79);
            lpPickerD.rightMargin = ScreenScaler.getInstance().scaleWidth(5);

            // Color Picker buttons
            for (RadioButton button : memesColorButtons) {
                LinearLayout.LayoutParams lp = ScreenScaler.getInstance().linearParams(button);
                lp.width = memesColorSource;
                lp.height = memesColorHdest;
                lp.setMargins(memesColorMarginX, memesColorMarginY, memesColorMarginX, memesColorMarginY);
            }

            // Color picker operations
            close_Memes.setOnClickListener(v -> {
                CheckBox memesPicker = (CheckBox) memesPanel.findViewById(R.id.cb_memes_colorPicker);
                memesPicker.setChecked(false);
            });

        // Paint operations
        if (borderPaint == null) {
            initPaint();
        }

        // The colour goes to the title for "T1" and to the caption for "T2". Any other tag leaves
        // both unchanged.
        color_Memes.setOnCheckedChangeListener((group, checkedId) -> {
            if (defaultTag.equalsIgnoreCase("T1")) {
                topText.setTextColor(ColorPicker.getColorForButton(this, checkedId, memesColorButtons));
            } else if (defaultTag.equalsIgnoreCase("T2")) {
                bottomText.setTextColor(ColorPicker.getColorForButton(this, checkedId, memesColorButtons));
            }
        });

        // Setup each secondary panel
        setupColorPicker();
        // The secondary panels are configured only after all primary panels exist.
        setupStrokeSizeView();
        setupSplashStrokeView();
        setupVignetteIntensitySeek();
        setupVignetteFeatherSeek();
        setupUpperRangeView();
        setupLowerRangeView();
        setupPromptView();
        setupBlurControls();

        // Show main category panel at bottom as default
        showPanelWithLabel(categoryPanel, "Edit");
        categoryOpen = true;
    }

}
