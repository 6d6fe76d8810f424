/*
 * Runs a single-image photo editor. onCreate loads the picture from a share intent or an imageUri
 * extra into bitmap, the committed working image, and after the first layout pass builds the
 * fonts, listeners, display copy, sticker icons and every tool panel. setupImage turns bitmap, or
 * a passed image, into originalBitmap, the display-sized copy that the preview and most tool views
 * read. Tools therefore preview from originalBitmap and commit by assigning bitmap before
 * rebuilding the display. Panels are inflated once from ViewStubs, shown with showPanelWithLabel
 * and hidden with closeStub, and Boolean flags track which are open so that removeAllSecondViews,
 * removeAllThirdViews, hideAllPanels and onBackPressed can close them level by level. One prompt
 * bar holds shared cancel and apply buttons whose listeners each tool replaces: hideToolbar shows
 * that bar and sets isFiltersLoaded, and showDashboard hides it again.
 */
package com.welritia.picturesque;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicConvolve3x3;
import android.text.Layout;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.welritia.picturesque.customViews.BlurView;
import com.welritia.picturesque.customViews.DashboardItemView;
import com.welritia.picturesque.customViews.ImageViewVignette;
import com.welritia.picturesque.customViews.MyDrawView;
import com.welritia.picturesque.customViews.SeekDoubleRange;
import com.welritia.picturesque.customViews.SplashView;
import com.welritia.picturesque.customViews.TrimView;
import com.welritia.picturesque.gif.ImageViewerActivity;
import com.welritia.picturesque.gif.ShareScreen;
import com.welritia.picturesque.memes.AutoFitTextView;
import com.welritia.picturesque.photofilters.imageprocessors.Filter;
import com.welritia.picturesque.photofilters.imageprocessors.FilterPack;
import com.welritia.picturesque.sticker.BaseSticker;
import com.welritia.picturesque.sticker.DeleteIconEvent;
import com.welritia.picturesque.sticker.DrawableSticker;
import com.welritia.picturesque.sticker.FavoriteIconEvent;
import com.welritia.picturesque.sticker.FlipIconEvent;
import com.welritia.picturesque.sticker.ImageEditor;
import com.welritia.picturesque.sticker.ScaleIconEvent;
import com.welritia.picturesque.sticker.StickerView;
import com.welritia.picturesque.sticker.TextSticker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;

import app.ads.holder.AdCallback;
import app.ads.holder.AdManager;
import app.blur.BlurImageView;
import app.border.BorderAdapter;
import app.callbacks.Sticker;
import app.callbacks.StickerAdapter;
import app.callbacks.StickerCache;
import app.callbacks.StickerListener;
import app.callbacks.StickerLists;
import app.config.PhotosConfig;
import app.config.PrefData;
import app.filters.BrightnessFilter;
import app.filters.ContrastFilter;
import app.filters.SaturationFilter;
import app.model.image.ImageItem;
import app.preset.Preset;
import app.preset.PresetFragment;
import app.state.EditorState;
import app.state.EditorStateBuffer;
import app.text.StringHelper;
import app.tools.StraightenHelper;
import app.tools.ToolController;
import app.ui.BlurSeekListener;
import app.ui.CaptionFieldWatcher;
import app.ui.HelpSectionAdapter;
import app.ui.ModuleClickListener;
import app.ui.ModuleConfig;
import app.ui.PagerButtonsListener;
import app.ui.PaidAdListener;
import app.ui.RadioButtonFocusListener;
import app.ui.ScreenRadioFocusListener;
import app.ui.SeekRangeListener;
import app.ui.TitleFieldWatcher;
import app.ui.effects.EffectItem;
import app.ui.effects.EffectsAdapter;
import app.ui.effects.EffectsCache;
import app.ui.overlay.OverlayAdapter;
import app.ui.redeye.RedEyeTask;
import app.ui.tools.ToolOptions;
import app.util.AnalyticsHelper;
import app.util.AppLogger;
import app.util.ColorPicker;
import app.util.CustomDialog;
import app.util.ImageManager;
import app.util.NativeAdDialog;
import app.util.SaveImageTask;
import app.util.ScreenScaler;
import app.util.TypefaceCache;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * The photo editor: shows one image and edits it with the tools of its panels, each inflated once
 * from a ViewStub, tracked by a Boolean flag and closed by the remove methods. It is the
 * StickerListener handed to the border and overlay adapters, and the host of the crop fragment.
 */
public class MakingScreen extends AppCompatActivity implements StickerListener, PresetFragment.Host {

    /**
     * Shared brush settings for drawing. initPaint replaces it, while the draw color picker, the
     * stroke-size seek bar and the eraser checkbox change it in place, and createBrushPaint copies
     * it. Because it is static it outlives this activity and is shared by every instance, which is
     * why several setup methods create it only when it is still null.
     */
    public static Paint borderPaint;

    public LinearLayout bottomToolsLayout;
    public LinearLayout cropBottomLayout;
    public View memesPanel;
    /**
     * Holds the crop fragment's view state and is set only in onCropReady. onEditClick,
     * onCropRatioSelected and removeAllThirdViews (when cropActive is set) dereference its
     * cropImageView, so they rely on the crop fragment having reported its view first.
     */
    public EditorState cropBinding;
    public ImageView logoImage;
    public View effectsPanel;
    /**
     * The process-wide StraightenHelper taken in onCreate. rotateBitmap writes the straighten
     * angle and scale into it, and applyStraighten bakes them into orientedBitmap.
     */
    public StraightenHelper adsHelper;
    public FrameLayout bannerContainer;
    public AutoFitTextView topMemeText;
    public View splashPanel;
    public AutoFitTextView bottomMemeText;
    public View bordersPanel;
    public Animation fadeInAnim;
    public Animation fadeOutAnim;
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
    public ImageEditor favoriteIcon;
    public View previewPanel;
    public ImageEditor filterThree;
    public String mediaPath;
    public View dashboardPanel;
    public SplashView splashView;
    public View rotatePanel;
    public OverlayAdapter overlayAdapter;
    public Paint myPaint;
    public ImageView btnAddText;
    /**
     * The trim result, held between the handpick button and the trim apply button. The trim tool
     * resets it to null on open, and apply refuses to commit while it is still null.
     */
    public Bitmap cachedBitmap;
    public ImageView btnAddSticker;
    public View vignettePanel;
    public RecyclerView overlayList;
    public RecyclerView borderList;
    public ModuleClickListener moduleClickListener;
    public RecyclerView effectsList;
    public View drawPanel;
    /**
     * The save button (fabSave). setupListeners makes a click save, hideToolbar hides it,
     * showDashboard shows and pulses it, and enableStickerButton only enables it.
     */
    public DashboardItemView dashboardItem;
    public RecyclerView filterList;
    public Dialog progressDialog;
    public RecyclerView filtersList;
    /**
     * Layout params of vignetteView, which setupImage resizes to the width and height of
     * originalBitmap.
     */
    public FrameLayout.LayoutParams canvasParams;
    public View adjustPanel;
    public NativeAd nativeAd;
    public FrameLayout canvasContainer;
    public boolean isMeme;
    /**
     * mergeWithBaseBitmap sets this to the committed bitmap on each call, and overlays and borders
     * are drawn on top of a copy of it.
     */
    public Bitmap baseBitmap;
    public TextView doneText;
    /**
     * The display-sized copy, rebuilt by every setupImage call. The adjust previews, the sharpen,
     * tint, exposure and shadow builders, the trim tool, the focus view and the vignette and blur
     * views all read from it rather than from bitmap.
     */
    public Bitmap originalBitmap;
    public EditText addTextEdit;
    public View eraserPanel;
    public Bitmap workingBitmap;
    /**
     * View id of the open menu item, or 0 when none is open. Menu click handlers return early when
     * the tapped id equals it, so a second tap on a tool that is already open does nothing. Cancel
     * and apply handlers reset it to 0 so the same tool can be chosen again.
     */
    public int activeTool;
    public Uri imageUri;
    public SaveImageTask saveImageTask;
    public Filter selectedFilter;
    public View brushPanel;
    /**
     * A scaled copy of bitmap, taken each time an effect is tapped. The effects apply button runs
     * activeFilter on a copy of it to produce the new bitmap.
     */
    public Bitmap filteredBitmap;
    public Context context;
    public View categoryPanel;
    public ImageManager imageManager;
    /**
     * setupImage sets this to the height of originalBitmap. showSplashPage uses it as the splash
     * view's maximum height, and blurRadius supplies the matching width.
     */
    public int brushSize;
    public View opacityPanel;
    public int selectedTool;
    /**
     * setupImage sets canvasWidth and customWidth from ScreenScaler. The Normal crop ratio uses
     * customWidth:canvasWidth as its aspect ratio.
     */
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
    /**
     * Holds the current text color as an ARGB int. onColorSelected stores the picked color here,
     * and addTextView, addTextSticker and the edit field read it. Its reset value -1 is
     * 0xFFFFFFFF, opaque white.
     */
    public int fontIndex = -1;
    public Typeface currentTypeface = Typeface.DEFAULT;
    /**
     * True when the last-added sticker may be added again. Adding a sticker clears it. Finishing a
     * drag or zoom sets it again, as does deleting the sticker named in lastStickerName.
     */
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
    /**
     * Set when the overlays panel (effectsPanel) opens and cleared when it closes.
     * removeAllThirdViews and onBackPressed read it to close that panel.
     */
    public Boolean cropShown = false;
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
    public ViewStub blurStub = null;
    public ViewStub overlayStub = null;
    public Boolean overlayShown = false;
    public ViewStub shadowStub = null;
    public Boolean shadowShown = false;
    public ViewStub previewStub = null;
    public Boolean previewShown = false;
    public ViewStub dashboardStub = null;

    /**
     * Either "T1" or "T2". It picks which meme field, title or caption, the memes color picker
     * recolors, and the memes radio group sets it.
     */
    public String defaultTag = "T1";
    /**
     * Key of the overlay being previewed. The overlay apply button commits it, and both cancel and
     * apply clear it.
     */
    public String overlayName = "";
    /**
     * The nine adjust icons in order: brightness, sharpness, exposure, contrast, warmth,
     * saturation, highlights, shadows and tint. applyFilterTab picks the operation by the index
     * whose id matches.
     */
    public ArrayList<ImageView> filterImageViews = new ArrayList<>();
    /**
     * The three splash tabs: free color, smart color and clean. showSplashPage sets the splash
     * mode from the one that was tapped.
     */
    public ImageView[] tabViews = new ImageView[3];
    /**
     * When true, onSaveClicked saves the rendered bottomContainer; otherwise it saves bitmap.
     */
    public boolean isEditing = false;
    /**
     * Comes from the fromCamera extra and only chooses which analytics event a save sends.
     */
    public boolean isSaving = false;
    /**
     * The ParentClass extra. A value of Collage makes confirmExit ask before leaving, even with no
     * edits.
     */
    public String editMode = "";
    /**
     * Name of the sticker pack whose list is open, or an empty string when none is open. Tapping
     * the same pack again does nothing.
     */
    public String selectedPack = "";
    /**
     * Adjust tool values, kept between slider moves and applied by applyFilterTab. adjustValue is
     * brightness in -100..100. brushOpacity is the centre weight of the sharpen kernel and
     * brushMinValue the exposure in stops. contrastValue and brightnessValue2 are the contrast and
     * saturation factors. blurAmount holds the warmth and effectRadius the shadow alpha, both
     * stored as the slider value plus 25. effectIndex is the highlight alpha and duotoneLevel the
     * tint. resetDrawDefaults restores the starting values.
     */
    public int adjustValue = 0;
    public float brushOpacity = 5.0F;
    public float brushMinValue = 0.0F;
    public float contrastValue = 1.0F;
    public int blurAmount = 25;
    public int effectRadius = 25;
    public int duotoneLevel = 0;
    public float brightnessValue2 = 1.0F;
    public boolean memeWithEffectMode = false;
    /**
     * Key of the most recently added sticker. A repeat add of this key goes through only while
     * stickerNotMoved is true.
     */
    public String lastStickerName = "";
    public String borderName = "";
    /**
     * Crop options that onCropRatioSelected fills and then hands to the crop view.
     */
    public EditorStateBuffer cropState = new EditorStateBuffer();
    // Fields the other parts of the screen declare. Every panel flag starts false.
    public int activeCount;
    public Boolean blurActive = Boolean.FALSE;
    /**
     * Which panel each flag tracks, judged by the code that sets it: textVisible the sticker pack
     * list, cropVisible the sticker list, bordersOpen the borders list, frameVisible the red-eye
     * panel, enhanceShown the splash panel, filterActive and drawingActive the two vignette seek
     * panels, brushMode the straighten seek panel, and isTextShown the focus blur-radius seek
     * panel. The other flags follow the tool they name.
     */
    public Boolean textVisible = false, cropVisible = false, bordersOpen = false, frameVisible = false, addTextActive = false, cropActive = false, orientationActive = false, trimActive = false, memesActive = false, drawActive = false, adjustActive = false, enhanceShown = false, focusActive = false, memesColorActive = false, isTextShown = false, filterActive = false, drawingActive = false, brushMode = false;
    /**
     * Second-level panels: drawColorActive is the draw color picker, addTextColorActive the
     * add-text color picker, drawSizeActive the stroke-size seek and isRotateShown the splash
     * stroke seek. removeAllSecondViews closes each one that is set.
     */
    public Boolean drawColorActive = false, addTextColorActive = false, drawSizeActive = false, isRotateShown = false;
    /**
     * True while the prompt bar with cancel and apply is shown; hideToolbar sets it and
     * showDashboard clears it. Several handlers bind cancel and apply only while it is false, and
     * onBackPressed leaves tool panels open while it is true.
     */
    public Boolean isFiltersLoaded = false;
    public Boolean blurLoaded = false, brushLoaded = false, fontLoaded = false, vignetteLoaded = false, framesLoaded = false;
    public Boolean drawOpen = false;
    public Boolean adjustOpen = false;
    public Boolean colorSelectorActive = false;

    /**
     * Each of these fields keeps only the last stub assigned to it. For example, dashboardViewStub
     * first gets the red-eye stub and then the splash-stroke stub. After inflation the code reads
     * only the inflated views, never these stubs.
     */
    public ViewStub  dashboardViewStub,  bordersViewStub, borderStub, cancelStub, drawStub2;
    public ViewStub enhanceStub2;
    public ViewStub cropPanelStub;
    public ViewStub trimStub2;
    public ViewStub focusStub2;
    public ViewStub framesViewStub;
    public ViewStub brushOptionsStub;
    public ViewStub drawOptionsStub;
    public ViewStub colorSelectorStub;
    public ViewStub blurStub2;
    public ViewStub adViewStub;
    public ViewStub vignetteIntensityStub, vignetteFeatherStub, framesStub, scaleStub;

    /**
     * The committed working image. Every tool's apply step replaces it, and setupImage(null)
     * rebuilds the display from it. The crop view, effects, the red-eye task and a non-editing
     * save all read it.
     */
    public Bitmap bitmap;
    /**
     * These hold inflated panels: addTextStub the add-text panel, blurControls the blur undo and
     * redo bar, cropPanel2 the crop ratios, adjustPanel2 the adjust slider, brushSizePanel the
     * stroke size, redeyeView the red-eye panel, brushPanel2 the vignette intensity seek,
     * cancelPanel the focus blur-radius seek and blurToolPanel the splash stroke seek.
     */
    public View addTextStub, blurControls, cropPanel2, adjustPanel2, brushSizePanel, redeyeView, brushPanel2, cancelPanel, blurToolPanel;
    public String label;
    /**
     * handpickView holds the trim panel, memesColorStub the memes color picker, extraPanel the
     * straighten seek, adjustMenu the grid of adjust tools, genericStub the sticker list,
     * enhanceStub the splash panel and focusStub the focus panel.
     */
    public View handpickView, memesColorStub, extraPanel, adjustMenu, genericStub, enhanceStub, focusStub;
    public View addTextColorStub;
    public View optionsPanel;
    public View toolPanel;
    public View panel, panel2;
    public LinearLayout bottomBar;
    public LinearLayout footerLayout;
    public LinearLayout firstLayout;
    public LinearLayout allContainLayout;
    public FrameLayout addTextLayout;
    public FrameLayout bottomContainer;
    /**
     * The cancel and apply buttons of the prompt bar. Each tool installs its own click listeners
     * on them, replacing whatever the previous tool set.
     */
    public ImageView cancelButton, applyButton;
    public ImageView rotateButton;
    public RecyclerView toolsList;

    // memes Editing
    public AutoFitTextView topText, bottomText;
    public Animation closeAnim;
    /**
     * The text sticker being edited. The font and color handlers fall back to it when stickerView
     * has no current sticker, and closeTextEditor clears it so the next text starts a new sticker.
     */
    public TextSticker lastSticker;
    public BaseSticker firstSticker, secondSticker;
    public Paint overlayPaint;
    /**
     * The focus tool's view. On each first tap of a focus type it is replaced inside
     * bottomContainer by a new one drawn over originalBitmap.
     */
    public BlurImageView bitmapCache;
    public boolean hasEdits;
    /**
     * The exit confirmation dialog. While it is showing, onNativeAdLoaded puts a late-arriving ad
     * into it.
     */
    public NativeAdDialog exitDialog;
    public Filter activeFilter;
    /**
     * Supplies the regular typeface used for every label, plus the thirteen add-text fonts.
     */
    public TypefaceCache downloadManager;
    public final String TAG = MakingScreen.class.getSimpleName();
    /**
     * Loads, scales and blurs bitmaps for this screen.
     */
    public ImageManager adHelper;
    public ToolController toolController;
    public ToolOptions toolOptions;
    /**
     * orientedBitmap is the image with the rotations and flips made so far, and the orientation
     * apply button commits it to bitmap. setupImage resets it to the display copy on every call.
     */
    public Bitmap orientedBitmap, tempBitmap;
    /**
     * True after a straighten preview whose angle has not yet been baked into orientedBitmap.
     */
    public boolean filterPending;
    /**
     * setupImage writes both: blurRadius holds the display width, and maxScaledSize the bound that
     * setupImage scales to.
     */
    public int blurRadius, maxScaledSize;
    /**
     * Ninety percent of the measured height of firstLayout, or 0 until the first layout pass has
     * run.
     */
    public int linearFirstHeight = 0;
    public int duoToneValue;
    /**
     * Set in onCreate to ScreenScaler's maxScaledSize; showSplashPage scales bitmap to this bound.
     */
    public int brightnessValue;
    public String imagePath;
    public String stickerTag;
    /**
     * The last text typed in the add-text field; addTextView puts it back when the field reopens.
     */
    public String stickerText = "";
    public String currentText = "";

    public MakingScreen() {
        new Handler();
    }

    /**
     * Builds a new stroke Paint from borderPaint's color, width, transfer mode and alpha, with
     * anti-aliasing, dithering and round joins and caps. The result is a separate Paint object, so
     * later changes to borderPaint's fields do not reach it. borderPaint must already exist, which
     * initPaint ensures.
     */
    public static Paint createBrushPaint() {
        Paint mBrushPaint = new Paint();
        mBrushPaint.setColor(borderPaint.getColor());
        mBrushPaint.setStrokeWidth(borderPaint.getStrokeWidth());
        mBrushPaint.setXfermode(borderPaint.getXfermode());
        mBrushPaint.setAlpha(borderPaint.getAlpha());
        mBrushPaint.setAntiAlias(true);
        mBrushPaint.setDither(true);
        mBrushPaint.setStyle(Paint.Style.STROKE);
        mBrushPaint.setStrokeJoin(Paint.Join.ROUND);
        mBrushPaint.setStrokeCap(Paint.Cap.ROUND);
        return mBrushPaint;
    }

    /**
     * Static forwarder to addTextView. The sticker listener calls it with true, so tapping a text
     * sticker reopens the text field to update that sticker.
     */
    public static void refreshScreen(MakingScreen editImagePro1, boolean visibility) {
        editImagePro1.addTextView(visibility);
    }

    /**
     * Builds the shadow preview: black at an alpha taken from the hex of the argument, blended
     * over originalBitmap in OVERLAY mode. A shadow slider of 0 gives effectRadius 25, hex 19, and
     * the color #19000000; a slider of 99 gives 124, hex 7c, and #7c000000. Each call starts again
     * from originalBitmap, so slider moves never stack.
     */
    public final Bitmap createBlackOverlayBitmap(int i) {
        String hexString = Integer.toHexString(i);
        // A single hex digit is padded so the alpha keeps two digits; for example, 5 becomes 05.
        if (hexString.length() == 1) {
            hexString = StringHelper.concatPair("0", hexString);
        }
        if (hexString.length() > 2) {
            hexString = hexString.substring(0, 1);
        }
        // Color.parseColor reads #AARRGGBB, so the padded value becomes the alpha and 000000 the
        // color.
        String concatTriple = StringHelper.concatTriple("#", hexString, "000000");
        // The output matches originalBitmap's size and config and starts empty, so the drawn image
        // is its only content.
        Bitmap createBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(concatTriple), PorterDuff.Mode.OVERLAY));
        Matrix matrix = new Matrix();
        canvas.drawBitmap(originalBitmap, matrix, paint);
        return createBitmap;
    }

    /**
     * Paid-event listener for the native ad, set in onNativeAdLoaded. It logs a paid_ad_impression
     * event with the value in micros, the currency code, the precision type and the native ad unit
     * id. The network is always sent as Not Set.
     */
    public void onPaidAdImpression(AdValue adValue) {
        Bundle bundle = new Bundle();
        bundle.putLong("valuemicros", adValue.getValueMicros());
        bundle.putString("currency", adValue.getCurrencyCode());
        bundle.putInt("precision", adValue.getPrecisionType());
        bundle.putString("adunitid", getResources().getString(R.string.native_ad_id));
        bundle.putString("network", "Not Set");
        AnalyticsHelper.getInstance(this).logEvent(bundle, "paid_ad_impression");
    }

    /**
     * Sharpens originalBitmap with a 3x3 convolution: centre weight f, -1 on the four edge
     * neighbours and 0 on the corners. The weights sum to f - 4, so f = 5 sharpens while keeping
     * overall brightness; a sharpness value of 5.3 sums to 1.3 and also brightens. The
     * RenderScript context is created and destroyed within each call.
     */
    public final Bitmap applySharpenFilter(float f) {
        float[] fArr = {0.0f, -1.0f, 0.0f, -1.0f, f, -1.0f, 0.0f, -1.0f, 0.0f};
        Bitmap bitmap = originalBitmap;
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // The input and output allocations both belong to this context, so the copy back must
        // happen before the context is destroyed.
        RenderScript create = RenderScript.create(this);
        Allocation createFromBitmap = Allocation.createFromBitmap(create, bitmap);
        Allocation createFromBitmap2 = Allocation.createFromBitmap(create, createBitmap);
        // U8_4 means four unsigned bytes per pixel, which matches the ARGB_8888 output bitmap.
        ScriptIntrinsicConvolve3x3 create2 = ScriptIntrinsicConvolve3x3.create(create, Element.U8_4(create));
        create2.setInput(createFromBitmap);
        create2.setCoefficients(fArr);
        create2.forEach(createFromBitmap2);
        // forEach writes into the output allocation, and copyTo moves those pixels into the Java
        // bitmap that is returned.
        createFromBitmap2.copyTo(createBitmap);
        create.destroy();
        return createBitmap;
    }

    /**
     * Builds the tint preview: a color at an alpha taken from the hex of the value, added to
     * originalBitmap in ADD mode. Positive values use blue 0000FF, so 16 gives #100000FF. Negative
     * values use the magnitude with FFFB00, so -16 gives #10FFFB00. A value of 0 gives alpha 00,
     * which leaves the image as it is.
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
        // The negative branch rebuilds the hex from -i and swaps the color, replacing the string
        // built above.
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
        paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(concatTriple), PorterDuff.Mode.ADD));
        Bitmap bitmap = originalBitmap;
        Matrix matrix = new Matrix();
        canvas.drawBitmap(bitmap, matrix, paint);
        return createBitmap;
    }

    /**
     * Builds the warmth preview the same way, using FF6000 for positive values and 0060FF for
     * negative ones, added in ADD mode. A warmth slider of 0 gives blurAmount 25 and so #19FF6000.
     * A slider of -45 gives -20, whose magnitude is 14 in hex, giving #140060FF.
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
     * The crop tool's cancel: second-level views are removed and the crop panel closed before the
     * dashboard and edit panel show, so only the edit menu stays open.
     */
    public void onEditClick(View view) {
        removeAllSecondViews();
        // Clearing activeTool lets the crop item be chosen again, because selectMenuItem ignores a
        // tap on the id equal to activeTool.
        activeTool = 0;
        closeStub(cropPanel2);
        cropActive = false;
        showDashboard();
        cropBinding.cropImageView.resetCropRect();
        // The crop view leaves with its fragment, so the image shows again.
        getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentById(R.id.frm_place_holder)).commit();
        showPanelWithLabel(editPanel, "Edit");
        editMenuShown = true;
        enableStickerButton();
    }

    /**
     * Clears nativeAd, then loads a native ad for the native_ad_id unit; onNativeAdLoaded takes
     * it, and a failed load is only logged.
     */
    public final void loadNativeAd() {
        // Clearing nativeAd first means confirmExit finds no ad until onNativeAdLoaded stores a
        // new one.
        nativeAd = null;
        String unitId = getResources().getString(R.string.native_ad_id);

        NativeAd.OnNativeAdLoadedListener nativeAdListener = this::onNativeAdLoaded;

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("IntroScreen", "onAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("IntroScreen", "onAdFailedToLoad: " + loadAdError.getMessage());
                Log.e("IntroScreen", "onAdFailedToLoad: " + loadAdError.getCode());
            }
        };

        // The native ad goes to onNativeAdLoaded. The AdListener only logs the load, or the
        // failure's message and code.
        AdLoader adLoader = new AdLoader.Builder(this, unitId).forNativeAd(nativeAdListener).withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Finishes the screen once AdManager's ad is dismissed, or as soon as AdManager reports that
     * none is available. Both callbacks finish, so leaving never waits on an ad that cannot show.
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
     * After AdManager's ad is dismissed or reported unavailable, opens the share screen with the
     * saved image's URI as the image_uri extra, then finishes this screen. A null URI from the
     * save task does nothing, so the editor stays open.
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

    /**
     * A null or empty tag keeps the current title; hideToolbar relies on this to show the prompt
     * bar without renaming the screen.
     */
    public void showPanelWithLabel(View view, String tag) {
        if (tag != null && !tag.equalsIgnoreCase("")) {
            titleText.setText(tag);
        }
        view.startAnimation(fadeInAnim);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the blur tool's undo and redo bar, hidden until the blur tool opens. Undo and redo
     * move strokes between blurView's two path lists. A ViewStub can be inflated only once, so
     * this method, like the other setup methods, must run only once per activity.
     */
    public final void setupBlurPanel() {
        blurStub = findViewById(R.id.viewstub_blur);
        blurControls = blurStub.inflate();
        blurControls.setVisibility(View.GONE);

        ImageView[] undoRedoButtons = {blurControls.findViewById(R.id.btn_blur_undo),
                blurControls.findViewById(R.id.btn_blur_redo)};
        // Each undo and redo label gets ScreenScaler's width for 130, the scaled 22 text size and
        // the regular font.
        int buttonWidth = ScreenScaler.getInstance().scaleWidth(130);
        int[] textIds = {R.id.text_undo, R.id.text_redo};
        for (int textId : textIds) {
            ScreenScaler.getInstance().getLinearLayoutParams(blurControls.findViewById(textId)).width = buttonWidth;
            TextView label = blurControls.findViewById(textId);
            label.setTextSize(0, ScreenScaler.getInstance().scaleTextSize(22.0F));
            label.setTypeface(downloadManager.regular);
        }
        // The method references pass the clicked view to undo and redo, which do not read it.
        undoRedoButtons[0].setOnClickListener(this::undo);
        undoRedoButtons[1].setOnClickListener(this::redo);
    }

    // Draws the given bitmap, stretched to the base bitmap's size, on top of a copy of the base (the
    // working bitmap)
    public final Bitmap mergeWithBaseBitmap(Bitmap bitmap) {
        // Records the committed bitmap as the base. The overlay is stretched to the base's exact
        // size without filtering, whatever its aspect ratio: a 500x500 overlay on an 800x600 base
        // is drawn at 800x600. A null base or overlay returns null, which applyPhotoEffect reports
        // with a toast.
        Bitmap base = baseBitmap = this.bitmap;
        if (base != null && bitmap != null) {
            Bitmap result = Bitmap.createBitmap(base.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, baseBitmap.getWidth(), baseBitmap.getHeight(), false);
            Canvas canvas = new Canvas(result);
            // The base is drawn first and the overlay last, so the overlay's opaque pixels cover
            // the photo and its transparent pixels let the photo show through.
            canvas.drawBitmap(baseBitmap, new Matrix(), null);
            canvas.drawBitmap(scaled, 0.0F, 0.0F, null);
            return result;
        }
        return null;
    }

    /**
     * Inflates the draw tool's color picker, hidden until the draw color button is pressed. A
     * checked color becomes borderPaint's color, and the close box only unselects the draw color
     * button.
     */
    public final void setupColorPicker() {
        colorPickerStub = findViewById(R.id.viewstub_color_selector_draw);
        colorPickerPanel = colorPickerStub.inflate();

        colorPickerPanel.setVisibility(View.GONE);

        RadioGroup colorPickerTabs = this.colorPickerPanel.findViewById(R.id.color_radio);
        CheckBox closeButton = this.colorPickerPanel.findViewById(R.id.cb_colorPicker_close);
        ImageView colorButtons = this.colorPickerPanel.findViewById(R.id.img_colorPicker_line);

        RadioButton[] colorRadioBtns = ColorPicker.findColorButtons(colorPickerPanel);

        // Every color button and the close box are 72 by 72 scaled units with margins of 5, and
        // the divider is 2 by 79.
        int colorPicker_width = ScreenScaler.getInstance().scaleWidth(72);
        int colorPicker_height = ScreenScaler.getInstance().scaleHeight(72);
        int colorPicker_padding = ScreenScaler.getInstance().scaleWidth(5);
        int colorPickerBtn_height = ScreenScaler.getInstance().scaleHeight(5);

        LinearLayout.LayoutParams paramsBtnClose = ScreenScaler.getInstance().getLinearLayoutParams(closeButton);
        paramsBtnClose.width = colorPicker_width;
        paramsBtnClose.height = colorPicker_height;
        paramsBtnClose.setMargins(colorPicker_padding, colorPickerBtn_height, colorPicker_padding, colorPickerBtn_height);

        // line
        LinearLayout.LayoutParams paramsColorButtons = ScreenScaler.getInstance().getLinearLayoutParams(colorButtons);
        paramsColorButtons.width = ScreenScaler.getInstance().scaleWidth(2);
        paramsColorButtons.height = ScreenScaler.getInstance().scaleHeight(79);
        paramsColorButtons.rightMargin = ScreenScaler.getInstance().scaleWidth(5);

        // color buttons
        for (RadioButton eachBtn : colorRadioBtns) {
            LinearLayout.LayoutParams paramsEachBtn = ScreenScaler.getInstance().getLinearLayoutParams(eachBtn);
            paramsEachBtn.width = colorPicker_width;
            paramsEachBtn.height = colorPicker_height;
            paramsEachBtn.setMargins(colorPicker_padding, colorPickerBtn_height, colorPicker_padding, colorPickerBtn_height);
        }

        // Set listeners
        closeButton.setOnClickListener(view -> ((ImageView) drawPanel.findViewById(R.id.btn_draw_color)).setSelected(false));

        // The checked-change listener below writes into borderPaint, so the paint must exist
        // before any color can be picked.
        if (borderPaint == null) initPaint();

        colorPickerTabs.setOnCheckedChangeListener((radioGroup, selectedBtnId) -> borderPaint.setColor(ColorPicker.getColorForButton(this, selectedBtnId, colorRadioBtns)));
    }

    /**
     * Closes everything back to no open menu. removeAllThirdViews also closes the second-level
     * panels. Then the category, edit, enhance and effects panels close and their highlights
     * clear, and the overlay and border lists close if they are visible. Callers that want the
     * category bar back show it again afterwards. This needs setupMainMenus to have run, since it
     * reads categoryPanel.
     */
    public void hideAllPanels() {
        removeAllThirdViews();
        activeTool = 0;
        enableStickerButton();

        if (categoryOpen) {
            closeStub(categoryPanel);
            categoryOpen = false;
        }

        // Each menu closed here also clears its item's highlight in the category bar.
        if (editMenuShown) {
            closeStub(editPanel);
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

        // These two lists are checked by visibility, not by a flag, and their flags are left as
        // they are.
        if (effectsPanel.getVisibility() == View.VISIBLE) {
            closeStub(effectsPanel);
        }

        if (bordersPanel.getVisibility() == View.VISIBLE) {
            closeStub(bordersPanel);
        }
    }

    /**
     * Inflates the draw stroke-size panel with a 0..50 seek bar that starts at borderPaint's
     * current width. Every progress change, from the user or from code, sets borderPaint's stroke
     * width, so the draw tool's setProgress(20) on open also sets the brush to 20 when the
     * progress actually changes.
     */
    public final void setupStrokeSizeView() {
        fontStub = findViewById(R.id.viewstub_seek_size);
        brushSizePanel = fontStub.inflate();
        brushSizePanel.setVisibility(View.GONE);

        int w = ScreenScaler.getInstance().scaleWidth(79);
        int h = ScreenScaler.getInstance().scaleHeight(79);
        Button minus = (Button)brushSizePanel.findViewById(R.id.btn_minus);
        Button plus = (Button)brushSizePanel.findViewById(R.id.btn_plus);
        SeekBar seekBar = (SeekBar)brushSizePanel.findViewById(R.id.seek_positive);

        // The seek bar reads borderPaint's width below, so the paint is created first if needed.
        if(borderPaint == null){
            initPaint();
        }

        seekBar.setMax(50);
        seekBar.setProgress((int)borderPaint.getStrokeWidth());

        LinearLayout.LayoutParams lParams = ScreenScaler.getInstance().getLinearLayoutParams(minus);

        lParams.width = w;
        lParams.height = h;

        lParams = ScreenScaler.getInstance().getLinearLayoutParams(plus);
        lParams.width = w;
        lParams.height = h;
        // The seek bar takes ScreenScaler's width for 560, while the minus and plus buttons take
        // 79 by 79.
        w = ScreenScaler.getInstance().scaleWidth(560);
        ScreenScaler.getInstance().getLinearLayoutParams(seekBar).width=w;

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
     * Closes every second-level panel that is open: the draw color and size pickers, the add-text
     * and memes color pickers, the splash stroke seek, the vignette seeks, the straighten seek,
     * the sticker list and the focus blur-radius seek. Each open panel has its toggle unselected,
     * the panel closed and its flag cleared. The method also resets selectedTool and enables the
     * save button.
     */
    public final void removeAllSecondViews() {
        AppLogger.logError(tag,"remove_all_second_view called");
        selectedTool = 0;
        enableStickerButton();
        if(drawColorActive) {
            ((ImageView) drawPanel.findViewById(R.id.btn_draw_color)).setSelected(false);
            closeStub(colorPickerPanel);
            drawColorActive =false;
        }

        // Unchecking the add-text color box fires its listener, which calls this method again. The
        // nested call still sees the flag set, but the box is already unchecked, so its own
        // setChecked(false) fires nothing and the recursion stops after one level.
        if( addTextColorActive) {
            ((CheckBox)addTextStub.findViewById(R.id.cb_addtext_colorPicker)).setChecked(false);
            closeStub( addTextColorStub);
            addTextColorActive =false;
        }

        // The memes color box re-enters this method the same way as the add-text box above.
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

        // The vignette tool opens its intensity and feather seeks together, so they close together
        // under either flag.
        if( filterActive || drawingActive) {
            closeStub( brushPanel2);
            filterActive =false;
            closeStub( cropPanel);
            drawingActive =false;
        }
        if(brushMode){
            closeStub(extraPanel);
            brushMode = false;
        }
        // cropVisible tracks the sticker list panel, which this closes.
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
     * Inflates the prompt bar into brushPanel and keeps its cancel and OK buttons; the bar stays
     * hidden until hideToolbar shows it. Each tool then sets its own listeners on these two shared
     * buttons.
     */
    public final void setupPromptView() {
        opacityStub = findViewById(R.id.viewstub_prompt);
        brushPanel = opacityStub.inflate();

        brushPanel.setVisibility(View.GONE);

        cancelButton = (ImageView)brushPanel.findViewById(R.id.btn_prompt_cancel);
        applyButton = (ImageView)brushPanel.findViewById(R.id.btn_prompt_ok);
    }


    /**
     * Closes every tool panel under the edit, enhance and frame menus, after first closing the
     * second-level panels. Each closed tool clears its flag and its menu highlight, and several
     * also bring back previewImage in place of their own view and reset the title. The menus
     * themselves stay open.
     */
    public final void removeAllThirdViews() {
        AppLogger.logError(tag,"remove_all_third_view called");

        removeAllSecondViews();
        selectedTool = 0;
        enableStickerButton();
        if( addTextActive) {
            // Text tools stay open while the text input layout is shown
            if ((addTextLayout).getVisibility() == View.VISIBLE) {
                // This return skips every check below, not just the text one, so no other tool
                // panel closes while the text input is shown.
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
            // This uses cropBinding, which exists only once the crop fragment has reported its
            // view.
            cropBinding.cropImageView.resetCropRect();
            editPanel.findViewById(R.id.lin_crop).setBackgroundResource(0);
        }

        if( orientationActive) {
            closeStub( adjustPanel);
            orientationActive =false;
            editPanel.findViewById(R.id.lin_orientation).setBackgroundResource(0);
        }
        if( trimActive) {
            closeStub( handpickView);
            trimActive =false;
            editPanel.findViewById(R.id.lin_trim).setBackgroundResource(0);
            // Resetting the trim view and showing previewImage again drops any trim that was not
            // applied.
            trimView.reset();

            previewImage.setVisibility(View.VISIBLE);
            trimView.setVisibility(View.GONE);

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
            // Rebuilds the display from the committed bitmap, because the focus tool worked on its
            // own view.
            setupImage(null);
        }
        // textVisible belongs to the sticker pack list, under the frame menu.
        if( textVisible) {
            closeStub( previewPanel);
            textVisible =false;
            categoryPanel.findViewById(R.id.lin_stickers).setBackgroundResource(0);
            titleText.setText("Frame");

        }
        // cropShown belongs to the overlays panel, not to the crop tool.
        if( cropShown) {
            closeStub( effectsPanel);
            cropShown =false;
            categoryPanel.findViewById(R.id.lin_overlays).setBackgroundResource(0);
            titleText.setText("Frame");

        }
        if( bordersOpen) {
            closeStub( bordersPanel);
            bordersOpen =false;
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
     * Inflates the lower double-range seek bar into extraPanel, hidden, and only sizes its parts.
     * applyOrientationTab sets its range and listener when the straighten tab opens.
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
        LinearLayout.LayoutParams lParams = ScreenScaler.getInstance().getLinearLayoutParams(minus);

        lParams.width = w;
        lParams.height = h;

        lParams = ScreenScaler.getInstance().getLinearLayoutParams(plus);
        lParams.width = w;
        lParams.height = h;
        w = ScreenScaler.getInstance().scaleWidth(560);
        ScreenScaler.getInstance().getLinearLayoutParams(seekBar).width=w;
    }

    /**
     * Restores the starting tool values: sharpness 5.0, contrast and saturation 1.0, blur amount and
     * effect radius 25, everything else 0.
     */
    public void resetDrawDefaults()
    {
        adjustValue =0;
        brushOpacity =5.0f;
        brushMinValue =0.0f;
        contrastValue =1.0f;
        blurAmount =25;
        brightnessValue2=1.0f;
        effectIndex =0;
        effectRadius =25;
        duotoneLevel =0;
    }

    /**
     * Inflates the upper double-range seek bar into adjustPanel2, hidden, and only sizes its
     * parts. selectAdjustment sets its range, starting value and listener for each adjust tab.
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
        LinearLayout.LayoutParams lParams = ScreenScaler.getInstance().getLinearLayoutParams(minus);

        lParams.width = w;
        lParams.height = h;

        lParams = ScreenScaler.getInstance().getLinearLayoutParams(plus);
        lParams.width = w;
        lParams.height = h;
        w = ScreenScaler.getInstance().scaleWidth(560);
        ScreenScaler.getInstance().getLinearLayoutParams(seekBar).width=w;
    }

    /**
     * Drops all blur strokes and their redo history and redraws blurView. It then rebuilds the
     * display, which also gives blurView a fresh bitmap and blurred base from the committed image.
     */
    public final void clearBlurShapes() {
        BlurView view = blurView;
        view.paths = new ArrayList<>();
        view.redoPaths = new ArrayList<>();
        view.invalidate();

        setupImage(null);
    }

    /**
     * Inflates the splash stroke panel with a 0..100 seek bar starting at splashView's stroke
     * width; every change sets that width. splashView must already have been found, which onCreate
     * does.
     */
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
        seekBar.setProgress(splashView.getStrokeWidth());

        // The minus and plus buttons are sized only if the inflated layout contains them.
        if(minus!= null) {
            LinearLayout.LayoutParams lParams = ScreenScaler.getInstance().getLinearLayoutParams(minus);
            lParams.width = w;
            lParams.height = h;
        }

        if(plus!= null) {
            LinearLayout.LayoutParams lParams = ScreenScaler.getInstance().getLinearLayoutParams(plus);
            lParams.width = w;
            lParams.height = h;
        }

        w = ScreenScaler.getInstance().scaleWidth(560);
        ScreenScaler.getInstance().getLinearLayoutParams(seekBar).width=w;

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
     * Selects exactly the given view and unselects the rest, comparing by reference. A view that
     * is not in the array leaves every entry unselected.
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

    /**
     * Inflates every tool panel and wires its buttons: the category bar, the edit and enhance
     * menus, the effects, sticker, overlay and border lists, and each tool's own panel. The
     * second-level panels follow through the setup methods, and the method ends by showing the
     * category bar. It runs once, from the post in onCreate, after downloadManager, previewImage,
     * drawView, the meme fields and the sticker views exist.
     */
    public final void setupMainMenus() {
        editStub = (ViewStub) findViewById(R.id.viewstub_maincat);
        categoryPanel = editStub.inflate();
        categoryPanel.setVisibility(View.GONE);
        ScreenScaler.getInstance().scaleWidth(100);
        ScreenScaler.getInstance().scaleHeight(63);

        // Main menu item margin
        int maincatM = ScreenScaler.getInstance().scaleWidth(18);

        // Category panel menu buttons
        LinearLayout mainCatItem[] = new LinearLayout[8];
        // Category items by index: 0 edit, 1 enhance, 2 effects, 3 frames (the borders list), 4
        // stickers, 5 male, 6 female and 7 overlays. The click handler below tells them apart by
        // these positions.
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
            LinearLayout.LayoutParams lp = ScreenScaler.getInstance().getLinearLayoutParams(mainCatImage[i]);
            lp.leftMargin = maincatM;
            lp.rightMargin = maincatM;
        }
        // Click listeners for each main category
        int position = 0;
        for (final LinearLayout item : mainCatItem) {
            final int index = position;
            // Each click first decides whether this item becomes the active tool, then clears
            // every item's highlight and opens the item's panel.
            item.setOnClickListener(view -> {
                // Stickers, male and female open another screen and never become the active tool
                if(item.getId() != mainCatItem[4].getId() &&
                        item.getId() != mainCatItem[5].getId() &&
                        item.getId() != mainCatItem[6].getId()) {
                    // A second tap on the open item does nothing, for every item except stickers,
                    // male and female.
                    if (item.getId() == activeTool) {
                        return;
                    }
                    // Effects, frames and overlays skip hideAllPanels so the category bar stays
                    // open; their branches below close each other's lists directly.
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
                // Only the three list items get a highlight. The effects item gets it even on the
                // path that closes its list, and that branch then clears it.
                if (index == 2 || index == 3
                        || index == 7) {
                    mainCatItem[index].setBackgroundResource(R.drawable.maincate_active);
                }

                if (item.getId() == mainCatItem[0].getId()) {
                    // Edit and enhance only show their menus, because hideAllPanels has already
                    // closed everything else.
                    showPanelWithLabel(editPanel, "Edit");
                    editMenuShown = true;
                    AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("main_edit");

                } else if (item.getId() == mainCatItem[1].getId()) {
                    showPanelWithLabel(adjustMenuPanel, "Enhance");
                    adjustMenuShown = true;
                    AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("main_enhance");

                } else if (item.getId() == mainCatItem[2].getId()) {
                    // When the effects list is not open, this opens it and loads its thumbnails;
                    // the other branch closes it.
                    if (!effectsOpen) {
                        if (effectsPanel.getVisibility() == View.VISIBLE) {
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
                        // Closing effects resets activeTool, so a later tap can reopen it.
                        activeTool = 0;
                        closeStub(effectsPanel2);
                        effectsOpen = false;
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
                    // The frames item closes the effects and overlay lists, then opens the borders
                    // list and reloads it.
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
                    // Leaving for the picker clears the effects highlight.
                    mainCatItem[2].setBackgroundResource(0);

                    AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("frames_stickers");
                    // Stickers, male and female each open a picker screen with request code 505,
                    // and onActivityResult adds the returned image as a sticker.
                    Intent intent = new Intent(MakingScreen.this, ImageViewerActivity.class);
                    intent.putExtra("type", ImageViewerActivity.Category.STICKERS);
                    intent.putExtra("from","MakingScreen");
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
                    // cropShown records that the overlays list is open.
                    cropShown = true;
                    showPanelWithLabel(effectsPanel, "Overlays");
                    // Each time the overlays list opens, it is reloaded.
                    loadOverlays();
                    mainCatItem[7].setBackgroundResource(R.drawable.maincate_active);

                    AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("frames_overlays");
                }
            });
            position++;
        }

        // Edit menu panel
        enhanceStub2 = (ViewStub) findViewById(R.id.viewstub_edit);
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
            // Each of the seven labels gets the scaled 22 text size and the regular font.
            for (int i=0; i<7; i++) {
                TextView text = (TextView) editPanel.findViewById(editText[i]);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(fontSize));
                text.setTypeface(downloadManager.regular);
            }

        // Edit menu items
        LinearLayout mainEdit[] = new LinearLayout[7];
        // Edit menu items in order: add text, crop, orientation, trim, memes, draw and back.
        // selectMenuItem relies on these positions.
        mainEdit[0] = (LinearLayout) editPanel.findViewById(R.id.lin_addtext);
        mainEdit[1] = (LinearLayout) editPanel.findViewById(R.id.lin_crop);
        mainEdit[2] = (LinearLayout) editPanel.findViewById(R.id.lin_orientation);
        mainEdit[3] = (LinearLayout) editPanel.findViewById(R.id.lin_trim);
        mainEdit[4] = (LinearLayout) editPanel.findViewById(R.id.lin_memes);
        mainEdit[5] = (LinearLayout) editPanel.findViewById(R.id.lin_draw);
        mainEdit[6] = (LinearLayout) editPanel.findViewById(R.id.lin_back);

        // Edit menu item click listeners
        for (final LinearLayout lin : mainEdit) {
            // selectMenuItem receives both the tapped item and the array, so it can compare ids by
            // position.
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
        // Enhance menu items in order: adjust, vignette, red eye, splash, blur, focus and back.
        mainEnhance[0] = (LinearLayout) adjustMenuPanel.findViewById(R.id.lin_adjust);
        mainEnhance[1] = (LinearLayout) adjustMenuPanel.findViewById(R.id.lin_vignette);
        mainEnhance[2] = (LinearLayout) adjustMenuPanel.findViewById(R.id.lin_redeye);
        mainEnhance[3] = (LinearLayout) adjustMenuPanel.findViewById(R.id.lin_splash);
        mainEnhance[4] = (LinearLayout) adjustMenuPanel.findViewById(R.id.lin_blur);
        mainEnhance[5] = (LinearLayout) adjustMenuPanel.findViewById(R.id.lin_focus);
        mainEnhance[6] = (LinearLayout) adjustMenuPanel.findViewById(R.id.lin_back);

        for (final LinearLayout lin : mainEnhance) {
            lin.setOnClickListener(view -> {
                        // A second tap on the open enhance tool does nothing.
                        if (lin.getId() != activeTool) {
                            if(lin.getId() != mainEnhance[2].getId() ||
                                    lin.getId() != mainEnhance[4].getId())
                                removeAllThirdViews();
                            activeTool = lin.getId();

                            // The red-eye highlight clears on every enhance tap, and the red-eye
                            // branch sets it again.
                            mainEnhance[2].setBackgroundResource(0);
                            // The last item is back.
                            if (lin.getId() == mainEnhance[mainEnhance.length-1].getId()) {
                                onBackPressed();
                            } else if (lin.getId() == mainEnhance[0].getId()) {
                                showPanelWithLabel(adjustMenu, "Adjust");
                                adjustActive = true;
                                mainEnhance[0].setBackgroundResource(R.drawable.subcate_active);
                                AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("enhance_adjust");
                            } else if (lin.getId() == mainEnhance[1].getId()) {
                                // The vignette tool shows its intensity and feather seeks together
                                // and swaps previewImage for vignetteView. The enhance and
                                // category bars close, and the prompt bar takes their place.
                                enableStickerButton();
                                showPanelWithLabel(brushPanel2, "Adjust");
                                filterActive = true;
                                showPanelWithLabel(cropPanel, "Adjust");
                                drawingActive = true;
                                mainEnhance[1].setBackgroundResource(R.drawable.subcate_active);
                                AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("enhance_vignette");

                                previewImage.setVisibility(View.GONE);
                                // Rebuilding the display first gives vignetteView the current
                                // image before it is shown.
                                setupImage(null);
                                vignetteView.setVisibility(View.VISIBLE);

                                closeStub(adjustMenuPanel);
                                adjustMenuShown=false;

                                closeStub(categoryPanel);
                                categoryOpen=false;

                                hideToolbar();

                                cancelButton.setOnClickListener(v -> {

                                    // Cancel closes the second- and third-level views and both
                                    // vignette seeks, then rebuilds the display from the unchanged
                                    // bitmap before hiding the vignette view.
                                    removeAllSecondViews();
                                    removeAllThirdViews();
                                    activeTool = 0;
                                    closeStub(brushPanel2);
                                    filterActive = false;
                                    closeStub(cropPanel);
                                    drawingActive = false;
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

                                    vignetteView.processor.apply();
                                    // Capture the vignette result once it has been rendered
                                    new Handler().postDelayed( () -> {
                                        removeAllSecondViews();
                                        removeAllThirdViews();
                                        activeTool = 0;
                                        closeStub(brushPanel2);
                                        filterActive = false;
                                        closeStub(cropPanel);
                                        drawingActive = false;
                                        adjustMenuPanel.findViewById(R.id.lin_vignette).setBackgroundResource(0);

                                        showDashboard();

                                        // vignetteView has its drawing cache enabled in onCreate.
                                        // The result is taken at the view's own width and height
                                        // and becomes the committed bitmap.
                                        bitmap = vignetteView.getDrawingCache();
                                        bitmap = Bitmap.createScaledBitmap(bitmap, vignetteView.getWidth(), vignetteView.getHeight(), false);

                                        setupImage(null);
                                        vignetteView.setVisibility(View.GONE);
                                        previewImage.setVisibility(View.VISIBLE);
                                        showPanelWithLabel(adjustMenuPanel, "Enhance");
                                        adjustMenuShown=true;
                                        enableStickerButton();
                                        hasEdits=true;
                                        validateStickerSource();

                                    }, 1500L);
                                });

                            } else if (lin.getId() == mainEnhance[2].getId()) {
                                // This only opens the red-eye panel; the red-eye button inside it
                                // runs the task through toggleEnhance.
                                showPanelWithLabel(redeyeView, "Red Eye");
                                frameVisible = true;
                                mainEnhance[2].setBackgroundResource(R.drawable.subcate_active);
                                AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("enhance_redeye");
                            } else if (lin.getId() == mainEnhance[3].getId()) {
                                showPanelWithLabel(enhanceStub, "Splash");
                                enhanceShown = true;
                                // The splash tabs start unselected, so no mode is active until one
                                // is tapped.
                                tabViews[0].setSelected(false);
                                tabViews[1].setSelected(false);
                                tabViews[2].setSelected(false);
                                mainEnhance[3].setBackgroundResource(R.drawable.subcate_active);
                                AnalyticsHelper.getInstance(MakingScreen.this).sendTrackEvent("enhance_splash");
                            } else if (lin.getId() == mainEnhance[4].getId()) {
                                enableStickerButton();
                                // The blur tool swaps previewImage for blurView and replaces the
                                // menus with the prompt bar.
                                showPanelWithLabel(blurControls, "Blur");
                                blurActive = true;
                                mainEnhance[4].setBackgroundResource(R.drawable.subcate_active);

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

                                    // Cancel drops the painted blur strokes and rebuilds the
                                    // display from the unchanged bitmap.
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

                                    // The blurred view, as drawn, becomes the committed bitmap;
                                    // clearBlurShapes then rebuilds the display from it.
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
                                // The focus panel opens with both focus types unselected, and the
                                // focus effect starts on the first type tapped.
                                showPanelWithLabel(focusStub, "Focus");
                                focusActive = true;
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
        // The effects list, a horizontal list that loadFilters fills.
        filterList = ((RecyclerView)effectsPanel2.findViewById(R.id.rcv_effects));

        LinearLayoutManager mLayoutManager;
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLayoutManager.scrollToPosition(0);

        filterList.setLayoutManager(mLayoutManager);
        filterList.setHasFixedSize(true);


        // Sticker pack panel setup
        previewPanel = (stickerStub = ((ViewStub) findViewById(R.id.viewstub_sticker_pack))).inflate();
        previewPanel.setVisibility(View.GONE);
        filtersList = (RecyclerView) previewPanel.findViewById(R.id.rcv_frame_stickerPack);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLayoutManager.scrollToPosition(0);

        filtersList.setLayoutManager(mLayoutManager);
        filtersList.setHasFixedSize(true);



        // Sticker panel setup
        genericStub = (frameStub = ((ViewStub) findViewById(R.id.viewstub_sticker))).inflate();
        genericStub.setVisibility(View.GONE);
        // The sticker list for an opened pack, filled by showStickerCategory.
        effectsList = ((RecyclerView) genericStub.findViewById(R.id.rcv_frame_sticker));
        ScreenScaler.getInstance().getLinearLayoutParams(effectsList);

        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLayoutManager.scrollToPosition(0);

        effectsList.setLayoutManager(mLayoutManager);
        effectsList.setHasFixedSize(true);

        // Overlays panel setup
        effectsPanel = (trimStub = (ViewStub) findViewById(R.id.viewstub_overlays)).inflate();
        effectsPanel.setVisibility(View.GONE);
        // The overlays list, filled by loadOverlays.
        overlayList = (RecyclerView) effectsPanel.findViewById(R.id.rcv_frame_overlays);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLayoutManager.scrollToPosition(0);

        overlayList.setLayoutManager(mLayoutManager);
        overlayList.setHasFixedSize(true);

        // Border panel setup
        bordersPanel = (cropStub=(ViewStub)findViewById(R.id.viewstub_border)).inflate();
        bordersPanel.setVisibility(View.GONE);
        // The borders list, filled by loadBorders.
        borderList = (RecyclerView) bordersPanel.findViewById(R.id.rcv_frame_framesSub);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mLayoutManager.scrollToPosition(0);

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
        // Thirteen font buttons: button i gets font i from downloadManager, and
        // onSelectFontFromList maps a checked button back to its font.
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
            rb.setTypeface(downloadManager.getTypeface(this,i));
        }

        // Add text color picker panel
        CheckBox colorPicker = (CheckBox)addTextStub.findViewById(R.id.cb_addtext_colorPicker);
        // Checking the color box opens the add-text color picker after closing any other
        // second-level panel. Unchecking it closes the picker through removeAllSecondViews.
        colorPicker.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                removeAllSecondViews();
                showPanelWithLabel(addTextColorStub, "Add Text");
                addTextColorActive = true;
                enableStickerButton();
            } else {
                removeAllSecondViews();
                enableStickerButton();
            }
        });
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onSelectFontFromList(textBtn, group, checkedId));

        // Crop buttons and wrapper panel
            cropPanel2 = (cropPanelStub = (ViewStub) findViewById(R.id.viewstub_crop)).inflate();
            cropPanel2.setVisibility(View.GONE);

            // Crop buttons
            ImageView[] cropButton = new ImageView[7];
            // Crop ratios in order: normal, free, square, 4x3, 7x5, 10x8 and 16x9.
            // onCropRatioSelected relies on these positions.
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

            // Every ratio label takes ScreenScaler's width for 130 and the regular font at scaled
            // size 22.
            for (int i=0; i<7; i++) {
                LinearLayout.LayoutParams lp = ScreenScaler.getInstance().getLinearLayoutParams(cropPanel2.findViewById(cropText[i]));
                lp.width = cropButtonW;

                TextView text = (TextView) cropPanel2.findViewById(cropText[i]);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(22));
                text.setTypeface(downloadManager.regular);
            }

            // Click listener for each crop button
            for (int i=0; i<7; i++) {
                final ImageView item = cropButton[i];
                item.setOnClickListener(v -> onCropRatioSelected(cropButton, item, v));
            }

        // Orientation panel
        rotateStub = (ViewStub) findViewById(R.id.viewstub_orientation);
        adjustPanel = rotateStub.inflate();
        adjustPanel.setVisibility(View.GONE);

            final ImageView adjust[] = new ImageView[4];
            // Orientation tabs in order: rotate, straighten, flip horizontal and flip vertical.
            // applyOrientationTab relies on these positions.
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
                LinearLayout.LayoutParams lp = ScreenScaler.getInstance().getLinearLayoutParams(adjustPanel.findViewById(rotateText[i]));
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
            LinearLayout.LayoutParams lpHandpick = ScreenScaler.getInstance().getLinearLayoutParams(handpickBtn);
            lpHandpick.width = handpickWidth;
            lpHandpick.height = handpickHeight;

            int handpickTextW = ScreenScaler.getInstance().scaleWidth(130);

            LinearLayout.LayoutParams lpHandpickText = ScreenScaler.getInstance().getLinearLayoutParams(handpickView.findViewById(R.id.text_handpick));
            lpHandpickText.width = handpickTextW;

            TextView hText = (TextView) handpickView.findViewById(R.id.text_handpick);
            hText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(22));
            hText.setTypeface(downloadManager.regular);

            // The handpick button toggles. Turning it on with no traced area unselects it again
            // and shows an alert. With an area traced, the trimmed image becomes cachedBitmap and
            // is shown, then loaded back into trimView so a further trim cuts from it. Turning it
            // off does nothing.
            handpickBtn.setOnClickListener(v -> {
                handpickBtn.setSelected(!handpickBtn.isSelected());
                if(handpickBtn.isSelected()) {
                    if(!trimView.isTrimmed){
                        handpickBtn.setSelected(false);
                        showAlert("Select area to trim image!!");
                        return;
                    }
                    Bitmap result = trimView.getProccesedBitmap();
                    // A null trim result returns with the button still selected and cachedBitmap
                    // unchanged.
                    if (result == null)
                        return;
                    cachedBitmap = result;

                    // setupImage only changes the display. bitmap stays as it was until the trim
                    // apply button commits cachedBitmap.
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

            // Checking title or caption records which field the memes color picker targets and
            // opens the keyboard on that field.
            radioGroup2.setOnCheckedChangeListener((radioGroup1, checkedId) -> {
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
                // The memes color box opens the memes color picker the same way the add-text box
                // opens its own picker.
                if (isChecked) {
                    removeAllSecondViews();
                    showPanelWithLabel(memesColorStub, "Memes");
                    memesColorActive = true;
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
                LinearLayout.LayoutParams lp = ScreenScaler.getInstance().getLinearLayoutParams(drawPanel.findViewById(drawText[i]));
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

            overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            overlayPaint.setColor(Color.WHITE);
            // initPaint replaces borderPaint with the defaults: white, stroke 20 and alpha 125.
            initPaint();

            // Each draw button toggles its own second-level panel: size opens the stroke seek and
            // color opens the color picker. Opening either one first closes any other second-level
            // panel, which also unselects the other button.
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
        adjustMenu.setVisibility(View.GONE);

        // Create adjust buttons
        ImageView[] adjusts = new ImageView[9];
            // Adjust tools in order: brightness, sharpness, exposure, contrast, warmth,
            // saturation, highlights, shadows and tint. filterImageViews keeps the same order for
            // applyFilterTab.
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
            LinearLayout.LayoutParams lp = ScreenScaler.getInstance().getLinearLayoutParams(adjustMenu.findViewById(adjustText[i]));
            lp.width = adJustWidth;

            TextView text = (TextView) adjustMenu.findViewById(adjustText[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(22));
            text.setTypeface(downloadManager.regular);
        }
        for (int i=0; i<9; i++) {
            final ImageView item = adjusts[i];
            // Each layout gets a ModuleClickListener built from this screen, the layout, the icons
            // and all the layouts, the same arguments that selectAdjustment takes.
            layouts[i].setOnClickListener(new ModuleClickListener(
                    MakingScreen.this, layouts[i],
                    adjusts, item, layouts));
        }

        // Red eye panel
        redeyeView = (dashboardViewStub = (ViewStub)findViewById(R.id.viewstub_redeye)).inflate();
        redeyeView.setVisibility(View.GONE);

            // Red eye page scale and margins
            ScreenScaler.getInstance().scaleWidth(58);
            ScreenScaler.getInstance().scaleHeight(58);
            LinearLayout mainRedeye[] = new LinearLayout[1];
            mainRedeye[0] = (LinearLayout) redeyeView.findViewById(R.id.lin_redeye);
            ImageView redeyeItem[] = new ImageView[1];
            redeyeItem[0] = (ImageView) redeyeView.findViewById(R.id.btn_redeye);
            TextView tmp = (TextView)redeyeView.findViewById(R.id.text_redeye);

            LinearLayout.LayoutParams lpRedeye = ScreenScaler.getInstance().getLinearLayoutParams(tmp);
            lpRedeye.width = ScreenScaler.getInstance().scaleWidth(130);
            tmp.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(24));
            tmp.setTypeface(downloadManager.regular);

            // The red-eye button runs toggleEnhance, passing the button and the clicked view,
            // which is that same button.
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
                LinearLayout.LayoutParams lp = ScreenScaler.getInstance().getLinearLayoutParams(enhanceStub.findViewById(splashText[i]));
                lp.width = splashB;

                TextView text = (TextView) enhanceStub.findViewById(splashText[i]);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(22));
                text.setTypeface(downloadManager.regular);
            }

            // Click listener for each button
            for (final ImageView item : tabViews) {
                // Every splash tab runs showSplashPage, which prepares the splash view on the
                // first tap.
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
                LinearLayout.LayoutParams lp = ScreenScaler.getInstance().getLinearLayoutParams(focusStub.findViewById(focusText[i]));
                lp.width = focusButtonA;

                TextView text = (TextView) focusStub.findViewById(focusText[i]);
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(22));
                text.setTypeface(downloadManager.regular);
            }

        for (int i=0; i<2; i++) {
            final ImageView item = focusButton[i];
            // A focus type tap selects that type. The first tap of a focus session swaps
            // previewImage for a new blur view over originalBitmap and opens the blur-radius seek;
            // later taps only change the focus type.
            item.setOnClickListener(v -> {
                selectOnlyView(focusButton, item);

                if (!isTextShown) {
                    bottomContainer.removeView(bitmapCache);
                    bitmapCache = new BlurImageView(MakingScreen.this);
                    bitmapCache.setImageBitmap(originalBitmap);

                    previewImage.setVisibility(View.GONE);

                    bottomContainer.addView(bitmapCache);

                    showPanelWithLabel(cancelPanel, "Focus");
                    isTextShown = true;
                    enableStickerButton();
                }
                // Focus type 1 is radial and type 2 is linear, matching the two buttons.
                if (item.getId() == focusButton[0].getId()) {
                    bitmapCache.setFocusType(1);

                } else if (item.getId() == focusButton[1].getId()) {
                    bitmapCache.setFocusType(2);
                }

                // The menus close and the prompt bar binds only once; later type taps while the
                // bar is up reuse the same cancel and apply handlers.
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

                        // Cancel leaves bitmap unchanged and only hides the focus view.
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
                        // The focus view's saved image becomes the committed bitmap.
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

            // The seek bar reads bitmapCache's radius below, so a view is created here if none
            // exists yet; the focus buttons replace it later.
            if (bitmapCache == null) {
                bitmapCache = new BlurImageView(this);
                bitmapCache.setImageBitmap(originalBitmap);
            }

            blurRadius.setMax(25);
            blurRadius.setProgress((int) bitmapCache.getBlurRadius());

            LinearLayout.LayoutParams lpC = ScreenScaler.getInstance().getLinearLayoutParams(blurRadiusCancel);
            lpC.width = btnWidth;
            lpC.height = btnHeight;

            LinearLayout.LayoutParams lpS = ScreenScaler.getInstance().getLinearLayoutParams(blurRadiusSave);
            lpS.width = btnWidth;
            lpS.height = btnHeight;

            int blurWidth = ScreenScaler.getInstance().scaleWidth(560);

            LinearLayout.LayoutParams lpB = ScreenScaler.getInstance().getLinearLayoutParams(blurRadius);
            lpB.width = blurWidth;

        // Changes go to a BlurSeekListener built with this screen.
        blurRadius.setOnSeekBarChangeListener(new BlurSeekListener(this));

        // Color picker panel add text
        addTextColorStub = (framesViewStub=(ViewStub)findViewById(R.id.viewstub_color_selector_addtext)).inflate();
        addTextColorStub.setVisibility(View.GONE);

            int colorPickerSource = ScreenScaler.getInstance().scaleWidth(72);
            int colorPickerHdest = ScreenScaler.getInstance().scaleHeight(72);
            int colorMarginX = ScreenScaler.getInstance().scaleWidth(5);
            int colorMarginY = ScreenScaler.getInstance().scaleHeight(5);
            // The add-text color picker is sized like the draw picker. A checked color goes to
            // onColorSelected, and the close box unchecks the add-text color box, whose listener
            // then closes this panel.
            RadioGroup color_radio = (RadioGroup) addTextColorStub.findViewById(R.id.color_radio);
            CheckBox close = (CheckBox) addTextColorStub.findViewById(R.id.cb_colorPicker_close);
            ImageView line = (ImageView) addTextColorStub.findViewById(R.id.img_colorPicker_line);
            RadioButton[] colorButtons = ColorPicker.findColorButtons(addTextColorStub);

            // Color picker scaling
            LinearLayout.LayoutParams lpPickerA = ScreenScaler.getInstance().getLinearLayoutParams(close);
            lpPickerA.width = colorPickerSource;
            lpPickerA.height = colorPickerHdest;
            lpPickerA.setMargins(colorMarginX, colorMarginY, colorMarginX, colorMarginY);

            LinearLayout.LayoutParams lpPickerB = ScreenScaler.getInstance().getLinearLayoutParams(line);
            lpPickerB.width = ScreenScaler.getInstance().scaleWidth(2);
            lpPickerB.height = ScreenScaler.getInstance().scaleHeight(79);
            lpPickerB.rightMargin = ScreenScaler.getInstance().scaleWidth(5);

            // Color Picker buttons
            for (RadioButton button : colorButtons) {
                LinearLayout.LayoutParams lp = ScreenScaler.getInstance().getLinearLayoutParams(button);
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
            // The memes color picker is sized the same way. Its close box unchecks the memes color
            // box, whose listener then closes the picker.
            RadioGroup color_Memes = (RadioGroup) memesColorStub.findViewById(R.id.color_radio);
            CheckBox close_Memes = (CheckBox) memesColorStub.findViewById(R.id.cb_colorPicker_close);
            ImageView line_Memes = (ImageView) memesColorStub.findViewById(R.id.img_colorPicker_line);
            RadioButton[] memesColorButtons = ColorPicker.findColorButtons(memesColorStub);

            // Color picker scaling
            LinearLayout.LayoutParams lpPickerC = ScreenScaler.getInstance().getLinearLayoutParams(close_Memes);
            lpPickerC.width = memesColorSource;
            lpPickerC.height = memesColorHdest;
            lpPickerC.setMargins(memesColorMarginX, memesColorMarginY, memesColorMarginX, memesColorMarginY);

            LinearLayout.LayoutParams lpPickerD = ScreenScaler.getInstance().getLinearLayoutParams(line_Memes);
            lpPickerD.width = ScreenScaler.getInstance().scaleWidth(2);
            lpPickerD.height = ScreenScaler.getInstance().scaleHeight(79);
            lpPickerD.rightMargin = ScreenScaler.getInstance().scaleWidth(5);

            // Color Picker buttons
            for (RadioButton button : memesColorButtons) {
                LinearLayout.LayoutParams lp = ScreenScaler.getInstance().getLinearLayoutParams(button);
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

        // A checked color recolors the title field when defaultTag is T1, and the caption field
        // when it is T2.
        color_Memes.setOnCheckedChangeListener((group, checkedId) -> {
            if (defaultTag.equalsIgnoreCase("T1")) {
                topText.setTextColor(ColorPicker.getColorForButton(this, checkedId, memesColorButtons));
            } else if (defaultTag.equalsIgnoreCase("T2")) {
                bottomText.setTextColor(ColorPicker.getColorForButton(this, checkedId, memesColorButtons));
            }
        });

        // Setup each secondary panel
        setupColorPicker();
        setupStrokeSizeView();
        setupSplashStrokeView();
        setupVignetteIntensitySeek();
        setupVignetteFeatherSeek();
        setupUpperRangeView();
        setupLowerRangeView();
        setupPromptView();
        setupBlurPanel();

        // Show main category panel at bottom as default
        showPanelWithLabel(categoryPanel, "Edit");
        categoryOpen = true;
    }

    /**
     * Builds the display from image, or from bitmap when image is null, without changing bitmap;
     * callers that commit assign bitmap first. It copies the source into a mutable bitmap, picks a
     * bound and scales the copy into originalBitmap, then points previewImage, drawView,
     * stickerView, blurView and vignetteView at it. It also sizes bottomContainer and stores the
     * crop ratio sizes. A failed copy shows a toast and finishes the activity; any other exception
     * finishes it without a toast.
     */
    public final void setupImage(Bitmap image) {

        try {
            AppLogger.logError(TAG, "initUI: " + (image == null));

            Bitmap mainBitmap;
            try {
                // Copying gives the tools a mutable bitmap they can draw into, and leaves the
                // source bitmap untouched.
                mainBitmap = image != null ? image.copy(image.getConfig(), true) : bitmap.copy(bitmap.getConfig(), true);
            } catch (Exception e) {
                Toast.makeText(this, "Error while getting Image...", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                finish();
                return;
            }

            if (mainBitmap == null) {
                Toast.makeText(this, "Error while getting Image...", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Portrait and square images are bounded by height. On the first call
            // linearFirstHeight is still 0, so the bound is 85% of the screen width (918 on a
            // 1080-pixel-wide screen), and a post measures firstLayout for later calls.
            if (mainBitmap.getHeight() >= mainBitmap.getWidth()) {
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
                    // Later calls use the measured ninety-percent height of firstLayout.
                    maxScaledSize = linearFirstHeight;
                }

                AppLogger.logError(TAG, "maxScaled_Height_Width: " + maxScaledSize);

            } else {
                // Landscape images are bounded by the full screen width.
                maxScaledSize = ScreenScaler.getInstance().screenWidth;
                AppLogger.logError(TAG, "maxScaled_Height_Width: " + maxScaledSize);
            }


            // ImageManager scales the copy against maxScaledSize for both width and height.
            originalBitmap = adHelper.scaleBitmap(mainBitmap, maxScaledSize, maxScaledSize);

            AppLogger.logError(TAG, "original_bitmap ---> W * H ---> " + mainBitmap.getWidth() + " * " + mainBitmap.getHeight());
            AppLogger.logError(TAG, "resized_bitmap ---> W * H ---> " + originalBitmap.getWidth() + " * " + originalBitmap.getHeight());


            // Initializing view's with main bitmap.
            previewImage.setImageBitmap(originalBitmap);
            drawView.setBackground(previewImage.getDrawable());

            stickerView.setBackground(previewImage.getDrawable());

            LinearLayout.LayoutParams containerParams = ScreenScaler.getInstance().getLinearLayoutParams(bottomContainer);
            // The container takes the scaled image's exact size. The width and height are also
            // kept in blurRadius and brushSize for the splash tool.
            containerParams.width = (blurRadius = originalBitmap.getWidth());
            containerParams.height = (brushSize = originalBitmap.getHeight());

            blurView.bitmap = originalBitmap;
            blurView.width = originalBitmap.getWidth();
            blurView.height = originalBitmap.getHeight();
            // blurView gets the display copy, plus a blurred version of it as its first layer.
            blurView.setFirstUpDrawing(adHelper.blurBitmap(originalBitmap));

            canvasParams = ScreenScaler.getInstance().getFrameLayoutParams(vignetteView);
            canvasParams.width = originalBitmap.getWidth();
            canvasParams.height = originalBitmap.getHeight();

            vignetteView.setImageBitmap(originalBitmap);

            // orientedBitmap restarts from the display copy, so the orientation tool builds on
            // what is shown.
            orientedBitmap = originalBitmap;

            // These two values feed the Normal crop ratio.
            customWidth = ScreenScaler.getInstance().getCustomWidth(originalBitmap.getWidth(), originalBitmap.getHeight());
            canvasWidth = ScreenScaler.getInstance().getCanvasWidth(originalBitmap.getWidth(), originalBitmap.getHeight());

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

    }


    /**
     * Clears all drawn paths and paints, erases the draw overlay to transparent, restores the
     * default brush and rebuilds the display from bitmap. The draw apply button calls this after
     * capturing the drawing, and cancel calls it to discard the drawing.
     */
    public final void resetDrawing() {
        MyDrawView view = drawView;
        view.paths = new ArrayList<>();
        view.paints = new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        view.paint = new Paint(Paint.DITHER_FLAG);
        view.bitmap.eraseColor(Color.TRANSPARENT);
        view.invalidate();
        initPaint();
        setupImage(null);
    }


    /**
     * Empties and hides both meme fields; the memes tool shows them again when it opens.
     */
    public final void clearTexts() {

        topText.setText("");
        bottomText.setText("");
        topText.setVisibility(View.GONE);
        bottomText.setVisibility(View.GONE);

    }


    /**
     * Inflates the vignette feather seek into cropPanel. The bar's 0..100 maps to a feather of
     * 0..1, so a feather of 0.35 starts the bar at 35, and moving the bar to 60 sets 0.6.
     */
    public final void setupVignetteFeatherSeek() {

        vignetteFeatherStub = findViewById(R.id.viewstub_seek_vigFeather);
        cropPanel = vignetteFeatherStub.inflate();

        cropPanel.setVisibility(View.GONE);
        int btnSize = ScreenScaler.getInstance().scaleWidth(79), btnSizeVer = ScreenScaler.getInstance().scaleHeight(79);


        // Set ImageView's Sizes in Panel

        Button fSeek_minus = cropPanel.findViewById(R.id.btn_minus);
        Button fSeek_plus = cropPanel.findViewById(R.id.btn_plus);
        final SeekBar fSeek = cropPanel.findViewById(R.id.seek_positive);
        fSeek.setMax(100);
        fSeek.setProgress((int) (vignetteView.getVignetteFeather() * 100));

        LinearLayout.LayoutParams mCropParams = ScreenScaler.getInstance().getLinearLayoutParams(fSeek_minus);
        mCropParams.width = btnSize;
        mCropParams.height = btnSizeVer;

        mCropParams = ScreenScaler.getInstance().getLinearLayoutParams(fSeek_plus);
        mCropParams.width = btnSize;
        mCropParams.height = btnSizeVer;


        int fSeekWdth = ScreenScaler.getInstance().scaleWidth(560);

        mCropParams = ScreenScaler.getInstance().getLinearLayoutParams(fSeek);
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


    /**
     * Sends a camera_save or photo_save event, then saves through SaveImageTask either the
     * rendered bottomContainer (when isEditing is true) or the committed bitmap. On completion,
     * shareAfterAd opens the share screen.
     */
    public final void onSaveClicked() {
        AppLogger.logError(TAG, "on save button click ................... isEditing :: " + isEditing);

        if (isSaving) {
            AnalyticsHelper.getInstance(this).sendTrackEvent("camera_save");
        } else {
            AnalyticsHelper.getInstance(this).sendTrackEvent("photo_save");
        }

        if (isEditing) {
            // Building the drawing cache renders the container with everything drawn over the
            // image, and that cache is what the task receives.
            bottomContainer.setDrawingCacheEnabled(true);
            bottomContainer.buildDrawingCache();
            SaveImageTask saveTask = new SaveImageTask(this);
            saveTask.setOnCompleteListener(uri -> {
                AppLogger.logError(TAG, "doInBackground: COMPLETE open share screen if ...........");
                shareAfterAd(uri);
            });
            // The task receives a one-element array holding the cache.
            saveTask.execute(new Bitmap[]{bottomContainer.getDrawingCache()});
            bottomContainer.setDrawingCacheEnabled(false);
            bottomContainer.destroyDrawingCache();
        } else {
            SaveImageTask saveTask = new SaveImageTask(this);
            saveTask.setOnCompleteListener(uri -> {
                AppLogger.logError(TAG, "doInBackground: COMPLETE open share screen else ...........");
                shareAfterAd(uri);
            });
            // Without isEditing, the committed bitmap is saved as it is, with no views drawn over
            // it.
            saveTask.execute(new Bitmap[]{bitmap});
        }
    }


    /**
     * Inflates the vignette intensity seek into brushPanel2, starting from the view's current
     * intensity.
     */
    public final void setupVignetteIntensitySeek() {

        vignetteIntensityStub = findViewById(R.id.viewstub_seek_vigIntensity);
        brushPanel2 = vignetteIntensityStub.inflate();

        brushPanel2.setVisibility(View.GONE);
        int btnSize = ScreenScaler.getInstance().scaleWidth(79), btnSizeVer = ScreenScaler.getInstance().scaleHeight(79);

        // Set ImageView's Sizes in Panel

        Button fSeek_minus = brushPanel2.findViewById(R.id.btn_minus);
        Button fSeek_plus = brushPanel2.findViewById(R.id.btn_plus);
        SeekBar fSeek = brushPanel2.findViewById(R.id.seek_positive);
        fSeek.setMax(100);

        // maps the intensity range -100..100 onto the seek range 0..100
        int leftSeek = (vignetteView.getVignetteIntensity() + 100) / 2;

        AppLogger.logError(TAG, "intensity: " + leftSeek);

        fSeek.setProgress(leftSeek);

        LinearLayout.LayoutParams mCropParams = ScreenScaler.getInstance().getLinearLayoutParams(fSeek_minus);
        mCropParams.width = btnSize;
        mCropParams.height = btnSizeVer;

        mCropParams = ScreenScaler.getInstance().getLinearLayoutParams(fSeek_plus);
        mCropParams.width = btnSize;
        mCropParams.height = btnSizeVer;


        int fSeekWdth = ScreenScaler.getInstance().scaleWidth(560);

        mCropParams = ScreenScaler.getInstance().getLinearLayoutParams(fSeek);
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

                // For example, progress 0 gives -100, 50 gives 0 and 100 gives 100.
                int intensity = (progress * 2) - 100;
                vignetteView.setVignetteIntensity(intensity);

            }
        });


    }


    /**
     * Only enables dashboardItem, the save button found in onCreate; hideToolbar and showDashboard
     * control its visibility.
     */
    public final void enableStickerButton() {
        dashboardItem.setEnabled(true);
    }


    /**
     * Refills the borders list. It clears the shared StickerCache, adds copies of 28 border
     * stickers, scales them and sets a new BorderAdapter with this activity as listener. Posting
     * to the main looper runs the load after the current click handler returns.
     */
    public final void loadBorders() {

        Handler handler = new Handler();

        handler.post(() -> {

            StickerCache.clearStickers();

            for (Sticker sticker : StickerLists.loadStickers(MakingScreen.this, "border", 28)) {
                StickerCache.addSticker(sticker.copy());
            }


            // scaleStickers reads the cache that was just filled.
            List<Sticker> stickers = StickerCache.scaleStickers(context);

            // context is this activity, so the cast hands the adapter this screen's
            // onStickerSelected.
            RecyclerView.Adapter mAdapter = new BorderAdapter(context, stickers, (StickerListener) context);
            borderList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        });

    }


    /**
     * Refills the effects list. Every item shares one thumbnail taken from bitmap, with an
     * Original entry at brightness 0 first and then FilterPack's filters, all passed through
     * EffectsCache. Tapping an effect previews it on a scaled copy of bitmap and opens the prompt
     * bar if it is not already up.
     */
    public void loadFilters() {

        Handler handler = new Handler();

        handler.post(() -> {

            Bitmap source = bitmap;
            // The requested size equals the source's own size, so the shared thumbnail is full
            // size.
            Bitmap thumbnail = Bitmap.createScaledBitmap(source, source.getWidth(), bitmap.getHeight(), false);

            EffectsCache.clearAll();

            Filter originalFilter = new Filter();
            originalFilter.setName("Original");
            originalFilter.addSubFilter(new BrightnessFilter(0));

            ArrayList<Filter> filters = new ArrayList<>();
            filters.add(originalFilter);
            filters.addAll(FilterPack.getFilterPack(this));

            for (Filter filter : filters) {
                EffectItem item = new EffectItem();
                item.thumbnail = thumbnail;
                item.filter = filter;
                item.label = filter.getName();
                EffectsCache.addPending(item);
            }

            List effects = EffectsCache.processPending(context);

            RecyclerView.Adapter mAdapter = new EffectsAdapter(context, effects, selectedFilter -> {
                try {
                    // Each tap starts from a fresh scaled copy of bitmap, so one effect does not
                    // stack on another.
                    Bitmap scaledBitmap = adHelper.scaleBitmap(bitmap.copy(bitmap.getConfig(), true), maxScaledSize, maxScaledSize);
                    filteredBitmap = scaledBitmap;
                    previewImage.setImageBitmap(selectedFilter.processFilter(Bitmap.createScaledBitmap(scaledBitmap,
                            scaledBitmap.getWidth(), filteredBitmap.getHeight(), false)));
                    // activeFilter is the filter that the effects apply button will run.
                    activeFilter = selectedFilter;
                    AnalyticsHelper.getInstance(this).sendTrackEvent("effect_" + selectedFilter.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This check sits outside the try, so the prompt bar opens even when filtering
                // fails.
                if (!isFiltersLoaded) {
                    initEditButtons();
                }
            });
            filterList.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

        });

    }


    /**
     * Previews straightening by the given angle. It marks filterPending, shows the helper's
     * preview of orientedBitmap, then works out how far the image must grow so that its rotation
     * still covers the canvas. For a 400x300 source the diagonal is 500 and diagonalAngle is
     * atan(400/300) = 53.13, so its complement is 36.87. At 10 degrees the rotated angle is 90 -
     * 46.87 = 43.13, and cos times the diagonal gives a projection of 364.9. On a 300-high canvas
     * the scale is 1.216.
     */
    public void rotateBitmap(SeekDoubleRange view, SeekDoubleRange blurRSeek, double value) {

        filterPending = true;

        previewImage.setImageBitmap(adsHelper.createPreview(orientedBitmap));

        StraightenHelper helper = adsHelper;
        float angle = view.getProgress();
        helper.angle = angle;

        // A landscape source is measured against the canvas height, a portrait source against its
        // width.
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
        double complement = 90.0 - (helper.diagonalAngle = Math.toDegrees(Math.atan(longSide / shortLength)));
        // Negative angles use their magnitude, so tilting either way gives the same scale.
        if (helper.angle < 0.0F) {
            helper.rotatedAngle = 90.0 - (complement + -1.0F * angle);
        } else {
            helper.rotatedAngle = 90.0 - (complement + angle);
        }

        double projected = Math.cos(Math.toRadians(helper.rotatedAngle)) * diagonal;
        if (isLandscape) {
            helper.scale = (float) (projected / helper.canvas.getHeight());
        } else {
            helper.scale = (float) (projected / helper.canvas.getWidth());
        }

        Matrix matrix = new Matrix();
        float scale = helper.scale;
        // Scales and then rotates, both about the canvas centre, before drawing the source onto
        // helper.canvas.
        matrix.postScale(scale, scale, helper.canvas.getWidth() / 2, helper.canvas.getHeight() / 2);
        matrix.postRotate(angle, helper.canvas.getWidth() / 2, helper.canvas.getHeight() / 2);
        helper.canvas.drawBitmap(helper.sourceBitmap, matrix, null);
    }


    /**
     * Replaces the contents of frm_place_holder with a PresetFragment, passing the preset's name
     * under DEMO_PRESET. This activity implements PresetFragment.Host through onCropReady and
     * onCropped at the end of this class.
     */
    public final void showPresetDemo(Preset preset) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = new PresetFragment();
        Bundle bundle = new Bundle();
        bundle.putString("DEMO_PRESET", preset.name());
        fragment.setArguments(bundle);
        transaction.replace(R.id.frm_place_holder, fragment, null);
        transaction.commit();
    }


    /**
     * Brightness slider listener. It truncates the value into adjustValue (37.6 becomes 37) and
     * previews BrightnessFilter at that level on a mutable copy of originalBitmap.
     */
    public void applyFilterLevel(SeekDoubleRange seekDouble, double which) {
        int level = adjustValue = (int) which;

        Filter filter = new Filter();
        filter.addSubFilter(new BrightnessFilter(level));
        previewImage.setImageBitmap(filter.processFilter(originalBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }


    /**
     * Refills the overlays list the same way loadBorders refills the borders list, using 21
     * overlay stickers from loadStickerSet and an OverlayAdapter.
     */
    public final void loadOverlays() {

        Handler handler = new Handler();

        handler.post(() -> {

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

        // Four icons are built, but only the delete and scale icons are given to stickerView.
        closeIcon = new ImageEditor(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        closeIcon.iconEvent = new DeleteIconEvent();

        imageEditor = new ImageEditor(this.getDrawable(R.drawable.sticker_ic_scale_white_18dp), 3);
        imageEditor.iconEvent = new ScaleIconEvent();

        filterThree = new ImageEditor(this.getDrawable(R.drawable.sticker_ic_flip_white_18dp), 1);
        filterThree.iconEvent = new FlipIconEvent();

        favoriteIcon = new ImageEditor(this.getDrawable(R.drawable.ic_favorite_white_24dp), 2);
        favoriteIcon.iconEvent = new FavoriteIconEvent();

        stickerView.setIcons(Arrays.asList(closeIcon, imageEditor));


        // This listener tracks whether the last-added sticker may be added again, and ties sticker
        // deletion back to the text tool.
        stickerView.stickerListener = new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerDeleted(BaseSticker sticker) {

                AppLogger.logError(TAG, "onStickerDeleted: " + sticker.getName());

                // Deleting the sticker recorded in lastStickerName clears that record.
                if (sticker.getName().equalsIgnoreCase(lastStickerName)) {
                    // Deleting the sticker named in lastStickerName lets that key be added again
                    // later as a new sticker.
                    stickerNotMoved = true;
                    lastStickerName = "";
                    AppLogger.logError(TAG, "isStickerMoved: " + stickerNotMoved + " lastStickerName" + lastStickerName);

                }

                if (sticker instanceof TextSticker) {
                    // Closing the text editor without capture removes all stickers and returns to
                    // the edit menu.
                    closeTextEditor(false);
                }

                // This runs whatever cancel listener the current tool installed on the shared
                // button.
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
                    // Tapping a text sticker reopens the text field in update mode.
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
                // Adding a sticker blocks a repeat add of the same key until the sticker is
                // dragged or zoomed.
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


    /**
     * Contrast slider listener. The slider's 0..30 maps to a factor of 1..4 as value / 10 + 1, so
     * 15 gives 2.5; the factor is stored in contrastValue and previewed on a copy of
     * originalBitmap.
     */
    public void applyContrast(SeekDoubleRange seekDouble, double which) {
        float contrastValue = this.contrastValue = (float) (which / 10) + 1;

        Filter filter = new Filter();
        filter.addSubFilter(new ContrastFilter(contrastValue));
        previewImage.setImageBitmap(filter.processFilter(originalBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }


    /**
     * Sets the state of the trim panel's handpick button; the trim tool clears it on open.
     */
    public void setHandpickSelected(boolean selected) {
        ImageView handPickButton = handpickView.findViewById(R.id.btn_trim_handpick);
        handPickButton.setSelected(selected);
    }


    /**
     * Replaces borderPaint with a new Paint: a white, anti-aliased, dithered stroke with round
     * joins and caps, width 20 and alpha 125, about half opacity. Paints copied earlier by
     * createBrushPaint keep their own values.
     */
    public final void initPaint() {
        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeWidth(20);
        borderPaint.setAlpha(125);
    }


    /**
     * Saturation slider listener. The slider's -10..10 maps to a factor of 0..2 as value / 10 + 1,
     * so -10 gives 0 and 10 gives 2; the factor is kept in brightnessValue2 and passed to
     * SaturationFilter.
     */
    public void applyBrightness(SeekDoubleRange seekDouble, double which) {
        float brightnessValue = brightnessValue2 = (float) (which / 10) + 1;

        Filter filter = new Filter();
        filter.addSubFilter(new SaturationFilter(brightnessValue));
        previewImage.setImageBitmap(filter.processFilter(originalBitmap.copy(Bitmap.Config.ARGB_8888, true)));
    }


    /**
     * Applies the checked font. It falls back to lastSticker when no sticker is current, looks up
     * the typeface for the checked button and sets it on the edit field. It also sets it on the
     * sticker, when there is one, and replaces the sticker so stickerView redraws it.
     */
    public void onSelectFontFromList(RadioButton[] buttons, RadioGroup radioGroup, int position) {

        TextSticker currentSticker = (TextSticker) stickerView.getCurrentSticker();

        AppLogger.logError(TAG, "sticker : " + currentSticker);
        if (currentSticker == null) {
            if (lastSticker != null) {
                AppLogger.logError(TAG, "OLD sticker : " + lastSticker);

                currentSticker = lastSticker;
            }
        }

        currentTypeface = downloadManager.getTypefaceForButton(this, position, buttons);

        if (addTextEdit != null)
            addTextEdit.setTypeface(currentTypeface);

        if ((stickerView != null) && (currentSticker != null)) {
            currentSticker.textPaint.setTypeface(currentTypeface);

            stickerView.replace(currentSticker);
        }

    }

    /**
     * Opens the prompt bar for the effects tool. Cancel closes the effects list and rebuilds the
     * display from the unchanged bitmap. Apply runs activeFilter on a copy of filteredBitmap,
     * commits the result as bitmap and rebuilds. Both return to the category bar and clear the
     * effects highlight.
     */
    public final void initEditButtons() {

        effectsOpen = false;
        // hide previous panel
        closeStub(categoryPanel);
        categoryOpen = false;

        // this is to enable
        // frame and sticker button
        enableStickerButton();

        hideToolbar();
        // handle cancel and apply buttons

        cancelButton.setOnClickListener(v -> {
            activeTool = 0;
            // close current panel
            closeStub(effectsPanel2);
            effectsOpen = false;

            showDashboard();

            // reset image to its original state
            setupImage(null);

            // re-select the button that was selected previously
            categoryPanel.findViewById(R.id.lin_cat_effects).setBackgroundResource(0);

            // Frame and Sticker buttons
            enableStickerButton();

            // Show selection panel
            showPanelWithLabel(categoryPanel, "Edit");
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
            showPanelWithLabel(categoryPanel, "Edit");
            categoryOpen = true;

            // re-select the button that was selected previously
            categoryPanel.findViewById(R.id.lin_cat_effects).setBackgroundResource(0);

            // Frame and Sticker buttons
            enableStickerButton();

            hasEdits = true;
            validateStickerSource();
        });
    }

    /**
     * Undo
     */

    public void undo(View view) {
        // Moves the most recent blur stroke to the redo list; with no strokes, nothing happens.
        int size = blurView.paths.size();
        if (size > 0) {
            blurView.redoPaths.add(blurView.paths.remove(size - 1));
            blurView.invalidate();
        }
    }

    /**
     * Leaves at once only when there are no edits, no prompt bar is up and the mode is not
     * Collage. Otherwise an exit dialog asks: OK finishes after an ad, and cancel dismisses the
     * dialog and loads a fresh native ad for next time. An ad that is already loaded appears in
     * the dialog at once, and one that loads while the dialog is open is added by
     * onNativeAdLoaded.
     */
    public final void confirmExit() {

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
            loadNativeAd();
        });

        exitDialog.show();

        if (nativeAd != null)
            exitDialog.showNativeAd(nativeAd);


    }

    /**
     * Redo
     */
    public void redo(View view) {

        // Moves the most recently undone stroke back; with an empty redo list, nothing happens.
        int size = blurView.redoPaths.size();
        if (size > 0) {

            blurView.paths.add(blurView.redoPaths.remove(size - 1));
            blurView.invalidate();
        }
    }

    /**
     * This is to hide Main Toolbar (eg, Apply, AddText, Save, etc)
     * and show the secondary level toolbar for drawing, cropping, rotating image, etc
     */
    public final void hideToolbar() {
        // The null label keeps the current title. Setting isFiltersLoaded marks the prompt bar as
        // up, which stops several tools from rebinding cancel and apply and stops back navigation
        // inside tool panels.
        showPanelWithLabel(brushPanel, null);
        isFiltersLoaded = true;
        dashboardItem.setVisibility(View.GONE);
    }

    public final void validateStickerSource() {

        // Only checks that PrefData returns an instance; requireNonNull throws a
        // NullPointerException when it does not.
        Objects.requireNonNull(PrefData.getInstance(this));

    }

    /**
     * Closes a viewStub
     */
    public void closeStub(View stub) {

        // A null panel, one never inflated, is skipped.
        if (stub != null) {
            stub.startAnimation(closeAnim);
            stub.setVisibility(View.GONE);
        }
    }

    /**
     * Methods contain code to use color in Add Text feature
     */
    public void onColorSelected(RadioButton[] colors, RadioGroup radioGroup, int color) {

        //get current selected view
        TextSticker sticker = (TextSticker) stickerView.getCurrentSticker();

        AppLogger.logError(tag, "sticker : " + sticker);

        if (sticker == null)
            if (lastSticker != null) {
                AppLogger.logError(tag, "OLD sticker : " + lastSticker);
                sticker = lastSticker;
            }

        // fontIndex receives the color int for the checked button, which then goes to the edit
        // field and to the sticker's paint.
        fontIndex = ColorPicker.getColorForButton(MakingScreen.this, color, colors);
        //
        if (addTextEdit != null) {

            addTextEdit.setTextColor(fontIndex);
        }

        // change color
        if (stickerView != null)
            if (sticker != null) {

                sticker.textPaint.setColor(fontIndex);
                // replace makes stickerView redraw the sticker with its new paint.
                stickerView.replace(sticker);
            }
    }


    /**
     * Makes the view focusable, and touch-focusable only when editText is true, then toggles the
     * soft keyboard only if the view actually took focus. Any exception is printed and ignored.
     */
    public void showKeyboard(View view, boolean editText) {
        try {
            view.setFocusable(true);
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


    /**
     * Shows a single-button alert whose OK button only dismisses it.
     */
    public final void showAlert(String message) {
        CustomDialog customDialog = new CustomDialog(this, "Alert!", message, 1, true);

        customDialog.setOkListener(view -> customDialog.dismiss());

        customDialog.show();
    }

    @Override
    public void onStickerSelected(Sticker obj, String type) {
        // Handles a pick from the sticker, overlay and border adapters by its type. Pack opens
        // that pack's sticker list, Sticker adds a sticker to stickerView, and Overlays and Border
        // preview an image over bitmap and bind the prompt bar. Types are compared
        // case-insensitively, and any other type does nothing.
        if (type.equalsIgnoreCase("Pack")) {
            // check if panel is open to close it
            String packName = obj.name;

            final Handler handler = new Handler();

            // The pack's category count comes from PhotosConfig, and a count of 0 closes the
            // sticker list instead of opening it.
            int category = PhotosConfig.config.optInt(packName);

            if (category != 0) {
                // Tapping the pack that is already open does nothing.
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
                    // Posting lets the panel show before its list loads.
                    handler.post(() -> showStickerCategory(obj, category));
                }
            } else {
                // A zero count closes the list and, if it was open, clears selectedPack.
                if (cropVisible) {
                    activeTool = 0;
                    closeStub(genericStub);
                    cropVisible = false;
                    // update selected pack
                    selectedPack = "";
                }
            }
        } else if (type.equalsIgnoreCase("Sticker")) {

            // For example, the first tap on key A adds it and clears stickerNotMoved, and a second
            // tap is ignored. Once A has been dragged, a third tap adds another A.
            String key = obj.key;
            try {
                // A repeat tap on the same key adds another copy only while stickerNotMoved is
                // true, and both add paths clear it.
                if (lastStickerName.equalsIgnoreCase(key)) {
                    if (stickerNotMoved) {
                        stickerNotMoved = false;
                        DrawableSticker bs = new DrawableSticker(new BitmapDrawable(getResources(),
                                obj.path), key);
                        stickerView.addSticker(bs);

                        AppLogger.logError(tag, "ADD SAME STICKER ---> isStickerMoved: " +
                                stickerNotMoved);
                    } else {

                        AppLogger.logError(tag, "========== STICKER NOT MOVED YET ==========");
                    }
                } else {
                    stickerNotMoved = false;
                    lastStickerName = key;
                    DrawableSticker bf = new DrawableSticker(new BitmapDrawable(getResources(), obj.path), key);
                    stickerView.addSticker(bf);
                    AppLogger.logError(tag, "ADD NEW STICKER ---> " + key + " isStickerMoved: " + stickerNotMoved);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (type.equalsIgnoreCase("Overlays")) {

            // The overlay is previewed without being committed. The prompt bar binds only when it
            // is not already up, so picking other overlays while it is up only changes the
            // preview, and apply commits the last picked overlayName.
            overlayName = obj.key;

            // apply overlay effect
            applyPhotoEffect(overlayName, false);

            if (!isFiltersLoaded) {
                enableStickerButton();
                // hide previous panel
                closeStub(categoryPanel);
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
                    categoryPanel.findViewById(R.id.lin_cat_frames).setBackgroundResource(0);

                    enableStickerButton();

                    // Show selection panel
                    showPanelWithLabel(categoryPanel, "Frame");
                    categoryOpen = true;

                });
                applyButton.setOnClickListener(v -> {
                    activeTool = 0;
                    // close current panel
                    closeStub(effectsPanel);
                    cropShown = false;

                    // applyPhotoEffect with true commits the merge to bitmap and rebuilds the
                    // display.
                    applyPhotoEffect(overlayName, true);
                    overlayName = "";

                    showDashboard();

                    // re-select the button that was selected previously
                    categoryPanel.findViewById(R.id.lin_cat_frames).setBackgroundResource(0);

                    enableStickerButton();
                    // Show selection panel
                    showPanelWithLabel(categoryPanel, "Frame");
                    categoryOpen = true;

                    hasEdits = true;
                    validateStickerSource();
                });
            }

        } else if (type.equalsIgnoreCase("Border")) {

            // Borders follow the same preview-then-commit flow as overlays, using borderName.
            borderName = obj.key;

            // apply border effect
            applyPhotoEffect(borderName, false);

            if (!isFiltersLoaded) {
                enableStickerButton();

                // hide previous panel
                closeStub(categoryPanel);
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
                    categoryPanel.findViewById(R.id.lin_cat_frames).setBackgroundResource(0);
                    enableStickerButton();

                    // Show selection panel
                    showPanelWithLabel(categoryPanel, "Frame");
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
                    categoryPanel.findViewById(R.id.lin_cat_frames).setBackgroundResource(0);
                    enableStickerButton();

                    // Show selection panel
                    showPanelWithLabel(categoryPanel, "Frame");
                    categoryOpen = true;

                    hasEdits = true;
                    validateStickerSource();
                });
            }
        }
    }

    /**
     * Hides the soft keyboard for v's window; a null view does nothing.
     */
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
            // Normal uses the image's own proportions, customWidth:canvasWidth.
            cropState.fixAspectRatio = true;
            cropState.aspectRatio = new Pair<>(customWidth, canvasWidth);
        } else if (view.getId() == ratios[1].getId()) {
            // Free leaves the previous aspect ratio in cropState but unlocks it.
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
            cropState.aspectRatio = new Pair<>(10, 8);
        } else if (view.getId() == ratios[6].getId()) {
            cropState.fixAspectRatio = true;
            cropState.aspectRatio = new Pair<>(16, 9);
        }

        // The last setFixedAspectRatio call decides whether the ratio is locked.
        cropBinding.cropImageView.setCropShape(cropState.cropShape);
        cropBinding.cropImageView.setAspectRatio(cropState.aspectRatio.first, cropState.aspectRatio.second);
        cropBinding.cropImageView.setFixedAspectRatio(true);
        cropBinding.cropImageView.setFixedAspectRatio(cropState.fixAspectRatio);
        cropBinding.cropImageView.setAutoZoomEnabled(cropState.autoZoomEnabled);

    }

    /**
     * Wires the top bar and the meme fields. Back asks before leaving, the save button saves, and
     * the eraser checkbox switches borderPaint between clearing and normal painting.
     */
    public final void setupListeners() {
        backButton.setOnClickListener(v -> confirmExit());

        dashboardItem.setOnClickListener(v -> {
            onSaveClicked();
        });


        autoEnhanceCheck.setOnCheckedChangeListener((compoundButton, b) -> {
            if (b) {
                // CLEAR erases the drawn pixels under the stroke, and alpha 0x80 is 128, half
                // opacity. Unchecking restores normal drawing at full opacity, 0xFF.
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
                // Consuming Enter on key down keeps each meme field to a single line of text.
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
     * Applies the regular font and scaled sizes to the title (48), the add-text field (50) and its
     * done label (40), and sets the title to Edit.
     */
    public final void applyTitleFonts() {
        titleText.setText("Edit");
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(48.0F));
        titleText.setTypeface(downloadManager.regular);
        addTextEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(50.0F));
        addTextEdit.setTypeface(downloadManager.regular);
        doneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(40.0F));
        doneText.setTypeface(downloadManager.regular);
    }


    /**
     * Handles an edit-menu tap by position: 0 add text, 1 crop, 2 orientation, 3 trim, 4 memes, 5
     * draw, and the last is back. Most tools close the menus, show their panel and the prompt bar,
     * and install their own cancel and apply handlers. A tap on the tool that is already open does
     * nothing.
     */
    public void selectMenuItem(LinearLayout selectedItem, LinearLayout[] items, View subMenu) {
        if (selectedItem.getId() == activeTool) {
            return;
        }
        // Closes whatever tool was open before switching.
        removeAllThirdViews();
        activeTool = selectedItem.getId();

        // The trim item skips this step here and enables the save button in its own branch, only
        // when it opens the prompt bar.
        if (selectedItem.getId() != items[3].getId()) {
            enableStickerButton();
        }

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
            // Each new text starts white, in the default font.
            fontIndex = -1;
            currentTypeface = Typeface.DEFAULT;
            previewImage.setVisibility(View.GONE);
            stickerView.setVisibility(View.VISIBLE);
            stickerView.showIcons = false;
            stickerView.invalidate();
            stickerView.showBorder = true;
            stickerView.postInvalidate();
            // false means a new text sticker rather than an update of an existing one.
            addTextView(false);
            cancelButton.setOnClickListener(view -> {
                closeTextEditor(false);
                hideSoftKeyboard(addTextEdit);
            });
            applyButton.setOnClickListener(view -> {
                // While the text input is still open, apply first presses done, which turns the
                // text into a sticker; a second apply captures it into bitmap.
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
            // Free is pre-selected each time crop opens.
            selectOnlyView(cropIcons,cropIcons[1]);
            // The crop fragment replaces the contents of frm_place_holder, and cropBinding is set
            // when onCropReady runs.
            showPresetDemo(Preset.RECT);
            showPanelWithLabel(cropPanel2, "Crop");
            cropActive = true;
            AnalyticsHelper.getInstance(this).sendTrackEvent("edit_crop");
            closeStub(editPanel);
            editMenuShown = false;
            closeStub(categoryPanel);
            categoryOpen = false;
            hideToolbar();
            // Cancel reuses onEditClick, which also removes the crop fragment.
            cancelButton.setOnClickListener(this::onEditClick);
            applyButton.setOnClickListener(view -> {
                removeAllSecondViews();
                activeTool = 0;
                closeStub(cropPanel2);
                cropActive = false;
                showDashboard();
                // The crop result comes back later through onCropped, which makes it the bitmap.
                // The panel closes and the Edit menu shows again before the asynchronous crop
                // finishes.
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

            // All four orientation tabs start unselected.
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
                // Cancel rebuilds from the unchanged bitmap, which also resets orientedBitmap.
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
                // A previewed straighten angle is baked in before committing.
                if(filterPending) {
                    orientedBitmap  = adsHelper.applyStraighten(orientedBitmap);
                    filterPending = false;
                }
                // The rotations, flips and straightening become the committed bitmap.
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
            showPanelWithLabel(handpickView, "Trim");
            trimActive = true;
            items[3].setBackgroundResource(R.drawable.subcate_active);
            AnalyticsHelper.getInstance(this).sendTrackEvent("edit_trim");
            setHandpickSelected(false);
            previewImage.setVisibility(View.GONE);
            trimView.setVisibility(View.VISIBLE);
            // With no trim result yet, apply will ask for a trim first.
            cachedBitmap = null;
            trimView.setBitmap(originalBitmap);
            trimView.setImageBitmap(originalBitmap);
            // The prompt bar is bound only when it is not already up.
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
                    closeStub(handpickView);
                    trimActive = false;
                    editPanel.findViewById(R.id.lin_trim).setBackgroundResource(0);
                    trimView.setBitmap(originalBitmap);
                    trimView.setImageBitmap(originalBitmap);
                    showPanelWithLabel(editPanel, "Edit");
                    editMenuShown = true;
                    enableStickerButton();
                });
                applyButton.setOnClickListener(view -> {
                    // Apply needs a cachedBitmap. With no traced area it asks for one; with an
                    // area traced but no handpick press it asks for the button.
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
                    closeStub(handpickView);
                    trimActive = false;
                    editPanel.findViewById(R.id.lin_trim).setBackgroundResource(0);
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
                // Cancel empties the meme fields, so nothing typed survives.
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
                // Empty fields are hidden so they do not appear in the captured image.
                if (topText.getText().toString().trim().equalsIgnoreCase("")){
                    topText.setVisibility(View.GONE);
                }
                if (bottomText.getText().toString().trim().equalsIgnoreCase("")){
                    bottomText.setVisibility(View.GONE);
                }
                // The container is rendered with the meme text over the image, and that capture
                // becomes the committed bitmap.
                bottomContainer.setDrawingCacheEnabled(true);
                bottomContainer.buildDrawingCache();
                bitmap = Bitmap.createScaledBitmap(bottomContainer.getDrawingCache(), bottomContainer.getWidth(), bottomContainer.getHeight(), false);
                bottomContainer.setDrawingCacheEnabled(false);
                bottomContainer.destroyDrawingCache();
                setupImage(null);
                // After the capture the fields are emptied and hidden, because their text is now
                // part of bitmap.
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
            // Next, the stroke seek is set to 20 and the first color is pressed; their listeners
            // then set the brush width and color whenever these values change.
            drawView.setVisibility(View.VISIBLE);

            ((SeekBar) brushSizePanel.findViewById(R.id.seek_positive)).setProgress(20);
            colorPickerPanel.findViewById(R.id.btn_colorPicker_color1).performClick();

            // The eraser checkbox starts unchecked and is shown only while drawing.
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
                // drawView's drawing cache holds the image with the strokes. It becomes the
                // committed bitmap before resetDrawing clears the strokes.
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

    /**
     * Opens one adjust tool on the shared adjustPanel2 slider. It sets the slider's range,
     * restores the stored value and installs a listener that previews from originalBitmap. Cancel
     * restores the defaults and rebuilds from bitmap; apply first commits through applyFilterTab
     * using the stored value. A tap on the tool that is already open does nothing.
     */
    public void selectAdjustment(LinearLayout selectedTab, ImageView[] tabIcons, ImageView activeIcon, LinearLayout[] tabButtons, View panel) {
        if (selectedTab.getId() == activeTool) {
            return;
        }
        // Only second-level views close here; the enhance and category bars stay open until they
        // are closed below.
        removeAllSecondViews();
        activeTool = selectedTab.getId();
        enableStickerButton();
        // The adjust grid closes while a tab's slider is open, and cancel and apply show it again.
        closeStub(adjustMenu);
        adjustActive = false;
        selectOnlyView(tabIcons, activeIcon);

        if (selectedTab.getId() == tabButtons[0].getId()) {
            // Brightness
            showPanelWithLabel(adjustPanel2, "Brightness");
            final Button minusBtn = (Button) adjustPanel2.findViewById(R.id.btn_minus);
            final Button plusBtn = (Button) adjustPanel2.findViewById(R.id.btn_plus);
            SeekDoubleRange seekBar = (SeekDoubleRange) adjustPanel2.findViewById(R.id.seek_range);
            // Brightness runs -100..100 and starts at adjustValue.
            seekBar.minValue = -100.0d;
            seekBar.maxValue = 100.0d;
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
            try {
                // For example, brushOpacity 5.3 gives (5.3 - 5) * 10 = 3.
                seekBar.setProgress((brushOpacity - 5.0f) * 10.0f);
            } catch (IllegalArgumentException e1) {
                e1.printStackTrace();
            }


            seekBar.setOnSeekBarChangeListener((range, value) -> {
                // For example, a slider value of 2 gives 5.2, which is previewed through
                // applySharpenFilter.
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
            // Exposure runs -10..10 and shows ten times brushMinValue; a SeekRangeListener takes
            // the changes.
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
            // For example, contrastValue 1.0 starts the slider at (1.0 - 1) * 10 = 0 within 0..30.
            seekBar.setProgress((contrastValue - 1.0f) * 10.0f);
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
            // Warmth runs -70..70 and shows blurAmount minus 25, so the default of 25 sits at 0;
            // moving the slider to 20 stores 45.
            seekBar.setProgress((double) (blurAmount - 25));
            seekBar.setOnSeekBarChangeListener((range, value) -> {
                blurAmount = (int) (value + 25.0d);
                previewImage.setImageBitmap(createTintOverlayBitmap(blurAmount));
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
            // The slider runs at ten times brightnessValue2 less one, within -10..10.
            seekBar.setProgress((double) ((brightnessValue2 - 1.0f) * 10.0f));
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
            // Highlight runs 0..70 and maps directly to effectIndex, the alpha that tintBitmap
            // uses.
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
            // Shadow runs 0..99 and shows effectRadius minus 25; a slider value of 10 stores 35.
            seekBar.setProgress((double) (effectRadius - 25));
            seekBar.setOnSeekBarChangeListener((range, value) -> {
                effectRadius = (int) (value + 25.0d);
                previewImage.setImageBitmap(createBlackOverlayBitmap(effectRadius));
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
            // Tint runs -50..50 and maps directly to duotoneLevel.
            seekBar.setProgress((double) duotoneLevel);
            seekBar.setOnSeekBarChangeListener((range, value) -> {
                duotoneLevel = (int) value;
                previewImage.setImageBitmap(createAddTintBitmap(duotoneLevel));
            });
        }
        // Whichever tab was opened, the enhance and category bars close and the prompt bar shows.
        closeStub(adjustMenuPanel);
        adjustMenuShown = false;
        closeStub(categoryPanel);
        categoryOpen = false;
        hideToolbar();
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
            // Cancel discards the slider values and rebuilds the display from the unchanged
            // bitmap.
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
            // resetDrawDefaults runs after applyFilterTab, so the commit uses the slider's values
            // before they reset.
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

    /**
     * Fills the sticker list with the category designs of the pack's key: each is copied into
     * StickerCache, scaled and shown through a new StickerAdapter.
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

    /**
     * Handles the picker started with request code 505. On RESULT_OK, with a data URI and a JSON
     * ImageItem in the data extra, it switches to stickerView and binds the prompt bar. It then
     * adds the picked image as a sticker named by imageId, with the same repeat rule as
     * onStickerSelected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 505: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {

                        final Uri imgUri = data.getData();
                        Gson gson = new Gson();
                        // Gson reads the picked item from the data extra, and its imageId names
                        // the sticker.
                        final ImageItem imageItem = gson.fromJson(data.getStringExtra("data"), ImageItem.class);

                        if (imgUri != null) {

                            closeStub(categoryPanel);
                            categoryOpen = false;
                            previewImage.setVisibility(View.GONE);
                            stickerView.setVisibility(View.VISIBLE);
                            stickerView.locked = false;
                            stickerView.invalidate();
                            stickerView.constrained = true;
                            stickerView.postInvalidate();
                            // Clearing selectedPack lets any pack open again.
                            selectedPack = "";
                            hideToolbar();

                            cancelButton.setOnClickListener(view -> {
                                activeTool = 0;
                                closeStub(previewPanel);
                                textVisible = false;
                                if (cropVisible) {
                                    closeStub(genericStub);
                                    cropVisible = false;
                                }
                                showDashboard();
                                // finishStickerEdit(false) drops the stickers without capturing
                                // them.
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
                                // finishStickerEdit(true) captures the stickers into bitmap.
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

                            // The stream closes when the try block ends, after BitmapDrawable has
                            // decoded it.
                            try (InputStream ims = getContentResolver().openInputStream(imgUri)) {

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

    /**
     * Closes one level per press. An open second-level picker closes first, then an open tool
     * panel (only while the prompt bar is down), then the edit, enhance or effects menus, and from
     * the category bar it asks to exit. In any other state it does nothing, and super is never
     * called.
     */
    @Override
    public void onBackPressed() {
        // Second-level pickers close first, whatever else is open.
        if (addTextColorActive || drawColorActive || memesColorActive || drawSizeActive) {
            removeAllSecondViews();
        } else if (addTextActive || trimActive || adjustActive || enhanceShown || focusActive || cropShown || bordersOpen || frameVisible) {
            // Tool panels close only when no prompt bar is up.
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
                // Closing the edit or enhance menu returns to the category bar.
                hideAllPanels();
                showPanelWithLabel(categoryPanel, "Edit");
                categoryOpen = true;
                enableStickerButton();
            }
        } else if (categoryOpen) {
            confirmExit();
        }
    }

    /**
     * Loads the image, finds the views and starts the ads. The panels are built only after the
     * first layout pass, in the post below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.making_screen);
        context = this;
        adHelper = ImageManager.getInstance(this);
        downloadManager = new TypefaceCache(this);
        // One StraightenHelper is shared across instances of this screen.
        if (StraightenHelper.instance == null) {
            StraightenHelper.instance = new StraightenHelper();
        }
        adsHelper = StraightenHelper.instance;
        //screen scaler
        ScreenScaler.getInstance().init(getApplicationContext());
        // Empty StrictMode policies replace any set earlier, so no VM or thread checks run from
        // here on.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().build());
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setOnPaidEventListener(new PaidAdListener(this));
        hasEdits = false;
        // brightnessValue keeps ScreenScaler's bound for the splash tool.
        brightnessValue = ScreenScaler.getInstance().maxScaledSize;
        AppLogger.logError(tag, "maxScaled_Height_Width: " + brightnessValue);
        fadeInAnim = AnimationUtils.loadAnimation(this, R.anim.open_anim);
        closeAnim = AnimationUtils.loadAnimation(this, R.anim.close_anim);


        AppLogger.logError(tag, "processIntent: ");
        final Intent intent = getIntent();
        // A share from another app, which delivers the image URI in EXTRA_STREAM.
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
                // A launch from this app, which delivers the URI as a string extra.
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
        // Without an image, the screen shows a toast and finishes; finish does not return, so the
        // rest of onCreate still runs.
        if (this.bitmap == null || this.imageUri == null) {
            Toast.makeText(this, "Error while getting Intent...", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // The loaded bitmap is scaled to ScreenScaler's maxScaledSize bound.
            this.bitmap = adHelper.scaleBitmap(this.bitmap, ScreenScaler.getInstance().maxScaledSize, ScreenScaler.getInstance().maxScaledSize);
        }

        dashboardItem = findViewById(R.id.fabSave);
        bottomContainer = findViewById(R.id.frm_place_holder);
        rootLayout = findViewById(R.id.rel_action);
        backButton = findViewById(R.id.btn_home);
        titleText = findViewById(R.id.txt_app_name);
        logoImage = findViewById(R.id.iv_line);
        autoEnhanceCheck = findViewById(R.id.cb_clear);
        // The eraser checkbox and the divider beside it start hidden, and the draw tool shows
        // them.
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
        // Drawing caches stay on for the views whose output the apply buttons read.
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

        ScreenScaler.getInstance().layoutParams(logoImage).width = ScreenScaler.getInstance().scaleWidth(2);
        firstLayout.setMinimumHeight(ScreenScaler.getInstance().scaleHeight(550));

        FrameLayout.LayoutParams layoutParams = ScreenScaler.getInstance().getFrameLayoutParams(doneText);
        layoutParams.rightMargin = ScreenScaler.getInstance().scaleWidth(23);
        layoutParams.topMargin = ScreenScaler.getInstance().scaleHeight(7);
        doneText.setPadding(text_padding, vertical_padding, text_padding, vertical_padding);
        addTextEdit.setPadding(ScreenScaler.getInstance().scaleWidth(20), 0, ScreenScaler.getInstance().scaleWidth(20), 0);

        // Posting runs this after the first layout pass, so getHeight is the measured height
        // rather than 0. For example, a height of 1000 px gives a linearFirstHeight of 900. The setup
        // calls run here because they depend on this layout.
        firstLayout.post(() -> {
            linearFirstHeight = (int) ((double) firstLayout.getHeight() * 0.9d);
            AppLogger.logError(tag, "lin_first_height ON DRAW: " + linearFirstHeight);
            applyTitleFonts();
            setupListeners();
            setupImage(null);
            setupStickers();
            setupMainMenus();
            enableStickerButton();
        });

        // Preloads a native ad so the exit dialog can show one.
        loadNativeAd();
        ModuleConfig.enabled = true;
        // On the first run only, the help pager shows in a non-cancelable transparent dialog. The
        // tutorial flag is written at once with commit, so the dialog never shows again, even if
        // the app closes early.
        if (!PrefData.getInstance(this).preferences.getBoolean("tutorial", false)) {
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

            PrefData.getInstance(this).preferences.edit().putBoolean("tutorial", true).commit();
        }
        isSaving = getIntent().getBooleanExtra("fromCamera", false);
    }

    /**
     * Releases the banner and any stored native ad before the superclass tears down.
     */
    @Override
    public void onDestroy() {
        adView.destroy();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
        Runtime.getRuntime().gc();
    }


    /**
     * Creates lastSticker on first use. It then sets a transparent background, the text (kept as
     * it was when null), the current typeface and color, centred alignment and a fitted size. With
     * isUpdate the sticker replaces its old copy in stickerView; otherwise it is added as a new
     * sticker.
     */
    public void addTextSticker(String stickerText, boolean isUpdate) {
        AppLogger.logError(tag, "addTextSticker: " + lastSticker);
        if (lastSticker == null) {
            lastSticker = new TextSticker(this);
        }
        Drawable backColor = ContextCompat.getDrawable(this, R.drawable.sticker_transparent_background);
        lastSticker.setDrawable(backColor);


        if (stickerText != null)
            lastSticker.text = stickerText;
        lastSticker.textPaint.setTypeface(currentTypeface);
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

    /**
     * Handles the red-eye button; closeIcon is the button and applyIcon the clicked view.
     * Selecting it while no prompt bar is up runs RedEyeTask on bitmap. A result is shown and the
     * prompt bar binds cancel and apply; a null result closes the red-eye panel. Unselecting it
     * while the prompt bar is up selects it again.
     */
    public void toggleEnhance(final ImageView closeIcon, View applyIcon) {

        boolean isActive = closeIcon.isSelected();
        closeIcon.setSelected(!isActive);

        if (applyIcon.isSelected()) {

            // While the prompt bar is already up, a new red-eye run is refused.
            if (isFiltersLoaded)
                return;

            try {
                final RedEyeTask redEyeTask = new RedEyeTask(this);


                redEyeTask.callback = myCallBack -> {
                    if (myCallBack != null) {

                        // The result is only shown here; the apply button commits it to bitmap.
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
                            // Cancel redisplays the unchanged bitmap.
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
                        // A null result deselects the button and closes the red-eye panel without
                        // a prompt.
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
            if (isFiltersLoaded) {
                closeIcon.setSelected(true);
            }

        }
    }

    /**
     * Opens the text input overlay in the current font and color. previewImage shows while typing
     * and stickerView is hidden. Done trims the text: empty text closes the editor without
     * capture, and any other text becomes a sticker, new or updated according to isUpdate.
     */
    public final void addTextView(boolean isUpdate) {
        addTextLayout.setVisibility(View.VISIBLE);

        // The field starts with the last typed text, with the cursor at its end.
        addTextEdit.setText(stickerText);
        addTextEdit.setSelection(addTextEdit.getText().length());
        addTextEdit.setTypeface(currentTypeface);
        addTextEdit.setTextColor(fontIndex);

        previewImage.setVisibility(View.VISIBLE);
        stickerView.setVisibility(View.INVISIBLE);
        showKeyboard(addTextLayout, false);

        addTextLayout.setOnClickListener(v -> hideSoftKeyboard(addTextEdit));
        doneText.setOnClickListener(v -> {
            AppLogger.logError(tag, "addTextView: done clicked");
            hideSoftKeyboard(addTextEdit);
            stickerText = addTextEdit.getText().toString().trim();
            addTextLayout.setVisibility(View.GONE);
            // Empty text discards the session the same way cancel does.
            if (stickerText.equalsIgnoreCase("")) {
                AppLogger.logError(tag, " stickerText : " + stickerText);
                closeTextEditor(false);
            } else {
                AppLogger.logError(tag, " stickerText : " + stickerText);
                addTextSticker(stickerText, isUpdate);
            }
        });
    }

    /**
     * Selects a splash tab. On the first tab tap while no prompt bar is up, it prepares
     * splashView: a colour copy and a greyscale copy of bitmap scaled to brightnessValue, their
     * pixel arrays, a display rectangle within the container size, the prompt bar and its
     * handlers. Every tap then sets the mode, and the first tap also opens the stroke seek.
     */
    public void showSplashPage(final ImageView view, View view2) {
        selectOnlyView(tabViews, view);
        if (splashView!=null) {
            previewImage.setVisibility(View.GONE);
            if (!isFiltersLoaded) {
                SplashView splash = splashView;
                splash.maxWidth = blurRadius;
                splash.maxHeight = brushSize;
                String tag = splash.tag;
                StringHelper.appendIntAndLogInfo(new StringBuilder("screenWidth : ").append(splash.maxWidth).append(" , screenHeight : "), splash.maxHeight, tag);

                // Keeps a colour copy and a greyscale copy of the scaled image for painting
                SplashView target = splashView;
                Bitmap scaled = adHelper.scaleBitmap(bitmap, brightnessValue, brightnessValue);
                float width = scaled.getWidth();
                float height = scaled.getHeight();
                AppLogger.logError(target.tag, "resolution : " + width + "X" + height);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inMutable = true;
                options.inScaled = false;
                if (height > 2000.0f || width > 2000.0f) {
                    if (width > height) {
                        options.inSampleSize = (int) Math.ceil(width / 2000.0f);
                    } else {
                        options.inSampleSize = (int) Math.ceil(height / 2000.0f);
                    }
                }
                // The colour copy goes to sourceBitmap, and a second copy to drawBitmap.
                // sourceBitmap turns grey below, while drawBitmap keeps the colour.
                Bitmap copy = scaled.copy(scaled.getConfig(), true);
                target.sourceBitmap = copy;
                target.drawBitmap = copy.copy(copy.getConfig(), true);
                int bitmapHeight = target.sourceBitmap.getHeight();
                int bitmapWidth = target.sourceBitmap.getWidth();
                int pixelCount = bitmapWidth * bitmapHeight;
                // originalPixels keeps the colour pixels, read before the greyscale pass below.
                int[] pixels = target.originalPixels = new int[pixelCount];
                target.erasePixels = new int[pixelCount];
                target.sourceBitmap.getPixels(pixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
                if (!target.isInEditMode()) {
                    Canvas canvas = new Canvas(target.sourceBitmap);
                    Paint paint = new Paint();
                    ColorMatrix colorMatrix = new ColorMatrix();
                    // Saturation 0 turns sourceBitmap greyscale in place, outside the layout
                    // editor.
                    colorMatrix.setSaturation(0.0f);
                    paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                    canvas.drawBitmap(target.sourceBitmap, 0.0f, 0.0f, paint);
                }
                // erasePixels holds the greyscale pixels.
                target.sourceBitmap.getPixels(target.erasePixels, 0, bitmapWidth, 0, 0, bitmapWidth, bitmapHeight);
                target.imageWidth = target.sourceBitmap.getWidth();
                int imageHeight = target.imageHeight = target.sourceBitmap.getHeight();
                // A larger image is fitted to maxWidth, keeping its ratio in integer maths:
                // 1200x900 with a maxWidth of 1000 gives a 1000x750 rectangle.
                if (target.imageWidth > target.maxWidth || imageHeight > target.maxHeight) {
                    int screenWidth;
                    target.destRect = new RectF(0.0f, 0.0f, screenWidth = target.maxWidth, screenWidth * target.imageHeight / target.imageWidth);
                }
                // Touch is enabled, and the stroke width then starts at 50 through the seek bar's
                // listener.
                target.touchEnabled = true;

                ((SeekBar) blurToolPanel.findViewById(R.id.seek_positive)).setProgress(50);
                splashView.setVisibility(View.VISIBLE);
                closeStub(adjustMenuPanel);
                adjustMenuShown = false;
                closeStub(categoryPanel);
                categoryOpen = false;
                hideToolbar();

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

                applyButton.setOnClickListener(view12 -> {
                    removeAllSecondViews();
                    activeTool = 0;
                    closeStub(enhanceStub);
                    enhanceShown = false;
                    View linearLayout = adjustMenuPanel.findViewById(R.id.lin_splash);
                    linearLayout.setBackgroundResource(0);
                    showDashboard();

                    // The painted splash view becomes the committed bitmap.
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
            // Free color turns freeMode on, smart color turns both modes off, and clean turns
            // eraseMode on.
            if (view.getId() == tabViews[0].getId()) {
                splashView.freeMode = true;
                splashView.eraseMode = false;
            } else if (view.getId() == tabViews[1].getId()) {
                splashView.freeMode = false;
                splashView.eraseMode = false;
            } else if (view.getId() == tabViews[2].getId()) {
                splashView.eraseMode = true;
                splashView.freeMode = false;
            }
            // The stroke seek opens once per session, and this also marks the prompt bar as up.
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
     * Commits the open adjust tool into bitmap, using the values its slider left. Brightness,
     * contrast and saturation filter a copy of bitmap. Sharpness, exposure, warmth, highlights,
     * shadows and tint are built from originalBitmap, so their results have the display size.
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
            bitmap=adjustExposure(brushMinValue);
        } else if (view.getId() == filterImageViews.get(3).getId()) {
            Filter filter = new Filter();
            filter.addSubFilter(new ContrastFilter(contrastValue));
            Bitmap origin = bitmap;
            Bitmap mutableBitmap2 = origin.copy(Bitmap.Config.ARGB_8888, true);
            bitmap=filter.processFilter(mutableBitmap2);
        } else if (view.getId() == filterImageViews.get(4).getId()) {
            bitmap=createTintOverlayBitmap(blurAmount);
        } else if (view.getId() == filterImageViews.get(5).getId()) {
            Filter filter = new Filter();
            filter.addSubFilter(new SaturationFilter(brightnessValue2));
            Bitmap origin = bitmap;
            Bitmap mutableBitmap3 = origin.copy(Bitmap.Config.ARGB_8888, true);
            bitmap=filter.processFilter(mutableBitmap3);
        } else if (view.getId() == filterImageViews.get(6).getId()) {
            bitmap=tintBitmap(effectIndex);
        } else if (view.getId() == filterImageViews.get(7).getId()) {
            bitmap=createBlackOverlayBitmap(effectRadius);
        } else if (view.getId() == filterImageViews.get(8).getId()) {
            bitmap=createAddTintBitmap(duotoneLevel);
        }
    }

    /**
     * Loads the named image from the photos folder, through ScreenScaler's sticker path, and
     * merges it over bitmap. With z false the result is only shown; with z true it is also
     * committed to bitmap. A null merge shows a short toast (duration 0 is LENGTH_SHORT), and
     * exceptions are printed.
     */
    public final void applyPhotoEffect(String str, boolean z) {
        try {
            Bitmap decodeFile = BitmapFactory.decodeFile(ScreenScaler.getInstance().getStickerPath(context, "photos", str));
            Bitmap objectBitmap = mergeWithBaseBitmap(decodeFile);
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
     * Ends a sticker session. With z true it captures stickerView into bitmap and rebuilds; either
     * way previewImage comes back.
     */
    public final void finishStickerEdit(boolean z) {
        Bitmap image;
        if (z) {
            image = stickerView.capture();
            previewImage.setVisibility(View.VISIBLE);
            stickerView.setVisibility(View.GONE);
            bitmap=image;
            setupImage(image);
        } else {
            previewImage.setVisibility(View.VISIBLE);
            stickerView.setVisibility(View.GONE);
        }
        // Stickers are removed in both cases, so the next session starts empty.
        if (!stickerView.isEmpty()) {
            stickerView.removeAllStickers();
        }
    }

    /**
     * Ends the add-text session: it resets the text color and font, closes the text panel and
     * input, and returns to the edit menu. With z true it captures stickerView into bitmap and
     * rebuilds the display. Either way the stickers are removed and lastSticker is cleared, so the
     * next text starts fresh.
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
            textBitmap = stickerView.capture();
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
        // The reverse of hideToolbar: the prompt bar closes, isFiltersLoaded clears and the save
        // button shows.
        closeStub(brushPanel);
        isFiltersLoaded = false;
        dashboardItem.setVisibility(View.VISIBLE);
        // The dashboard item pulses to 1.2x over 500 ms and back over 500 ms.
        dashboardItem.animate().scaleX(1.2f).scaleY(1.2f).setDuration(500).withEndAction(() -> {
            dashboardItem.animate().scaleX(1f).scaleY(1f).setDuration(500).start();
        }).start();
    }

    /**
     * Runs an orientation tab on orientedBitmap. Rotate and the two flips transform the image and
     * display it. Straighten opens a -45..45 seek whose changes go to rotateBitmap, and a second
     * straighten tap while that seek is open does nothing.
     */
    public void applyOrientationTab(ImageView[] imageViewArr, ImageView imageView, View view) {
        selectOnlyView(imageViewArr, imageView);
        if (imageView.getId() == imageViewArr[0].getId()) {
            // Rotation first closes the straighten seek and bakes in any pending angle, so it
            // turns the straightened image.
            if (brushMode || filterPending) {
                closeStub(extraPanel);
                brushMode = false;
                if (filterPending) {
                    orientedBitmap = adsHelper.applyStraighten(orientedBitmap);
                    filterPending = false;
                }
            }
            Matrix matrix = new Matrix();
            // A positive angle turns the image clockwise on screen, so an 800x600 image becomes
            // 600x800.
            matrix.postRotate(90.0f);
            final Bitmap bitmap = orientedBitmap;
            orientedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), orientedBitmap.getHeight(), matrix, true);
            setupImage(orientedBitmap );
            return;
        }
        if (imageView.getId() == imageViewArr[1].getId()) {
            if (brushMode) {
                return;
            }
            showPanelWithLabel(extraPanel, "Orientation");
            brushMode = true;
            Button button = (Button) extraPanel.findViewById(R.id.btn_minus);
            Button button2 = (Button) extraPanel.findViewById(R.id.btn_plus);
            SeekDoubleRange seekDoubleRange = (SeekDoubleRange) extraPanel.findViewById(R.id.seek_range);
            seekDoubleRange.minValue = -45;
            seekDoubleRange.maxValue = 45;
            seekDoubleRange.setProgress(0);
            // The preview switches to the straighten helper's preview of orientedBitmap.
            previewImage.setImageBitmap(adsHelper.createPreview(orientedBitmap));
            seekDoubleRange.setOnSeekBarChangeListener((seekDoubleRange1, d) -> rotateBitmap(seekDoubleRange, seekDoubleRange1, d));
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
            // preScale(-1, 1) mirrors left to right, and createBitmap shifts the result back into
            // positive coordinates.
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
            // preScale(1, -1) mirrors top to bottom.
            matrix3.preScale(1.0f, -1.0f);
            Bitmap bitmap3 = orientedBitmap;
            orientedBitmap = Bitmap.createBitmap(bitmap3, 0, 0, bitmap3.getWidth(), orientedBitmap.getHeight(), matrix3, true);
            setupImage(orientedBitmap );
        }
    }

    /**
     * Multiplies red, green and blue by 2 to the power f and leaves alpha alone. f = 1 doubles
     * each channel, clamped at 255; f = -1 halves it; f = 0 changes nothing. The source is
     * originalBitmap.
     */
    public Bitmap adjustExposure(float f) {
        float f2 = (float) Math.pow(2.0d, f);
        // The 4x5 matrix multiplies R, G and B by f2 with no offsets and keeps alpha at 1.
        ColorMatrix c=new ColorMatrix(new float[]{f2, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, f2, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, f2, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(c);
        Bitmap createBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(createBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(colorFilter);
        canvas.drawBitmap(originalBitmap, 0.0f, 0.0f, paint);
        return createBitmap;
    }

    /**
     * Builds the highlight preview: white at an alpha taken from the hex of the value, in LIGHTEN
     * mode over originalBitmap. 64 gives hex 40 and so #40FFFFFF, and 5 is padded to 05.
     */
    public final Bitmap tintBitmap(int i) {
        String hexString = Integer.toHexString(i);
        if (hexString.length() == 1) {
            hexString = "0" + hexString;
        }
        if (hexString.length() > 2) {
            hexString = hexString.substring(0, 1);
        }
        String color = "#" + hexString + "FFFFFF";
        Bitmap tintedBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());
        Canvas canvas = new Canvas(tintedBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(Color.parseColor(color), PorterDuff.Mode.LIGHTEN));
        Matrix matrix = new Matrix();
        canvas.drawBitmap(originalBitmap, matrix, paint);
        return tintedBitmap;
    }

    /**
     * Takes a loaded native ad and registers the paid-event logger on it. If the exit dialog is
     * open, the ad goes straight into it; otherwise it is kept in nativeAd for confirmExit.
     */
    public void onNativeAdLoaded(NativeAd adLoader) {
        adLoader.setOnPaidEventListener(this::onPaidAdImpression);
        Log.e("IntroScreen", "loadNativeAd: ");
        NativeAdDialog nativeAdDialog = exitDialog;
        if (nativeAdDialog != null && nativeAdDialog.isShowing()) {
            NativeAdDialog shownDialog = exitDialog;
            shownDialog.adView.setVisibility(View.VISIBLE);
            shownDialog.adView.setNativeAd(adLoader);
        } else {
            nativeAd = adLoader;
        }
    }

    /** The crop fragment's view exists: it crops the working bitmap, through cropBinding. */
    @Override
    public void onCropReady(EditorState state) {
        cropBinding = state;
        // The crop view starts from the committed bitmap, not from the display copy.
        state.cropImageView.setImageBitmap(bitmap);
    }

    /**
     * The cropped image becomes the committed bitmap, and the display is rebuilt from it.
     */
    @Override
    public void onCropped(Bitmap cropped) {
        bitmap = cropped;
        setupImage(null);
    }
}
