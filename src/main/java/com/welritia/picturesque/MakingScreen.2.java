package com.welritia.picturesque;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welritia.picturesque.customViews.BlurView;
import com.welritia.picturesque.customViews.ImageViewVignette;
import com.welritia.picturesque.customViews.MyDrawView;
import com.welritia.picturesque.customViews.SeekDoubleRange;
import com.welritia.picturesque.customViews.SplashView;
import com.welritia.picturesque.customViews.TrimView;
import com.welritia.picturesque.sticker.StickerView;

import g.b.k.i_2;
import app.callbacks.StickerListener;
import app.editor.ImageEditor;
import app.state.EditorState;
import app.util.AppLogger;
import app.util.ScreenScaler;
import java.util.ArrayList;

/**
 * Editing screen whose tool panels are inflated from ViewStubs. Each open panel is tracked by a
 * Boolean flag that the remove methods clear.
 */
public class MakingScreen extends i_2 implements StickerListener {

    public static Paint borderPaint;

    public final String tag = MakingScreen.class.getSimpleName();

    public int activeTool = 0;
    public int selectedTool;
    public int activeCount;
    public Boolean blurActive = Boolean.FALSE;
    public Boolean textVisible, cropVisible, bordersOpen, cropShown, frameVisible, addTextActive, cropActive, orientationActive, trimActive, memesActive, drawActive, adjustActive, enhanceShown, focusActive, memesColorActive, isTextShown, filterActive, drawingActive, brushMode;

    public ViewStub  brushStub, fontStub, opacityStub, dashboardViewStub,  bordersViewStub, borderStub, cancelStub, drawStub2;

    public Bitmap bitmap;
    public ImageEditor imageEditor;
    public View addTextStub, blurControls, cropPanel, cropPanel2, orientationPanel, editPanel,  drawPanel, adjustPanel2,  effectsPanel, bordersPanel, brushSizePanel, categoryPanel, redeyeView, brushPanel, brushPanel2, cancelPanel, previewPanel,  blurToolPanel;
    public String label;
    public View handpickView, memesPanel, adjustMenuPanel, memesColorStub, extraPanel, adjustMenu, colorPickerPanel, drawColorPanel, genericStub, enhanceStub, focusStub;
    public ImageView previewImage;


    public LinearLayout bottomBar;
    public EditorState cropBinding;
    public TextView  titleText ;

    public FrameLayout addTextLayout;
    public StickerView stickerView;

    public TrimView trimView;
    public MyDrawView drawView;
    public SplashView splashView;
    public ImageViewVignette vignetteView;
    public BlurView blurView;
    public float brushOpacity ;
    public Boolean drawColorActive, addTextColorActive, drawSizeActive, isRotateShown;

    public ArrayList<ImageView> filterImageViews;
    public ImageView cancelButton, applyButton;


    public int blurAmount, duotoneLevel, effectRadius, effectIndex, adjustValue ;
    public float brushMinValue, contrastValue, brightnessValue2;


    public final void setupStrokeSizeView() {
        fontStub = findViewById(R.id.viewstub_seek_size);
        // A ViewStub can be inflated only once; a second call throws IllegalStateException. Each
        // setup method must therefore run at most once per screen.
        brushSizePanel = fontStub.inflate();
        brushSizePanel.setVisibility(View.GONE);

        // Sizes are in design units scaled by ScreenScaler. The buttons are 79 by 79 and the bar
        // is 560 wide.
        int w = ScreenScaler.getInstance().scaleWidth(79);
        int h = ScreenScaler.getInstance().scaleHeight(79);
        Button minus = (Button)brushSizePanel.findViewById(R.id.btn_minus);
        Button plus = (Button)brushSizePanel.findViewById(R.id.btn_plus);
        SeekBar seekBar = (SeekBar)brushSizePanel.findViewById(R.id.seek_positive);

        // The progress is read from the shared static borderPaint just below, so it must exist
        // before that read; later calls reuse the same paint.
        if(borderPaint == null){
            initPaint();
        }

        seekBar.setMax(50);
        // The float stroke width is truncated, so 12.7 shows as 12. The bar clamps values above
        // its max of 50.
        seekBar.setProgress((int)borderPaint.getStrokeWidth());

        LinearLayout.LayoutParams lParams = ScreenScaler.getInstance().getLinearParams(minus);

        lParams.width = w;
        lParams.height = h;

        lParams = ScreenScaler.getInstance().getLinearParams(plus);
        lParams.width = w;
        lParams.height = h;
        w = ScreenScaler.getInstance().scaleWidth(560);
        ScreenScaler.getInstance().getLinearParams(seekBar).width=w;

        // The listener is attached only after the initial progress is set, so that first
        // setProgress does not write back into the paint. After that, every change is copied,
        // whether it comes from a drag or from code.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                borderPaint.setStrokeWidth(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Each flag is a Boolean that gets unboxed. It must be set before this runs, because a null
     * flag throws NullPointerException. Each block hides a panel through closeStub and then clears
     * its flag.
     */
    public final void removeAllSecondViews() {
        AppLogger.logError(tag,"remove_all_second_view called");
        selectedTool = 0;
        enableStickerButton();
        if(drawColorActive) {
            ((CheckBox)addTextStub.findViewById(R.id.cb_addtext_colorPicker)).setChecked(false);
            closeStub(colorPickerPanel);
            drawColorActive =false;
        }

        if( addTextColorActive) {
            ((ImageView) drawPanel.findViewById(R.id.btn_draw_color)).setSelected(false);
            closeStub( drawColorPanel);
            addTextColorActive =false;
        }

        if( memesColorActive) {
            ((CheckBox) memesPanel.findViewById(R.id.cb_memes_colorPicker)).setChecked(false);
            closeStub(memesColorStub);
            memesColorActive =false;
        }
        if( drawSizeActive) {
            ((ImageView) drawPanel.findViewById(R.id.btn_draw_size)).setSelected(false);
            closeStub( brushSizePanel);
            drawSizeActive =false;
        }

        if( isRotateShown)
        {
            ((ImageView) enhanceStub.findViewById(R.id.btn_splash_free_color)).setSelected(false);
            closeStub( blurToolPanel);
            isRotateShown =false;
        }

        // Both flags share one close path, which hides brushPanel2 and cropPanel together.
        if( filterActive || drawingActive) {
            closeStub( brushPanel2);
            filterActive =false;
            closeStub( cropPanel);
            drawingActive =false;
        }
        if(brushMode){
            closeStub(adjustPanel2);
            brushMode = false;
        }
        if(cropVisible){
            closeStub(genericStub);
            cropVisible = false;
        }
        if( isTextShown) {
            closeStub( cancelPanel);
            isTextShown =false;
        }
    }

    /**
     * Inflated hidden. The cancel and ok buttons are kept in fields.
     */
    public final void setupPromptView() {
        opacityStub = findViewById(R.id.viewstub_prompt);
        brushPanel = opacityStub.inflate();

        brushPanel.setVisibility(View.GONE);

        cancelButton = (ImageView)brushPanel.findViewById(R.id.btn_prompt_cancel);
        applyButton = (ImageView)brushPanel.findViewById(R.id.btn_prompt_ok);
    }


    public final void removeAllThirdViews() {
        AppLogger.logError(tag,"remove_all_third_view called");

        // Second-level panels close first, then the tool panels under them.
        removeAllSecondViews();
        selectedTool = 0;
        enableStickerButton();
        if( addTextActive) {
            // Text tools stay open while the text input layout is shown
            if ((addTextLayout).getVisibility() == View.VISIBLE) {
                return;
            }
            closeStub(addTextStub);
            addTextActive =false;
            previewImage.setVisibility(View.VISIBLE);
            stickerView.setVisibility(View.GONE);
            editPanel.findViewById(R.id.lin_addtext).setBackgroundResource(0);
        }

        if( cropActive) {
            closeStub( cropPanel2);
            cropActive =false;
            cropBinding.cropView.reset();
            editPanel.findViewById(R.id.lin_crop).setBackgroundResource(0);
        }

        // Closing a tool also clears the highlight on its menu entry by setting background
        // resource 0.
        if( orientationActive) {
            closeStub( orientationPanel);
            orientationActive =false;
            editPanel.findViewById(R.id.lin_orientation).setBackgroundResource(0);
        }
        if( trimActive) {
            closeStub( handpickView);
            trimActive =false;
            editPanel.findViewById(R.id.lin_trim).setBackgroundResource(0);
            trimView.reset();

            previewImage.setVisibility(View.VISIBLE);
            trimView.setVisibility(View.GONE);

            // The title follows the group of the closed tool ("Edit", "Enhance" or "Frame"). If
            // several flags are set, the last block that runs sets the final title.
            titleText.setText("Edit");
        }

        if( memesActive) {
            closeStub( memesPanel);
            memesActive =false;
            editPanel.findViewById(R.id.lin_memes).setBackgroundResource(0);
            ((CheckBox) memesPanel.findViewById(R.id.cb_memes_colorPicker)).setChecked(false);
        }
        if( drawActive) {
            closeStub( drawPanel);
            drawActive =false;
            editPanel.findViewById(R.id.lin_draw).setBackgroundResource(0);
            ((ImageView) drawPanel.findViewById(R.id.btn_draw_color)).setSelected(false);
        }
        if( blurActive) {
            closeStub( blurControls);
            blurActive =false;
            adjustMenuPanel.findViewById(R.id.lin_blur).setBackgroundResource(0);
        }
        if( adjustActive) {
            closeStub( adjustMenu);
            adjustActive =false;
            adjustMenuPanel.findViewById(R.id.lin_adjust).setBackgroundResource(0);
            titleText.setText("Enhance");

        }
        if( enhanceShown) {
            closeStub( enhanceStub);
            enhanceShown =false;
            adjustMenuPanel.findViewById(R.id.lin_splash).setBackgroundResource(0);
            previewImage.setVisibility(View.VISIBLE);
            splashView.setVisibility(View.GONE);
            titleText.setText("Enhance");

        }
        if( focusActive) {
            closeStub( focusStub);
            focusActive =false;
            adjustMenuPanel.findViewById(R.id.lin_focus).setBackgroundResource(0);
            titleText.setText("Enhance");
            setupImage(null);
        }
        if( textVisible) {
            closeStub( previewPanel);
            textVisible =false;
            categoryPanel.findViewById(R.id.lin_stickers).setBackgroundResource(0);
            titleText.setText("Frame");

        }
        if( bordersOpen) {
            closeStub( effectsPanel);
            bordersOpen =false;
            categoryPanel.findViewById(R.id.lin_overlays).setBackgroundResource(0);
            titleText.setText("Frame");

        }
        if( cropShown) {
            closeStub( bordersPanel);
            cropShown =false;
            categoryPanel.findViewById(R.id.lin_cat_frames).setBackgroundResource(0);
            titleText.setText("Frame");

        }
        if( frameVisible) {
            closeStub( redeyeView);
            frameVisible =false;
            adjustMenuPanel.findViewById(R.id.lin_redeye).setBackgroundResource(0);
            titleText.setText("Enhance");
        }
        if( filterActive || drawingActive) {
            closeStub( brushPanel2);
            filterActive =false;
            closeStub( cropPanel);
            drawingActive =false;
        }
    }

    /**
     * Only the sizes are set here. This range bar gets no listener.
     */
    public final void setupLowerRangeView() {
        borderStub = findViewById(R.id.viewstub_seek_range_lower);
        extraPanel = borderStub.inflate();
        extraPanel.setVisibility(View.GONE);

        int w = ScreenScaler.getInstance().scaleWidth(79);
        int h = ScreenScaler.getInstance().scaleHeight(79);
        Button minus = (Button)extraPanel.findViewById(R.id.btn_minus);
        Button plus = (Button)extraPanel.findViewById(R.id.btn_plus);
        SeekDoubleRange seekBar = (SeekDoubleRange)extraPanel.findViewById(R.id.seek_range);
        LinearLayout.LayoutParams lParams = ScreenScaler.getInstance().getLinearParams(minus);

        lParams.width = w;
        lParams.height = h;

        lParams = ScreenScaler.getInstance().getLinearParams(plus);
        lParams.width = w;
        lParams.height = h;
        w = ScreenScaler.getInstance().scaleWidth(560);
        ScreenScaler.getInstance().getLinearParams(seekBar).width=w;
    }

    /**
     * Restores the starting tool values: opacity 0.5, contrast 1.0, blur amount and effect radius
     * 25, everything else 0.
     */
    public void resetDrawDefaults()
    {
        adjustValue =0;
        brushOpacity =.5f;
        brushMinValue =0.0f;
        contrastValue =1.0f;
        blurAmount =25;
        brightnessValue2=0.0f;
        effectIndex =0;
        effectRadius =25;
        duotoneLevel =0;
    }

    /**
     * Same sizing as the lower range view: 79-unit buttons and a 560-unit bar, with no listener.
     */
    public final void setupUpperRangeView() {
        cancelStub = findViewById(R.id.viewstub_seek_range_upper);
        adjustPanel2 = cancelStub.inflate();
        adjustPanel2.setVisibility(View.GONE);

        int w = ScreenScaler.getInstance().scaleWidth(79);
        int h = ScreenScaler.getInstance().scaleHeight(79);
        Button minus = (Button)adjustPanel2.findViewById(R.id.btn_minus);
        Button plus = (Button)adjustPanel2.findViewById(R.id.btn_plus);
        SeekDoubleRange seekBar = (SeekDoubleRange)adjustPanel2.findViewById(R.id.seek_range);
        LinearLayout.LayoutParams lParams = ScreenScaler.getInstance().getLinearParams(minus);

        lParams.width = w;
        lParams.height = h;

        lParams = ScreenScaler.getInstance().getLinearParams(plus);
        lParams.width = w;
        lParams.height = h;
        w = ScreenScaler.getInstance().scaleWidth(560);
        ScreenScaler.getInstance().getLinearParams(seekBar).width=w;
    }

    public final void clearBlurShapes() {
        BlurView view = blurView;
        // The lists are replaced rather than cleared, so code still holding the old lists keeps
        // their shapes. invalidate then redraws the view with no shapes.
        view.paths = new ArrayList<>();
        view.paints = new ArrayList<>();
        view.invalidate();

        setupImage(null);
    }

    public final void setupSplashStrokeView() {
        dashboardViewStub = findViewById(R.id.viewstub_seek_splashStroke);
        blurToolPanel = dashboardViewStub.inflate();
        blurToolPanel.setVisibility(View.GONE);

        int w = ScreenScaler.getInstance().scaleWidth(79);
        int h = ScreenScaler.getInstance().scaleHeight(79);
        Button minus = (Button)blurToolPanel.findViewById(R.id.btn_minus);
        Button plus = (Button)blurToolPanel.findViewById(R.id.btn_plus);
        SeekBar seekBar = (SeekBar)blurToolPanel.findViewById(R.id.seek_positive);

        seekBar.setMax(100);
        // The bar clamps the splash stroke width to 0..100, so a width of 140 shows as 100.
        seekBar.setProgress(splashView.getStrokeWidth());

        // Only this panel checks the two buttons for null. The other setup methods expect both
        // buttons in the layout.
        if(minus!= null) {
            LinearLayout.LayoutParams lParams = ScreenScaler.getInstance().getLinearParams(minus);
            lParams.width = w;
            lParams.height = h;
        }

        if(plus!= null) {
            LinearLayout.LayoutParams lParams = ScreenScaler.getInstance().getLinearParams(plus);
            lParams.width = w;
            lParams.height = h;
        }

        w = ScreenScaler.getInstance().scaleWidth(560);
        ScreenScaler.getInstance().getLinearParams(seekBar).width=w;

        // Same ordering as the stroke-size bar: the initial value is set before the listener, and
        // every later change goes to splashView.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                splashView.setStrokeWidth(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Marks exactly one view as selected, compared by reference. If selectedView is null or not in
     * the array, every view ends up unselected. A null array throws NullPointerException.
     */
    public final void selectOnlyView(ImageView[]  views,ImageView selectedView)
    {
        for(ImageView imv:views)
        {
            if(imv != selectedView)
            {
                imv.setSelected(false);
            }
            else
            {
                imv.setSelected(true);
            }
        }
    }

}
