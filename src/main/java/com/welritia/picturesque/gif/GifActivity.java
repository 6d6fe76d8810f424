/*
 * Builds an animated GIF from images the user picks and lets them save and share it. onCreate
 * sizes the views and opens the picker at once. onActivityResult collects valid image paths into
 * selectedImageUris and calls loadImages, which hides the editor, runs GifCreationTask, and then
 * shows the GIF preview through Glide and the frame thumbnails through GifAdapter. Removing a
 * frame or adding images repeats that same rebuild. The OK button saves the GIF with FileShareTask
 * and opens ShareScreen after an interstitial. A native ad is loaded ahead of time and shown
 * inside the exit dialog.
 */
package com.welritia.picturesque.gif;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welritia.picturesque.Dashboard;
import com.welritia.picturesque.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.model.Image;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.ui.ModuleConfig;
import app.ads.holder.AdCallback;
import app.ads.holder.AdManager;
import app.gif.callbacks.GifAdapter;
import app.gif.callbacks.GifCreationTask;
import app.gif.callbacks.GifSelectListener;
import app.text.StringHelper;
import app.util.AnalyticsHelper;
import app.util.AppLogger;
import app.util.CustomDialog;
import app.util.FileShareTask;
import app.util.ImageManager;
import app.util.NativeAdDialog;
import app.util.ScreenScaler;
import app.util.TypefaceCache;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class GifActivity extends Activity {

    /** The frame list's close buttons report the removed position (GifAdapter). */
    public interface RemoveClickListener extends GifSelectListener {
        void onRemoveClick(int position);
    }

    public Activity activity;
    public Context appContext;
    public Uri gifUri;
    public ImageManager fileManager;
    /**
     * Upper limit on frames; the add button, the picker limit and the thumbnail screen all compare
     * selectedImageUris against it.
     */
    public int maxImages = 15;
    public RelativeLayout actionBar;
    public ImageView promptCancel, promptOk, addImageButton;
    public LinearLayout thirdLayout;
    public FrameLayout placeHolderFrame;
    public ImageButton homeButton;
    public ImageView placeHolderImage;
    public RecyclerView gifList;
    /**
     * Static copy of the URIs used for the latest build, replaced on each loadImages call.
     */
    public static ArrayList<Uri> pickedUris = new ArrayList<>();
    public TypefaceCache fontProvider;
    /**
     * The frames in order. It grows with each picker result and shrinks when a thumbnail is
     * removed.
     */
    public ArrayList<Uri> selectedImageUris;
    /**
     * Static list of the bitmaps from the last successful GifCreationTask, refilled in place each
     * time.
     */
    public static ArrayList<Bitmap> imageBitmaps = new ArrayList<>();
    public TextView appNameText;
    public NativeAdDialog exitDialog;
    /**
     * A native ad that arrived while the exit dialog was closed; showExitDialog attaches it when
     * the dialog opens.
     */
    public UnifiedNativeAd pendingNativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gif_screen);
        activity = this;
        appContext = getApplicationContext();
        fileManager = ImageManager.getInstance(activity);
        fontProvider = new TypefaceCache(activity);
        ScreenScaler scaler = ScreenScaler.getInstance();
        scaler.init(getApplicationContext());
        int scale = scaler.scale;
        ArrayList<Bitmap> gifBitmaps = new ArrayList<>();
        selectedImageUris = new ArrayList<>();
        actionBar = findViewById(R.id.rel_action);
        homeButton = findViewById(R.id.btn_home);
        appNameText = findViewById(R.id.txt_app_name);
        placeHolderFrame = findViewById(R.id.frm_place_holder);
        placeHolderImage = findViewById(R.id.place_holder_imageview);
        addImageButton = findViewById(R.id.img_addImage);
        gifList = findViewById(R.id.rcv_gif);
        thirdLayout = findViewById(R.id.lin_third);
        promptCancel = findViewById(R.id.btn_prompt_cancel);
        promptOk = findViewById(R.id.btn_prompt_ok);

        // Margins and sizes are passed through ScreenScaler so the layout scales with the device's
        // screen.
        ScreenScaler.getInstance().getMarginLayoutParams(appNameText).rightMargin = ScreenScaler.
                getInstance().scaleWidth(112);
        ViewGroup.MarginLayoutParams marginParams = ScreenScaler.getInstance().getMarginLayoutParams(placeHolderFrame);
        marginParams.topMargin = ScreenScaler.getInstance().scaleHeight(30);
        marginParams.bottomMargin = ScreenScaler.getInstance().scaleHeight(30);
        ViewGroup.MarginLayoutParams fab = ScreenScaler.getInstance().getMarginLayoutParams(addImageButton);
        fab.width = ScreenScaler.getInstance().scaleWidth(112);
        fab.height = ScreenScaler.getInstance().scaleHeight(112);

        ViewGroup.MarginLayoutParams rcvParams = ScreenScaler.getInstance().getMarginLayoutParams(gifList);
        rcvParams.height = ScreenScaler.getInstance().scaleHeight(112);
        rcvParams.leftMargin = ScreenScaler.getInstance().scaleWidth(3);


        ScreenScaler.getInstance().layoutParams(promptCancel).width = ScreenScaler.getInstance().scaleWidth(360);
        ScreenScaler.getInstance().layoutParams(promptOk).width = ScreenScaler.getInstance().scaleWidth(360);

        appNameText.setText("GIF Editor");
        appNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(48.0F));
        appNameText.setTypeface(fontProvider.regular);

        // The horizontal manager shows the frame thumbnails as a single scrolling row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        gifList.setLayoutManager(layoutManager);
        gifList.setHasFixedSize(true);

        homeButton.setOnClickListener(v -> showExitDialog());

        promptCancel.setOnClickListener(v -> showExitDialog());

        // Needs at least 2 frames. Otherwise it saves the generated GIF under a timestamped name
        // in the images folder.
        promptOk.setOnClickListener(v -> {
            if (selectedImageUris.size() < 2) {
                showMinImagesAlert();
            } else {
                // A yyyyMMdd_HHmmss timestamp with the US locale keeps the digits ASCII, so file
                // names sort by creation time.
                String timeStamp = StringHelper.formatNow(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US));
                String destPath = StringHelper.appendFourToString(new StringBuilder().append(fileManager.getImagesDir()), File.separator, "GIF_", timeStamp, ".gif");

                FileShareTask task = new FileShareTask(activity);
                // The task reports a Uri on success or null on failure, and only success continues
                // to the share screen.
                task.setListener(uri -> {
                    if (uri != null) {
                        openShareScreen(uri);
                    } else {
                        Toast.makeText(activity, "Failed to Save...", Toast.LENGTH_SHORT).show();
                    }
                });
                // Reads gifUri without a null check, so it relies on a GIF having been built
                // first; the 2-frame check above only passes after loadImages.
                task.execute(new File(gifUri.getPath()), new File(destPath));
            }
        });

        // Adding is blocked at the limit. Otherwise the picker may return only the free slots; for
        // example, 6 frames allow 9 more.
        addImageButton.setOnClickListener(v -> {
            if (selectedImageUris.size() == maxImages) {
                Toast.makeText(GifActivity.this, "You can not select more than 15 images", Toast.LENGTH_SHORT).show();
            } else {
                int maxAllowed = maxImages - selectedImageUris.size();
                openImagePicker(1, maxAllowed);
            }
        });

        // Opens the picker as soon as the screen appears. A mode other than 1 uses request code
        // 553, so cancelling this first pick closes the activity.
        openImagePicker(2, maxImages);

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Every paid banner impression is reported to analytics through logBannerPaidEvent.
        mAdView.setOnPaidEventListener(this::logBannerPaidEvent);

        // Preloads the native ad so it is ready before the exit dialog opens.
        loadAd();
    }

    /**
     * Sends the impression's value in micros, its currency, the precision type and the banner unit
     * id as one paid_ad_impression event. The network field is a fixed "Not Set".
     */
    public void logBannerPaidEvent(AdValue adValue) {
        Bundle extras = new Bundle();
        extras.putLong("valuemicros", adValue.getValueMicros());
        extras.putString("currency", adValue.getCurrencyCode());
        extras.putInt("precision", adValue.getPrecisionType());
        extras.putString("adunitid", getResources().getString(R.string.banner_ad_id));
        extras.putString("network", "Not Set");

        AnalyticsHelper.getInstance(this).logEvent(extras, "paid_ad_impression");
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        StringHelper.logInfoWithInt("result : ", requestCode, "_IMAGE_APP : ");

        // 553 is the first pick and 10110 is an add-more pick, as set in openImagePicker. Any
        // other request code closes the screen.
        if (requestCode == 553 || requestCode == 10110) {
            if (resultCode == RESULT_OK) {
                List<Image> images = ImagePicker.getImages(data);
                // Paths that fileManager does not accept as images are skipped silently; the
                // accepted ones are appended after the existing frames.
                if (!images.isEmpty()) {
                    for (int i = 0; i < images.size(); i++) {
                        Image image = images.get(i);
                        if (fileManager.isImageFile(image.getPath())) {
                            selectedImageUris.add(Uri.parse(image.getPath()));
                            AppLogger.logError("_IMAGE_APP", "IMAGE " + (i + 1) + ": " + selectedImageUris.get(selectedImageUris.size() - 1));
                        }
                    }
                }
                // The check runs on the whole list, not on this result. An add-more pick whose
                // images were all rejected still rebuilds the existing frames instead of
                // finishing.
                if (selectedImageUris.size() > 0)
                    loadImages(selectedImageUris);
                else {
                    Toast.makeText(GifActivity.this, "Invalid Images", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else if (resultCode == RESULT_CANCELED) {
                AppLogger.logError("_IMAGE_APP", "CANCEL IMAGE SELECTION: ");
                if (requestCode == 553) {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the image and the adapter before super.onDestroy releases the views' references
        // to the frame bitmaps.
        placeHolderImage.setImageResource(0);
        gifList.setAdapter(null);
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    /**
     * Shared by the first pick and by add-more; multi-select allows up to maxAllowed images, with
     * no camera and no video.
     */
    public final void openImagePicker(int mode, int maxAllowed) {
        ImagePicker picker = ImagePicker.create(this);
        picker.folderMode(false);
        picker.toolbarFolderTitle("Select Image");
        picker.toolbarImageTitle("Select Image");
        picker.toolbarArrowColor(-1);
        picker.includeVideo(false);
        picker.multi();
        ImagePickerConfig config = picker.getConfig();
        config.setMode(mode);
        picker.limit(maxAllowed);
        picker.showCamera(false);
        picker.enableLog(true);
        // Mode 1 maps to 10110 and every other mode to 553, which tells onActivityResult whether a
        // cancel should close the screen.
        picker.start(mode != 1 ? 553 : 10110);
    }

    /**
     * Shows the built frames as thumbnails, with a remove callback for each one, and reveals the
     * views that loadImages hid.
     */
    public final void showImages(Bitmap[] gifBitmaps) {

        GifAdapter gifAdapter = new GifAdapter(appContext, gifBitmaps, new RemoveClickListener() {
            // Removing rebuilds the whole GIF from the remaining URIs. With one frame or fewer
            // left, the screen closes instead.
            public void onRemoveClick(int pos) {
                if (selectedImageUris != null && selectedImageUris.size() > 1) {
                    selectedImageUris.remove(pos);
                    loadImages(selectedImageUris);
                } else {
                    finish();
                }
            }

        });

        gifList.setAdapter(gifAdapter);
        gifAdapter.notifyDataSetChanged();

        placeHolderImage.setVisibility(View.VISIBLE);
        // Hides the add button once the limit is reached, so the toast in its click handler is the
        // only other guard.
        if (selectedImageUris.size() >= maxImages)
            addImageButton.setVisibility(View.GONE);
        else
            addImageButton.setVisibility(View.VISIBLE);

        gifList.setVisibility(View.VISIBLE);
        thirdLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Confirming deletes the generated GIF file if one exists and returns to the Dashboard.
     * Cancelling closes the dialog and starts loading a fresh native ad.
     */
    public final void showExitDialog() {
        String title = getResources().getString(R.string.exit_edit_mode_title);
        String message = getResources().getString(R.string.exit_edit_mode_msg);
        exitDialog = new NativeAdDialog(this, title, message, 2, false);
        exitDialog.setOkListener(v -> {
            // the GIF may not exist yet if the user leaves before it was created
            if (gifUri != null) {
                fileManager.deleteRecursive(new File(gifUri.getPath()));
            }
            exitDialog.dismiss();
            finish();
            // Resets the shared module marker so the Dashboard starts with no active module.
            ScreenScaler.currentModule = ModuleConfig.ModuleType.NONE;
            startActivity(new Intent(GifActivity.this, Dashboard.class));
        });

        // The dialog's ad view may already hold the last ad, so a new one is requested for the
        // next time the dialog opens.
        exitDialog.setCancelListener(v -> {
            exitDialog.dismiss();
            loadAd();
        });

        exitDialog.show();
        // An ad that loaded while the dialog was closed is shown now; loadNativeAd covers ads that
        // arrive while it is open.
        if (pendingNativeAd != null) {
            exitDialog.showNativeAd(pendingNativeAd);
        }
    }

    /**
     * Loads the GIF at gifUri into the placeholder. It falls back to the application context when
     * the activity is finishing or destroyed, because Glide rejects a destroyed activity.
     */
    public final void loadGifPreview() {
        Context context = activity;
        if (activity.isDestroyed() || activity.isFinishing()) {
            context = appContext;
        }

        RequestBuilder<GifDrawable> requestBuilder = Glide.with(context).asGif();
        requestBuilder.load(new File(gifUri.getPath()));

        // Skipping both caches makes each call decode the file as it is on disk now, not a copy
        // cached from an earlier build.
        RequestOptions requestOptions = new RequestOptions().skipMemoryCache(true);
        requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestBuilder = requestBuilder.apply(requestOptions);
        requestBuilder.listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                GifDrawable gifDrawable = resource;
                AppLogger.logError("GifActivity", "onResourceReady: ");
                // Returning false lets Glide carry on as normal, so the drawable is still set into
                // the ImageView and failures still reach the target.
                return false;
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                AppLogger.logError("GifActivity", "onLoadFailed: " + e);
                return false;
            }

        });
        requestBuilder.into(placeHolderImage);
    }

    public final void showMinImagesAlert() {
        CustomDialog dialog = new CustomDialog(this, "Alert",
                "Minimum 2 images required to create a GIF.", 1,
                true);
        dialog.setOkListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Both outcomes lead to the same place: after the ad closes, or when none is ready,
     * ShareScreen opens with the saved GIF's URI and this activity finishes.
     */
    public final void openShareScreen(final Uri gifUri) {
        AdManager.getInstance().showAd(new AdCallback() {
            @Override
            public void onAdDismissed() {
                Intent intent = new Intent(GifActivity.this, ShareScreen.class);
                intent.putExtra("gif_uri", gifUri.toString());
                startActivity(intent);
                finish();
            }

            @Override
            public void onAdUnavailable() {
                Intent intent = new Intent(GifActivity.this, ShareScreen.class);
                intent.putExtra("gif_uri", gifUri.toString());
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Copies the URIs into an array and the static pickedUris, hides the editor views and starts
     * GifCreationTask. Its listener stores gifUri, refills imageBitmaps, then loads the preview
     * and thumbnails. The views stay hidden if the task reports an error.
     */
    public void loadImages(ArrayList<Uri> imageUris) {
        Uri[] uArray = new Uri[imageUris.size()];
        for (int i = 0; i < imageUris.size(); i++) {
            uArray[i] = imageUris.get(i);
        }
        // pickedUris is replaced with a new list rather than cleared, so any earlier reference to
        // it keeps the old URIs.
        pickedUris = new ArrayList<>();
        Collections.addAll(pickedUris, uArray);

        // The old preview and adapter are released before the new build, so the views show no
        // stale frames while the task runs.
        placeHolderImage.setImageResource(0);
        gifList.setAdapter(null);
        placeHolderImage.setVisibility(View.INVISIBLE);
        addImageButton.setVisibility(View.INVISIBLE);
        gifList.setVisibility(View.INVISIBLE);
        thirdLayout.setVisibility(View.INVISIBLE);

        GifCreationTask task = new GifCreationTask(this);
        task.listener = (gifUri, bitmapArray) -> {
            AppLogger.logError("_IMAGE_APP", "doInBackground: COMPLETE");
            // A null bitmap array means the build failed. A toast is shown, and gifUri and the
            // thumbnails keep their earlier values.
            if (imageBitmaps == null || bitmapArray == null) {
                Toast.makeText(activity, "Some error occur. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }

            GifActivity.this.gifUri = gifUri;
            // Clearing the list before adding keeps only the frames from this build.
            imageBitmaps.clear();
            Collections.addAll(imageBitmaps, bitmapArray);
            loadGifPreview();
            showImages(bitmapArray);
        };
        task.execute(uArray);
    }

    /**
     * Clears any pending ad first, so the exit dialog only attaches an ad from this request.
     * Loaded ads go to loadNativeAd; failures are only logged.
     */
    public final void loadAd() {
        pendingNativeAd = null;
        String adUnitId = getResources().getString(R.string.native_ad_id);
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener = this::loadNativeAd;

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

        AdLoader adLoader = new AdLoader.Builder(this, adUnitId).forUnifiedNativeAd(nativeAdListener).withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Registers paid-event logging on the ad. It puts the ad straight into the exit dialog's ad
     * view if the dialog is showing, and keeps it as pendingNativeAd otherwise.
     */
    public void loadNativeAd(UnifiedNativeAd nativeAd) {
        nativeAd.setOnPaidEventListener(this::logNativeAdPaidEvent);

        Log.e("IntroScreen", "loadNativeAd: ");
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.adView.setVisibility(View.VISIBLE);
            exitDialog.adView.setNativeAd(nativeAd);
        } else {
            pendingNativeAd = nativeAd;
        }
    }

    /**
     * Same event as logBannerPaidEvent, but carrying the native ad unit id.
     */
    public void logNativeAdPaidEvent(AdValue adValue) {
        Bundle extras = new Bundle();
        extras.putLong("valuemicros", adValue.getValueMicros());
        extras.putString("currency", adValue.getCurrencyCode());
        extras.putInt("precision", adValue.getPrecisionType());
        extras.putString("adunitid", getResources().getString(R.string.native_ad_id));
        extras.putString("network", "Not Set");

        AnalyticsHelper.getInstance(this).logEvent(extras, "paid_ad_impression");
    }
}
