package com.welritia.picturesque;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Pair;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.customViews.BlurView;
import com.welritia.picturesque.customViews.DashboardItemView;
import com.welritia.picturesque.memes.AutoFitTextView;
import com.welritia.picturesque.photofilters.imageprocessors.Filter;
import com.welritia.picturesque.sticker.StickerView;

import app.ui.overlay.ImageEditor;
import app.ui.overlay.OverlayAdapter;
import app.ui.overlay.OverlaySticker;
import app.ui.editor.EditorState;
import app.ui.editor.CropState;
import app.ui.tools.ToolOptions;
import app.callbacks.Sticker;
import app.callbacks.StickerListener;
import app.config.PhotosConfig;
import app.config.PrefData;
import app.util.AppLogger;
import app.util.ColorPicker;
import app.util.CustomDialog;
import app.util.NativeAdDialog;
import app.util.TypefaceCache;

import i.h.c.e.a.w.j_2;
import java.util.Objects;

/**
 * Editing activity; receives pack, sticker, overlay and border picks through onStickerSelected.
 */
public class MakingScreen extends AppCompatActivity implements StickerListener {

    public EditorState cropBinding;
    public View effectsPanel;
    public AutoFitTextView topText;
    public View brushPanel;
    public View bordersPanel;
    public Animation anim_close;
    public BlurView blurView;
    public StickerView stickerView;
    public View cropPanel;
    public ImageEditor imageEditor;
    public OverlayAdapter lastSticker;
    public ImageView cancelButton;
    public ImageView applyButton;
    public ToolOptions toolOptions;
    public RecyclerView effectsList;
    public DashboardItemView dashboardItem;
    public RecyclerView overlayList;
    public Dialog progressDialog;
    public FrameLayout.LayoutParams canvasParams;
    public j_2 nativeAd;
    public boolean hasEdits;
    public Bitmap bitmap;
    public EditText addTextEdit;
    public int activeTool;
    public NativeAdDialog exitDialog;
    public Filter activeFilter;
    public Bitmap filteredBitmap;
    public Context context;
    public View categoryPanel2;
    public TypefaceCache downloadManager;
    public int customWidth;
    public int canvasWidth;
    public TextView titleText;
    public View effectsPanel2;
    public View genericStub;
    public final String tag = MakingScreen.class.getSimpleName();
    public int fontIndex = -1;
    public boolean isstickerNotMoved = true;
    /**
     * These flags are boxed Booleans; reading one with ! or in an if before it is assigned throws
     * a NullPointerException.
     */
    public Boolean categoryOpen;
    public Boolean effectsOpen;
    public Boolean cropVisible;
    public Boolean cropShown;
    public Boolean bordersOpen;
    public Boolean drawOpen;
    public ViewStub framesViewStub;
    public Boolean adjustOpen;
    public ViewStub bordersViewStub;
    public ViewStub drawOptionsStub;
    public ViewStub colorSelectorStub;
    public Boolean isFiltersLoaded;
    public Boolean colorSelectorActive;
    public String lastStickerName;
    public boolean isSaving;
    public String editMode;
    public String selectedPack;
    public String overlayName;
    public String borderName;
    public CropState cropState;

    /**
     * Opens the effects tool: closes the category panel, swaps the main toolbar for the tool
     * toolbar and binds cancel and apply to the effects panel.
     */
    public final void initEditButtons() {

        effectsOpen = false;
        // hide previous panel
        closeStub(categoryPanel2);
        categoryOpen = false;

        // this is to enable
        // frame and sticker button
        enableStickerButton();

        hideToolbar();
        // handle cancel and apply buttons

        cancelButton.setOnClickListener(v -> {
            // Cancel discards the filter: bitmap is left as it was and setupImage redraws it.
            activeTool = 0;
            // close current panel
            closeStub(effectsPanel2);
            effectsOpen = false;

            showDashboard();

            // reset image to its original state
            setupImage(null);

            // re-select the button that was selected previously
            categoryPanel2.findViewById(R.id.lin_cat_effects).setBackgroundResource(0);

            // Frame and Sticker buttons
            enableStickerButton();

            // Show selection panel
            showPanelWithLabel(categoryPanel2, "Edit");
            categoryOpen = true;

        });
        applyButton.setOnClickListener(v -> {
            activeTool = 0;
            // close current panel
            closeStub(effectsPanel2);
            effectsOpen = false;

            showDashboard();

            // get the filtered bitmap
            bitmap = activeFilter.processFilter(filteredBitmap.copy(filteredBitmap.getConfig(), true));

            // reset image to display on UI
            setupImage(null);
            // Show selection panel
            showPanelWithLabel(categoryPanel2, "Edit");
            categoryOpen = true;

            // re-select the button that was selected previously
            categoryPanel2.findViewById(R.id.lin_cat_effects).setBackgroundResource(0);

            // Frame and Sticker buttons
            enableStickerButton();

            // Marks the image as changed so confirmExit asks before leaving.
            hasEdits = true;
            validateStickerSource();
        });
    }

    /**
     * Undo
     */

    public void undo(View view) {
        // Undo moves the newest path onto redoPaths; e.g. paths [a, b, c] becomes [a, b] with
        // redoPaths [c]. Nothing happens when paths is empty.
        int size = blurView.paths.size();
        if (size > 0) {
            blurView.redoPaths.add(blurView.paths.remove(size - 1));
            blurView.invalidate();
        }
    }

    public final void confirmExit() {

        // Leaves at once only with no committed edits, no tool toolbar opened, and a mode other
        // than Collage; a null editMode counts as not Collage.
        if (!hasEdits && !isFiltersLoaded &&
                (editMode == null || !editMode.equalsIgnoreCase("Collage"))) {
            finish();
            return;
        }

        String title = context.getResources().getString(R.string.exit_edit_mode_title);
        String msg = context.getResources().getString(R.string.exit_edit_mode_msg);
        exitDialog = new NativeAdDialog(this, title, msg, 2, false);

        exitDialog.setOkListener(v -> {
            exitDialog.dismiss();
            finishAfterAd();
        });

        exitDialog.setCancelListener(v -> {
            exitDialog.dismiss();
            // Cancel only dismisses and loads an ad; the activity stays open.
            loadNativeAd();
        });

        exitDialog.show();

        // The dialog is shown first and the ad added only if one is already loaded; otherwise it
        // shows without one.
        if (nativeAd != null)
            exitDialog.showNativeAd(nativeAd);


    }

    /**
     * Redo
     */
    public void redo(View view) {

        int size = blurView.redoPaths.size();
        if (size > 0) {

            // Mirror of undo: the newest redo path goes back on top of paths, so undo then redo
            // restores the same order.
            blurView.paths.add(blurView.redoPaths.remove(size - 1));
            blurView.invalidate();
        }
    }

    /**
     * This is to hide Main Toolbar (eg, Apply, AddText, Save, etc)
     * and show the secondary level toolbar for drawing, cropping, rotating image, etc
     */
    public final void hideToolbar() {
        showPanelWithLabel(brushPanel, null);
        // Setting this flag stops the Overlays and Border branches from rebinding the buttons and
        // makes confirmExit ask before leaving.
        isFiltersLoaded = true;
        dashboardItem.setVisibility(View.GONE);
    }

    public final void validateStickerSource() {

        // The only effect is a NullPointerException if PrefData.getInstance returns null.
        Objects.requireNonNull(PrefData.getInstance(this));

    }

    /**
     * Closes a viewStub
     */
    public void closeStub(View stub) {

        if (stub != null) {
            // A null view is ignored, so panels that were never inflated can be passed. Visibility
            // is set right after the animation starts.
            stub.startAnimation(anim_close);
            stub.setVisibility(View.GONE);
        }
    }

    /**
     * Methods contain code to use color in Add Text feature
     */
    public void onColorSelected(RadioButton[] colors, RadioGroup radioGroup, int color) {

        //get current selected view
        OverlayAdapter sticker = (OverlayAdapter) stickerView.getCurrentSticker();

        AppLogger.logError(tag, "sticker : " + sticker);

        // With no current sticker, the last remembered one is recolored instead. The cast assumes
        // the current sticker is an OverlayAdapter.
        if (sticker == null)
            if (lastSticker != null) {
                AppLogger.logError(tag, "OLD sticker : " + lastSticker);
                sticker = lastSticker;
            }

        // fontIndex receives the value from getColorForButton and is used as a color below.
        fontIndex = ColorPicker.getColorForButton(MakingScreen.this, color, colors);
        //
        if (addTextEdit != null) {

            addTextEdit.setTextColor(fontIndex);
        }

        // change color
        if (stickerView != null)
            if (sticker != null) {

                sticker.textPaint.setColor(fontIndex);
                stickerView.updateSticker(sticker);
            }
    }


    public void showKeyboard(View view, boolean editText) {
        try {
            view.setFocusable(true);
            // Touch-mode focus is granted only for text fields, and the keyboard is requested only
            // if focus was taken. Any exception is printed and swallowed.
            view.setFocusableInTouchMode(editText);
            if (view.requestFocus()) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInputFromWindow(view.getApplicationWindowToken(),
                        InputMethodManager.SHOW_FORCED, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void showAlert(String message) {
        CustomDialog customDialog = new CustomDialog(this, "Alert!", message, 1, true);

        customDialog.setOkListener(view -> customDialog.dismiss());

        customDialog.show();
    }

    @Override
    public void onStickerSelected(Sticker obj, String type) {
        // Type is matched ignoring case; a null type throws.
        if (type.equalsIgnoreCase("Pack")) {
            // check if panel is open to close it
            String packName = obj.name;

            final Handler handler = new Handler();

            // A category of 0 closes the sticker panel instead of opening one.
            int category = PhotosConfig.packData.optInt(packName);

            if (category != 0) {
                // Tapping the pack that is already selected does nothing; selectedPack must be
                // non-null here.
                if (!selectedPack.equalsIgnoreCase(packName)) {

                    // check if an opened category panel exists, if not open new category panel
                    if (cropVisible) {
                        activeTool = 0;
                        closeStub(genericStub);
                        cropVisible = false;
                    }

                    // show category panel
                    showPanelWithLabel(genericStub, "Stickers");
                    cropVisible = true;

                    // update selected pack
                    selectedPack = packName;
                    // Posting defers filling the panel until after this callback returns, once the
                    // panel has been shown.
                    handler.post(() -> showStickerCategory(obj, category));
                }
            } else {
                // selectedPack is cleared only if the panel was open; otherwise it keeps its
                // value.
                if (cropVisible) {
                    activeTool = 0;
                    closeStub(genericStub);
                    cropVisible = false;
                    // update selected pack
                    selectedPack = "";
                }
            }
        } else if (type.equalsIgnoreCase("Sticker")) {

            String key = obj.key;
            try {
                // A repeat tap on the same key adds another copy only while isstickerNotMoved is
                // true, and both add paths clear it. A null lastStickerName throws here and the
                // catch swallows it, so nothing is added.
                if (lastStickerName.equalsIgnoreCase(key)) {
                    if (isstickerNotMoved) {
                        isstickerNotMoved = false;
                        OverlaySticker bs = new OverlaySticker(new BitmapDrawable(getResources(),
                                obj.path), key);
                        stickerView.addSticker(bs);

                        AppLogger.logError(tag, "ADD SAME STICKER ---> isStickerMoved: " +
                                isstickerNotMoved);
                    } else {

                        AppLogger.logError(tag, "========== STICKER NOT MOVED YET ==========");
                    }
                } else {
                    isstickerNotMoved = false;
                    lastStickerName = key;
                    OverlaySticker bf = new OverlaySticker(new BitmapDrawable(getResources(), obj.path), key);
                    stickerView.addSticker(bf);
                    AppLogger.logError(tag, "ADD NEW STICKER ---> " + key + " isStickerMoved: " + isstickerNotMoved);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (type.equalsIgnoreCase("Overlays")) {

            overlayName = obj.key;

            // apply overlay effect
            applyPhotoEffect(overlayName, false);

            // Buttons are rebound only on the first pick, while isFiltersLoaded is false.
            // hideToolbar then sets it true, so later picks keep these listeners, which read
            // overlayName when clicked and so commit the latest pick.
            if (!isFiltersLoaded) {
                enableStickerButton();
                // hide previous panel
                closeStub(categoryPanel2);
                categoryOpen = false;

                hideToolbar();
                // handle cancel and apply buttons

                cancelButton.setOnClickListener(v -> {
                    activeTool = 0;
                    // close current panel
                    closeStub(effectsPanel);
                    cropShown = false;

                    showDashboard();

                    // reset image to its original state
                    setupImage(null);
                    overlayName = "";

                    // re-select the button that was selected previously
                    categoryPanel2.findViewById(R.id.lin_cat_frames).setBackgroundResource(0);

                    enableStickerButton();

                    // Show selection panel
                    showPanelWithLabel(categoryPanel2, "Frame");
                    categoryOpen = true;

                });
                applyButton.setOnClickListener(v -> {
                    activeTool = 0;
                    // close current panel
                    closeStub(effectsPanel);
                    cropShown = false;

                    applyPhotoEffect(overlayName, true);
                    overlayName = "";

                    showDashboard();

                    // re-select the button that was selected previously
                    categoryPanel2.findViewById(R.id.lin_cat_frames).setBackgroundResource(0);

                    enableStickerButton();
                    // Show selection panel
                    showPanelWithLabel(categoryPanel2, "Frame");
                    categoryOpen = true;

                    hasEdits = true;
                    validateStickerSource();
                });
            }

        } else if (type.equalsIgnoreCase("Border")) {

            borderName = obj.key;

            // apply border effect
            applyPhotoEffect(borderName, false);

            // Same one-time binding as for overlays; the listeners read borderName when clicked,
            // so the latest border is the one applied.
            if (!isFiltersLoaded) {
                enableStickerButton();

                // hide previous panel
                closeStub(categoryPanel2);
                categoryOpen = false;

                hideToolbar();
                // handle cancel and apply buttons

                cancelButton.setOnClickListener(v -> {
                    activeTool = 0;
                    // close current panel
                    closeStub(bordersPanel);
                    bordersOpen = false;

                    showDashboard();

                    // reset image to its original state
                    setupImage(null);
                    borderName = "";

                    // re-select the button that was selected previously
                    categoryPanel2.findViewById(R.id.lin_cat_frames).setBackgroundResource(0);
                    enableStickerButton();

                    // Show selection panel
                    showPanelWithLabel(categoryPanel2, "Frame");
                    categoryOpen = true;
                });
                applyButton.setOnClickListener(v -> {
                    activeTool = 0;
                    // close current panel
                    closeStub(bordersPanel);
                    bordersOpen = false;

                    applyPhotoEffect(borderName, true);
                    borderName = "";

                    showDashboard();

                    // re-select the button that was selected previously
                    categoryPanel2.findViewById(R.id.lin_cat_frames).setBackgroundResource(0);
                    enableStickerButton();

                    // Show selection panel
                    showPanelWithLabel(categoryPanel2, "Frame");
                    categoryOpen = true;

                    hasEdits = true;
                    validateStickerSource();
                });
            }
        }
    }

    public void hideSoftKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Handle cropping for different ratios
     *
     * @param ratios     -- array for views to show crop ratios
     * @param view       -- current selected view
     * @param cancelView -- cancel view
     */
    public void onCropRatioSelected(final ImageView[] ratios, final ImageView view, View cancelView) {

        // select only current view
        selectOnlyView(ratios, view);

        // set cropRatioX & cropRatioY
        if (view.getId() == ratios[0].getId()) {
            // The first ratio follows customWidth:canvasWidth; the free ratio leaves the previous
            // aspectRatio in place.
            cropState.fixAspectRatio = true;
            cropState.aspectRatio = new Pair<>(customWidth, canvasWidth);
        } else if (view.getId() == ratios[1].getId()) {
            cropState.fixAspectRatio = false;
        } else if (view.getId() == ratios[2].getId()) {
            cropState.fixAspectRatio = true;
            cropState.aspectRatio = new Pair<>(1, 1);
        } else if (view.getId() == ratios[3].getId()) {
            cropState.fixAspectRatio = true;
            cropState.aspectRatio = new Pair<>(4, 3);
        } else if (view.getId() == ratios[4].getId()) {
            cropState.fixAspectRatio = true;
            cropState.aspectRatio = new Pair<>(7, 5);
        } else if (view.getId() == ratios[5].getId()) {
            cropState.fixAspectRatio = true;
            // 10:8 reduces to 5:4; e.g. a crop box 1000 px wide is 800 px high.
            cropState.aspectRatio = new Pair<>(10, 8);
        } else if (view.getId() == ratios[6].getId()) {
            cropState.fixAspectRatio = true;
            cropState.aspectRatio = new Pair<>(16, 9);
        }

        cropBinding.cropImageView.setCropShape(cropState.cropShape);
        // aspectRatio must be non-null even in free mode because both parts are read here. If the
        // view matches no entry, the previous state is reapplied.
        cropBinding.cropImageView.setAspectRatio(cropState.aspectRatio.first, cropState.aspectRatio.second);
        cropBinding.cropImageView.setFixedAspectRatio(true);
        // This later call decides the final setting; the preceding true is overwritten.
        cropBinding.cropImageView.setFixedAspectRatio(cropState.fixAspectRatio);
        cropBinding.cropImageView.setAutoZoomEnabled(cropState.autoZoomEnabled);

    }


}
