package com.welritia.picturesque;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicConvolve3x3;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.customViews.BlurView;
import com.welritia.picturesque.customViews.DashboardItemView;
import com.welritia.picturesque.customViews.ImageViewVignette;
import com.welritia.picturesque.customViews.MyDrawView;
import com.welritia.picturesque.customViews.SplashView;
import com.welritia.picturesque.customViews.TrimView;
import com.welritia.picturesque.gif.ShareScreen;
import com.welritia.picturesque.memes.AutoFitTextView;
import com.welritia.picturesque.photofilters.imageprocessors.Filter;
import com.welritia.picturesque.sticker.StickerView;
import com.google.android.gms.ads.AdView;

import app.overlay.ImageEditor;
import app.overlay.OverlayAdapter;
import app.callbacks.StickerListener;
import app.util.AnalyticsHelper;
import app.util.ColorPicker;
import app.util.ImageManager;
import app.util.SaveImageTask;
import app.util.ScreenScaler;
import app.util.TypefaceCache;
import app.ads.holder.AdCallback;
import app.ads.holder.AdManager;
import app.ads.helper.AdHelper;
import app.state.EditorState;
import app.state.EditorStateBuffer;
import app.text.StringHelper;
import app.ui.ModuleClickListener;
import i.h.c.c.h1.m_2;
import i.h.c.e.a.d_2;
import i.h.c.e.a.e_2;
import i.h.c.e.a.g_2;
import i.h.c.e.j.a.bn2;
import i.h.c.e.j.a.jn2;
import i.h.c.e.j.a.lm2;
import i.h.c.e.j.a.m5;
import i.h.c.e.j.a.ob;
import i.h.c.e.j.a.vl2;
import i.h.c.e.j.a.xm2;
import java.util.ArrayList;
import java.util.Objects;

public class MakingScreen extends AppCompatActivity implements StickerListener {

    // Native library used by the photo filters
    static {
        System.loadLibrary("NativeImageProcessor");
    }

    /**
     * Static, so one paint is shared by all instances and outlives the screen. The color picker
     * writes its color and createBrushPaint copies from it.
     */
    public static Paint borderPaint;

    public LinearLayout bottomToolsLayout;
    public LinearLayout cropBottomLayout;
    public View memesPanel;
    public EditorState cropBinding;
    public ImageView logoImage;
    public View effectsPanel;
    public AdHelper adsHelper;
    public FrameLayout bannerContainer;
    public i.k.a.a toolHelper;
    public AutoFitTextView topMemeText;
    public View splashPanel;
    public AutoFitTextView bottomMemeText;
    public View bordersPanel;
    public Animation fadeInAnim;
    public Animation fadeOutAnim;
    public View blurPanel;
    public MyDrawView drawView;
    public View stickerPanel;
    public BlurView blurView;
    public View overlayPanel;
    public ImageViewVignette vignetteView;
    public TrimView trimView;
    public View cropPanel;
    public StickerView stickerView;
    public View shadowPanel;
    public ImageEditor imageEditor;
    public ImageEditor closeIcon;
    public View filterPanel;
    public ImageEditor favoriteIcon;
    public View previewPanel;
    public ImageEditor filterThree;
    public String mediaPath;
    public View trimPanel;
    public View dashboardPanel;
    public SplashView splashView;
    public View rotatePanel;
    public OverlayAdapter overlayAdapter;
    public Paint myPaint;
    public ImageView btnAddText;
    public Bitmap cachedBitmap;
    public ImageView btnAddSticker;
    public View vignettePanel;
    public RecyclerView overlayList;
    public RecyclerView borderList;
    public ModuleClickListener moduleClickListener;
    public RecyclerView effectsList;
    public View drawPanel;
    public DashboardItemView dashboardItem;
    public RecyclerView filterList;
    public Dialog progressDialog;
    public RecyclerView filtersList;
    public FrameLayout.LayoutParams canvasParams;
    public View adjustPanel;
    public i.h.c.e.a.w.j_2 nativeAd;
    public FrameLayout canvasContainer;
    public boolean isMeme;
    public Bitmap baseBitmap;
    public TextView doneText;
    public Bitmap originalBitmap;
    public EditText addTextEdit;
    public View eraserPanel;
    public Bitmap workingBitmap;
    public int activeTool;
    public Uri imageUri;
    public SaveImageTask saveImageTask;
    public Filter selectedFilter;
    public View brushPanel;
    public Bitmap filteredBitmap;
    public Context context;
    public View categoryPanel;
    public ImageManager imageManager;
    public int brushSize;
    public TypefaceCache typefaceCache;
    public View opacityPanel;
    public int selectedTool;
    public int canvasWidth;
    public View editPanel;
    public int canvasHeight;
    public View colorPickerPanel;
    public int customWidth;
    public View adjustMenuPanel;
    public RelativeLayout rootLayout;
    public ImageButton backButton;
    public View textColorPanel;
    public TextView titleText;
    public View effectsPanel2;
    public CheckBox autoEnhanceCheck;
    public ImageView previewImage;
    public View fontPanel;
    public FrameLayout stickerContainer;
    public View framePanel;
    public LinearLayout topOptionsLayout;
    public LinearLayout previewBottomLayout;
    public View alignPanel;
    public LinearLayout extraBottomLayout;
    public View textPanel;
    public AdView adView;

    public final String tag = MakingScreen.class.getSimpleName();
    public Boolean isProcessing = Boolean.FALSE;
    public int effectIndex = 0;
    public int fontIndex = -1;
    public Typeface currentTypeface = Typeface.DEFAULT;
    public boolean stickerNotMoved = true;

    // Stubs of the tool panels and whether each panel is open
    public ViewStub categoryStub = null;
    public Boolean categoryOpen = false;
    public ViewStub editStub = null;
    public Boolean editMenuShown = false;
    public ViewStub adjustMenuStub = null;
    public Boolean adjustMenuShown = false;
    public ViewStub effectsStub2 = null;
    public Boolean effectsOpen = false;
    public ViewStub frameStub = null;
    public Boolean frameShown = false;
    public ViewStub textStub = null;
    public Boolean textShown = false;
    public ViewStub effectsStub = null;
    public Boolean effectsShown = false;
    public ViewStub bordersStub = null;
    public Boolean bordersShown = false;
    public ViewStub stickerStub = null;
    public Boolean stickerShown = false;
    public ViewStub cropStub = null;
    public Boolean cropShown = false;
    public ViewStub filterStub = null;
    public Boolean filterShown = false;
    public ViewStub trimStub = null;
    public Boolean trimShown = false;
    public ViewStub rotateStub = null;
    public Boolean rotateShown = false;
    public ViewStub vignetteStub = null;
    public Boolean vignetteShown = false;
    public ViewStub drawStub = null;
    public Boolean drawShown = false;
    public ViewStub adjustStub = null;
    public Boolean adjustShown = false;
    public ViewStub eraserStub = null;
    public Boolean eraserShown = false;
    public ViewStub brushStub = null;
    public Boolean brushShown = false;
    public ViewStub opacityStub = null;
    public Boolean opacityShown = false;
    public ViewStub colorPickerStub = null;
    public Boolean colorPickerShown = false;
    public ViewStub textColorStub = null;
    public Boolean textColorShown = false;
    public ViewStub fontStub = null;
    public Boolean fontShown = false;
    public ViewStub alignStub = null;
    public Boolean alignShown = false;
    public ViewStub memesStub = null;
    public Boolean memesShown = false;
    public ViewStub splashStub = null;
    public Boolean splashShown = false;
    public ViewStub blurStub = null;
    public ViewStub overlayStub = null;
    public Boolean overlayShown = false;
    public ViewStub shadowStub = null;
    public Boolean shadowShown = false;
    public ViewStub previewStub = null;
    public Boolean previewShown = false;
    public ViewStub dashboardStub = null;

    public String defaultTag = "T1";
    public String overlayName = "";
    public ArrayList<ImageView> filterImageViews = new ArrayList<>();
    public ImageView[] tabViews = new ImageView[3];
    public boolean isEditing = false;
    public boolean isSaving = false;
    public String editMode = "";
    public String selectedPack = "";
    public int eraserSize = 0;
    public float brushOpacity = 0.5F;
    public float brushMinValue = 0.0F;
    public float contrastValue = 0.1F;
    public int blurAmount = 25;
    public float brightnessLevel = 0.0F;
    public int blurActiveValue = 0;
    public int effectRadius = 25;
    public int duotoneLevel = 0;
    public boolean memeWithEffectMode = false;
    public String lastStickerNameValue = "";
    public String borderName = "";
    public EditorStateBuffer cropState = new EditorStateBuffer();

    public MakingScreen() {
        new Handler();
    }

    /**
     * Builds a fresh round-jointed stroke paint from the shared borderPaint, so later changes to
     * borderPaint leave paints already returned untouched. borderPaint must be set before this is
     * called.
     */
    public static Paint createBrushPaint() {
        Paint mBrushPaint = new Paint();
        mBrushPaint.setColor(borderPaint.getColor());
        mBrushPaint.setStrokeWidth(borderPaint.getStrokeWidth());
        mBrushPaint.setXfermode(borderPaint.getXfermode());
        // Alpha is applied after the color because setColor also replaces the alpha.
        mBrushPaint.setAlpha(borderPaint.getAlpha());
        mBrushPaint.setAntiAlias(true);
        mBrushPaint.setDither(true);
        mBrushPaint.setStyle(Paint.Style.STROKE);
        mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
        mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
        return mBrushPaint;
    }

    public static void refreshScreen(MakingScreen editImagePro1, boolean visibility) {
        editImagePro1.addTextView(visibility);
    }

    /**
     * Tints a copy of originalBitmap with black in OVERLAY mode. i sets the tint's alpha, so 0
     * leaves the pixels as they are and larger values give a stronger tint.
     */
    public final Bitmap createBlackOverlayBitmap(int i) {
        String hexString = Integer.toHexString(i);
        // Pads to two hex digits so the alpha byte is complete: 5 gives "05" and the color
        // "#05000000". A single digit would form a 7-digit string that Color.parseColor rejects.
        if (hexString.length() == 1) {
            hexString = StringHelper.concatPair("0", hexString);
        }
        if (hexString.length() > 2) {
            hexString = hexString.substring(0, 1);
        }
        // For i from 0 to 255 the result is "#AARRGGBB" with i as alpha, e.g. 128 gives
        // "#80000000".
        String concatTriple = StringHelper.concatTriple("#", hexString, "000000");
        Bitmap createBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(concatTriple), PorterDuff.Mode.OVERLAY));
        Matrix matrix = new Matrix();
        canvas.drawBitmap(originalBitmap, matrix, paint);
        return createBitmap;
    }

    /**
     * Logs the impression to analytics as "paid_ad_impression" with the native ad unit id. The
     * network is always "Not Set".
     */
    public void onPaidAdImpression(g_2 adValue) {
        Bundle bundle = new Bundle();
        bundle.putLong("valuemicros", adValue.c);
        bundle.putString("currency", adValue.b);
        bundle.putInt("precision", adValue.a);
        bundle.putString("adunitid", getResources().getString(R.string.native_ad_id));
        bundle.putString("network", "Not Set");
        AnalyticsHelper.getInstance(this).logEvent(bundle, "paid_ad_impression");
    }

    /**
     * Sharpens originalBitmap with a 3x3 kernel whose center weight is f and whose four edge
     * neighbours are -1. The weights sum to f - 4, so f = 5 keeps flat areas at their brightness,
     * above 5 brightens them and below 5 darkens them.
     */
    public final Bitmap applySharpenFilter(float f) {
        float[] fArr = {0.0f, -1.0f, 0.0f, -1.0f, f, -1.0f, 0.0f, -1.0f, 0.0f};
        Bitmap bitmap = originalBitmap;
        // The output is always ARGB_8888, matching the four 8-bit channels of the U8_4 script,
        // whatever the source config.
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        RenderScript create = RenderScript.create(this);
        Allocation createFromBitmap = Allocation.createFromBitmap(create, bitmap);
        Allocation createFromBitmap2 = Allocation.createFromBitmap(create, createBitmap);
        ScriptIntrinsicConvolve3x3 create2 = ScriptIntrinsicConvolve3x3.create(create, Element.U8_4(create));
        create2.setInput(createFromBitmap);
        create2.setCoefficients(fArr);
        create2.forEach(createFromBitmap2);
        // The script writes only into the allocation. copyTo moves the result into the returned
        // bitmap and must run before the context is destroyed.
        createFromBitmap2.copyTo(createBitmap);
        // A new RenderScript context is made for each call and released here.
        create.destroy();
        return createBitmap;
    }

    /**
     * Adds a tint to every pixel of a copy of originalBitmap. A positive i adds blue, a negative i
     * adds the "FFFB00" color, and the magnitude of i is the tint's alpha.
     */
    public final Bitmap createAddTintBitmap(int i) {
        String hexString = Integer.toHexString(i);
        if (hexString.length() == 1) {
            hexString = StringHelper.concatPair("0", hexString);
        }
        if (hexString.length() > 2) {
            hexString = hexString.substring(0, 1);
        }
        String concatTriple = StringHelper.concatTriple("#", hexString, "0000FF");
        // Negative values use their magnitude: -32 gives "20" and "#20FFFB00".
        if (i < 0) {
            String hexString2 = Integer.toHexString(-i);
            if (hexString2.length() == 1) {
                hexString2 = StringHelper.concatPair("0", hexString2);
            }
            if (hexString2.length() > 2) {
                hexString2 = hexString2.substring(0, 1);
            }
            concatTriple = StringHelper.concatTriple("#", hexString2, "FFFB00");
        }
        Bitmap createBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        // ADD sums the tint onto each channel, so channels can only rise and clamp at 255.
        paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(concatTriple), PorterDuff.Mode.ADD));
        Bitmap bitmap = originalBitmap;
        Matrix matrix = new Matrix();
        canvas.drawBitmap(bitmap, matrix, paint);
        return createBitmap;
    }

    /**
     * Same scheme as createAddTintBitmap, with an "FF6000" tint for positive i and "0060FF" for
     * negative i; 16 gives "#10FF6000".
     */
    public final Bitmap createTintOverlayBitmap(int i) {
        String hexString = Integer.toHexString(i);
        if (hexString.length() == 1) {
            hexString = StringHelper.concatPair("0", hexString);
        }
        if (hexString.length() > 2) {
            hexString = hexString.substring(0, 1);
        }
        String concatTriple = StringHelper.concatTriple("#", hexString, "FF6000");
        if (i < 0) {
            String hexString2 = Integer.toHexString(-i);
            if (hexString2.length() == 1) {
                hexString2 = StringHelper.concatPair("0", hexString2);
            }
            if (hexString2.length() > 2) {
                hexString2 = hexString2.substring(0, 1);
            }
            concatTriple = StringHelper.concatTriple("#", hexString2, "0060FF");
        }
        Bitmap createBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(concatTriple), PorterDuff.Mode.ADD));
        Bitmap bitmap = originalBitmap;
        Matrix matrix = new Matrix();
        canvas.drawBitmap(bitmap, matrix, paint);
        return createBitmap;
    }

    /**
     * Second-level views are removed and the filter panel closed before the dashboard and edit
     * panel show, so only the edit menu stays open.
     */
    public void onEditClick(View view) {
        removeAllSecondViews();
        activeTool = 0;
        closeStub(filterPanel);
        filterShown = false;
        showDashboard();
        cropBinding.toolState.reset();
        showPanelWithLabel(editPanel, "Edit");
        // Lets hideAllPanels close this panel and clear its highlight.
        editMenuShown = true;
        enableStickerButton();
    }

    /**
     * Clears nativeAd, then builds a native-ad loader for the native_ad_id unit. A listener that
     * fails to register is only logged, and the load still starts.
     */
    public final void loadNativeAd() {
        d_2 adLoader = null;
        nativeAd = null;
        String unitId = getResources().getString(R.string.native_ad_id);

        m_2.k(this, "context cannot be null");
        lm2 client = bn2.j.b;
        ob adapterCreator = new ob();
        Objects.requireNonNull(client);
        jn2 builder = (jn2) new xm2(client, this, unitId, adapterCreator).b(this, false);
        i.h.c.e.a.w.j_2.a nativeAdListener = this::onNativeAdLoaded;
        try {
            builder.v2(new m5(nativeAdListener));
        } catch (RemoteException e) {
            m_2.S1("Failed to add google native ad listener", e);
        }

        i.h.c.e.a.c adListener = new i.h.c.e.a.c() {
            @Override
            public void H() {
                Log.e("IntroScreen", "onAdLoaded: ");
            }

            @Override
            public void u(i.h.c.e.a.m_2 loadAdError) {
                Log.e("IntroScreen", "onAdFailedToLoad: " + loadAdError.b);
                Log.e("IntroScreen", "onAdFailedToLoad: " + loadAdError.a);
            }
        };
        try {
            builder.s2(new vl2(adListener));
        } catch (RemoteException e) {
            m_2.S1("Failed to set AdListener.", e);
        }

        try {
            adLoader = new d_2(this, builder.G3());
        } catch (RemoteException e) {
            m_2.R1("Failed to build AdLoader.", e);
        }
        adLoader.a(new e_2.a().a());
    }

    /**
     * Closes the screen both when the ad is dismissed and when no ad is available.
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
     * On both ad outcomes, opens ShareScreen with the uri as the "image_uri" string extra and
     * finishes. A null uri shows no ad and leaves this screen open.
     */
    public final void shareAfterAd(final Uri uri) {
        StringHelper.logInfoWithUri("doInBackground: COMPLETE >>>>>>> uriToShare :: ", uri, tag);
        if (uri != null) {
            AdManager.getInstance().showAd(new AdCallback() {
                @Override
                public void onAdDismissed() {
                    Intent intent = new Intent(MakingScreen.this, ShareScreen.class);
                    intent.putExtra("image_uri", uri.toString());
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdUnavailable() {
                    Intent intent = new Intent(MakingScreen.this, ShareScreen.class);
                    intent.putExtra("image_uri", uri.toString());
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    public void showPanelWithLabel(View view, String tag) {
        if (tag != null && !tag.equalsIgnoreCase("")) {
            titleText.setText(tag);
        }
        view.startAnimation(fadeInAnim);
        view.setVisibility(View.VISIBLE);
    }

    public final void setupBlurPanel() {
        // ViewStub.inflate replaces the stub in the layout, so this must run only once; a second
        // call finds no stub.
        blurStub = findViewById(R.id.viewstub_blur);
        blurPanel = blurStub.inflate();
        blurPanel.setVisibility(View.GONE);

        ImageView[] undoRedoButtons = {blurPanel.findViewById(R.id.btn_blur_undo),
                blurPanel.findViewById(R.id.btn_blur_redo)};
        int buttonWidth = ScreenScaler.getInstance().scaleWidth(130);
        int[] textIds = {R.id.text_undo, R.id.text_redo};
        for (int textId : textIds) {
            ScreenScaler.getInstance().paramsOf(blurPanel.findViewById(textId)).width = buttonWidth;
            TextView label = blurPanel.findViewById(textId);
            // Unit 0 is pixels, so the size passed is already scaled to the screen.
            label.setTextSize(0, ScreenScaler.getInstance().scaleTextSize(22.0F));
            label.setTypeface(typefaceCache.defaultTypeface);
        }
        undoRedoButtons[0].setOnClickListener(this::undo);
        undoRedoButtons[1].setOnClickListener(this::redo);
    }

    // Draws the given bitmap, stretched to the base bitmap's size, on top of a copy of the base
    public final Bitmap mergeWithBaseBitmap(Bitmap bitmap) {
        Bitmap base = baseBitmap;
        // Returns null when either bitmap is missing.
        if (base != null && bitmap != null) {
            Bitmap result = Bitmap.createBitmap(base.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
            // Stretched to the exact base size without filtering, so the aspect ratio is not kept:
            // a 500x500 overlay on a 1080x1350 base becomes 1080x1350.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, baseBitmap.getWidth(), baseBitmap.getHeight(), false);
            Canvas canvas = new Canvas(result);
            // Base first, then the overlay with no Paint, so overlay pixels blend by their own
            // alpha.
            canvas.drawBitmap(baseBitmap, new Matrix(), null);
            canvas.drawBitmap(scaled, 0.0F, 0.0F, null);
            return result;
        }
        return null;
    }

    public final void setupColorPicker() {
        // Inflated once, like the blur panel, and kept hidden until shown.
        colorPickerStub = findViewById(R.id.viewstub_color_selector_draw);
        colorPickerPanel = colorPickerStub.inflate();

        colorPickerPanel.setVisibility(View.GONE);

        RadioGroup colorPickerTabs = this.colorPickerPanel.findViewById(R.id.color_radio);
        CheckBox closeButton = this.colorPickerPanel.findViewById(R.id.cb_colorPicker_close);
        ImageView colorButtons = this.colorPickerPanel.findViewById(R.id.img_colorPicker_line);

        RadioButton[] colorRadioBtns = ColorPicker.findColorButtons(colorPickerPanel);

        int colorPicker_width = ScreenScaler.getInstance().scaleWidth(72);
        int colorPicker_height = ScreenScaler.getInstance().scaleHeight(72);
        int colorPicker_padding = ScreenScaler.getInstance().scaleWidth(5);
        int colorPickerBtn_height = ScreenScaler.getInstance().scaleHeight(5);

        LinearLayout.LayoutParams paramsBtnClose = ScreenScaler.getInstance().paramsOf(closeButton);
        paramsBtnClose.width = colorPicker_width;
        paramsBtnClose.height = colorPicker_height;
        paramsBtnClose.setMargins(colorPicker_padding, colorPickerBtn_height, colorPicker_padding, colorPickerBtn_height);

        // line
        LinearLayout.LayoutParams paramsColorButtons = ScreenScaler.getInstance().paramsOf(colorButtons);
        // Thin divider, 2 wide and 79 high before scaling.
        paramsColorButtons.width = ScreenScaler.getInstance().scaleWidth(2);
        paramsColorButtons.height = ScreenScaler.getInstance().scaleHeight(79);
        paramsColorButtons.rightMargin = ScreenScaler.getInstance().scaleWidth(5);

        // color buttons
        for (RadioButton eachBtn : colorRadioBtns) {
            LinearLayout.LayoutParams paramsEachBtn = ScreenScaler.getInstance().paramsOf(eachBtn);
            paramsEachBtn.width = colorPicker_width;
            paramsEachBtn.height = colorPicker_height;
            paramsEachBtn.setMargins(colorPicker_padding, colorPickerBtn_height, colorPicker_padding, colorPickerBtn_height);
        }

        // Set listeners
        closeButton.setOnClickListener(view -> ((ImageView) drawPanel.findViewById(R.id.btn_draw_color)).setSelected(false));

        // The paint must exist before the tab listener below writes the selected color into it.
        if (borderPaint == null) initPaint();

        colorPickerTabs.setOnCheckedChangeListener((radioGroup, selectedBtnId) -> borderPaint.setColor(ColorPicker.getColorForButton(this, selectedBtnId, colorRadioBtns)));
    }

    /**
     * Closes every open tool panel and clears the category highlight of each one it closes. The
     * flags are reset so the next open starts from a hidden panel.
     */
    public void hideAllPanels() {
        removeAllThirdViews();
        activeTool = 0;
        enableStickerButton();

        if (categoryOpen) {
            closeStub(categoryPanel);
            categoryOpen = false;
        }

        if (editMenuShown) {
            closeStub(editPanel);
            // categoryPanel must be inflated whenever editMenuShown, adjustMenuShown or
            // effectsOpen is true.
            categoryPanel.findViewById(R.id.lin_cat_edit).setBackgroundResource(0);
            editMenuShown = false;
        }
        if (adjustMenuShown) {
            closeStub(adjustMenuPanel);
            adjustMenuShown = false;
            categoryPanel.findViewById(R.id.lin_cat_enhance).setBackgroundResource(0);
        }

        if (effectsOpen) {
            closeStub(effectsPanel2);
            effectsOpen = false;
            categoryPanel.findViewById(R.id.lin_cat_effects).setBackgroundResource(0);
        }

        // These two panels have no flag and are closed by their visibility, so both must already
        // be inflated.
        if (effectsPanel.getVisibility() == View.VISIBLE) {
            closeStub(effectsPanel);
        }

        if (bordersPanel.getVisibility() == View.VISIBLE) {
            closeStub(bordersPanel);
        }
    }

}
