package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.R;

import app.ads.holder.AdManager;
import app.ui.ModuleConfig;

import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.math.BigInteger;
import java.util.Random;

/**
 * Process-wide screen scaling from a 720 x 1280 design grid, the values Remote Config sets, the
 * module to reopen, and the small checks and messages the screens share.
 */
public class ScreenScaler {
    public static final int DESIGN_WIDTH = 720;
    public static final int DESIGN_HEIGHT = 1280;

    public static ScreenScaler instance;

    /** Module that ShareScreen's "New" reopens through moduleSubject. */
    public static ModuleConfig.ModuleType currentModule = ModuleConfig.ModuleType.NONE;
    /** Emits true to reopen currentModule. */
    public static final Subject<Boolean> moduleSubject = PublishSubject.create();

    // Remote Config values (RemoteConfigFetchListener), read before the first fetch too.
    public static int adChance = 0;
    public static int appOpenAdFrequency = 0;
    public static int backToLobbyAd = 0;
    public static int stickerFemaleMaleAd = 0;
    public static int homeScreenOptionsAd = 0;
    public static double latestVersion = -1;
    public static int updateType = 0;
    public static int defaultUnlockItems = 0;

    public Context appContext;
    public int screenWidth = DESIGN_WIDTH;
    public int screenHeight = DESIGN_HEIGHT;
    /** Whole screen pixels per design unit across, at least 1 (set by init). */
    public int scale = 1;
    /** The native ad unit of the screens (set by init from the resources). */
    public static String nativeAdId;
    public final Random random = new Random();

    public static ScreenScaler getInstance() {
        if (instance == null) {
            instance = new ScreenScaler();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        scale = Math.max(1, screenWidth / DESIGN_WIDTH);
        nativeAdId = context.getString(R.string.native_ad_id);
    }

    public int getScaleFactor() {
        return scale;
    }

    /**
     * Readies the ads of the screens that show the native ad unit: the process's interstitial is
     * built and loading, as the splash does it, for a screen reached without the splash.
     */
    public void setupAds(String nativeAdUnit) {
        AppLogger.logError("ScreenScaler", "setupAds: " + nativeAdUnit);
        AdManager.getInstance().initAds(appContext, true);
    }

    public int scaleWidth(int designWidth) {
        return designWidth * screenWidth / DESIGN_WIDTH;
    }

    public int scaleHeight(int designHeight) {
        return designHeight * screenHeight / DESIGN_HEIGHT;
    }

    /** A design text size in pixels for the screen, for setTextSize(COMPLEX_UNIT_PX, ...). */
    public float scaleTextSize(float designSize) {
        return designSize * screenWidth / DESIGN_WIDTH;
    }

    public ViewGroup.LayoutParams layoutParams(View view) {
        return view.getLayoutParams();
    }

    public ViewGroup.MarginLayoutParams getMarginLayoutParams(View view) {
        return (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    }

    public LinearLayout.LayoutParams getLinearLayoutParams(View view) {
        return (LinearLayout.LayoutParams) view.getLayoutParams();
    }

    public FrameLayout.LayoutParams getFrameLayoutParams(View view) {
        return (FrameLayout.LayoutParams) view.getLayoutParams();
    }

    public RelativeLayout.LayoutParams getRelativeParams(View view) {
        return (RelativeLayout.LayoutParams) view.getLayoutParams();
    }

    public RecyclerView.LayoutParams getRecyclerLayoutParams(View view) {
        return (RecyclerView.LayoutParams) view.getLayoutParams();
    }

    /** A number from 1 to n; 0 when n is not positive. */
    public int nextNumber(int n) {
        return n > 0 ? random.nextInt(n) + 1 : 0;
    }

    /** Whether the device has a connected network now. */
    public boolean isReady(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Emits whether the device is online; the network modules wait for it. */
    public static Single<Boolean> checkInternet() {
        return Single.fromCallable(() -> getInstance().isReady(getInstance().appContext));
    }

    /** Tells the user that the feature needs the internet. */
    public void showPermissionRationale(Activity activity) {
        showMessage(activity, "Internet is required for this feature. Please check your connection.");
    }

    /** Shown when a module's storage permission is still missing after the settings screen. */
    public void launchModule(Activity activity, String moduleName) {
        showMessage(activity, "Storage permission is required to open " + moduleName + ".");
    }

    public void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void dismissDialog(Dialog dialog, Activity activity) {
        if (dialog != null && dialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Path of a file extracted from an asset pack: filesDir/folder/key.png. */
    public String getStickerPath(Context context, String folder, String key) {
        return new File(new File(context.getFilesDir(), folder), key + ".png").getPath();
    }

    /** Name of the i-th picture of an asset pack, e.g. "border" and 3 give "border3". */
    public String getPhotoName(String prefix, int i) {
        return prefix + i;
    }

    /** Scales a view's fixed layout width and height from the design grid to the screen. */
    public void applyScale(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params.width > 0) {
            params.width = scaleWidth(params.width);
        }
        if (params.height > 0) {
            params.height = scaleHeight(params.height);
        }
    }

    /** Size of the picture an editor shows, saved once it is scaled (FashionActivity). */
    public final android.graphics.Point pictureSize = new android.graphics.Point();

    public void saveDimensions(int width, int height) {
        pictureSize.set(width, height);
    }

    /** Size of the bitmap the editor displays. */
    public final android.graphics.Point displaySize = new android.graphics.Point();

    public void saveDisplayDimensions(int width, int height) {
        displaySize.set(width, height);
    }

    /** The rate prompt's buttons (Dashboard): Rate Now stops the prompt and opens the store page. */
    public void onRateNowClick(CustomDialog dialog, Activity activity, View view) {
        app.config.PrefData.getInstance(activity).setRateUsDialogShown(true);
        dialog.dismiss();
        String page = "details?id=" + activity.getPackageName();
        try {
            activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("market://" + page)));
        } catch (android.content.ActivityNotFoundException e) {
            activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("http://play.google.com/store/apps/" + page)));
        }
    }

    public static void onRateLaterClick(CustomDialog dialog, View view) {
        dialog.dismiss();
    }

    /** The photo editor: the longest side an opened image keeps. */
    public int maxScaledSize = 1024;

    /** The photo editor's "normal" crop ratio: the image's own width to height, in lowest terms. */
    public int getCustomWidth(int width, int height) {
        return width / BigInteger.valueOf(width).gcd(BigInteger.valueOf(height)).intValue();
    }

    public int getCanvasWidth(int width, int height) {
        return height / BigInteger.valueOf(width).gcd(BigInteger.valueOf(height)).intValue();
    }

    /** The video editor's playback cache (VideoTrim makes it once; ExoPlayer allows one per folder). */
    public static SimpleCache videoCache;
}
