package com.welritia.picturesque;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.welritia.picturesque.customViews.DashboardItemView;
import com.welritia.picturesque.customViews.MyDrawView;
import com.welritia.picturesque.customViews.SeekDoubleRange;
import com.welritia.picturesque.customViews.TrimView;
import com.welritia.picturesque.memes.AutoFitTextView;
import com.welritia.picturesque.sticker.StickerView;

import app.ui.SeekRangeListener;
import app.callbacks.StickerListener;
import app.core.base.crop.CropShape;
import app.core.base.crop.EditorState;
import app.core.base.editor.ImageEditor;
import app.core.base.helpers.AdsHelper;
import app.util.AnalyticsHelper;
import app.util.ScreenScaler;
import app.util.TypefaceCache;

public class MakingScreen extends AppCompatActivity implements StickerListener {

    public RelativeLayout rootLayout;
    public FrameLayout addTextLayout;
    public TypefaceCache downloadManager;
    public LinearLayout bottomToolsLayout, footerLayout;
    public ImageView applyButton, cancelButton, logoImage;
    public ImageButton backButton;
    public View categoryPanel, editPanel, addTextStub, cropPanel2, adjustPanel, trimPanel, memesPanel, drawPanel, brushSizePanel, colorPickerPanel, adjustMenuPanel, adjustMenu;
    /**
     * Static, so it is shared by every MakingScreen. The auto-enhance checkbox changes its mode
     * and alpha.
     */
    public static Paint borderPaint;
    public boolean isSaving;
    public boolean hasEdits;
    public Bitmap bitmap, originalBitmap;
    public AutoFitTextView topText, bottomText;
    public FrameLayout bottomContainer;
    public ImageView previewImage;
    public MyDrawView drawView;
    public TrimView trimView;
    public EditText addTextEdit;
    public String defaultTag;
    public int selectedTool = 0;
    public int activeTool, fontIndex = -1, duotoneLevel, blurAmount;
    public Typeface currentTypeface = Typeface.DEFAULT;
    public CheckBox autoEnhanceCheck;
    public Boolean categoryOpen, editMenuShown, adjustMenuShown, orientationActive, trimActive, cropActive, addTextActive,
            memesActive, drawActive, adjustActive, filterActive, drawingActive, brushMode, cropShown;
    public TextView doneText, titleText;
    public ViewStub brushStub, drawStub2, blurStub2, enhanceStub2, eraserStub, dashboardViewStub;
    public View panel, panel2;
    public float brushOpacity, brightnessValue2;
    public Boolean isFiltersLoaded;
    public int effectIndex, effectRadius;
    public AdsHelper adsHelper;
    public Bitmap orientedBitmap;
    public boolean filterPending;
    public int adjustValue;
    public DashboardItemView dashboardItem;
    public Bitmap cachedBitmap;
    public EditorState cropBinding;
    public ImageEditor imageEditor;
    public View extraPanel;
    public StickerView stickerView;
    public Dialog progressDialog;
    public LinearLayout firstLayout;
    public View addTextColorStub;


    /**
     * Wires the back, save, auto-enhance and meme caption listeners. The views must already be
     * bound.
     */
    public final void setupListeners() {
        backButton.setOnClickListener(v -> confirmExit());

        dashboardItem.setOnClickListener(v -> {
            releaseAdLoader();
            onSaveClicked();
        });


        // Checked turns borderPaint into an eraser. With CLEAR, the pixels it covers become
        // transparent, and the alpha is set to half (0x80). Unchecked restores normal drawing at
        // full alpha (0xFF). Because borderPaint is static, every instance sees this state.
        autoEnhanceCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                borderPaint.setAlpha(0x80);
            } else {
                borderPaint.setXfermode(null);
                borderPaint.setAlpha(0xFF);
            }
        });

        topText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Swallowing Enter on key-down keeps the meme captions on one line. Key-up and
                // every other key pass through.
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (i == KeyEvent.KEYCODE_ENTER)) {
                    return true;
                }
                return false;
            }
        });

        bottomText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (i == KeyEvent.KEYCODE_ENTER)) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sizes are passed as COMPLEX_UNIT_PX after ScreenScaler has scaled them, so Android applies
     * no further density scaling.
     */
    public final void applyTitleFonts() {
        titleText.setText("Edit");
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scale(48.0F));
        titleText.setTypeface(downloadManager.regular);
        addTextEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scale(50.0F));
        addTextEdit.setTypeface(downloadManager.regular);
        doneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scale(40.0F));
        doneText.setTypeface(downloadManager.regular);
    }


    /**
     * Opens an edit tool by matching the tapped item's id against items. Index 0 is text, 1 crop,
     * 2 orientation, 3 trim, 4 memes and 5 draw, and the last entry acts as back. items must have
     * at least four entries, because items[3] is always read.
     */
    public void selectMenuItem(LinearLayout selectedItem, LinearLayout[] items, View subMenu) {
        // Tapping the tool that is already open does nothing. Every cancel and apply sets
        // activeTool back to 0 so the same tool can be reopened.
        if (selectedItem.getId() == activeTool) {
            return;
        }
        removeAllThirdViews();
        activeTool = selectedItem.getId();

        // Trim is the only tool that does not enable the sticker button here. Its branch enables
        // it only when filters are not loaded.
        if (selectedItem.getId() != items[3].getId()) {
            enableStickerButton();
        }

        // The back entry is tested first, so if its id matches any tool id, back wins.
        if (selectedItem.getId() == items[(items.length - 1)].getId()) {
            onBackPressed();
        }
        else if (selectedItem.getId() == items[0].getId()) {
            showPanelWithLabel(addTextStub, "Add Text");
            addTextActive = true;
            AnalyticsHelper.getInstance(this).sendTrackEvent("edit_add_text");
            items[0].setBackgroundResource(R.drawable.subcate_active);
            closeStub(categoryPanel);
            categoryOpen = false;
            closeStub(editPanel);
            editMenuShown = false;
            hideToolbar();

            ((RadioGroup) addTextStub.findViewById(R.id.rg_textType)).check(R.id.btn_addtext_text1);
            ((RadioGroup) addTextColorStub.findViewById(R.id.color_radio)).check(R.id.btn_colorPicker_color1);
            // -1 is the same value fontIndex starts with, so the text tool reopens with no font
            // chosen.
            fontIndex = -1;
            currentTypeface = Typeface.DEFAULT;
            previewImage.setVisibility(View.GONE);
            stickerView.setVisibility(View.VISIBLE);
            // Sticker icons are hidden and the border is shown while text is added.
            stickerView.showIcons = false;
            stickerView.invalidate();
            stickerView.showBorder = true;
            stickerView.postInvalidate();
            addTextView(false);
            cancelButton.setOnClickListener(view -> {
                closeTextEditor(false);
                hideSoftKeyboard(addTextEdit);
            });
            applyButton.setOnClickListener(view -> {
                // While the text input is still showing, apply first commits the typed text
                // through doneText. Only a second apply closes the editor.
                if (addTextLayout.getVisibility() == View.VISIBLE) {
                    doneText.performClick();
                }
                else {
                    validateStickerSource();
                    closeTextEditor(true);
                    hasEdits = true;
                    hideSoftKeyboard(addTextEdit);
                }
            });
        }
        else if (selectedItem.getId() == items[1].getId()) {
            // Crop
            ImageView[] cropIcons = new ImageView[]{
                    cropPanel2.findViewById(R.id.btn_crop_normal),
                    cropPanel2.findViewById(R.id.btn_crop_free),
                    cropPanel2.findViewById(R.id.btn_crop_square),
                    cropPanel2.findViewById(R.id.btn_crop_4x3),
                    cropPanel2.findViewById(R.id.btn_crop_7x5),
                    cropPanel2.findViewById(R.id.btn_crop_10x8),
                    cropPanel2.findViewById(R.id.btn_crop_16x9)
            };
            // Crop always opens with the second icon, free crop, selected and a rectangular shape.
            selectOnlyView(cropIcons,cropIcons[1]);
            showDemoFragment(CropShape.RECT);
            showPanelWithLabel(cropPanel2, "Crop");
            cropActive = true;
            AnalyticsHelper.getInstance(this).sendTrackEvent("edit_crop");
            closeStub(editPanel);
            editMenuShown = false;
            closeStub(categoryPanel);
            categoryOpen = false;
            hideToolbar();
            cancelButton.setOnClickListener(this::onResetClicked);
            applyButton.setOnClickListener(view -> {
                removeAllSecondViews();
                activeTool = 0;
                closeStub(cropPanel2);
                cropActive = false;
                showDashboard();
                // The crop result is not returned here and is not assigned to bitmap in this
                // listener. The panel closes and the Edit menu shows again before the asynchronous
                // crop finishes.
                cropBinding.cropImageView.getCroppedImageAsync();
                showPanelWithLabel(editPanel, "Edit");
                editMenuShown = true;
                enableStickerButton();
                hasEdits = true;
                validateStickerSource();
            });
        }
        else if (selectedItem.getId() == items[2].getId()) {
            // Orientation
            showPanelWithLabel(adjustPanel, "Orientation");
            orientationActive = true;
            AnalyticsHelper.getInstance(this).sendTrackEvent("edit_orientation");
            items[2].setBackgroundResource(R.drawable.subcate_active);
            closeStub(editPanel);
            editMenuShown = false;
            closeStub(categoryPanel);
            categoryOpen = false;
            hideToolbar();
            ImageView[] rotationViews = new ImageView[]{
                    adjustPanel.findViewById(R.id.btn_orientation_rotate),
                    adjustPanel.findViewById(R.id.btn_orientation_straighten),
                    adjustPanel.findViewById(R.id.btn_orientation_horizontal),
                    adjustPanel.findViewById(R.id.btn_orientation_vertical)
            };

            // The bound 4 matches the length of rotationViews, so every orientation button starts
            // unselected.
            for (int i = 0; i < 4; i++) {
                rotationViews[i].setSelected(false);
            }
            cancelButton.setOnClickListener(view -> {
                removeAllSecondViews();
                activeTool = 0;
                closeStub(adjustPanel);
                orientationActive = false;
                editPanel.findViewById(R.id.lin_orientation).setBackgroundResource(0);
                showDashboard();
                // Cancel leaves bitmap untouched, so any rotation held in orientedBitmap is
                // dropped.
                setupImage(null);
                showPanelWithLabel(editPanel, "Edit");
                editMenuShown = true;
                enableStickerButton();
            });
            applyButton.setOnClickListener(view -> {
                removeAllSecondViews();
                activeTool = 0;
                closeStub(adjustPanel);
                orientationActive = false;
                editPanel.findViewById(R.id.lin_orientation).setBackgroundResource(0);
                showDashboard();
                // filterPending means orientedBitmap still has to go through transformBitmap. The
                // flag is cleared so a second apply does not transform it twice.
                if(filterPending) {
                    orientedBitmap  = adsHelper.transformBitmap(orientedBitmap);
                    filterPending = false;
                }
                bitmap = orientedBitmap;
                setupImage(null);
                showPanelWithLabel(editPanel, "Edit");
                editMenuShown = true;
                enableStickerButton();
                hasEdits = true;
                validateStickerSource();
            });
        }
        else if (selectedItem.getId() == items[3].getId()) {
            // Trim
            showPanelWithLabel(trimPanel, "Trim");
            trimActive = true;
            items[3].setBackgroundResource(R.drawable.subcate_active);
            AnalyticsHelper.getInstance(this).sendTrackEvent("edit_trim");
            setHandpickSelected(false);
            previewImage.setVisibility(View.GONE);
            trimView.setVisibility(View.VISIBLE);
            // Clearing cachedBitmap is how apply tells whether the trim button has produced a
            // result in this session.
            cachedBitmap = null;
            // Trimming always starts from originalBitmap, not from the current edited bitmap.
            trimView.setBitmap(originalBitmap);
            trimView.setImageBitmap(originalBitmap);
            // Cancel and apply listeners are installed only when isFiltersLoaded is false.
            // Otherwise the buttons keep whatever listeners they already had, and the edit and
            // category panels stay open. isFiltersLoaded must be assigned before trim opens,
            // because unboxing a null Boolean throws.
            if (!isFiltersLoaded) {
                closeStub(editPanel);
                editMenuShown = false;
                closeStub(categoryPanel);
                categoryOpen = false;
                enableStickerButton();
                hideToolbar();
                cancelButton.setOnClickListener(view -> {
                    removeAllSecondViews();
                    activeTool = 0;
                    showDashboard();
                    trimView.setVisibility(View.GONE);
                    trimView.reset();
                    previewImage.setVisibility(View.VISIBLE);
                    setupImage(null);
                    closeStub(trimPanel);
                    trimActive = false;
                    editPanel.findViewById(R.id.lin_trim).setBackgroundResource(0);
                    trimView.setBitmap(originalBitmap);
                    trimView.setImageBitmap(originalBitmap);
                    showPanelWithLabel(editPanel, "Edit");
                    editMenuShown = true;
                    enableStickerButton();
                });
                applyButton.setOnClickListener(view -> {
                    // There are two refusals. With no area selected, the user is asked to select
                    // one. With an area selected but no result yet, the user is asked to press the
                    // trim button.
                    if (cachedBitmap == null) {
                        if (!trimView.isTrimmed) {
                            showAlert("Select area to trim image!!");
                            return;
                        }

                        showAlert("Select trim button to apply trim!!");
                        return;
                    }

                    removeAllSecondViews();
                    activeTool = 0;
                    closeStub(trimPanel);
                    trimActive = false;
                    editPanel.findViewById(R.id.lin_trim).setBackgroundResource(0);
                    // The trimmed result becomes the working bitmap and is passed directly to
                    // setupImage.
                    bitmap = cachedBitmap;
                    setupImage(bitmap);
                    trimView.setVisibility(View.GONE);
                    trimView.reset();
                    previewImage.setVisibility(View.VISIBLE);
                    showDashboard();
                    showPanelWithLabel(editPanel, "Edit");
                    editMenuShown = true;
                    enableStickerButton();
                    hasEdits = true;
                    validateStickerSource();
                });
            }
        }
        else if (selectedItem.getId() == items[4].getId()) {
            // Memes
            showPanelWithLabel(memesPanel, "Memes");
            memesActive = true;
            items[4].setBackgroundResource(R.drawable.subcate_active);
            AnalyticsHelper.getInstance(this).sendTrackEvent("edit_memes");
            topText.setVisibility(View.VISIBLE);
            bottomText.setVisibility(View.VISIBLE);
            closeStub(editPanel);
            editMenuShown = false;
            closeStub(categoryPanel);
            categoryOpen = false;
            hideToolbar();
            cancelButton.setOnClickListener(view -> {
                removeAllSecondViews();
                activeTool = 0;
                closeStub(memesPanel);
                memesActive = false;
                editPanel.findViewById(R.id.lin_memes).setBackgroundResource(0);
                showDashboard();
                clearTexts();
                hideSoftKeyboard(topText);
                hideSoftKeyboard(bottomText);
                showPanelWithLabel(editPanel, "Edit");
                editMenuShown = true;
                enableStickerButton();
            });
            applyButton.setOnClickListener(view -> {
                removeAllSecondViews();
                activeTool = 0;
                closeStub(memesPanel);
                memesActive = false;
                editPanel.findViewById(R.id.lin_memes).setBackgroundResource(0);
                showDashboard();
                topText.setCursorVisible(false);
                bottomText.setCursorVisible(false);
                // Captions that are empty or only whitespace are hidden so they do not appear in
                // the snapshot below.
                if (topText.getText().toString().trim().equalsIgnoreCase("")){
                    topText.setVisibility(View.GONE);
                }
                if (bottomText.getText().toString().trim().equalsIgnoreCase("")){
                    bottomText.setVisibility(View.GONE);
                }
                // This snapshots the container with its captions at the container's own width and
                // height. The copy is taken before the drawing cache is disabled and destroyed.
                bottomContainer.setDrawingCacheEnabled(true);
                bottomContainer.buildDrawingCache();
                bitmap = Bitmap.createScaledBitmap(bottomContainer.getDrawingCache(), bottomContainer.getWidth(), bottomContainer.getHeight(), false);
                bottomContainer.setDrawingCacheEnabled(false);
                bottomContainer.destroyDrawingCache();
                setupImage(null);
                clearTexts();
                hideSoftKeyboard(topText);
                hideSoftKeyboard(bottomText);
                showPanelWithLabel(editPanel, "Edit");
                editMenuShown = true;
                enableStickerButton();
                hasEdits = true;
                validateStickerSource();

            });
        }
        else if (selectedItem.getId() == items[5].getId()) {
            // Draw
            showPanelWithLabel(drawPanel, "Draw");
            drawActive = true;
            items[5].setBackgroundResource(R.drawable.subcate_active);
            AnalyticsHelper.getInstance(this).sendTrackEvent("edit_draw");
            previewImage.setVisibility(View.GONE);
            drawView.setVisibility(View.VISIBLE);

            ((SeekBar) brushSizePanel.findViewById(R.id.seek_positive)).setProgress(20);
            colorPickerPanel.findViewById(R.id.btn_colorPicker_color1).performClick();

            // Unchecking fires the checkbox listener only if it was checked, which puts
            // borderPaint back to normal drawing at full alpha.
            autoEnhanceCheck.setChecked(false);
            autoEnhanceCheck.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.VISIBLE);

            closeStub(editPanel);
            editMenuShown = false;
            closeStub(categoryPanel);
            categoryOpen = false;
            hideToolbar();
            cancelButton.setOnClickListener(view -> {
                removeAllSecondViews();
                activeTool = 0;
                autoEnhanceCheck.setVisibility(View.GONE);
                logoImage.setVisibility(View.GONE);
                closeStub(drawPanel);
                drawActive = false;
                editPanel.findViewById(R.id.lin_draw).setBackgroundResource(0);
                showDashboard();
                resetDrawing();
                drawView.setVisibility(View.GONE);
                previewImage.setVisibility(View.VISIBLE);
                showPanelWithLabel(editPanel, "Edit");
                editMenuShown = true;
                enableStickerButton();
            });
            applyButton.setOnClickListener(view -> {
                removeAllSecondViews();
                activeTool = 0;
                autoEnhanceCheck.setVisibility(View.GONE);
                logoImage.setVisibility(View.GONE);
                closeStub(drawPanel);
                drawActive = false;
                editPanel.findViewById(R.id.lin_draw).setBackgroundResource(0);
                showDashboard();
                // The strokes are captured before resetDrawing clears them.
                bitmap = Bitmap.createScaledBitmap(drawView.getDrawingCache(), drawView.getWidth(), drawView.getHeight(), false);
                resetDrawing();
                drawView.setVisibility(View.GONE);
                previewImage.setVisibility(View.VISIBLE);
                showPanelWithLabel(editPanel, "Edit");
                editMenuShown = true;
                enableStickerButton();
                hasEdits = true;
                validateStickerSource();
            });
        }
    }

    public int duoToneValue;
    public float brushMinValue, contrastValue;
    public View adjustPanel2;

    /**
     * Opens one adjustment tab on the shared adjustPanel2. Tabs 0 to 8 are brightness, sharpness,
     * exposure, contrast, saturation-like, highlight, shadow and tint, as labelled. Reselecting
     * the tab that is already active does nothing. activeTool is shared with selectMenuItem.
     */
    public void selectAdjustment(LinearLayout selectedTab, ImageView[] tabIcons, ImageView activeIcon, LinearLayout[] tabButtons, View panel) {
        if (selectedTab.getId() == activeTool) {
            return;
        }
        removeAllSecondViews();
        activeTool = selectedTab.getId();
        enableStickerButton();
        closeStub(adjustMenu);
        adjustActive = false;
        selectOnlyView(tabIcons, activeIcon);

        if (selectedTab.getId() == tabButtons[0].getId()) {
            // Brightness
            showPanelWithLabel(adjustPanel2, "Brightness");
            final Button minusBtn = (Button) adjustPanel2.findViewById(R.id.btn_minus);
            final Button plusBtn = (Button) adjustPanel2.findViewById(R.id.btn_plus);
            SeekDoubleRange seekBar = (SeekDoubleRange) adjustPanel2.findViewById(R.id.seek_range);
            seekBar.minValue = -100.0d;
            seekBar.maxValue = 100.0d;
            // adjustValue is used directly, within -100..100.
            seekBar.setProgress((double) adjustValue);
            seekBar.setOnSeekBarChangeListener(this::applyFilterLevel);
        }
        else if (selectedTab.getId() == tabButtons[1].getId()) {
            // Sharpness
            showPanelWithLabel(adjustPanel2, "Sharpness");
            final Button minusBtn = (Button) adjustPanel2.findViewById(R.id.btn_minus);
            final Button plusBtn = (Button) adjustPanel2.findViewById(R.id.btn_plus);
            SeekDoubleRange seekBar = (SeekDoubleRange) adjustPanel2.findViewById(R.id.seek_range);
            seekBar.minValue = 0.0d;
            seekBar.maxValue = 5.0d;
            // Any IllegalArgumentException from setting the starting position is only logged, so
            // the Sharpness panel still opens and its listener is still attached.
            try {
                // For example, brushOpacity 5.3 gives 5.3 * 10 - 5 = 48.
                seekBar.setProgress(brushOpacity * 10.0f - 5.0f);
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }


            seekBar.setOnSeekBarChangeListener((range, value) -> {
                // Maps the slider range 0..5 onto brushOpacity 5.0..5.5. For example, value 3
                // gives 3 / 10 + 5 = 5.3.
                brushOpacity = ((float) (value / 10.0d)) + 5.0f;
                previewImage.setImageBitmap(applySharpenFilter(brushOpacity));
            });
        }
        else if (selectedTab.getId() == tabButtons[2].getId()) {
            // Exposure
            showPanelWithLabel(adjustPanel2, "Exposure");
            final Button minusBtn = (Button) adjustPanel2.findViewById(R.id.btn_minus);
            final Button plusBtn = (Button) adjustPanel2.findViewById(R.id.btn_plus);
            SeekDoubleRange seekBar = (SeekDoubleRange) adjustPanel2.findViewById(R.id.seek_range);
            seekBar.minValue = -10.0d;
            seekBar.maxValue = 10.0d;
            // The slider runs at ten times brushMinValue. For example, 0.5 shows as 5 within
            // -10..10.
            seekBar.setProgress((double) (brushMinValue * 10.0f));
            seekBar.setOnSeekBarChangeListener(new SeekRangeListener(this));
        }
        else if (selectedTab.getId() == tabButtons[3].getId()) {
            // Contrast
            showPanelWithLabel(adjustPanel2, "Contrast");
            final Button minusBtn = (Button) adjustPanel2.findViewById(R.id.btn_minus);
            final Button plusBtn = (Button) adjustPanel2.findViewById(R.id.btn_plus);
            SeekDoubleRange seekBar = (SeekDoubleRange) adjustPanel2.findViewById(R.id.seek_range);
            seekBar.minValue = 0.0d;
            seekBar.maxValue = 30.0d;
            // For example, contrastValue 1.0 starts the slider at 1.0 * 10 - 1 = 9 within 0..30.
            seekBar.setProgress(contrastValue * 10.0f - 1.0f);
            seekBar.setOnSeekBarChangeListener(this::applyContrast);
        }
        else if (selectedTab.getId() == tabButtons[4].getId()) {
            // Warmth
            showPanelWithLabel(adjustPanel2, "Warmth");
            final Button minusBtn = (Button) adjustPanel2.findViewById(R.id.btn_minus);
            final Button plusBtn = (Button) adjustPanel2.findViewById(R.id.btn_plus);
            SeekDoubleRange seekBar = (SeekDoubleRange) adjustPanel2.findViewById(R.id.seek_range);
            seekBar.minValue = -70.0d;
            seekBar.maxValue = 70.0d;
            // Warmth is stored with an offset of 25. The slider range -70..70 maps to blurAmount
            // -45..95, and blurAmount 25 puts the slider at 0.
            seekBar.setProgress((double) (blurAmount - 25));
            seekBar.setOnSeekBarChangeListener((range, value) -> {
                blurAmount = (int) (value + 25.0d);
                previewImage.setImageBitmap(createOrangeTintBitmap(blurAmount));
            });
        }
        else if (selectedTab.getId() == tabButtons[5].getId()) {
            // Saturation
            showPanelWithLabel(adjustPanel2, "Saturation");
            final Button minusBtn = (Button) adjustPanel2.findViewById(R.id.btn_minus);
            final Button plusBtn = (Button) adjustPanel2.findViewById(R.id.btn_plus);
            SeekDoubleRange seekBar = (SeekDoubleRange) adjustPanel2.findViewById(R.id.seek_range);
            seekBar.minValue = -10.0d;
            seekBar.maxValue = 10.0d;
            // The slider runs at ten times brightnessValue2, within -10..10.
            seekBar.setProgress((double) (brightnessValue2 * 10.0f));
            seekBar.setOnSeekBarChangeListener(this::applyBrightness);
        }
        else if (selectedTab.getId() == tabButtons[6].getId()) {
            // Highlight
            showPanelWithLabel(adjustPanel2, "Highlight");
            final Button minusBtn = (Button) adjustPanel2.findViewById(R.id.btn_minus);
            final Button plusBtn = (Button) adjustPanel2.findViewById(R.id.btn_plus);
            SeekDoubleRange seekBar = (SeekDoubleRange) adjustPanel2.findViewById(R.id.seek_range);
            seekBar.minValue = 0.0d;
            seekBar.maxValue = 70.0d;
            // effectIndex is used directly, within 0..70.
            seekBar.setProgress((double) effectIndex);
            seekBar.setOnSeekBarChangeListener((range, value) -> {
                effectIndex = (int) value;
                previewImage.setImageBitmap(tintBitmap(effectIndex));
            });
        }
        else if (selectedTab.getId() == tabButtons[7].getId()) {
            // Shadow
            showPanelWithLabel(adjustPanel2, "Shadow");
            final Button minusBtn = (Button) adjustPanel2.findViewById(R.id.btn_minus);
            final Button plusBtn = (Button) adjustPanel2.findViewById(R.id.btn_plus);
            SeekDoubleRange seekBar = (SeekDoubleRange) adjustPanel2.findViewById(R.id.seek_range);
            seekBar.minValue = 0.0d;
            seekBar.maxValue = 99.0d;
            // Shadow is stored with an offset of 25. The slider range 0..99 maps to effectRadius
            // 25..124.
            seekBar.setProgress((double) (effectRadius - 25));
            seekBar.setOnSeekBarChangeListener((range, value) -> {
                effectRadius = (int) (value + 25.0d);
                previewImage.setImageBitmap(createOverlayBitmap(effectRadius));
            });
        }
        else if (selectedTab.getId() == tabButtons[8].getId()) {
            // Tint
            showPanelWithLabel(adjustPanel2, "Tint");
            final Button minusBtn = (Button) adjustPanel2.findViewById(R.id.btn_minus);
            final Button plusBtn = (Button) adjustPanel2.findViewById(R.id.btn_plus);
            SeekDoubleRange seekBar = (SeekDoubleRange) adjustPanel2.findViewById(R.id.seek_range);
            seekBar.minValue = -50.0d;
            seekBar.maxValue = 50.0d;
            // duotoneLevel is used directly, within -50..50.
            seekBar.setProgress((double) duotoneLevel);
            seekBar.setOnSeekBarChangeListener((range, value) -> {
                duotoneLevel = (int) value;
                previewImage.setImageBitmap(createAddTintBitmap(duotoneLevel));
            });
        }
        // Every adjustment tab then closes the adjust menu and the category panel and hides the
        // toolbar.
        closeStub(adjustMenuPanel);
        adjustMenuShown = false;
        closeStub(categoryPanel);
        categoryOpen = false;
        hideToolbar();
        // Live previews only replace the image in previewImage and never touch bitmap. Showing
        // bitmap again therefore discards the preview.
        cancelButton.setOnClickListener(v -> {
            removeAllSecondViews();
            removeAllThirdViews();
            activeTool = 0;
            closeStub(adjustPanel2);
            showPanelWithLabel(adjustMenu, "Adjust");
            adjustActive = true;
            activeIcon.setSelected(false);
            showDashboard();
            resetDrawDefaults();
            setupImage(bitmap);
            showPanelWithLabel(adjustMenuPanel, "Adjust");
            adjustMenuShown = true;
            enableStickerButton();
        });
        applyButton.setOnClickListener(v -> {
            removeAllSecondViews();
            removeAllThirdViews();
            activeTool = 0;
            closeStub(adjustPanel2);
            activeIcon.setSelected(false);
            showPanelWithLabel(adjustMenu, "Adjust");
            adjustActive = true;
            showDashboard();
            // Committing the current tab runs before resetDrawDefaults and before bitmap is shown
            // again. The rest of the order matches cancel.
            applyFilterTab(activeIcon);
            resetDrawDefaults();
            setupImage(bitmap);
            showPanelWithLabel(adjustMenuPanel, "Adjust");
            adjustMenuShown = true;
            enableStickerButton();
            hasEdits = true;
            validateStickerSource();
        });
    }
}
