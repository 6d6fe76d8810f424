package com.welritia.picturesque;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.customViews.BlurView;
import com.welritia.picturesque.customViews.DashboardItemView;
import com.welritia.picturesque.customViews.ImageViewVignette;
import com.welritia.picturesque.customViews.MyDrawView;
import com.welritia.picturesque.customViews.SeekDoubleRange;
import com.welritia.picturesque.memes.AutoFitTextView;
import com.welritia.picturesque.photofilters.imageprocessors.Filter;
import com.welritia.picturesque.photofilters.imageprocessors.FilterPack;
import com.welritia.picturesque.sticker.StickerView;

import app.border.BorderAdapter;
import app.callbacks.Sticker;
import app.callbacks.StickerCache;
import app.callbacks.StickerListener;
import app.callbacks.StickerLists;
import app.filters.BrightnessFilter;
import app.filters.ContrastFilter;
import app.filters.SaturationFilter;
import app.overlay.OverlayAdapter;
import app.preset.Preset;
import app.preset.PresetFragment;
import app.rotation.RotationHelper;
import app.sticker.BaseSticker;
import app.sticker.DeleteIconEvent;
import app.sticker.FavoriteIconEvent;
import app.sticker.FlipIconEvent;
import app.sticker.ImageEditor;
import app.sticker.TextSticker;
import app.sticker.ZoomIconEvent;
import app.tools.ToolController;
import app.ui.effects.EffectItem;
import app.ui.effects.EffectsAdapter;
import app.ui.effects.EffectsCache;
import app.util.AnalyticsHelper;
import app.util.AppLogger;
import app.util.ImageManager;
import app.util.SaveImageTask;
import app.util.ScreenScaler;
import app.util.TypefaceCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This is the editing screen. It is also the StickerListener handed to the border and overlay
 * adapters.
 */
public class MakingScreen extends AppCompatActivity implements StickerListener {

    public static Paint borderPaint;

    public Context context;
    public final String TAG = MakingScreen.class.getSimpleName();

    public ImageManager adHelper;
    public TypefaceCache downloadManager;
    public RotationHelper adsHelper;
    public ToolController toolController;

    public RelativeLayout rootLayout;
    public LinearLayout firstLayout, bottomBar;
    public FrameLayout bottomContainer;
    public View extraPanel, handpickView, adjustPanel, toolPanel;
    public ImageView previewImage, cancelButton, rotateButton;

    public RecyclerView borderList, overlayList, filtersList, toolsList;

    public Bitmap bitmap, originalBitmap, orientedBitmap, filteredBitmap, tempBitmap;

    public Boolean blurActive = Boolean.FALSE;
    public boolean isProcessing, isFromCamera, isMemesEdited, filterPending;
    public int blurRadius, brushSize, maxScaledSize, customWidth, canvasWidth, adjustValue;
    /**
     * 0 means firstLayout has not been measured yet; see setupImage.
     */
    public int linearFirstHeight = 0;
    public float contrastLevel, saturationLevel;

    // memes Editing
    public AutoFitTextView topText, bottomText;
    public EditText addTextEdit;

    public FrameLayout.LayoutParams canvasParams;

    public ViewStub adjustStub, blurStub, brushStub, eraserStub, fontStub, drawStub, effectsStub,
            vignetteIntensityStub, vignetteFeatherStub, framesStub, scaleStub;
    public Boolean blurLoaded, brushLoaded, fontLoaded, effectsLoaded, vignetteLoaded, framesLoaded;

    public ArrayList<ImageView> filterImageViews;

    public CheckBox autoEnhanceCheck;

    public MyDrawView drawView;

    public BlurView blurView;

    public ImageViewVignette vignetteView;

    public StickerView stickerView;

    public String imagePath;

    public Typeface currentTypeface = Typeface.DEFAULT;

    public Filter activeFilter;

    public View cropPanel1, cropPanel;

    public TextSticker lastSticker;

    public ImageEditor closeIcon, imageEditor, filterThree, favoriteIcon;

    public DashboardItemView dashboardItem;

    public String stickerTag, lastStickerName;
    public boolean stickerNotMoved = true;

    public final void setupImage(Bitmap image) {

        try {
            AppLogger.logError(TAG, "initUI: " + (image == null));

            Bitmap mainBitmap;
            try {
                // This works on a mutable copy, so edits never touch the passed bitmap. A null
                // argument reloads from the bitmap field; if that is null too, the exception path
                // shows a toast and closes the screen.
                mainBitmap = image != null ? image.copy(image.getConfig(), true) : bitmap.copy(bitmap.getConfig(), true);
            } catch (Exception e) {
                Toast.makeText(this, "Error while getting Image...", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                finish();
                return;
            }

            // Bitmap.copy returns null when the copy cannot be made.
            if (mainBitmap == null) {
                Toast.makeText(this, "Error while getting Image...", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            if (mainBitmap.getHeight() >= mainBitmap.getWidth()) {
                // linearFirstHeight stays 0 until firstLayout has been measured. The first
                // portrait load falls back to 85% of the screen width (1080 px gives 918) and
                // posts a measurement that runs after layout. Later loads, such as the one from
                // resetDrawing, use 90% of that height (a 1500 px layout gives 1350).
                if (linearFirstHeight == 0) {
                    maxScaledSize = (int) (ScreenScaler.getInstance().screenWidth * 0.85);
                    firstLayout.post(new Runnable() {
                        @Override
                        public void run() {

                            linearFirstHeight = (int) (firstLayout.getHeight() * 0.90);
                            AppLogger.logError(TAG, "lin_first_height INIT UI: " + linearFirstHeight);

                        }
                    });
                } else {
                    maxScaledSize = linearFirstHeight;
                }

                AppLogger.logError(TAG, "maxScaled_Height_Width: " + maxScaledSize);

            } else {
                // Landscape images are bounded by the full screen width.
                maxScaledSize = ScreenScaler.getInstance().screenWidth;
                AppLogger.logError(TAG, "maxScaled_Height_Width: " + maxScaledSize);
            }


            // Both bounds are maxScaledSize. Every later view size and every filter or adjust
            // preview is taken from this scaled bitmap.
            originalBitmap = adHelper.scaleBitmap(mainBitmap, maxScaledSize, maxScaledSize);

            AppLogger.logError(TAG, "original_bitmap ---> W * H ---> " + mainBitmap.getWidth() + " * " + mainBitmap.getHeight());
            AppLogger.logError(TAG, "resized_bitmap ---> W * H ---> " + originalBitmap.getWidth() + " * " + originalBitmap.getHeight());


            // Initializing view's with main bitmap.
            previewImage.setImageBitmap(originalBitmap);
            drawView.setBackground(previewImage.getDrawable());

            stickerView.setBackground(previewImage.getDrawable());

            LinearLayout.LayoutParams containerParams = ScreenScaler.getInstance().getLinearParams(bottomContainer);
            // The container takes the scaled bitmap's exact size, so the layers drawn over it line
            // up with the image.
            containerParams.width = (blurRadius = originalBitmap.getWidth());
            containerParams.height = (brushSize = originalBitmap.getHeight());

            blurView.sourceBitmap = originalBitmap;
            blurView.bitmapWidth = originalBitmap.getWidth();
            blurView.bitmapHeight = originalBitmap.getHeight();
            blurView.setFirstUpDrawing(adHelper.blurBitmap(originalBitmap));

            canvasParams = ScreenScaler.getInstance().getFrameParams(vignetteView);
            canvasParams.width = originalBitmap.getWidth();
            canvasParams.height = originalBitmap.getHeight();

            vignetteView.setImageBitmap(originalBitmap);

            // This is the same object, not a copy, so rotation starts from the unrotated scaled
            // image.
            orientedBitmap = originalBitmap;

            customWidth = ScreenScaler.getInstance().getCustomWidth(originalBitmap.getWidth(), originalBitmap.getHeight());
            canvasWidth = ScreenScaler.getInstance().getCanvasWidth(originalBitmap.getWidth(), originalBitmap.getHeight());

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }


    public final void resetDrawing() {
        MyDrawView view = drawView;
        view.paths = new ArrayList<>();
        view.undonePaths = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        view.paint = new Paint(Paint.DITHER_FLAG);
        // This clears the canvas bitmap to transparent, so old strokes vanish and not just the
        // path lists.
        view.canvasBitmap.eraseColor(Color.TRANSPARENT);
        view.invalidate();
        initPaint();
        // This reloads from the bitmap field, which therefore must still hold the image.
        setupImage(null);
    }


    public final void clearTexts() {

        topText.setText("");
        bottomText.setText("");
        topText.setVisibility(View.GONE);
        bottomText.setVisibility(View.GONE);

    }


    public final void setupVignetteFeatherSeek() {

        vignetteFeatherStub = findViewById(R.id.viewstub_seek_vigFeather);
        // A ViewStub inflates only once and then leaves the hierarchy, so this setup must run a
        // single time.
        cropPanel = vignetteFeatherStub.inflate();

        cropPanel.setVisibility(View.GONE);
        int btnSize = ScreenScaler.getInstance().getScaledWidth(79), btnSizeVer = ScreenScaler.getInstance().getScaledHeight(79);


        // Set ImageView's Sizes in Panel

        Button fSeek_minus = cropPanel.findViewById(R.id.btn_minus);
        Button fSeek_plus = cropPanel.findViewById(R.id.btn_plus);
        final SeekBar fSeek = cropPanel.findViewById(R.id.seek_positive);
        fSeek.setMax(100);
        // Feather is kept in 0..1 and shown as a truncated percentage, so 0.357 shows as 35.
        fSeek.setProgress((int) (vignetteView.getVignetteFeather() * 100));

        LinearLayout.LayoutParams mCropParams = ScreenScaler.getInstance().getLinearParams(fSeek_minus);
        mCropParams.width = btnSize;
        mCropParams.height = btnSizeVer;

        mCropParams = ScreenScaler.getInstance().getLinearParams(fSeek_plus);
        mCropParams.width = btnSize;
        mCropParams.height = btnSizeVer;


        int fSeekWdth = ScreenScaler.getInstance().getScaledWidth(560);

        mCropParams = ScreenScaler.getInstance().getLinearParams(fSeek);
        mCropParams.width = fSeekWdth;


        fSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

                float seekProg = (progress / 100f);

                vignetteView.setVignetteFeather(seekProg);

            }
        });


    }


    public final void onSaveClicked() {
        AppLogger.logError(TAG, "on save button click ................... isMemesEdited :: " + isMemesEdited);

        if (isFromCamera) {
            AnalyticsHelper.getInstance(this).logEvent("camera_save");
        } else {
            AnalyticsHelper.getInstance(this).logEvent("photo_save");
        }

        // When meme text is present, the whole container is rendered so the overlaid text lands in
        // the saved file. Otherwise only the bitmap field is saved.
        if (isMemesEdited) {
            bottomContainer.setDrawingCacheEnabled(true);
            bottomContainer.buildDrawingCache();
            SaveImageTask saveTask = new SaveImageTask(this);
            saveTask.setSharingListener(uri -> {
                AppLogger.logError(TAG, "doInBackground: COMPLETE open share screen if ...........");
                openShareScreen(uri);
            });
            saveTask.execute(new Bitmap[]{bottomContainer.getDrawingCache()});
            bottomContainer.setDrawingCacheEnabled(false);
            bottomContainer.destroyDrawingCache();
        } else {
            SaveImageTask saveTask = new SaveImageTask(this);
            saveTask.setSharingListener(uri -> {
                AppLogger.logError(TAG, "doInBackground: COMPLETE open share screen else ...........");
                openShareScreen(uri);
            });
            saveTask.execute(new Bitmap[]{bitmap});
        }
    }


    public final void setupVignetteIntensitySeek() {

        vignetteIntensityStub = findViewById(R.id.viewstub_seek_vigIntensity);
        // A ViewStub inflates only once and then leaves the hierarchy, so this setup must run a
        // single time.
        cropPanel1 = vignetteIntensityStub.inflate();

        cropPanel1.setVisibility(View.GONE);
        int btnSize = ScreenScaler.getInstance().getScaledWidth(79), btnSizeVer = ScreenScaler.getInstance().getScaledHeight(79);

        // Set ImageView's Sizes in Panel

        Button fSeek_minus = cropPanel1.findViewById(R.id.btn_minus);
        Button fSeek_plus = cropPanel1.findViewById(R.id.btn_plus);
        SeekBar fSeek = cropPanel1.findViewById(R.id.seek_positive);
        fSeek.setMax(100);

        // maps the intensity range -100..100 onto the seek range 0..100
        int leftSeek = (vignetteView.getVignetteIntensity() + 100) / 2;

        AppLogger.logError(TAG, "intensity: " + leftSeek);

        fSeek.setProgress(leftSeek);

        LinearLayout.LayoutParams mCropParams = ScreenScaler.getInstance().getLinearParams(fSeek_minus);
        mCropParams.width = btnSize;
        mCropParams.height = btnSizeVer;

        mCropParams = ScreenScaler.getInstance().getLinearParams(fSeek_plus);
        mCropParams.width = btnSize;
        mCropParams.height = btnSizeVer;


        int fSeekWdth = ScreenScaler.getInstance().getScaledWidth(560);

        mCropParams = ScreenScaler.getInstance().getLinearParams(fSeek);
        mCropParams.width = fSeekWdth;


        fSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {

                // This is the inverse of the mapping used at setup: 0 gives -100, 50 gives 0 and
                // 100 gives 100. The result is always even.
                int intensity = (progress * 2) - 100;
                vignetteView.setVignetteIntensity(intensity);

            }
        });


    }


    public final void enableStickerButton() {
        dashboardItem.setEnabled(true);
    }


    public final void loadBorders() {

        // A Handler created here posts to this thread's looper, so the list is built after the
        // current message finishes.
        Handler handler = new Handler();

        handler.post(() -> {

            // StickerCache is shared with loadOverlays and is cleared first, so only the list
            // loaded last stays in it.
            StickerCache.clearStickers();

            for (Sticker sticker : StickerLists.loadStickers(MakingScreen.this, "border", 28)) {
                StickerCache.addSticker(sticker.copy());
            }


            List<Sticker> stickers = StickerCache.scaleStickers(context);

            // context must be this activity, because it is cast to StickerListener, which
            // MakingScreen implements.
            RecyclerView.Adapter mAdapter = new BorderAdapter(context, stickers, (StickerListener) context);
            borderList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        });

    }


    public void loadFilters() {

        Handler handler = new Handler();

        handler.post(() -> {

            Bitmap source = bitmap;
            Bitmap thumbnail = Bitmap.createScaledBitmap(source, source.getWidth(), bitmap.getHeight(), false);

            EffectsCache.clearEffects();

            // Brightness 0 leaves pixels unchanged, so Original shows the image as it is at the
            // head of the list.
            Filter originalFilter = new Filter();
            originalFilter.setName("Original");
            originalFilter.addSubFilter(new BrightnessFilter(0));

            ArrayList<Filter> filters = new ArrayList<>();
            filters.add(originalFilter);
            filters.addAll(FilterPack.getFilterPack(this));

            for (Filter filter : filters) {
                EffectItem item = new EffectItem();
                // All effect items share one thumbnail bitmap.
                item.bitmap = thumbnail;
                item.filter = filter;
                item.name = filter.getName();
                EffectsCache.addEffect(item);
            }

            List effects = EffectsCache.scaleEffects(context);

            RecyclerView.Adapter mAdapter = new EffectsAdapter(context, effects, selectedFilter -> {
                try {
                    // Each selection starts from a fresh copy of the bitmap field, so filters
                    // replace each other instead of stacking.
                    Bitmap scaledBitmap = adHelper.scaleBitmap(bitmap.copy(bitmap.getConfig(), true), maxScaledSize, maxScaledSize);
                    filteredBitmap = scaledBitmap;
                    previewImage.setImageBitmap(selectedFilter.processFilter(Bitmap.createScaledBitmap(scaledBitmap,
                            scaledBitmap.getWidth(), filteredBitmap.getHeight(), false)));
                    activeFilter = selectedFilter;
                    AnalyticsHelper.getInstance(this).logEvent("effect_" + selectedFilter.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs even when applying the filter failed.
                if (!effectsLoaded) {
                    updateEditorState();
                }
            });
            filtersList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        });

    }


    public void rotateBitmap(SeekDoubleRange view, SeekDoubleRange blurRSeek, double value) {

        filterPending = true;

        previewImage.setImageBitmap(adsHelper.prepare(orientedBitmap));

        RotationHelper helper = adsHelper;
        float angle = view.getProgress();
        helper.angle = angle;

        boolean isLandscape = helper.sourceBitmap.getWidth() > helper.sourceBitmap.getHeight();

        double longSide;
        int shortSide;
        if (isLandscape) {
            longSide = helper.sourceBitmap.getWidth();
            shortSide = helper.sourceBitmap.getHeight();
        } else {
            longSide = helper.sourceBitmap.getHeight();
            shortSide = helper.sourceBitmap.getWidth();
        }

        // scale the rotated image so that it still covers the whole canvas
        double shortLength = shortSide;
        double diagonal = Math.sqrt(shortLength * shortLength + longSide * longSide);
        // The diagonal makes diagonalAngle = atan(long/short) with the short side, so rotatedAngle
        // below is diagonalAngle minus the absolute tilt, and cos of it times the diagonal is the
        // extent the rotated image must cover. Example: a 400 x 300 source tilted 10 degrees has
        // diagonal 500, diagonalAngle 53.13 and rotatedAngle 43.13, so projected is 364.9; against
        // a 300 px canvas height the scale is about 1.22.
        double complement = 90.0 - (helper.diagonalAngle = Math.toDegrees(Math.atan(longSide / shortLength)));
        // Both branches use the absolute angle, so tilting left or right by the same amount gives
        // the same scale.
        if (helper.angle < 0.0F) {
            helper.rotatedAngle = 90.0 - (complement + -1.0F * angle);
        } else {
            helper.rotatedAngle = 90.0 - (complement + angle);
        }

        // At angle 0 this reduces to the short side itself, so the scale is 1 whenever the canvas
        // matches the source.
        double projected = Math.cos(Math.toRadians(helper.rotatedAngle)) * diagonal;
        if (isLandscape) {
            // A landscape source's short side is its height, so it is measured against the canvas
            // height. Portrait and square sources are measured against the width.
            helper.scale = (float) (projected / helper.canvas.getHeight());
        } else {
            helper.scale = (float) (projected / helper.canvas.getWidth());
        }

        Matrix matrix = new Matrix();
        float scale = helper.scale;
        // Scale and rotation are both taken about the canvas centre, so the image stays centred
        // while it tilts.
        matrix.postScale(scale, scale, helper.canvas.getWidth() / 2, helper.canvas.getHeight() / 2);
        matrix.postRotate(angle, helper.canvas.getWidth() / 2, helper.canvas.getHeight() / 2);
        helper.canvas.drawBitmap(helper.sourceBitmap, matrix, null);
    }


    public final void showPresetDemo(Preset preset) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new PresetFragment();
        Bundle bundle = new Bundle();
        // The preset travels as its name() string under the DEMO_PRESET key.
        bundle.putString("DEMO_PRESET", preset.name());
        fragment.setArguments(bundle);
        transaction.replace(R.id.frm_place_holder, fragment, null);
        // commit() is applied asynchronously and throws if the activity state has already been
        // saved.
        transaction.commit();
    }


    public void applyFilterLevel(SeekDoubleRange seekDouble, double which) {
        // The slider value is truncated to an int brightness level, so 12.7 gives 12.
        int level = adjustValue = (int) which;

        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessFilter(level));
        // This always filters a fresh copy of originalBitmap, so only this adjustment shows and
        // any earlier effect on the preview is replaced.
        previewImage.setImageBitmap(filter.processFilter(originalBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }


    public final void loadOverlays() {

        Handler handler = new Handler();

        handler.post(() -> {

            // Clearing also discards any border stickers loaded by loadBorders.
            StickerCache.clearStickers();

            for (Sticker sticker : StickerLists.loadStickerSet(MakingScreen.this, "overlay", 21)) {
                StickerCache.addSticker(sticker.copy());
            }


            List<Sticker> stickers = StickerCache.scaleStickers(context);

            RecyclerView.Adapter mAdapter = new OverlayAdapter(context, stickers, (StickerListener) context);
            overlayList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        });

    }


    /**
     * Initialize sticker view with image editor buttons
     */
    public void setupStickers() {

        closeIcon = new ImageEditor(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        closeIcon.iconEvent = new DeleteIconEvent();

        imageEditor = new ImageEditor(this.getDrawable(R.drawable.sticker_ic_scale_white_18dp), 3);
        imageEditor.iconEvent = new ZoomIconEvent();

        filterThree = new ImageEditor(this.getDrawable(R.drawable.sticker_ic_flip_white_18dp), 1);
        filterThree.iconEvent = new FlipIconEvent();

        favoriteIcon = new ImageEditor(this.getDrawable(R.drawable.ic_favorite_white_24dp), 2);
        favoriteIcon.iconEvent = new FavoriteIconEvent();

        stickerView.setIcons(Arrays.asList(closeIcon, imageEditor));


        stickerView.onStickerOperationListener = new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerDeleted(BaseSticker sticker) {

                AppLogger.logError(TAG, "onStickerDeleted: " + sticker.getName());

                // Deleting the sticker recorded in lastStickerName clears that record.
                // equalsIgnoreCase is false while lastStickerName is null.
                if (sticker.getName().equalsIgnoreCase(lastStickerName)) {
                    stickerNotMoved = true;
                    lastStickerName = "";
                    AppLogger.logError(TAG, "isStickerMoved: " + stickerNotMoved + " lastStickerName" + lastStickerName);

                }

                if (sticker instanceof TextSticker) {
                    closeTextEditor(false);
                }

                // performClick runs the cancel button's listener right away, within this callback.
                cancelButton.performClick();

            }

            @Override
            public void onStickerNotClicked() {
                AppLogger.logError(TAG, "onStickerNotClicked: called");
                stickerView.invalidate();

            }

            @Override
            public void onStickerClicked(BaseSticker sticker) {

                if (sticker instanceof TextSticker) {
                    MakingScreen.refreshScreen(MakingScreen.this, true);
                }
                AppLogger.logError(TAG, "onStickerClicked");

            }

            @Override
            public void onStickerFlipped(BaseSticker sticker) {
                AppLogger.logError(TAG, "onStickerFlipped");

            }

            @Override
            public void onStickerTouchedDown(BaseSticker sticker) {
                AppLogger.logError(TAG, "onStickerTouchedDown");

            }

            @Override
            public void onStickerAdded(BaseSticker sticker) {
                // stickerNotMoved is false from the moment a sticker is added until a drag or zoom
                // on it ends.
                stickerNotMoved = false;
                AppLogger.logError(TAG, "onStickerAdded ---> isStickerMoved: " + stickerNotMoved);

            }

            @Override
            public void onDoubleTapped(BaseSticker sticker) {

                AppLogger.logError(TAG, "onDoubleTapped: double tap will be with two click");

            }

            @Override
            public void onStickerZoomFinished(BaseSticker sticker) {

                AppLogger.logError(TAG, "onStickerZoomFinished");
                stickerNotMoved = true;
                AppLogger.logError(TAG, "onStickerZoomFinished ---> isStickerMoved: " + stickerNotMoved);

            }

            @Override
            public void onStickerDragFinished(BaseSticker sticker) {
                stickerNotMoved = true;
                AppLogger.logError(TAG, "onStickerDragFinished ---> isStickerMoved: " + stickerNotMoved);
            }
        };

    }


    public void applyContrast(SeekDoubleRange seekDouble, double which) {
        // which 0 gives contrast 1.0, 5 gives 1.5 and -10 gives 0.0. The filter starts from
        // originalBitmap each time, so repeated calls do not compound.
        float contrastValue = contrastLevel = (float) (which / 10) + 1;

        Filter filter = new Filter();
        filter.addSubFilter(new ContrastFilter(contrastValue));
        previewImage.setImageBitmap(filter.processFilter(originalBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }


    public void setHandpickSelected(boolean selected) {
        ImageView handPickButton = handpickView.findViewById(R.id.btn_trim_handpick);
        handPickButton.setSelected(selected);
    }


    public final void initPaint() {
        // borderPaint is static, so this new instance replaces the one every MakingScreen shares.
        // Anything still holding the old reference keeps the old settings.
        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeWidth(20);
        // setColor also sets alpha, so this call must come after it. 125 of 255 is about half
        // opacity.
        borderPaint.setAlpha(125);
    }


    public void applyBrightness(SeekDoubleRange seekDouble, double which) {
        // which 0 gives 1.0, 10 gives 2.0 and -10 gives 0.0. The filter starts from originalBitmap
        // each time, so repeated calls do not compound.
        float brightnessValue = saturationLevel = (float) (which / 10) + 1;

        Filter filter = new Filter();
        filter.addSubFilter(new SaturationFilter(brightnessValue));
        previewImage.setImageBitmap(filter.processFilter(originalBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }


    public void onSelectFontFromList(RadioButton[] buttons, RadioGroup radioGroup, int position) {

        // The cast throws ClassCastException if the selected sticker is not a TextSticker.
        TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();

        AppLogger.logError(TAG, "sticker : " + currentSticker);
        // With nothing selected, the previous text sticker, if any, receives the font.
        if (currentSticker == null) {
            if (lastSticker != null) {
                AppLogger.logError(TAG, "OLD sticker : " + lastSticker);

                currentSticker = lastSticker;
            }
        }

        currentTypeface = downloadManager.getTypefaceForButton(this, position, buttons);

        // The edit box takes the font even when there is no sticker to update.
        if (addTextEdit != null)
            addTextEdit.setTypeface(currentTypeface);

        if ((stickerView != null) && (currentSticker != null)) {
            currentSticker.textPaint.setTypeface(currentTypeface);

            stickerView.updateSticker(currentSticker);
        }

    }

}
