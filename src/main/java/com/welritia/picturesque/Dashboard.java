/*
 * Home screen activity. Each tile records ScreenScaler.currentModule and runs a permission check
 * whose listener opens a feature. Camera, image picker and permission-return results come back
 * through onActivityResult, often behind an ad chance. Camera and Photos need a photo pack
 * extracted from the bundled photos.zip, and onAssetsReady saves its version so later checks skip
 * extraction. The listeners read shared fields directly (storage, prefs, imageUri, disposables),
 * so onCreate must fill them before any handler runs. onCreate also rotates the background, shows
 * rate and update dialogs, schedules a daily notification and loads ads.
 */
package com.welritia.picturesque;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.welritia.picturesque.ar_stickers.LiveARActivity;
import com.welritia.picturesque.customViews.DashboardItemView;
import com.welritia.picturesque.photofilters.imageprocessors.NativeImageProcessor;
import com.welritia.picturesque.videoeditor.VideoTrim;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.helper.ImagePickerUtils;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import app.ui.LiveArLauncher;
import app.ui.ModuleConfig;
import app.ui.ModuleConfig.ModuleType;
import app.ui.PermissionActivity;
import app.ui.UnzipObserver;
import app.ui.WallpaperCategoryOpener;
import app.ui.ZipDownloadCallback;
import app.ui.ZipExtractor;

import app.config.BoysFashionConfig;
import app.config.GirlsFashionConfig;
import app.config.LiveFashionConfig;
import app.config.PhotosConfig;
import app.config.PrefData;

import app.util.AnalyticsHelper;
import app.util.AppLogger;
import app.util.CustomDialog;
import app.util.ImageManager;
import app.util.LoaderDialog;
import app.util.NativeAdDialog;
import app.util.ScreenScaler;

import app.ads.holder.AdCallback;
import app.ads.holder.AdManager;

import app.net.api.DownloadApi;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

public class Dashboard extends PermissionActivity implements View.OnClickListener {
    public static final String TAG = Dashboard.class.getSimpleName();

    static {
        // Loads the native image-processing library when the class is first initialised, before
        // any instance exists.
        NativeImageProcessor.loadLibrary();
    }

    /**
     * A new dialog is created on each back press. onNativeAdLoaded puts an ad into it directly
     * only while it is showing.
     */
    public NativeAdDialog exitDialog;
    public AppCompatDialog optionDialog;
    public ConstraintLayout mainLayout;
    public Button aboutButton;
    public Uri imageUri;
    /**
     * Holds a native ad that loaded while no exit dialog was showing. The next dialog from
     * onBackPressed shows it, and that dialog's cancel button clears it.
     */
    public NativeAd pendingNativeAd;
    public LoaderDialog progressDialog;
    public PrefData prefs;
    public ImageManager storage;
    /**
     * Six backgrounds that onCreate cycles through, one per launch, indexed by PrefData's
     * open-time value.
     */
    public int[] backgroundImages;
    /**
     * Subscriptions tied to this activity, including those added by the GIF and stickers
     * listeners. onDestroy disposes all of them.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public Dashboard() {
        // The order of these entries sets the order in which backgrounds follow each other across
        // launches.
        int[] images = new int[6];
        images[0] = R.drawable.bg_img1;
        images[1] = R.drawable.bg_img2;
        images[2] = R.drawable.bg_img4;
        images[3] = R.drawable.bg_img6;
        images[4] = R.drawable.bg_img7;
        images[5] = R.drawable.bg_img11;
        this.backgroundImages = images;
    }

    /**
     * Copies a response body into file in 4 KB chunks. After each chunk it sends the rounded
     * percentage of the body's length to emitter when that length is known, then 100, then completion. Example: 2,048 of 8,192 bytes
     * gives round(25.0) = 25. Read or write errors reach emitter as an error. A failure while
     * closing is sent as an error only if the stream has not ended already.
     */
    public static void saveBodyToFile(File file, ResponseBody body, ObservableEmitter<Integer> emitter) {
        InputStream input = null;
        OutputStream output = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            input = body.byteStream();
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            // contentLength is -1 when the response gives no length. The percentage below is then
            // negative or not a number, and the fileSize > 0 check keeps it from being emitted.
            long fileSize = body.contentLength();
            Log.d(TAG, "File Size=" + fileSize);
            int downloaded = 0;
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
                downloaded += read;
                float done = downloaded;
                float total = fileSize;
                Integer progress = Math.round(100.0F * done / total);
                if (fileSize > 0) {
                    emitter.onNext(progress);
                }
                Log.d(TAG, "Progress: " + downloaded + "/" + fileSize + " >>>> " + done / total);
            }
            output.flush();
            Log.d(TAG, file.getParent());
            // 100 is sent even when no intermediate value was, so on success a subscriber always
            // ends with 100 before completion.
            Integer finished = 100;
            emitter.onNext(finished);
            emitter.onComplete();
        } catch (IOException e) {
            e.printStackTrace();
            emitter.onError(e);
            Log.d(TAG, "Failed to save the file!");
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "Failed to save the file!");
                emitter.tryOnError(e);
            }
        }
    }

    public static void downloadArFeatures(Dashboard dashboard) {
        // Does nothing once the activity is finishing, so no dialog is shown on a closing window.
        if (!dashboard.isFinishing()) {
            dashboard.progressDialog.configure(true, 100);
            dashboard.progressDialog.show();
            dashboard.progressDialog.setProgress(0, false);
            Retrofit.Builder builder = new Retrofit.Builder();
            // Uses the picturesque.download.url system property when it is set, and otherwise the
            // built-in default.
            builder.baseUrl(System.getProperty("picturesque.download.url", "https://downloads.example/uploads/wallpaper/"));
            // Callbacks on the main thread, as Retrofit does on Android (see ApiClient).
            builder.callbackExecutor(new Handler(Looper.getMainLooper())::post);
            // ZipDownloadCallback is given the tag live_fashion. onAssetsReady matches that tag to
            // save LiveFashionConfig.version and open LiveARActivity.
            builder.build().create(DownloadApi.class).downloadImage("ar_features.zip")
                    .enqueue(new ZipDownloadCallback(dashboard, "ar_features.zip", "live_fashion"));
        }
    }

    public static void loadPhotosAssets(Dashboard dashboard, String assetType) {
        // Uses the same finishing guard as downloadArFeatures, but the pack is read from the app's
        // bundled assets rather than downloaded. Only the first configure argument differs between
        // the two.
        if (!dashboard.isFinishing()) {
            dashboard.progressDialog.configure(false, 100);
            dashboard.progressDialog.show();

            try {
                InputStream stream = dashboard.getAssets().open("photos.zip");
                String path = dashboard.getFilesDir().getPath();
                // Extraction into the app's private files folder runs on the io scheduler.
                // UnzipObserver, which carries assetType, receives the results on the main thread.
                Observable<String> extraction = Observable.create(new ZipExtractor(dashboard, path, stream));
                extraction.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new UnzipObserver(dashboard, assetType));
            } catch (IOException e) {
                // Only a failure to open the asset reaches this catch. showDownloadError also
                // dismisses the progress dialog that was just shown.
                dashboard.showDownloadError();
            }
        }
    }

    /**
     * Passes the camera photo to MakingScreen as a Uri string with fromCamera true. A null
     * imageUri throws inside the try and is only logged.
     */
    public static void openEditorFromCamera(Dashboard dashboard) {
        try {
            AppLogger.logError(TAG, "REQUEST_IMAGE_CAPTURE: uri : " + dashboard.imageUri);
            Intent intent = new Intent(dashboard, MakingScreen.class);
            intent.putExtra("imageUri", dashboard.imageUri.toString());
            intent.putExtra("fromCamera", true);
            intent.putExtra("ParentClass", "DashBoard");
            dashboard.startActivity(intent);
        } catch (Exception e) {
            AppLogger.logException(TAG, "OPEN EDITOR FROM CAMERA", e);
        }
    }

    /**
     * These static forwarders let the anonymous AdCallbacks in onActivityResult reach the instance
     * methods through Dashboard.this.
     */
    public static void launchGalleryEditor(Dashboard dashboard, Intent intent) {
        dashboard.openEditorFromGallery(intent);
    }

    /**
     * Forwards the picker result to openVideoTrim.
     */
    public static void launchVideoTrim(Dashboard dashboard, Intent intent) {
        dashboard.openVideoTrim(intent);
    }

    // Stores the version of the extracted asset pack and opens the module it was extracted for.
    public static void onAssetsReady(Dashboard dashboard, String assetType) {
        // The photos and camera branches share the photos_asset key, so extracting for either
        // marks the pack current for both. Each branch saves the version before opening its
        // screen, so the next listener check skips extraction. A tag that matches no branch does
        // nothing.
        if (assetType.equals("camera")) {
            PrefData prefs = dashboard.prefs;
            int version = PhotosConfig.version;
            prefs.preferences.edit().putInt("photos_asset", version).apply();
            dashboard.launchCamera();
        } else if (assetType.equals("photos")) {
            PrefData prefs = dashboard.prefs;
            int version = PhotosConfig.version;
            prefs.preferences.edit().putInt("photos_asset", version).apply();
            dashboard.openGallery(2);
        } else if (assetType.equals("boys")) {
            PrefData prefs = dashboard.prefs;
            int version = BoysFashionConfig.version;
            prefs.preferences.edit().putInt("boys_fashion_asset", version).apply();
            dashboard.openGallery(5);
        } else if (assetType.equals("girls")) {
            PrefData prefs = dashboard.prefs;
            int version = GirlsFashionConfig.version;
            prefs.preferences.edit().putInt("girls_fashion_asset", version).apply();
            dashboard.openGallery(6);
        } else if (assetType.equals("live_fashion")) {
            PrefData prefs = dashboard.prefs;
            int version = LiveFashionConfig.version;
            prefs.preferences.edit().putInt("live_fashion_asset", version).apply();
            dashboard.startActivity(new Intent(dashboard, LiveARActivity.class));
        }
    }

    /**
     * Forwards to saveZipEntry, which copies only the entry the stream is positioned on.
     */
    public static void writeZipEntry(Dashboard dashboard, ZipInputStream stream, String path) throws IOException {
        dashboard.saveZipEntry(stream, path);
    }

    /**
     * Reports banner ad revenue. reportNativeAdImpression builds the same bundle and differs only
     * in the ad unit id. The value is in micros of the currency, so 1500 micros is 0.0015 units.
     */
    public void reportPaidAdImpression(AdValue adValue) {
        Bundle bundle = new Bundle();
        bundle.putLong("valuemicros", adValue.getValueMicros());
        bundle.putString("currency", adValue.getCurrencyCode());
        bundle.putInt("precision", adValue.getPrecisionType());
        bundle.putString("adunitid", this.getResources().getString(R.string.banner_ad_id));
        bundle.putString("network", "Not Set");
        AnalyticsHelper.getInstance(this).logEvent(bundle, "paid_ad_impression");
    }

    public void onNativeAdLoaded(NativeAd nativeAd) {
        // The paid-event listener is attached before the ad is shown or stored, so its revenue is
        // reported either way.
        nativeAd.setOnPaidEventListener(this::reportNativeAdImpression);
        Log.e("IntroScreen", "loadNativeAd: ");
        NativeAdDialog dialog = this.exitDialog;
        // A showing exit dialog gets the ad at once. Otherwise the ad waits in pendingNativeAd and
        // replaces any ad already waiting there.
        if (dialog != null && dialog.isShowing()) {
            NativeAdDialog shownDialog = this.exitDialog;
            shownDialog.adView.setVisibility(View.VISIBLE);
            shownDialog.adView.setNativeAd(nativeAd);
        } else {
            this.pendingNativeAd = nativeAd;
        }
    }

    public void reportNativeAdImpression(AdValue adValue) {
        Bundle bundle = new Bundle();
        bundle.putLong("valuemicros", adValue.getValueMicros());
        bundle.putString("currency", adValue.getCurrencyCode());
        bundle.putInt("precision", adValue.getPrecisionType());
        bundle.putString("adunitid", this.getResources().getString(R.string.native_ad_id));
        bundle.putString("network", "Not Set");
        AnalyticsHelper.getInstance(this).logEvent(bundle, "paid_ad_impression");
    }

    public void onWallpaperClick(View view) {
        // The boolean from checkInternet picks the path: true may show an ad before
        // WallpaperCategoryOpener runs, and false shows the rationale. onDestroy cancels the
        // subscription.
        this.disposables.add(ScreenScaler.checkInternet().subscribe(granted -> {
            if (granted) {
                AdManager.getInstance().showAdWithChance(ScreenScaler.adChance, new WallpaperCategoryOpener(this));
            } else {
                ScreenScaler.getInstance().showPermissionRationale(this);
            }
        }));
    }

    public void onVideosClick(View view) {
        // Each tile records its module before the check, so a later true from
        // ScreenScaler.moduleSubject reopens that tile through onCreate's observer.
        ScreenScaler.currentModule = ModuleType.VIDEOS_MODULE;
        this.checkVideosPermission(false);
    }

    public void onAudioClick(View view) {
        ScreenScaler.currentModule = ModuleType.AUDIO_MODULE;
        this.checkAudioPermission(false);
    }

    public void onGifClick(View view) {
        ScreenScaler.currentModule = ModuleType.GIF_MODULE;
        this.checkGifPermission(false);
    }

    public void onStickersClick(View view) {
        // Unlike the other tiles, stickers leaves currentModule as the last tile set it.
        this.checkStickersPermission(false);
    }

    public void onCollageClick(View view) {
        ScreenScaler.currentModule = ModuleType.COLLAGE_MODULE;
        this.checkCollagePermission(false);
        AnalyticsHelper.getInstance(this).sendTrackEvent("collage_click");
    }

    public void onSlideShowClick(View view) {
        ScreenScaler.currentModule = ModuleType.SLIDESHOW_MODULE;
        this.checkSlideShowPermission(false);
        AnalyticsHelper.getInstance(this).sendTrackEvent("slide_show_click");
    }

    /**
     * Requests one ad for the native ad unit, and a loaded ad goes to onNativeAdLoaded. The load
     * and failure callbacks only log.
     */
    public final void loadNativeAd() {
        String adUnitId = this.getResources().getString(R.string.native_ad_id);
        NativeAd.OnNativeAdLoadedListener loadedListener = this::onNativeAdLoaded;

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("IntroScreen", "onAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Log.e("IntroScreen", "onAdFailedToLoad: " + error.getMessage());
                Log.e("IntroScreen", "onAdFailedToLoad: " + error.getCode());
            }
        };

        AdLoader adLoader = new AdLoader.Builder(this, adUnitId).forNativeAd(loadedListener).withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public final void launchCamera() {
        // ModuleConfig.enabled stays false until onActivityResult sees a result other than OK.
        ModuleConfig.enabled = false;
        AnalyticsHelper.getInstance(this).sendTrackEvent("camera_click");
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");

        File photoFile;
        try {
            // The photo goes in the image temp folder that several listeners empty. If the file
            // cannot be created, the camera is not opened.
            photoFile = File.createTempFile("picture", ".jpg", this.storage.getImagesTempDir());
            photoFile.deleteOnExit();
        } catch (Exception e) {
            AppLogger.logException(TAG, "Can't create file to take picture!", e);
            return;
        }

        this.imageUri = Uri.fromFile(photoFile);
        StringBuilder message = new StringBuilder();
        message.append("mImageUri ");
        message.append(this.imageUri);
        AppLogger.logError(TAG, message.toString());
        // output is MediaStore.EXTRA_OUTPUT, so the camera app writes the full image to this file.
        captureIntent.putExtra("output", this.imageUri);
        // When no camera app can handle the intent, nothing starts and no message is shown.
        // onActivityResult handles request code 1.
        if (captureIntent.resolveActivity(this.getPackageManager()) != null) {
            this.startActivityForResult(captureIntent, 1);
        }
    }

    /**
     * requestCode decides what onActivityResult opens: 2 opens the photo editor, and 5 and 6 open
     * the boys and girls fashion editors.
     */
    public final void openGallery(int requestCode) {
        ModuleConfig.enabled = false;
        AnalyticsHelper.getInstance(this).sendTrackEvent("photos_click");
        ImagePicker picker = ImagePicker.create(this);
        ReturnMode mode = ReturnMode.GALLERY_ONLY;
        picker.returnMode(mode);
        picker.folderMode(false);
        picker.toolbarFolderTitle("Select Image");
        picker.toolbarImageTitle("Select Image");
        picker.toolbarArrowColor(-1);
        picker.includeVideo(false);
        picker.single();
        picker.showCamera(false);
        picker.enableLog(true);
        picker.start(requestCode);
    }

    public void showOptionPicker() {
        // Builds a new dialog on every call and replaces the field, so the dismissDialog calls in
        // finish and onDestroy reach only the latest one.
        this.optionDialog = new AppCompatDialog(this, R.style.Transparent);
        // Feature 1 is Window.FEATURE_NO_TITLE.
        this.optionDialog.requestWindowFeature(1);
        this.optionDialog.setContentView(R.layout.option_picker_dialog);
        // The dialog cannot be cancelled, so only the close button or one of the two options
        // dismisses it.
        this.optionDialog.setCancelable(false);
        ImageView cameraOption = (ImageView) this.optionDialog.findViewById(R.id.ivOption1);
        ImageView photosOption = (ImageView) this.optionDialog.findViewById(R.id.ivOption2);
        TextView cameraLabel = (TextView) this.optionDialog.findViewById(R.id.tvOption1);
        TextView photosLabel = (TextView) this.optionDialog.findViewById(R.id.tvOption2);
        cameraLabel.setText("Camera");
        photosLabel.setText("Photos");
        cameraOption.setImageResource(R.drawable.icn_camera);
        photosOption.setImageResource(R.drawable.icn_photos);
        ((ImageButton) this.optionDialog.findViewById(R.id.btnClose)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScreenScaler.dismissDialog(Dashboard.this.optionDialog, Dashboard.this);
            }
        });

        cameraOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScreenScaler.dismissDialog(Dashboard.this.optionDialog, Dashboard.this);
                ScreenScaler.currentModule = ModuleType.CAMERA_MODULE;
                Dashboard.this.checkCameraPermission(false);
            }
        });

        photosOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ScreenScaler.dismissDialog(Dashboard.this.optionDialog, Dashboard.this);
                ScreenScaler.currentModule = ModuleType.PHOTOS_MODULE;
                // 1115 makes PhotosPermissionListener check the photo pack, and 2 is the gallery
                // result code for the photo editor.
                Dashboard.this.checkPhotosPermission(false, 1115, 2);
            }
        });

        // Skips showing the dialog when the activity is finishing or destroyed.
        if (!this.isFinishing() && !this.isDestroyed()) {
            this.optionDialog.show();
        }

    }

    /**
     * Opens VideoTrim with the picker result. A null result or an empty path shows an alert
     * instead.
     */
    public final void openVideoTrim(Intent data) {
        Image result = ImagePicker.getFirstImageOrNull(data);
        if (result != null && !result.getPath().isEmpty()) {
            Intent intent = new Intent(this, VideoTrim.class);
            intent.putExtra("EXTRA_VIDEO_DATA", result);
            intent.putExtra("ParentClass", "DashBoard");
            this.startActivity(intent);
        } else {
            AppLogger.logError(TAG, "<---------- Invalid video is selected ---------->");
            final CustomDialog alert = new CustomDialog(this, "Alert", "Video is either invalid or not stored in local storage,\nPlease select another video", 1, true);
            alert.setOkListener(new View.OnClickListener() {
                public void onClick(View view) {
                    alert.dismiss();
                }
            });
            alert.show();
        }
    }

    /**
     * fromSettings is true only when onActivityResult sees request 1121. If storage is still
     * denied, launchModule gets the Audio label instead of a new request. Otherwise the request
     * runs, and AudioPermissionListener acts only once every permission is granted.
     */
    public final void checkAudioPermission(boolean fromSettings) {
        if (fromSettings && this.hasMissingPermissions(1)) {
            ScreenScaler.getInstance().launchModule(this, "Audio");
            return;
        }
        this.checkPermissions(1121, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .withListener(new AudioPermissionListener(this)).check();
    }

    public final void checkCameraPermission(boolean fromSettings) {
        // Group 0 also checks CAMERA, matching the three permissions requested below under 1114.
        if (fromSettings && this.hasMissingPermissions(0)) {
            ScreenScaler.getInstance().launchModule(this, "Camera");
            return;
        }
        this.checkPermissions(1114, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE").withListener(new CameraPermissionListener(this)).check();
    }

    public final void checkCollagePermission(boolean fromSettings) {
        // Follows the same pattern as checkAudioPermission, under 1116 with the Gallery label.
        if (fromSettings && this.hasMissingPermissions(1)) {
            ScreenScaler.getInstance().launchModule(this, "Gallery");
            return;
        }
        this.checkPermissions(1116, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .withListener(new CollagePermissionListener(this)).check();
    }

    public final void openEditorFromGallery(Intent data) {
        Image result = ImagePicker.getFirstImageOrNull(data);
        if (result != null && !TextUtils.isEmpty(result.getPath())) {
            Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, result.getId());
            AppLogger.logError(TAG, "openEditorFromGallery: image " + uri);
            Intent intent = new Intent(this, MakingScreen.class);
            intent.putExtra("imageUri", uri.toString());
            intent.putExtra("fromCamera", false);
            intent.putExtra("ParentClass", "DashBoard");
            this.startActivity(intent);
        }
    }

    public final void openFashionEditor(Intent data, FashionActivity.FashionType type) {
        try {
            // Missing data or extras end the method silently. A picked image with an empty path
            // shows the toast instead.
            if (data != null && data.getExtras() != null) {
                Image result = ImagePicker.getFirstImageOrNull(data);
                if (result != null && !TextUtils.isEmpty(result.getPath())) {
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, result.getId());
                    Intent intent = new Intent(this, FashionActivity.class);
                    intent.putExtra("imageUri", uri.toString());
                    // The enum value travels as a Serializable extra.
                    intent.putExtra("type", type);
                    intent.putExtra("ParentClass", "DashBoard");
                    this.startActivity(intent);
                } else {
                    AppLogger.logError(TAG, "<---------- Invalid image is selected ---------->");
                    Toast.makeText(this, "Image is invalid, Please select another image...", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            AppLogger.logException(TAG, "OPEN EDITOR FROM GALLERY", e);
        }
    }

    @Override
    public void finish() {
        // Resets the recorded module to NONE and closes the option dialog before the window goes
        // away.
        ScreenScaler.currentModule = ModuleType.NONE;
        ScreenScaler.dismissDialog(this.optionDialog, this);
        super.finish();
    }

    public final void checkGifPermission(boolean fromSettings) {
        // Follows the same pattern as checkAudioPermission, under 1117 with the Gallery label.
        if (fromSettings && this.hasMissingPermissions(1)) {
            ScreenScaler.getInstance().launchModule(this, "Gallery");
            return;
        }
        this.checkPermissions(1117, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .withListener(new GifPermissionListener(this)).check();
    }

    /**
     * permissionRequestCode is both the request code and the listener's branch selector: 1115 for
     * photos, 1122 and 1123 for fashion. galleryRequestCode passes through to openGallery.
     */
    public final void checkPhotosPermission(boolean fromSettings, int permissionRequestCode, int galleryRequestCode) {
        if (fromSettings && this.hasMissingPermissions(1)) {
            ScreenScaler.getInstance().launchModule(this, "Gallery");
            return;
        }
        this.checkPermissions(permissionRequestCode, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .withListener(new PhotosPermissionListener(this, permissionRequestCode, galleryRequestCode)).check();
    }

    public final void openAppStore() {
        // The market: link opens the store app. When no app handles it, the
        // ActivityNotFoundException falls back to the web page, and a failure there propagates to
        // the caller.
        Uri marketUri = Uri.parse("market://details?id=" + this.getPackageName());
        Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
        marketIntent.addFlags(1208483840);
        Uri storeUri = Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName());
        Intent storeIntent = new Intent("android.intent.action.VIEW", storeUri);

        try {
            AppLogger.logError(TAG, "open market");
            this.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppLogger.logError(TAG, "open store");
            this.startActivity(storeIntent);
        }

    }

    public final void checkSlideShowPermission(boolean fromSettings) {
        if (fromSettings && this.hasMissingPermissions(1)) {
            ScreenScaler.getInstance().launchModule(this, "Gallery");
            return;
        }
        // Follows the same pattern as checkAudioPermission, under 1118 with the Gallery label.
        this.checkPermissions(1118, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .withListener(new SlideShowPermissionListener(this)).check();
    }

    public final void checkVideosPermission(boolean fromSettings) {
        // Follows the same pattern as checkAudioPermission, under 1119 with the Video label.
        if (fromSettings && this.hasMissingPermissions(1)) {
            ScreenScaler.getInstance().launchModule(this, "Video");
            return;
        }
        this.checkPermissions(1119, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .withListener(new VideosPermissionListener(this)).check();
    }

    public final void checkStickersPermission(boolean fromSettings) {
        // Follows the same pattern as checkAudioPermission, under 1120 with the Gallery label.
        if (fromSettings && this.hasMissingPermissions(1)) {
            ScreenScaler.getInstance().launchModule(this, "Gallery");
            return;
        }
        this.checkPermissions(1120, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                .withListener(new StickersPermissionListener(this)).check();
    }

    public final void showDownloadError() {
        // Closes the loader left open by downloadArFeatures or loadPhotosAssets before the alert
        // appears.
        LoaderDialog loader = this.progressDialog;
        if (loader != null) {
            loader.dismiss();
        }

        CustomDialog alert = new CustomDialog(this, "Alert", "Download assets failed. Try again!!", 1, true);
        alert.updateButtonText("Ok", "");
        alert.setOkListener(view -> alert.dismiss());
        alert.show();
    }

    public void unzip(String zipPath, String targetDir) {
        try {
            File dir = new File(targetDir);
            if (!dir.exists()) {
                // mkdir creates only the last folder, so the parent of targetDir must already
                // exist.
                dir.mkdir();
            }
            // The trailing separator keeps a sibling such as /data/target2 from counting as inside
            // /data/target.
            String dirPath = dir.getCanonicalPath() + File.separator;
            try (ZipInputStream stream = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry nextEntry = stream.getNextEntry(); nextEntry != null; nextEntry = stream.getNextEntry()) {
                // Entry names are joined to targetDir as they are, so ../ segments are caught only
                // by the canonical check below.
                String entryPath = targetDir + File.separator + nextEntry.getName();
                // Entries that would land outside the target folder are skipped.
                if (!new File(entryPath).getCanonicalPath().startsWith(dirPath)) {
                    stream.closeEntry();
                    continue;
                }
                // A file entry needs its folder to exist already, because only directory entries
                // create folders, through mkdirs.
                if (!nextEntry.isDirectory()) {
                    saveZipEntry(stream, entryPath);
                } else {
                    new File(entryPath).mkdirs();
                }
                stream.closeEntry();
            }
            stream.close();
            }
            // The archive is deleted only after every entry is extracted. Any exception skips the
            // delete and leaves the method through rethrow.
            boolean deleted = new File(zipPath).delete();
            AppLogger.logError(TAG, "unzip: all file extracted " + Arrays.toString(dir.list()));
            AppLogger.logError(TAG, "unzip: file deleted " + deleted);
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions such as IOException escape without a throws clause.
            throw rethrow(thrown);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. A cancelled or failed result re-enables ModuleConfig, which
        // launchCamera and openGallery turned off.
        if (resultCode != -1) {
            ModuleConfig.enabled = true;
        }

        // Request 1 is the camera result. The ad step is posted 20 ms later on this thread's
        // looper, and both ad outcomes open the editor with imageUri.
        if (requestCode == 1 && resultCode == -1 && this.imageUri != null) {
            Log.e(TAG, "onActivityResult: ");
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    AdManager.getInstance().showAdWithChance(ScreenScaler.adChance, new AdCallback() {

                        @Override
                        public void onAdDismissed() {
                            Dashboard.openEditorFromCamera(Dashboard.this);
                        }

                        @Override
                        public void onAdUnavailable() {
                            Dashboard.openEditorFromCamera(Dashboard.this);
                        }
                    });
                }
            }, 20L);
        } else if (requestCode == 2 && resultCode == -1) {
            // Requests 2 and 3 come from the picker. The ad chance comes first, and the editor or
            // trimmer opens whether the ad was dismissed or unavailable. data is final so the
            // callbacks can use it.
            AdManager.getInstance().showAdWithChance(ScreenScaler.adChance, new AdCallback() {

                @Override
                public void onAdDismissed() {
                    Dashboard.launchGalleryEditor(Dashboard.this, data);
                }

                @Override
                public void onAdUnavailable() {
                    Dashboard.launchGalleryEditor(Dashboard.this, data);
                }
            });
        } else if (requestCode == 3 && resultCode == -1) {
            AdManager.getInstance().showAdWithChance(ScreenScaler.adChance, new AdCallback() {

                @Override
                public void onAdDismissed() {
                    Dashboard.launchVideoTrim(Dashboard.this, data);
                }

                @Override
                public void onAdUnavailable() {
                    Dashboard.launchVideoTrim(Dashboard.this, data);
                }
            });
        } else if (requestCode == 5 && resultCode == -1) {
            // Fashion results open without an ad chance.
            this.openFashionEditor(data, FashionActivity.FashionType.BOYS_FASHION);
        } else if (requestCode == 6 && resultCode == -1) {
            this.openFashionEditor(data, FashionActivity.FashionType.GIRL_FASHION);
        } else {
            try {
                // Request 4 goes to openVideoTrim or openEditorFromGallery depending on
                // isVideoFormat(result). Exceptions here are only printed.
                if (requestCode == 4 && resultCode == -1 && data != null && data.getExtras() != null) {
                    Image result = ImagePicker.getFirstImageOrNull(data);
                    if (result != null) {
                        if (ImagePickerUtils.isVideoFormat(result)) {
                            this.openVideoTrim(data);
                        } else {
                            this.openEditorFromGallery(data);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This switch runs after the branches above for every result. A permission code from 1114
        // to 1124 re-runs the matching check with fromSettings true.
        switch (requestCode) {
            case 1114:
                this.checkCameraPermission(true);
                break;
            case 1115:
                this.checkPhotosPermission(true, requestCode, 2);
                break;
            case 1116:
                this.checkCollagePermission(true);
                break;
            case 1117:
                this.checkGifPermission(true);
                break;
            case 1118:
                this.checkSlideShowPermission(true);
                break;
            case 1119:
                this.checkVideosPermission(true);
                break;
            case 1120:
                this.checkStickersPermission(true);
                break;
            case 1121:
                this.checkAudioPermission(true);
                break;
            case 1122:
                // 1122 and 1123 pass gallery codes 5 and 6, so a granted check opens the picker
                // for the boys or girls fashion editor.
                this.checkPhotosPermission(true, requestCode, 5);
                break;
            case 1123:
                this.checkPhotosPermission(true, requestCode, 6);
                break;
            case 1124:
                // Live AR repeats the checkXPermission pattern inline, with LiveArLauncher as the
                // listener.
                if (this.hasMissingPermissions(1)) {
                    ScreenScaler.getInstance().launchModule(this, "Gallery");
                    break;
                }
                this.checkPermissions(1124, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .withListener(new LiveArLauncher(this)).check();
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity closes only through the exit
        // dialog's OK button.
        NativeAdDialog shownDialog = this.exitDialog;
        if (shownDialog != null && shownDialog.isShowing()) {
            this.exitDialog.dismiss();
        }

        // A fresh dialog is made on each press, and the previous one was dismissed just above, so
        // two never stack.
        this.exitDialog = new NativeAdDialog(this, "Exit", "Are you sure you want to exit?", 2, false);
        this.exitDialog.setOkListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Temp folders are emptied only on a real exit, not when the activity is finishing
                // because of a configuration change.
                if (!Dashboard.this.isChangingConfigurations()) {
                    Dashboard.this.storage.deleteRecursive(Dashboard.this.storage.getImagesTempDir());
                    Dashboard.this.storage.deleteRecursive(Dashboard.this.storage.getVideosTempDir());
                    Dashboard.this.storage.deleteRecursive(Dashboard.this.storage.getTempDir());
                }

                Dashboard.this.exitDialog.dismiss();
                Dashboard.this.finish();
            }
        });
        this.exitDialog.setCancelListener(new View.OnClickListener() {
            public void onClick(View view) {
                Dashboard.this.exitDialog.dismiss();
                // Cancel drops the stored ad and requests a new one, so a later exit dialog can
                // show a different ad.
                Dashboard.this.pendingNativeAd = null;
                Dashboard.this.loadNativeAd();
            }
        });
        this.exitDialog.show();
        // When no ad is stored, onNativeAdLoaded can still fill this dialog later while it is
        // showing.
        NativeAd nativeAd = this.pendingNativeAd;
        if (nativeAd != null) {
            this.exitDialog.showNativeAd(nativeAd);
        }

    }

    @Override
    public void onClick(View view) {
        // Only the about button is routed here, but every click resets currentModule.
        ScreenScaler.currentModule = ModuleType.NONE;
        if (view == this.aboutButton) {
            this.startActivity(new Intent(this, About.class));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and singletons are set up first, because listeners, dialogs and the moduleSubject
        // observer read prefs, storage and progressDialog.
        this.setContentView(R.layout.dashboard);
        this.mainLayout = (ConstraintLayout) this.findViewById(R.id.main_frm);
        this.aboutButton = (Button) this.findViewById(R.id.btn_about);
        ScreenScaler.getInstance().init(this.getApplicationContext());
        this.prefs = PrefData.getInstance(this);
        this.progressDialog = new LoaderDialog(this);
        this.storage = ImageManager.getInstance(this);
        // The ad is requested early so it can be ready for the first exit dialog.
        this.loadNativeAd();
        android.os.StrictMode.VmPolicy vmPolicy = (new android.os.StrictMode.VmPolicy.Builder()).build();
        StrictMode.setVmPolicy(vmPolicy);
        android.os.StrictMode.ThreadPolicy threadPolicy = (new android.os.StrictMode.ThreadPolicy.Builder()).build();
        StrictMode.setThreadPolicy(threadPolicy);
        StringBuilder message = new StringBuilder();
        message.append("CHECK!1 IN CREATE");
        message.append(" CURRENT DATE: ");
        AppLogger.logError(TAG, message.toString());
        boolean rateUsShown;
        try {
            // A read error counts as the dialog not yet shown.
            rateUsShown = this.prefs.preferences.getBoolean("RateUsDialogShown", false);
        } catch (ClassCastException | NullPointerException e) {
            AppLogger.logException("PrefData", "GET RATE US SHOWN ", e);
            rateUsShown = false;
        }
        if (!rateUsShown) {
            StringBuilder countMessage = new StringBuilder();
            countMessage.append("CONSECUTIVE_COUNT: ");
            countMessage.append(this.prefs.getConsecutiveCount());
            AppLogger.logError(TAG, countMessage.toString());
            // The rate dialog appears only on even counts, so a count of 4 shows it and 3 does
            // not.
            if (this.prefs.getConsecutiveCount() % 2 == 0) {
                ScreenScaler scaler = ScreenScaler.getInstance();
                CustomDialog rateDialog = new CustomDialog(this, "Rate Your Experience So Far!",
                        "Enjoying Picturesque? Show your\nLove & Support by giving us\nRating.", 2, true);
                rateDialog.updateButtonText("Rate Now!", "May Be Later");
                // ScreenScaler handles both buttons of the rate dialog.
                rateDialog.setOkListener(view -> scaler.onRateNowClick(rateDialog, this, view));
                rateDialog.setCancelListener(view -> ScreenScaler.onRateLaterClick(rateDialog, view));
                rateDialog.show();
            }
        }

        this.aboutButton.setOnClickListener(this);
        // When true is emitted, reopens the recorded module. The cases follow ModuleType ordinals,
        // so reordering that enum changes which branch runs. 1 and 2 show the option picker; 3 to
        // 7 repeat the tile steps for collage, GIF, slideshow, videos and audio. Errors and
        // completion are ignored.
        // Kept in disposables, so a destroyed Dashboard (e.g. after a rotation) stops reopening.
        this.disposables.add(ScreenScaler.moduleSubject.subscribeWith(new DisposableObserver<Object>() {
            @Override
            public void onNext(Object value) {
                // A false value or a null currentModule does nothing.
                Boolean enabled = (Boolean) value;
                if (ScreenScaler.currentModule != null && enabled) {
                    switch (ScreenScaler.currentModule.ordinal()) {
                        case 1:
                            Dashboard.this.showOptionPicker();
                            break;
                        case 2:
                            Dashboard.this.showOptionPicker();
                            break;
                        case 3: {
                            Dashboard dashboard = Dashboard.this;
                            ScreenScaler.currentModule = ModuleType.COLLAGE_MODULE;
                            dashboard.checkCollagePermission(false);
                            AnalyticsHelper.getInstance(dashboard).sendTrackEvent("collage_click");
                            break;
                        }
                        case 4: {
                            Dashboard dashboard = Dashboard.this;
                            ScreenScaler.currentModule = ModuleType.GIF_MODULE;
                            dashboard.checkGifPermission(false);
                            break;
                        }
                        case 5: {
                            Dashboard dashboard = Dashboard.this;
                            ScreenScaler.currentModule = ModuleType.SLIDESHOW_MODULE;
                            dashboard.checkSlideShowPermission(false);
                            AnalyticsHelper.getInstance(dashboard).sendTrackEvent("slide_show_click");
                            break;
                        }
                        case 6: {
                            Dashboard dashboard = Dashboard.this;
                            ScreenScaler.currentModule = ModuleType.VIDEOS_MODULE;
                            dashboard.checkVideosPermission(false);
                            break;
                        }
                        case 7: {
                            Dashboard dashboard = Dashboard.this;
                            ScreenScaler.currentModule = ModuleType.AUDIO_MODULE;
                            dashboard.checkAudioPermission(false);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable error) {
            }

            @Override
            public void onComplete() {
            }
        }));
        ScreenScaler.getInstance().setupAds(ScreenScaler.nativeAdId);

        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            // versionName must parse as a double. For example, 1.5 against a latestVersion of 1.6
            // shows a dialog, while a name such as 1.2.3 throws and the catch below skips the
            // check.
            double currentVersion = Double.parseDouble(packageInfo.versionName);
            // A latestVersion of -1.0 skips the comparison.
            if (ScreenScaler.latestVersion != -1.0D && currentVersion < ScreenScaler.latestVersion) {
                // updateType 1 gives a one-button dialog that cannot be cancelled, and any other
                // value adds a Cancel button. Download opens the store and closes this activity.
                if (ScreenScaler.updateType == 1) {
                    final CustomDialog forcedUpdateDialog = new CustomDialog(this, "App Update", "New version available, please download", 1, true);
                    forcedUpdateDialog.updateButtonText("Download", "");
                    forcedUpdateDialog.dialog.setCancelable(false);
                    forcedUpdateDialog.setOkListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            forcedUpdateDialog.dismiss();
                            Dashboard.this.openAppStore();
                            Dashboard.this.finish();
                        }
                    });
                    forcedUpdateDialog.show();
                } else {
                    final CustomDialog updateDialog = new CustomDialog(this, "App Update", "New version available, please download", 2, true);
                    updateDialog.updateButtonText("Download", "Cancel");
                    updateDialog.dialog.setCancelable(false);
                    updateDialog.setOkListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            updateDialog.dismiss();
                            Dashboard.this.openAppStore();
                            Dashboard.this.finish();
                        }
                    });
                    updateDialog.setCancelListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            updateDialog.dismiss();
                        }
                    });
                    updateDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // The first alarm fires 86,400,000 ms (24 hours) from now.
            long triggerAt = Calendar.getInstance().getTimeInMillis() + 86400000L;
            Intent notificationIntent = new Intent(this, NotiReceiver.class);
            notificationIntent.putExtra("no", 1);
            PendingIntent broadcast = PendingIntent.getBroadcast(this, 11, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // FLAG_NO_CREATE only looks up an existing PendingIntent with request code 11 and an
            // equal intent. When one exists, its alarm is cancelled before the alarm is set again.
            if (PendingIntent.getBroadcast(this, 11, notificationIntent, PendingIntent.FLAG_NO_CREATE) != null) {
                alarmManager.cancel(broadcast);
            }

            PendingIntent repeatingBroadcast = PendingIntent.getBroadcast(this, 11, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Type 0 is RTC_WAKEUP, wall-clock time that wakes the device. The inexact repeat lets
            // the system batch the daily alarm.
            alarmManager.setInexactRepeating(0, triggerAt, AlarmManager.INTERVAL_DAY, repeatingBroadcast);
        }

        LinearLayout photosItem = (DashboardItemView) this.findViewById(R.id.btnPhotos);
        LinearLayout videosItem = (DashboardItemView) this.findViewById(R.id.btnVideos);
        LinearLayout audiosItem = (DashboardItemView) this.findViewById(R.id.btnAudios);
        LinearLayout wallpaperItem = (DashboardItemView) this.findViewById(R.id.btnWallpaper);
        LinearLayout gifItem = (DashboardItemView) this.findViewById(R.id.btnGif);
        LinearLayout stickersItem = (DashboardItemView) this.findViewById(R.id.btnStickers);
        LinearLayout collageItem = (DashboardItemView) this.findViewById(R.id.btnCollage);
        LinearLayout slideShowItem = (DashboardItemView) this.findViewById(R.id.btnSlideShow);
        StringBuilder openTimeMessage = new StringBuilder();
        openTimeMessage.append("OpenTime: ");
        openTimeMessage.append(PrefData.getInstance(this).getOpenTime());
        AppLogger.logError(TAG, openTimeMessage.toString());
        // getOpenTime must be between 0 and 5 to index backgroundImages.
        this.mainLayout.setBackgroundResource(this.backgroundImages[PrefData.getInstance(this).getOpenTime()]);
        PrefData openTimePrefs = PrefData.getInstance(this);
        int nextOpenTime;
        // Advances the index and wraps at the end: 5 becomes 0 and 2 becomes 3, so each launch
        // shows the next background.
        if (PrefData.getInstance(this).getOpenTime() == this.backgroundImages.length - 1) {
            nextOpenTime = 0;
        } else {
            nextOpenTime = 1 + PrefData.getInstance(this).getOpenTime();
        }

        try {
            openTimePrefs.preferences.edit().putInt("OpenTimeNew", nextOpenTime).apply();
        } catch (Exception e) {
            // A failed write is only logged.
            AppLogger.logException("PrefData", "SET OPEN TIME ", e);
        }
        openTimeMessage = new StringBuilder();
        openTimeMessage.append("OpenTime: ");
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so this log already reads the new value.
        openTimeMessage.append(PrefData.getInstance(this).getOpenTime());
        AppLogger.logError(TAG, openTimeMessage.toString());

        wallpaperItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Dashboard.this.onWallpaperClick(view);
            }
        });

        photosItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The Photos tile opens the camera-or-photos picker instead of running a
                // permission check.
                Dashboard.this.showOptionPicker();
            }
        });

        videosItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Dashboard.this.onVideosClick(view);
            }
        });

        audiosItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Dashboard.this.onAudioClick(view);
            }
        });

        gifItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Dashboard.this.onGifClick(view);
            }
        });

        stickersItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Dashboard.this.onStickersClick(view);
            }
        });

        collageItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Dashboard.this.onCollageClick(view);
            }
        });

        slideShowItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Dashboard.this.onSlideShowClick(view);
            }
        });

        // The fashion editors (gallery results 5 and 6) and live AR (1124) have no tile in the
        // first commit; these run the permission checks whose results open them.
        this.findViewById(R.id.btnBoysFashion).setOnClickListener(view -> this.checkPhotosPermission(false, 1122, 5));
        this.findViewById(R.id.btnGirlsFashion).setOnClickListener(view -> this.checkPhotosPermission(false, 1123, 6));
        this.findViewById(R.id.btnLiveAr).setOnClickListener(view -> this.checkPermissions(1124, "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE").withListener(new LiveArLauncher(this)).check());

        AdView adView = (AdView) this.findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
        // Paid events from the banner go to reportPaidAdImpression.
        adView.setOnPaidEventListener(this::reportPaidAdImpression);
    }

    @Override
    public void onDestroy() {
        // Disposing first cancels pending internet checks and the moduleSubject observer, so they
        // cannot act on the destroyed activity. The option dialog is then dismissed before its
        // window goes away.
        this.disposables.dispose();
        ScreenScaler.dismissDialog(this.optionDialog, this);
        super.onDestroy();
        AppLogger.logError(TAG, "<<<<<<<<<< ON DASHBOARD DESTROY >>>>>>>>>> ");
    }

    @Override
    public void onPause() {
        // This override and the lifecycle overrides after it only log once the framework call
        // returns.
        super.onPause();
        AppLogger.logError(TAG, "<<<<<<<<<< ON DASHBOARD PAUSE >>>>>>>>>> ");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logError(TAG, "<<<<<<<<<< ON DASHBOARD RESUME >>>>>>>>>> ");
    }

    @Override
    public void onStart() {
        super.onStart();
        AppLogger.logError(TAG, "<<<<<<<<<< ON DASHBOARD START >>>>>>>>>> ");
    }

    @Override
    public void onStop() {
        super.onStop();
        AppLogger.logError(TAG, "<<<<<<<<<< ON DASHBOARD STOP >>>>>>>>>> ");
    }

    // Returns true when any permission needed by the module (1: storage, otherwise camera and storage) is denied.
    public final boolean hasMissingPermissions(int permissionGroup) {
        boolean missing = false;
        // -1 is PackageManager.PERMISSION_DENIED. In group 1, a denied read or write gives true.
        // In group 0, CAMERA denied with both storage permissions granted also gives true.
        if (permissionGroup == 1) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != -1 && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != -1) {
                missing = false;
            } else {
                missing = true;
            }

            return missing;
        } else {
            if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == -1 || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == -1 || ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == -1) {
                missing = true;
            }

            return missing;
        }
    }

    public final void saveZipEntry(ZipInputStream stream, String path) throws IOException {
        // Copies the current entry to path and overwrites any existing file. read returns -1 at
        // the end of this entry, not of the archive, so the stream stays ready for getNextEntry.
        try (BufferedOutputStream output = new BufferedOutputStream(new FileOutputStream(path))) {
        byte[] buffer = new byte[4096];

        while (true) {
            int read = stream.read(buffer);
            if (read == -1) {
                output.close();
                return;
            }

            output.write(buffer, 0, read);
        }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Casting to the type variable lets a checked Throwable be thrown without a throws clause.
        // The method never returns, and its RuntimeException return type lets callers write throw
        // rethrow(t) to satisfy the compiler.
        throw (T) thrown;
    }
}
