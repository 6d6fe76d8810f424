/*
 * Shows a photo from the launching intent as the background of a sticker canvas, lets the user add
 * images picked in ImageViewerActivity as movable stickers, then flattens, saves and shares the
 * result. onCreate loads the photo, waits for the top layout to be measured, draws the photo as
 * the sticker view's background and wires the save button. Picked images come back through
 * onActivityResult with request code 505, and lastStickerName with isStickerMoved decides whether
 * a repeat pick is added. Saving captures the sticker view, makes that capture the new
 * originalBitmap, writes it with SaveImageTask and shows an interstitial before opening
 * ShareScreen. Banner, native and interstitial ads load alongside, and each paid event is logged
 * to analytics.
 */
package com.welritia.picturesque;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.welritia.picturesque.gif.ImageViewerActivity;
import com.welritia.picturesque.gif.ShareScreen;
import com.welritia.picturesque.sticker.StickerView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;

import com.welritia.picturesque.sticker.ImageEditor;
import com.welritia.picturesque.sticker.TextSticker;
import com.welritia.picturesque.sticker.BaseSticker;
import com.welritia.picturesque.sticker.DrawableSticker;
import com.welritia.picturesque.sticker.DeleteIconEvent;
import com.welritia.picturesque.sticker.ScaleIconEvent;
import com.welritia.picturesque.sticker.FlipIconEvent;
import com.welritia.picturesque.sticker.FavoriteIconEvent;
import app.util.TypefaceCache;
import app.util.NativeAdDialog;
import app.util.ImageManager;
import app.util.SaveImageTask;
import app.util.ScreenScaler;
import app.util.AppLogger;
import app.util.AnalyticsHelper;
import app.ads.holder.AdCallback;
import app.ads.holder.AdManager;
import app.ui.binding.GenderSelectionBindingBase;
import app.model.image.ImageItem;
import com.picture.editor.config.AppConfig;
import app.text.StringHelper;

import java.io.InputStream;
import java.util.Arrays;

public class FashionActivity extends AppCompatActivity {

    public final String logTag = FashionActivity.class.getSimpleName();
    public Context context;
    public AdView adView;
    public ImageManager bitmapHelper;
    public TypefaceCache analyticsHelper;
    /**
     * originalBitmap is the working full-size image, replaced by the flattened capture on save;
     * resizedBitmap and displayedBitmap hold the copy scaled to fit the canvas.
     */
    public Bitmap originalBitmap, resizedBitmap, displayedBitmap;
    public Uri imageUri;
    public ImageEditor closeIcon, scaleIcon, flipIcon, favoriteIcon;
    public Animation openAnimation, closeAnimation;
    public GenderSelectionBindingBase binding;
    public boolean isEditMode = false;
    public NativeAdDialog exitDialog;
    public NativeAd nativeAd;
    /**
     * Name of the most recently added sticker, compared case-insensitively in onActivityResult to
     * spot a repeat pick; cleared when that sticker is deleted.
     */
    public String lastStickerName = "";
    /**
     * Set true once the latest sticker is dragged, zoomed or deleted, and reset to false whenever
     * a sticker is added; a repeat pick of the same image is added only while this is true.
     */
    public boolean isStickerMoved;
    /**
     * Ninety percent of the measured top layout height, used as the scaling bound for portrait
     * images; zero until the layout has been measured.
     */
    public int firstLineHeight;
    public int maxScaledSize;
    public FashionType fashionType = FashionType.BOYS_FASHION;
    public String title = "Boys Fashion";
    public String parentClassName = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Inflates the layout through data binding, starts the banner ad, sets up shared helpers,
        // reads the photo from the intent, and defers canvas setup until the top layout has a real
        // height.
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fashion);
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setOnPaidEventListener(this::onBannerPaidEvent);
        context = this;
        bitmapHelper = ImageManager.getInstance(this);
        analyticsHelper = new TypefaceCache(this);
        if (AppConfig.instance == null) {
            AppConfig.instance = new AppConfig();
        }

        ScreenScaler.getInstance().init(getApplicationContext());

        // Both policies are built with no detections enabled, so any StrictMode checks set earlier
        // in the process are replaced by ones that report nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().build();
        StrictMode.setThreadPolicy(policy);
        isEditMode = false;
        maxScaledSize = ScreenScaler.getInstance().screenHeight;
        AppLogger.logError(logTag, "maxScaled_Height_Width: " + maxScaledSize);
        openAnimation = AnimationUtils.loadAnimation(this, R.anim.open_anim);
        closeAnimation = AnimationUtils.loadAnimation(this, R.anim.close_anim);
        processIntent();
        // processIntent leaves originalBitmap or imageUri null when the intent has no usable
        // image, so the activity shows a toast and finishes instead of editing.
        if (originalBitmap == null || imageUri == null) {
            Toast.makeText(this, "Error while getting Intent...", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Caps the decoded photo at 1920 by 1920 before any display scaling, which bounds the
            // memory used by the copies made later.
            originalBitmap = bitmapHelper.scaleBitmap(originalBitmap, 1920, 1920);
        }

        // Overrides the "Boys Fashion" default so the toolbar shows the same title for both
        // fashion types.
        title = "Fashion";
        binding.toolbar.titleText.setText(title);
        int scaledTopWidth = ScreenScaler.getInstance().scaleWidth(100);
        int scaledHorizontalMargin = ScreenScaler.getInstance().scaleWidth(5);
        int scaledVerticalMargin = ScreenScaler.getInstance().scaleHeight(5);

        ScreenScaler.getInstance().layoutParams(binding.toolbar.container).width = ScreenScaler.getInstance().scaleWidth(2);
        binding.topLayout.setMinimumHeight(ScreenScaler.getInstance().scaleHeight(550));
        // Posting to topLayout runs the block after the first layout pass, so getHeight returns
        // the measured size; for example a height of 1000 px gives firstLineHeight 900.
        binding.topLayout.post(() -> {
            firstLineHeight = (int) (binding.topLayout.getHeight() * 0.9);
            AppLogger.logError(logTag, "lin_first_height ON DRAW: " + firstLineHeight);
            applyTitleStyle();
            setupExitButton();
            // Passing null makes displayImage draw originalBitmap, and it must run before
            // setupStickers so the sticker view has its background first.
            displayImage(null);
            setupStickers();

            // The save button stays disabled until onActivityResult adds a sticker and enables it.
            disableSaveButton();
            binding.saveButton.setOnClickListener(v -> {
                AppLogger.logError(logTag, "on save button click ................... :: ");
                // Flattens the stickers into originalBitmap first, so the task below saves the
                // composite rather than the bare photo.
                prepareForSave(true);
                SaveImageTask task = new SaveImageTask(this);
                // When the task finishes with the saved file's Uri, shareImage shows an
                // interstitial and then opens ShareScreen.
                task.setOnCompleteListener(uri -> {
                    AppLogger.logError(logTag, "doInBackground: COMPLETE open share screen else ...........");
                    shareImage(uri);
                });
                task.execute(originalBitmap);

            });
        });

        binding.toolbar.firstActionButton.setVisibility(View.GONE);
        // Each category button opens the picker with request code 505, the code onActivityResult
        // checks before adding a sticker.
        binding.boysButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FashionActivity.this, ImageViewerActivity.class);
                intent.putExtra("type", ImageViewerActivity.Category.BOY_FASHION);
                startActivityForResult(intent, 505);
            }
        });

        binding.girlsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FashionActivity.this, ImageViewerActivity.class);
                intent.putExtra("type", ImageViewerActivity.Category.GIRL_FASHION);
                startActivityForResult(intent, 505);
            }
        });
        requestNativeAd();
    }


    /**
     * Clears any held native ad and requests a new one; a loaded ad goes to onNativeAdLoaded, and
     * failures are only logged.
     */
    public final void requestNativeAd() {
        nativeAd = null;
        String adUnitId = getResources().getString(R.string.native_ad_id);

        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);

        builder.forNativeAd(this::onNativeAdLoaded);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("IntroScreen", "onAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("IntroScreen", "onAdFailedToLoad: " + loadAdError.getMessage());
                Log.e("IntroScreen", "onAdFailedToLoad: " + loadAdError.getCode());

            }
        }).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public final void shareImage(final Uri uri) {
        StringHelper.logInfoWithUri("doInBackground: COMPLETE >>>>>>> uriToShare :: ", uri, logTag);
        // A null Uri means saving produced nothing, so no ad is shown and the user stays on this
        // screen.
        if (uri != null) {
            // Both ad outcomes take the same path: open ShareScreen with the Uri as a string and
            // finish, so the share step runs whether or not an ad was shown.
            AdManager.getInstance().showAd(new AdCallback() {
                @Override
                public void onAdDismissed() {
                    Intent intent = new Intent(FashionActivity.this, ShareScreen.class);
                    intent.putExtra("image_uri", uri.toString());
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onAdUnavailable() {
                    Intent intent = new Intent(FashionActivity.this, ShareScreen.class);
                    intent.putExtra("image_uri", uri.toString());
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
    /**
     * Builds the corner icons with their touch actions and installs the listener that keeps
     * isStickerMoved and lastStickerName in step with the user's gestures.
     */
    public void setupStickers() {
        closeIcon = new ImageEditor(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        closeIcon.iconEvent = new DeleteIconEvent();

        scaleIcon = new ImageEditor(getDrawable(R.drawable.sticker_ic_scale_white_18dp), 3);
        scaleIcon.iconEvent = new ScaleIconEvent();

        flipIcon = new ImageEditor(getDrawable(R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.iconEvent = new FlipIconEvent();

        favoriteIcon = new ImageEditor(getDrawable(R.drawable.ic_favorite_white_24dp), 2);
        favoriteIcon.iconEvent = new FavoriteIconEvent();

        // Only the close and scale icons are given to the sticker view, so deleting and scaling
        // are the icon actions offered on a selected sticker.
        binding.stickerView.setIcons(Arrays.asList(closeIcon, scaleIcon));
        binding.stickerView.stickerListener = new StickerView.OnStickerOperationListener() {

            @Override
            public void onStickerDeleted(BaseSticker sticker) {
                AppLogger.logError(logTag, "onStickerDeleted: " + (sticker.getName()));
                // Deleting the latest sticker clears lastStickerName, so picking that same image
                // again takes the new-sticker branch in onActivityResult.
                if ((sticker.getName()).equalsIgnoreCase((lastStickerName))) {
                    isStickerMoved = true;
                    lastStickerName = "";
                    StringHelper.appendAndLogInfo(new StringBuilder("isStickerMoved: ").append(isStickerMoved)
                            .append(" lastStickerName"), lastStickerName, logTag);
                }
                boolean isOverlay = sticker instanceof TextSticker;
            }

            @Override
            public void onStickerNotClicked() {
                AppLogger.logError(logTag, "onStickerNotClicked: called");
                binding.stickerView.invalidate();

            }

            @Override
            public void onStickerClicked(BaseSticker sticker) {
                boolean isOverlay = sticker instanceof TextSticker;
                AppLogger.logError(logTag, "onStickerClicked");
            }

            @Override
            public void onStickerFlipped(BaseSticker sticker) {
                AppLogger.logError(logTag, "onStickerFlipped");
            }

            @Override
            public void onStickerTouchedDown(BaseSticker sticker) {
                AppLogger.logError(logTag, "onStickerTouchedDown");
            }

            @Override
            public void onStickerAdded(BaseSticker sticker) {
                // A new sticker starts unmoved, which blocks a repeat pick of the same image until
                // the user drags or zooms it.
                isStickerMoved = false;
                AppLogger.logError(logTag, "onStickerAdded ---> isStickerMoved: " + isStickerMoved);
            }

            @Override
            public void onDoubleTapped(BaseSticker sticker) {

                AppLogger.logError(logTag, "onDoubleTapped: double tap will be with two click");
            }

            @Override
            public void onStickerZoomFinished(BaseSticker sticker) {
                AppLogger.logError(logTag, "onStickerZoomFinished");
                isStickerMoved = true;
                AppLogger.logError(logTag, "onStickerZoomFinished ---> isStickerMoved: " + isStickerMoved);

            }

            @Override
            public void onStickerDragFinished(BaseSticker sticker) {
                isStickerMoved = true;
                AppLogger.logError(logTag, "onStickerDragFinished ---> isStickerMoved: " + isStickerMoved);
            }
        };
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 505 && resultCode == RESULT_OK && null != data) {
            Uri imageUri;
            String name = null;
            imageUri = data.getData();
            String size = data.getStringExtra("data");
            Gson gson = new Gson();
            // The "data" extra holds an ImageItem as JSON; only its name is used, as the sticker
            // name and for the repeat check.
            ImageItem imageItem = gson.fromJson(size, ImageItem.class);
            if (null != imageUri) {
                name = imageItem.name;
                // The stream is decoded into a BitmapDrawable inside try-with-resources, so it is
                // closed once the sticker is built; any failure is printed and no sticker is
                // added.
                try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
                    // A repeat pick of the image already on top is added only after the previous
                    // copy was moved, and isStickerMoved is then reset so a third pick waits for
                    // another move.
                    if (lastStickerName.equalsIgnoreCase(name)) {
                        if (isStickerMoved) {
                            isStickerMoved = false;
                            binding.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(
                                    getResources(), inputStream), name));
                            AppLogger.logError(logTag, "ADD SAME STICKER ---> isStickerMoved: " + isStickerMoved);
                        } else {
                            AppLogger.logError(logTag, "========== STICKER NOT MOVED YET ==========");
                        }
                    } else {
                        // A different image is always added, and it becomes the new
                        // lastStickerName.
                        isStickerMoved = false;
                        lastStickerName = name;
                        binding.stickerView.addSticker(new DrawableSticker(new BitmapDrawable(
                                getResources(), inputStream), name));
                        AppLogger.logError(logTag, "ADD NEW STICKER ---> " + name + " isStickerMoved: " + isStickerMoved);
                    }
                    // Enabled in both branches, including when a repeat pick was skipped.
                    binding.saveButton.setEnabled(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void closeStub(View view) {
        // The close animation is started before the view is hidden; the view becomes GONE right
        // away without waiting for the animation to end.
        view.startAnimation(closeAnimation);
        view.setVisibility(View.GONE);
    }


    /**
     * In edit mode asks for confirmation in a dialog that can show the held native ad; otherwise
     * the activity finishes at once.
     */
    public final void handleExit() {
        if (isEditMode) {
            String title = context.getResources().getString(R.string.exit_edit_mode_title);
            String message = context.getResources().getString(R.string.exit_edit_mode_msg);
            exitDialog = new NativeAdDialog(this, title, message, 2, false);
            // Confirming exits through finishWithAd, which shows an interstitial first.
            exitDialog.setOkListener(v -> {
                exitDialog.dismiss();
                finishWithAd();
            });
            // Cancelling requests a fresh native ad for the next time the dialog is opened.
            exitDialog.setCancelListener(v -> {
                exitDialog.dismiss();
                requestNativeAd();
            });
            exitDialog.show();
            // If no ad is held yet, onNativeAdLoaded puts a later ad into this dialog directly
            // while it is showing.
            if (nativeAd != null) exitDialog.showNativeAd(nativeAd);
        } else {
            finish();
        }
    }

    public final void setupExitButton() {
        binding.toolbar.backButton.setOnClickListener(v -> handleExit());
    }

    public final void applyTitleStyle() {
        // The 48 base size is scaled for the screen by ScreenScaler and applied in raw pixels, so
        // the device's font scale setting does not enlarge it again.
        float titleTextSize = 48;
        float scaledTitleTextSize = ScreenScaler.getInstance().scaleTextSize(titleTextSize);
        binding.toolbar.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledTitleTextSize);
        binding.toolbar.titleText.setTypeface(analyticsHelper.regular);
    }


    @Override
    public void onBackPressed() {
        handleExit();
    }

    @Override
    public void onDestroy() {
        // Both ads are destroyed before super.onDestroy so they stop loading and release their
        // views with the activity.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    /**
     * Draws a mutable copy of the given bitmap, or of originalBitmap when null, scaled to fit the
     * canvas, and sizes the canvas frame to match.
     */
    public final void displayImage(Bitmap bitmap) {
        try {
            Bitmap cleanBitmap;
            try {
                // Clone bitmap so original stays untouched
                cleanBitmap = (bitmap == null ? originalBitmap : bitmap).copy(
                        (bitmap == null ? originalBitmap : bitmap).getConfig(), true
                );
            } catch (Exception e) {
                Toast.makeText(this, "Error while getting Image...", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                finish();
                return;
            }

            // Bitmap.copy returns null when the bitmap cannot be copied in its config, so this is
            // handled like a thrown error: toast and finish.
            if (cleanBitmap == null) {
                Toast.makeText(this, "Error while getting Image...", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // Compute maxScaledSize
            if (cleanBitmap.getHeight() >= cleanBitmap.getWidth()) {
                // Portrait or square images are bounded by the measured top layout height; before
                // that is known, 85 percent of the screen height is used and a measurement is
                // posted for later calls, so a 2000 px screen gives 1700 here.
                if (firstLineHeight == 0) {
                    // First-time initialization UI flow
                    maxScaledSize = (int) (ScreenScaler.getInstance().screenHeight * 0.85);
                    binding.topLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            firstLineHeight = (int) (binding.topLayout.getHeight() * 0.9);
                            StringHelper.appendIntAndLogInfo(new StringBuilder("lin_first_height INIT UI: "), firstLineHeight, logTag);
                        }
                    });
                } else {
                    maxScaledSize = firstLineHeight;
                }

                AppLogger.logError(logTag, "maxScaled_Height_Width: " + maxScaledSize);
            } else {
                // Landscape images use the full screen height as their bound, since their height
                // is the smaller side.
                maxScaledSize = ScreenScaler.getInstance().screenHeight;
                AppLogger.logError(logTag, "maxScaled_Height_Width: " + maxScaledSize);
            }

            // Scale bitmap
            resizedBitmap = bitmapHelper.scaleBitmap(cleanBitmap, maxScaledSize, maxScaledSize);

            // Debug info
            AppLogger.logError(logTag, "original_bitmap ---> W * H ---> " + cleanBitmap.getWidth() + " * " + cleanBitmap.getHeight());
            AppLogger.logError(logTag, "resized_bitmap ---> W * H ---> " + resizedBitmap.getWidth() + " * " + resizedBitmap.getHeight());

            // Update UI
            binding.previewImage.setImageBitmap(resizedBitmap);
            // The sticker view takes the preview's drawable as its background, so the photo is
            // drawn behind the stickers and the preview itself can be hidden.
            binding.stickerView.setBackground(binding.previewImage.getDrawable());
            binding.previewImage.setVisibility(View.GONE);
            binding.stickerView.setVisibility(View.VISIBLE);
            binding.stickerView.showBorder = false;
            binding.stickerView.invalidate();
            binding.stickerView.showIcons = true;
            binding.stickerView.postInvalidate();

            // Update layout params
            final LinearLayout.LayoutParams layoutParams = ScreenScaler.getInstance().getLinearLayoutParams(binding.canvasFrame);
            // The canvas frame gets the scaled bitmap's exact size, so the sticker area covers
            // only the image and a capture has the image's proportions.
            layoutParams.width = resizedBitmap.getWidth();
            layoutParams.height = resizedBitmap.getHeight();

            displayedBitmap = resizedBitmap;       // What user actually sees

            // Records the scaled size in the shared ScreenScaler for code that needs the canvas
            // dimensions.
            ScreenScaler.getInstance().saveDimensions(resizedBitmap.getWidth(), resizedBitmap.getHeight());
            ScreenScaler.getInstance().saveDisplayDimensions(resizedBitmap.getWidth(), resizedBitmap.getHeight());

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Shows an interstitial if one is ready and finishes in either case.
     */
    public final void finishWithAd() {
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

    public final void disableSaveButton() {
        binding.saveButton.setEnabled(false);
    }

    /**
     * With ifSave true, captures the sticker view with its stickers drawn onto the photo and
     * redraws that capture as the new background; both paths then remove the stickers.
     */
    public final void prepareForSave(boolean ifSave) {

        if (ifSave) {
            Bitmap compositeBitmap = binding.stickerView.capture();
            binding.previewImage.setVisibility(View.VISIBLE);
            binding.stickerView.setVisibility(View.GONE);
            originalBitmap = compositeBitmap;
            // displayImage switches back to showing the sticker view, now with the flattened image
            // as its background.
            displayImage((originalBitmap));
        } else {
            binding.previewImage.setVisibility(View.VISIBLE);
            binding.stickerView.setVisibility(View.GONE);
        }

        // Removing the stickers only after the capture keeps them in the saved image without
        // drawing them twice over the new background.
        if (!binding.stickerView.isEmpty()) {
            binding.stickerView.removeAllStickers();
        }
    }

    /**
     * Reads the fashion type and the image Uri from either a shared image (ACTION_SEND with an
     * image MIME type) or an "imageUri" string extra, and decodes the bitmap with its rotation
     * applied.
     */
    private void processIntent() {
        AppLogger.logError(logTag, "processIntent: ");
        Intent intent = getIntent();
        fashionType = (FashionType) intent.getSerializableExtra("type");
        // A missing "type" extra falls back to BOYS_FASHION.
        if (null == fashionType) {
            fashionType = FashionType.BOYS_FASHION;
        }
        fashionType.equals(FashionType.BOYS_FASHION);
        if (Intent.ACTION_SEND.equals(intent.getAction()) &&
                intent.getType() != null) {
            AppLogger.logError(logTag, "getUriFromIntent: type :" + intent.getType());
            if (intent.getType().startsWith("image/")) {
                try {
                    imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    parentClassName = intent.getStringExtra("ParentClass");
                    AppLogger.logError(logTag, "image/ : URI : " + imageUri);
                    AppLogger.logError(logTag, "PARENT ACTIVITY: " + parentClassName);
                    // A failed decode is only printed, leaving originalBitmap null so onCreate
                    // finishes the activity.
                    if (imageUri != null) {
                        try {
                            originalBitmap = bitmapHelper.loadRotatedBitmap(this, imageUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (intent.hasExtra("imageUri")) {
            try {
                imageUri = Uri.parse(intent.getStringExtra("imageUri"));
                parentClassName = intent.getStringExtra("ParentClass");
                AppLogger.logError(logTag, "imageUri HAS EXTRA : URI : " + imageUri);
                AppLogger.logError(logTag, "PARENT ACTIVITY: " + parentClassName);
                try {
                    originalBitmap = bitmapHelper.loadRotatedBitmap(this, imageUri);
                } catch (OutOfMemoryError outOfMemoryError) {
                    outOfMemoryError.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs a paid_ad_impression event for the banner with the value in micros, currency code,
     * precision type and banner unit id; the network is always "Not Set".
     */
    public void onBannerPaidEvent(AdValue adValue) {
        Bundle params = new Bundle();
        params.putLong("valuemicros", adValue.getValueMicros());
        params.putString("currency", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        params.putString("adunitid", getResources().getString(R.string.banner_ad_id));
        params.putString("network", "Not Set");
        AnalyticsHelper.getInstance(this).logEvent(params, "paid_ad_impression");
    }

    /**
     * A native ad that arrives while the exit dialog is showing goes straight into it and is not
     * kept; otherwise it is held in nativeAd for the next dialog.
     */
    public void onNativeAdLoaded(NativeAd ad) {
        // Log paid events of the native ad
        ad.setOnPaidEventListener(this::onNativePaidEvent);

        Log.e("IntroScreen", "loadNativeAd: ");
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.adView.setVisibility(View.VISIBLE);
            exitDialog.adView.setNativeAd(ad);
        } else {
            nativeAd = ad;
        }

    }

    /**
     * Same event as onBannerPaidEvent, but tagged with the native ad unit id.
     */
    public void onNativePaidEvent(AdValue adValue) {
        Bundle params = new Bundle();
        params.putLong("valuemicros", adValue.getValueMicros());
        params.putString("currency", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        params.putString("adunitid", getResources().getString(R.string.native_ad_id));
        params.putString("network", "Not Set");
        AnalyticsHelper.getInstance(this).logEvent(params, "paid_ad_impression");

    }


    /**
     * Passed as the "type" intent extra; BOYS_FASHION is the default when the extra is missing.
     */
    public enum FashionType {
        GIRL_FASHION, BOYS_FASHION
    }


}
