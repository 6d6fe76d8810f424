package com.welritia.picturesque;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.welritia.picturesque.customViews.DashboardItemView;
import com.welritia.picturesque.customViews.SeekDoubleRange;
import com.welritia.picturesque.customViews.SplashView;
import com.welritia.picturesque.photofilters.imageprocessors.Filter;
import com.welritia.picturesque.sticker.StickerView;

import g.b.k.i_2;

import app.callbacks.StickerListener;
import app.editor.ImageEditor;
import app.editor.OverlayAdapter;
import app.filters.BrightnessFilter;
import app.filters.ContrastFilter;
import app.filters.SaturationFilter;
import app.text.StringHelper;
import app.tools.StraightenHelper;
import app.util.AppLogger;
import app.util.ImageManager;
import app.util.NativeAdDialog;
import app.util.ScreenScaler;
import i.h.c.e.a.w.j_2;
import java.util.ArrayList;

public class MakingScreen extends i_2 implements StickerListener {
    public boolean hasEdits;
    public FrameLayout addTextLayout;
    public View addTextStub;
    public View brushPanel;
    public StickerView stickerView;
    public String currentText;
    public int fontIndex = -1;
    public float contrastValue;
    public float brightnessValue2;
    public Typeface currentTypeface = Typeface.DEFAULT;
    public Boolean textVisible;
    public int duotoneLevel;
    public Boolean cropVisible;
    public Boolean categoryOpen;
    public View categoryPanel;
    public Boolean adjustActive;
    public Boolean adjustMenuShown;
    public View adjustMenuPanel;
    public Boolean enhanceShown;
    public View enhanceStub;
    public View cropPanel;
    public View blurToolPanel;
    public LinearLayout bottomBar;
    public int brightnessValue;
    public int brushSize;
    public Bitmap orientedBitmap;
    public TextView titleText;
    public ImageButton backButton;
    public LinearLayout firstLayout;
    public Boolean editMenuShown;
    public View editPanel;
    public int effectRadius;
    public float brushMinValue;
    public int adjustValue;
    public float brushOpacity;
    public int blurAmount;
    public int effectIndex;
    public int activeTool;
    public int selectedTool = 0;
    public int blurRadius;
    public View extraPanel;
    public j_2 nativeAd;
    public Boolean isFiltersLoaded;
    public View genericStub;
    public NativeAdDialog exitDialog;
    public boolean filterPending;
    public boolean isSaving;
    public Bitmap originalBitmap;
    public LinearLayout footerLayout;
    public LinearLayout bottomToolsLayout;
    public Boolean addTextActive;
    public ViewStub dashboardViewStub;
    public ViewStub framesViewStub;
    public DashboardItemView dashboardItem;
    public ImageView applyButton;
    public ViewStub blurStub;
    public ImageView cancelButton;
    public ViewStub brushStub;
    public ViewStub eraserStub;
    public FrameLayout bottomContainer;
    public ImageView logoImage;
    public ImageView previewImage;
    public SplashView splashView;
    public Boolean brushMode;
    public Boolean isRotateShown;
    public ViewStub adViewStub;
    public Dialog progressDialog;
    public CheckBox autoEnhanceCheck;
    public boolean isEditing;
    public OverlayAdapter lastSticker;
    public Context context;
    public ImageView[] tabViews;
    public Bitmap bitmap;
    public i.k.a.a activeAdLoader;
    public ArrayList<ImageView> filterImageViews;
    public Filter activeFilter;
    public StraightenHelper adsHelper;
    public ImageEditor imageEditor;
    public ImageManager adHelper;

    public void showSplashPage(final ImageView view, View view2) {
        selectOnlyView(tabViews, view);
        if (splashView!=null) {
            previewImage.setVisibility(View.GONE);
            // This one-time splash setup runs only while isFiltersLoaded is false. It is set true
            // once the panel is shown, and showDashboard sets it back to false. These Boolean
            // flags are unboxed, so they must not be null here.
            if (!isFiltersLoaded) {
                SplashView splash = splashView;
                // The splash view takes its screenWidth from blurRadius and its screenHeight from
                // brushSize.
                splash.screenWidth = blurRadius;
                splash.screenHeight = brushSize;
                String tag = splash.tag;
                StringHelper.appendAndLog(new StringBuilder("screenWidth : ").append(splash.screenWidth).append(" , screenHeight : "), splash.screenHeight, tag);

                // Keeps a colour copy and a greyscale copy of the scaled image for painting
                SplashView target = splashView;
                Bitmap scaled = adHelper.scaleBitmap(bitmap, brightnessValue, brightnessValue);
                float width = scaled.getWidth();
                float height = scaled.getHeight();
                AppLogger.log(target.tag, "resolution : " + width + "X" + height);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inMutable = true;
                options.inScaled = false;
                // This sample size is worked out from the longer side, rounded up. A 4500 x 3000
                // image gives ceil(4500 / 2000) = 3.
                if (height > 2000.0f || width > 2000.0f) {
                    if (width > height) {
                        options.inSampleSize = (int) Math.ceil(width / 2000.0f);
                    } else {
                        options.inSampleSize = (int) Math.ceil(height / 2000.0f);
                    }
                }
                // The grey and colour bitmaps are separate mutable copies, so desaturating one
                // leaves the other in colour.
                Bitmap copy = scaled.copy(scaled.getConfig(), true);
                target.grayBitmap = copy;
                target.colorBitmap = copy.copy(copy.getConfig(), true);
                int bitmapHeight = target.grayBitmap.getHeight();
                int bitmapWidth = target.grayBitmap.getWidth();
                int pixelCount = bitmapWidth * bitmapHeight;
                int[] pixels = target.colorPixels = new int[pixelCount];
                target.grayPixels = new int[pixelCount];
                // This reads colorPixels before the canvas below desaturates grayBitmap in place.
                // Moving it after the draw would fill both pixel arrays with grey.
                target.grayBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
                // In the layout editor preview the desaturation is skipped, so grayPixels end up
                // the same as colorPixels.
                if (!target.isInEditMode()) {
                    Canvas canvas = new Canvas(target.grayBitmap);
                    Paint paint = new Paint();
                    ColorMatrix colorMatrix = new ColorMatrix();
                    colorMatrix.setSaturation(0.0f);
                    paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    canvas.drawBitmap(target.grayBitmap, 0.0f, 0.0f, paint);
                }
                target.grayBitmap.getPixels(target.grayPixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
                target.imageWidth = target.grayBitmap.getWidth();
                int imageHeight = target.imageHeight = target.grayBitmap.getHeight();
                // Only an image larger than the screen in either dimension gets a drawRect. It is
                // scaled to screen width and keeps the aspect ratio, so 3000 x 2000 on a 1080-wide
                // screen gives 1080 x 720 (integer division). Otherwise drawRect is left as it
                // was.
                if (target.imageWidth > target.screenWidth || imageHeight > target.screenHeight) {
                    int screenWidth;
                    target.drawRect = new RectF(0.0f, 0.0f, screenWidth = target.screenWidth, screenWidth * target.imageHeight / target.imageWidth);
                }
                target.imageLoaded = true;

                ((SeekBar) blurToolPanel.findViewById(R.id.seek_positive)).setProgress(50);
                splashView.setVisibility(View.VISIBLE);
                closeStub(adjustMenuPanel);
                adjustMenuShown = false;
                closeStub(cropPanel);
                cropVisible = false;
                refreshControls();

                // Cancel hides the splash view and returns to the Enhance menu without touching
                // bitmap.
                cancelButton.setOnClickListener(view1 -> {
                    removeAllSecondViews();
                    activeTool = 0;
                    closeStub(enhanceStub);
                    enhanceShown = false;
                    View linearLayout = adjustMenuPanel.findViewById(R.id.lin_splash);
                    linearLayout.setBackgroundResource(0);
                    showDashboard();
                    splashView.setVisibility(View.GONE);
                    previewImage.setVisibility(View.VISIBLE);
                    showPanelWithLabel(adjustMenuPanel, "Enhance");
                    adjustMenuShown = true;
                    enableStickerButton();
                });

                // Apply takes the splash view's drawing cache, scaled to the view's own size, as
                // the new bitmap. It also marks the photo as edited.
                applyButton.setOnClickListener(view12 -> {
                    removeAllSecondViews();
                    activeTool = 0;
                    closeStub(enhanceStub);
                    enhanceShown = false;
                    View linearLayout = adjustMenuPanel.findViewById(R.id.lin_splash);
                    linearLayout.setBackgroundResource(0);
                    showDashboard();

                    Bitmap b = Bitmap.createScaledBitmap(splashView.getDrawingCache(), splashView.getWidth(), splashView.getHeight(), false);
                    bitmap=b;
                    setupImage(null);
                    splashView.setVisibility(View.GONE);
                    previewImage.setVisibility(View.VISIBLE);
                    showPanelWithLabel(adjustMenuPanel, "Enhance");
                    adjustMenuShown = true;
                    enableStickerButton();
                    hasEdits = true;
                    validateStickerSource();
                });
            }
            // Tab 0 sets colour mode, tab 1 clears both colour and zoom mode, and tab 2 sets zoom
            // mode. This runs on every tab tap, not only on first setup.
            if (view.getId() == tabViews[0].getId()) {
                splashView.colorMode = true;
                splashView.zoomMode = false;
            } else if (view.getId() == tabViews[1].getId()) {
                splashView.colorMode = false;
                splashView.zoomMode = false;
            } else if (view.getId() == tabViews[2].getId()) {
                splashView.zoomMode = true;
                splashView.colorMode = false;
            }
            // The Splash panel is shown only once per session; later tab taps just switch modes.
            if (!isRotateShown) {
                removeAllSecondViews();
                showPanelWithLabel(blurToolPanel, "Splash");
                isRotateShown = true;
                isFiltersLoaded = true;
                enableStickerButton();
            }
        }
    }

    /**
     * The tapped view is matched by id against filterImageViews 0 to 8. A view matching none of
     * them leaves bitmap unchanged. The Filter branches work on a mutable ARGB_8888 copy of the
     * current bitmap.
     */
    public void applyFilterTab(ImageView view) {
        if (view.getId() == filterImageViews.get(0).getId()) {
            Filter filter = new Filter();
            filter.addSubFilter(new BrightnessFilter(adjustValue));
            Bitmap origin = bitmap;
            Bitmap mutableBitmap = origin.copy(Bitmap.Config.ARGB_8888, true);
            bitmap=filter.processFilter(mutableBitmap);
        } else if (view.getId() == filterImageViews.get(1).getId()) {
            bitmap=applySharpenFilter(brushOpacity);
        } else if (view.getId() == filterImageViews.get(2).getId()) {
            // adjustExposure and tintBitmap start from originalBitmap, not from the current
            // bitmap, so earlier edits held in bitmap are not carried into their result.
            bitmap=adjustExposure(brushMinValue);
        } else if (view.getId() == filterImageViews.get(3).getId()) {
            Filter filter = new Filter();
            filter.addSubFilter(new ContrastFilter(contrastValue));
            Bitmap origin = bitmap;
            Bitmap mutableBitmap2 = origin.copy(Bitmap.Config.ARGB_8888, true);
            bitmap=filter.processFilter(mutableBitmap2);
        } else if (view.getId() == filterImageViews.get(4).getId()) {
            bitmap=createOrangeTintBitmap(blurAmount);
        } else if (view.getId() == filterImageViews.get(5).getId()) {
            Filter filter = new Filter();
            filter.addSubFilter(new SaturationFilter(brightnessValue2));
            Bitmap origin = bitmap;
            Bitmap mutableBitmap3 = origin.copy(Bitmap.Config.ARGB_8888, true);
            bitmap=filter.processFilter(mutableBitmap3);
        } else if (view.getId() == filterImageViews.get(6).getId()) {
            bitmap=tintBitmap(effectIndex);
        } else if (view.getId() == filterImageViews.get(7).getId()) {
            bitmap=createOverlayBitmap(effectRadius);
        } else if (view.getId() == filterImageViews.get(8).getId()) {
            bitmap=createAddTintBitmap(duotoneLevel);
        }
    }

    /**
     * When z is true the effect result also becomes the working bitmap. When z is false it is only
     * shown. A null blend result shows a toast, and any exception is printed and swallowed.
     */
    public final void applyPhotoEffect(String str, boolean z) {
        try {
            Bitmap decodeFile = BitmapFactory.decodeFile(ScreenScaler.getInstance().getPath(context, "photos", str));
            Bitmap objectBitmap = blendWithBase(decodeFile);
            if (objectBitmap != null) {
                if (!z) {
                    setupImage(objectBitmap);
                } else {
                    bitmap = objectBitmap;
                    setupImage(objectBitmap);
                }
            } else {
                Toast.makeText(this, "Error while applying effect...", 0).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When z is true the stickers are flattened into the working bitmap. In both cases the sticker
     * view is hidden and cleared.
     */
    public final void finishStickerEdit(boolean z) {
        Bitmap image;
        if (z) {
            image = stickerView.getStickerBitmap();
            previewImage.setVisibility(View.VISIBLE);
            stickerView.setVisibility(View.GONE);
            bitmap=image;
            setupImage(image);
        } else {
            previewImage.setVisibility(View.VISIBLE);
            stickerView.setVisibility(View.GONE);
        }
        if (!stickerView.isEmpty()) {
            stickerView.removeAllStickers();
        }
    }

    /**
     * This resets all text-tool state (text, font index -1, default typeface) before deciding
     * whether to keep the text. When z is true the text stickers are flattened into bitmap;
     * otherwise they are discarded. In both cases lastSticker is cleared.
     */
    public void closeTextEditor(boolean z) {
        Bitmap textBitmap;
        removeAllSecondViews();
        currentText = "";
        fontIndex = -1;
        currentTypeface = Typeface.DEFAULT;
        activeTool = 0;
        closeStub(addTextStub);
        addTextActive = false;
        showDashboard();
        addTextLayout.setVisibility(View.GONE);
        if (z) {
            textBitmap = stickerView.getStickerBitmap();
            previewImage.setVisibility(View.VISIBLE);
            stickerView.setVisibility(View.GONE);
            stickerView.removeAllStickers();
            lastSticker = null;
            bitmap=textBitmap;
            setupImage(textBitmap);
        } else {
            previewImage.setVisibility(View.VISIBLE);
            stickerView.setVisibility(View.GONE);
            if (!stickerView.isEmpty()) {
                stickerView.removeAllStickers();
            }
            lastSticker = null;
        }
        showPanelWithLabel(editPanel, "Edit");
        editMenuShown = true;
        View linearLayout = editPanel.findViewById(R.id.lin_addtext);
        linearLayout.setBackgroundResource(0);
        enableStickerButton();
    }

    public final void showDashboard() {
        closeStub(brushPanel);
        isFiltersLoaded = false;
        dashboardItem.setVisibility(View.VISIBLE);
        // The dashboard item pulses to 1.2x over 500 ms and back over 500 ms, but only when no ad
        // loader is active.
        if (activeAdLoader == null) {
            dashboardItem.animate().scaleX(1.2f).scaleY(1.2f).setDuration(500).withEndAction(() -> {
                dashboardItem.animate().scaleX(1f).scaleY(1f).setDuration(500).start();
            }).start();
        }
    }

    /**
     * Calling this again is harmless; the loader is released once and the field is then null.
     */
    public final void releaseAdLoader() {
        i.k.a.a loader = activeAdLoader;
        if (loader != null) {
            loader.a();
            activeAdLoader = null;
        }
    }

    public void applyOrientationTab(ImageView[] imageViewArr, ImageView imageView, View view) {
        selectOnlyView(imageViewArr, imageView);
        if (imageView.getId() == imageViewArr[0].getId()) {
            // A straighten still pending from the slider is baked into orientedBitmap before
            // rotating. Without this the straighten would be lost.
            if (brushMode || filterPending) {
                closeStub(extraPanel);
                brushMode = false;
                if (filterPending) {
                    orientedBitmap = adsHelper.applyStraighten(orientedBitmap);
                    filterPending = false;
                }
            }
            Matrix matrix = new Matrix();
            // Adds a 90 degree rotation. createBitmap swaps the width and height for the result.
            matrix.postRotate(90.0f);
            final Bitmap bitmap = orientedBitmap;
            orientedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), orientedBitmap.getHeight(), matrix, true);
            setupImage(orientedBitmap );
            return;
        }
        if (imageView.getId() == imageViewArr[1].getId()) {
            // Returns without action when the straighten slider is already open, so the slider is
            // not re-initialised.
            if (brushMode) {
                return;
            }
            showPanelWithLabel(extraPanel, "Orientation");
            brushMode = true;
            Button button = (Button) extraPanel.findViewById(R.id.btn_minus);
            Button button2 = (Button) extraPanel.findViewById(R.id.btn_plus);
            SeekDoubleRange seekDoubleRange = (SeekDoubleRange) extraPanel.findViewById(R.id.seek_range);
            // The straighten range is -45 to 45 degrees and starts at 0.
            seekDoubleRange.minValue = -45;
            seekDoubleRange.maxValue = 45;
            seekDoubleRange.setProgress(0);
            previewImage.setImageBitmap(adsHelper.createPreview(orientedBitmap));
            seekDoubleRange.setOnSeekBarChangeListener((seekDoubleRange1, d) -> applyRotation(seekDoubleRange, seekDoubleRange1, d));
            return;
        }
        if (imageView.getId() == imageViewArr[2].getId()) {
            if (brushMode || filterPending) {
                closeStub(extraPanel);
                brushMode = false;
                if (filterPending) {
                    orientedBitmap = adsHelper.applyStraighten(orientedBitmap);
                    filterPending = false;
                }
            }
            Matrix matrix2 = new Matrix();
            // A scale of -1 on x mirrors the image left to right. createBitmap shifts the result
            // back into the visible bounds.
            matrix2.preScale(-1.0f, 1.0f);
            Bitmap bitmap2 = orientedBitmap;
            orientedBitmap = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), orientedBitmap.getHeight(), matrix2, true);
            setupImage(orientedBitmap );
        } else if (imageView.getId() == imageViewArr[3].getId()) {
            if (brushMode || filterPending) {
                closeStub(extraPanel);
                brushMode = false;
                if (filterPending) {
                    orientedBitmap = adsHelper.applyStraighten(orientedBitmap);
                    filterPending = false;
                }
            }
            Matrix matrix3 = new Matrix();
            // A scale of -1 on y mirrors the image top to bottom.
            matrix3.preScale(1.0f, -1.0f);
            Bitmap bitmap3 = orientedBitmap;
            orientedBitmap = Bitmap.createBitmap(bitmap3, 0, 0, bitmap3.getWidth(), orientedBitmap.getHeight(), matrix3, true);
            setupImage(orientedBitmap );
        }
    }

    /**
     * The exposure multiplier is 2^f on red, green and blue, with alpha left unchanged. f = 1
     * doubles each channel, clamped at 255, f = -1 halves it, and f = 0 leaves the image as is.
     */
    public Bitmap adjustExposure(float f) {
        float f2 = (float) Math.pow(2.0d, f);
        ColorMatrix c=new ColorMatrix(new float[]{f2, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, f2, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, f2, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(c);
        Bitmap createBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(originalBitmap, 0.0f, 0.0f, paint);
        return createBitmap;
    }

    public final Bitmap tintBitmap(int i) {
        // Expects i in 0..255, written as a two-digit alpha byte. For example, i = 5 gives "05"
        // and the colour "#05FFFFFF", while i = 200 gives "#C8FFFFFF".
        String hexString = Integer.toHexString(i);
        if (hexString.length() == 1) {
            hexString = "0" + hexString;
        }
        if (hexString.length() > 2) {
            hexString = hexString.substring(0, 1);
        }
        String color = "#" + hexString + "FFFFFF";
        // The new bitmap matches the size and config of the original and starts transparent.
        Bitmap tintedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(tintedBitmap);
        Paint paint = new Paint();
        // LIGHTEN with white keeps the lighter of each channel, blended by the colour's alpha, so
        // a higher i pushes the image closer to white.
        paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.LIGHTEN));
        Matrix matrix = new Matrix();
        canvas.drawBitmap(originalBitmap, matrix, paint);
        return tintedBitmap;
    }

    public void onNativeAdLoaded(j_2 adLoader) {
        // The paid-impression callback is registered before the ad is shown or stored.
        adLoader.d(this::onPaidAdImpression);
        Log.e("IntroScreen", "loadNativeAd: ");
        NativeAdDialog nativeAdDialog = exitDialog;
        // If the exit dialog is already open, the ad is shown in it at once. Otherwise it is kept
        // in nativeAd for later use.
        if (nativeAdDialog != null && nativeAdDialog.isShowing()) {
            NativeAdDialog shownDialog = exitDialog;
            shownDialog.adView.setVisibility(View.VISIBLE);
            shownDialog.adView.setNativeAd(adLoader);
        } else {
            nativeAd = adLoader;
        }
    }
}
