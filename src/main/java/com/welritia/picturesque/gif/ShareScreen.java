/*
 * Shows a just-saved GIF, image, video or audio file and hands it to other apps for sharing.
 * onCreate passes the launching intent to processIntent, which sets imageUri and mediaType; each
 * branch of onClick then reads those two fields, and the app-specific branches call
 * checkAppInstalled before targeting a package. For a GIF sent to Instagram, generateVideo
 * rebuilds a video from GifActivity's static frame lists with an FFmpeg concat run, stores its URI
 * in convertedVideoUri and passes it to shareConvertedVideo, which enforces a 3-second minimum.
 * Back, btnHome and btnNew leave through finishWithAds, which navigates only once an ad callback
 * fires.
 */
package com.welritia.picturesque.gif;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.welritia.picturesque.Dashboard;
import com.welritia.picturesque.R;
import com.welritia.picturesque.customViews.ItemImageTextView;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;

import app.ui.ModuleConfig;
import app.ads.holder.AdCallback;
import app.ads.holder.AdManager;
import app.dormetix.ui.MediaUtils;
import app.gif.callbacks.FfmpegStatsCallback;
import app.gif.callbacks.ShareBackHandler;
import app.gif.callbacks.VideoCompletionListener;
import app.gif.callbacks.VideoPreparedListener;
import app.util.AnalyticsHelper;
import app.util.AppLogger;
import app.util.CustomDialog;
import app.util.ImageManager;
import app.util.LoaderDialog;
import app.util.ScreenScaler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener: onCreate registers this activity for the eight share items plus
 * btnHome and btnNew, and onClick tells them apart by comparing references.
 */
public class ShareScreen extends AppCompatActivity implements View.OnClickListener {

    public static final String TAG = ShareScreen.class.getSimpleName();


    /* ************* views ************* */
    public Button btnHome, btnNew;
    public TextView tvHome;
    public TextView txtAppName;
    public ImageView resultImage;
    public ItemImageTextView fbButton, instaButton, whatsappButton, messengerButton, wallpaperButton, snapchatButton, mailButton, moreButton;
    public ImageButton btnBackHome;
    /**
     * loadingDialog covers the short wait around share actions, while progressDialog below is
     * created fresh for each conversion in generateVideo and receives the 99 % update when FFmpeg
     * succeeds.
     */
    public LoaderDialog loadingDialog;
    public AdView adView;
    public ConstraintLayout mainLayout;

    /**
     * The URI of the media shown and shared. processIntent sets it from whichever of the four
     * extras it finds; it stays null when none is present or parsing fails, and most share
     * branches then show an "Image not Loaded" toast.
     */
    public Uri imageUri;
    public LoaderDialog progressDialog;
    /**
     * Gates the GIF-to-video conversion offered in the Instagram branch; while false, a GIF with
     * no converted video gets a "Device not supported" dialog instead.
     */
    public boolean deviceSupported = false;
    /**
     * Read from the "fromDownload" extra; when true, processIntent hides the bottom bar and
     * relabels the home control "Back" with a back icon.
     */
    public boolean fromDownload;
    public int lastProgress;

    /**
     * Holds one of "gif", "image", "video" or "audio" once processIntent matches an extra; while
     * it is empty, isMediaType is false for all four.
     */
    public String mediaType = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.final_result);

        // storageHelper must be assigned before processIntent runs below, because the image branch
        // loads its bitmap through it and generateVideo takes its temp folders from it.
        storageHelper = ImageManager.getInstance(this);

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Each paid impression of the banner is forwarded to onAdPaidEvent for revenue logging.
        adView.setOnPaidEventListener(this::onAdPaidEvent);

        audioFrame = findViewById(R.id.audioFrame);
        btnHome = findViewById(R.id.btnHome);
        tvHome = findViewById(R.id.tvHome);
        btnNew = findViewById(R.id.btnNew);
        mainLayout = findViewById(R.id.main_cons);

        btnBackHome = findViewById(R.id.btn_home);
        txtAppName = findViewById(R.id.txt_app_name);
        resultImage = findViewById(R.id.image_result);
        fbButton = findViewById(R.id.fb_lin);
        instaButton = findViewById(R.id.insta_lin);
        whatsappButton = findViewById(R.id.whatsapp_lin);
        messengerButton = findViewById(R.id.messenger_lin);
        wallpaperButton = findViewById(R.id.set_as_wall_lin);
        snapchatButton = findViewById(R.id.snapchat_lin);
        mailButton = findViewById(R.id.mail_lin);
        moreButton = findViewById(R.id.more_lin);
        videoView = findViewById(R.id.videoView);
        // The header back button takes a different exit from btnHome: the ad result goes to
        // ShareBackHandler rather than to finishWithAds.
        btnBackHome.setOnClickListener(v -> AdManager.getInstance().showAdWithChance(ScreenScaler.backToLobbyAd, new ShareBackHandler(this)));

        // All ten views share this activity as their listener. onClick matches the clicked view by
        // identity, so a view left out of this array gets no handling even if onClick has a branch
        // for it.
        View[] clickViews = {fbButton, instaButton, whatsappButton, messengerButton, wallpaperButton, snapchatButton,
                mailButton, moreButton, btnHome, btnNew};
        for (View clickView : clickViews) {
            clickView.setOnClickListener(this);
        }

        // processIntent runs before loadingDialog is created on the next line, so anything on that
        // path that touched loadingDialog directly would find it null; hideLoading's null check
        // covers an early call.
        processIntent(getIntent());

        loadingDialog = new LoaderDialog(this);

    }

    /**
     * Dims an item to half opacity and disables it, and a disabled view delivers no clicks, so
     * onClick never sees it. processIntent uses this for audio files.
     */
    public final void disableShareOption(ItemImageTextView item) {
        item.setAlpha(0.5f);
        item.setEnabled(false);
    }

    @Override
    public void onBackPressed() {
        // super is not called: back leaves through finishWithAds(false), so after the ad the user
        // lands on Dashboard rather than on the previous activity.
        finishWithAds(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppLogger.logError(TAG, "<<<<<<<<<< ON SHARE SCREEN PAUSE >>>>>>>>>> ");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.logError(TAG, "<<<<<<<<<< ON SHARE SCREEN RESUME >>>>>>>>>> ");
        // Returning from a share target or the store page resumes here, so a loading dialog left
        // open before the other app launched is closed.
        hideLoading();
    }

    @Override
    public void onDestroy() {
        // Pending seek-bar updates are removed before the player is released, so progressUpdater
        // cannot run against a released or null audioPlayer.
        progressHandler.removeCallbacks(progressUpdater);
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Tells the user that the named app is missing and offers an Install button that opens its
     * store page through openInPlayStore; app is the package id used there. The loading dialog is
     * dismissed first so that it does not sit over this alert.
     */
    public final void showInstallPrompt(String appName, String app) {
        hideLoading();
        String deviceIsNotSupported = appName.concat(" is not installed on your\ndevice,\nplease install it to proceed.");
        CustomDialog customDialog = new CustomDialog(this, "Alert", deviceIsNotSupported, 2, true);
        customDialog.updateButtonText("Install", "Cancel");
        customDialog.setOkListener(view -> openInPlayStore(customDialog, app, view));
        customDialog.setCancelListener(view -> customDialog.dismiss());
        customDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one used when the wallpaper crop-and-set screen is launched;
        // results for other codes are ignored.
        if (requestCode == 0) {
            if (resultCode != Activity.RESULT_OK) {
                AppLogger.logError(TAG, "CAN NOT SET IMAGE");
            } else {
                AppLogger.logError(TAG, "IMAGE SET");
                Toast.makeText(this, "Wallpaper Applied", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (v == fbButton) {
            // When isReady is false the whole branch is skipped and showPermissionRationale runs
            // instead.
            if (ScreenScaler.getInstance().isReady(this)) {
                loadingDialog.show();
                // AUTOMATIC lets the Facebook SDK choose how the share dialog is presented.
                final ShareDialog.Mode mode = ShareDialog.Mode.AUTOMATIC;

                int app_installed = checkAppInstalled("Facebook", "com.facebook.katana");

                // Any non-zero result, including 2 for an error, shows the install prompt. The
                // install check comes before the null check on imageUri, so the prompt can appear
                // even when no media is loaded.
                if (app_installed != 0) {
                    showInstallPrompt("Facebook", "com.facebook.katana");
                } else if (imageUri != null) {
                    AnalyticsHelper.getInstance(ShareScreen.this).sendTrackEvent("facebook_share");
                    hideLoading();
                    // GIFs go out through a plain ACTION_SEND addressed to the Facebook app
                    // package, while images and videos use the SDK's ShareDialog with photo or
                    // video content.
                    if (isMediaType("gif")) {
                        try {
                            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("*/*");
                            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
                            intent.setPackage("com.facebook.katana");
                            hideLoading();
                            startActivity(intent);
                        } catch (Exception e) {
                            AppLogger.logError(TAG, "FACEBOOK INSTALLED BUT MAY BE UPDATE REQUIRED");
                            AppLogger.logException(TAG, "openFacebook: ", e);
                        }
                    } else if (isMediaType("image")) {
                        try {
                            SharePhoto photo = new SharePhoto.Builder().setImageUrl(imageUri).build();
                            SharePhotoContent content =
                                    new SharePhotoContent.Builder()
                                            .addPhoto(photo)
                                            .build();
                            ShareDialog shareDialog;
                            shareDialog = new ShareDialog(ShareScreen.this);
                            shareDialog.show(content, mode);
                        } catch (Exception e) {
                            AppLogger.logError(TAG, "FACEBOOK INSTALLED BUT MAY BE UPDATE REQUIRED");
                            AppLogger.logException(TAG, "openFacebook: ", e);
                        }
                    } else if (isMediaType("video")) {
                        try {
                            ShareVideo video = new ShareVideo.Builder()
                                    .setLocalUrl(imageUri)
                                    .build();
                            ShareVideoContent content = new ShareVideoContent.Builder()
                                    .setVideo(video)
                                    .build();
                            ShareDialog shareDialog = new ShareDialog(ShareScreen.this);
                            shareDialog.show(content, mode);
                        } catch (Exception e) {
                            AppLogger.logError(TAG, "FACEBOOK INSTALLED BUT MAY BE UPDATE REQUIRED");
                            AppLogger.logException(TAG, "openFacebook: ", e);
                        }
                    }

                } else {
                    Toast.makeText(this, "Image not Loaded", Toast.LENGTH_SHORT).show();
                }
            } else {
                ScreenScaler.getInstance().showPermissionRationale(this);
            }

        } else if (v == instaButton) {
            if (ScreenScaler.getInstance().isReady(this)) {
                loadingDialog.show();

                int app_installed = checkAppInstalled("Instagram", "com.instagram.android");

                // As with Facebook, both result 1 and result 2 lead to the install prompt.
                if (app_installed != 0) {
                    showInstallPrompt("Instagram", "com.instagram.android");
                } else {
                    if (imageUri != null) {
                        AnalyticsHelper.getInstance(ShareScreen.this).sendTrackEvent("instagram_share");
                        AppLogger.logError(TAG, "INSTAGRAM send story >>>> imageUri :: " + imageUri);
                        if (isMediaType("gif")) {
                            AppLogger.logError(TAG, "INSTAGRAM send story >>>> GIF ");
                            AppLogger.logError(TAG, "INSTAGRAM send story >>>> convertedVideoUri :: " + convertedVideoUri);
                            // A video converted earlier on this screen is reused instead of
                            // running the conversion again.
                            if (convertedVideoUri != null) {
                                shareConvertedVideo(convertedVideoUri);
                            } else if (deviceSupported) {
                                String title = getResources().getString(R.string.instagram_alert_title);
                                String msg = getResources().getString(R.string.instagram_alert_msg);

                                CustomDialog installInstaDialog = new CustomDialog(ShareScreen.this, title, msg, 1, true);
                                installInstaDialog.setOkListener(v1 -> generateVideo(installInstaDialog, v1));
                                installInstaDialog.show();
                            } else {
                                hideLoading();
                                CustomDialog customDialog = new CustomDialog(ShareScreen.this, "Alert", "Device not supported", 1, true);
                                customDialog.setOkListener(view -> customDialog.dismiss());
                                customDialog.show();
                            }
                        } else if (isMediaType("image")) {
                            try {
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
                                intent.setPackage("com.instagram.android");
                                hideLoading();
                                startActivity(intent);
                            } catch (Exception e) {
                                AppLogger.logError(TAG, "INSTAGRAM INSTALLED BUT MAY BE UPDATE REQUIRED");
                                AppLogger.logException(TAG, "openInstagram: ", e);
                            }
                        } else if (isMediaType("video")) {
                            // Videos go straight to shareConvertedVideo, which applies the same
                            // 3-second minimum as converted GIFs.
                            shareConvertedVideo(imageUri);
                        }
                    } else {
                        Toast.makeText(this, "Image not Loaded", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                ScreenScaler.getInstance().showPermissionRationale(this);
            }
        } else if (v == whatsappButton) {
            if (ScreenScaler.getInstance().isReady(this)) {
                loadingDialog.show();
                if (imageUri != null) {
                    // Here the media check comes first, so missing media shows a toast without
                    // querying the package manager.
                    int app_installed = checkAppInstalled("WhatsApp", "com.whatsapp");
                    if (app_installed == 0) {
                        try {
                            AnalyticsHelper.getInstance(ShareScreen.this).sendTrackEvent("whatsapp_share");
                            final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("*/*");
                            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
                            intent.setPackage("com.whatsapp");
                            hideLoading();
                            startActivity(intent);
                        } catch (Exception e) {
                            AppLogger.logError(TAG, "WHATSAPP INSTALLED BUT MAY BE UPDATE REQUIRED");
                            AppLogger.logException(TAG, "openWhatsApp: ", e);
                        }
                    } else if (app_installed == 1) {
                        showInstallPrompt("WhatsApp", "com.whatsapp");
                    }
                } else {
                    Toast.makeText(this, "Image not Loaded", Toast.LENGTH_SHORT).show();
                }
            } else {
                ScreenScaler.getInstance().showPermissionRationale(this);
            }
        } else if (v == wallpaperButton) {
            // Only still images can become the wallpaper; GIF, video and audio get a toast
            // instead.
            if (isMediaType("image")) {
                loadingDialog.show();

                WallpaperManager wallManager = WallpaperManager.getInstance(getApplicationContext());
                try {
                    if (imageUri != null) {
                        if (imageUri.getPath() != null) {
                            // getCropAndSetWallpaperIntent throws IllegalArgumentException for a
                            // URI that is not a content URI or when no crop activity is available.
                            // The catch logs it, and the finally still closes the loading dialog.
                            Intent intent = new Intent(wallManager.getCropAndSetWallpaperIntent(imageUri));
                            // setFlags replaces all flags on the returned intent with the read
                            // grant alone, so the crop activity can open imageUri.
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            this.startActivityForResult(intent, 0);
                            // The event is sent only when the launch did not throw.
                            AnalyticsHelper.getInstance(ShareScreen.this).sendTrackEvent("set_wallpaper");
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logException(TAG, "setImageAsWallpaper: ", e);
                } finally {
                    hideLoading();
                }
            } else {
                Toast.makeText(this, "Can not set as wallpaper", Toast.LENGTH_SHORT).show();
            }
        } else if (v == snapchatButton) {
            if (ScreenScaler.getInstance().isReady(this)) {
                loadingDialog.show();

                if (imageUri != null) {
                    int app_installed = checkAppInstalled("SnapChat", "com.snapchat.android");
                    if (app_installed == 0) {
                        try {
                            AppLogger.logError(TAG, "SNAPCHAT ..................... share story ...... " + imageUri);
                            AnalyticsHelper.getInstance(ShareScreen.this).sendTrackEvent("snapchat_share");

                            // Create the new Intent using the 'Send' action.
                            Intent share = new Intent(Intent.ACTION_SEND);

                            // Set the MIME type
                            share.setType("image/*");

                            // Add the URI to the Intent.
                            share.putExtra(Intent.EXTRA_STREAM, imageUri);

                            // Target Snapchat only.
                            share.setPackage("com.snapchat.android");
                            hideLoading();
                            startActivity(share);
                        } catch (Exception e) {
                            AppLogger.logError(TAG, "SNAPCHAT INSTALLED BUT MAY BE UPDATE REQUIRED");
                            AppLogger.logException(TAG, "openSnapChat: ", e);
                        }
                    } else if (app_installed == 1) {
                        showInstallPrompt("SnapChat", "com.snapchat.android");
                    }

                } else {
                    Toast.makeText(this, "Image not Loaded", Toast.LENGTH_SHORT).show();
                }
            } else {
                ScreenScaler.getInstance().showPermissionRationale(this);
            }
        } else if (v == mailButton) {
            loadingDialog.show();

            if (imageUri != null) {
                try {

                    // ACTION_SENDTO with a bare mailto: URI resolves only to email apps, unlike
                    // the generic ACTION_SEND used by the other branches.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Edited via Picturesque - Photo, Video Editor & GIF Maker");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));
                    emailIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

                    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    emailIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

                    // Each package that can handle this mail intent gets an explicit read and
                    // write grant on imageUri, so whichever one the user picks can open the
                    // attachment.
                    PackageManager manager = getPackageManager();
                    List<ResolveInfo> resInfo = manager.queryIntentActivities(emailIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo info : resInfo) {
                        grantUriPermission(info.activityInfo.packageName, imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }

                    hideLoading();
                    startActivity(emailIntent);
                    // Logged after startActivity so that it counts only launches that did not
                    // throw; with no mail app, the catch shows a toast instead.
                    AnalyticsHelper.getInstance(ShareScreen.this).sendTrackEvent("mail_share");
                } catch (Exception e) {
                    Toast.makeText(this, "Sorry...You don't have any mail app", Toast.LENGTH_SHORT).show();
                    AppLogger.logException(TAG, "openMail: ", e);
                }
            } else {
                Toast.makeText(this, "Image not Loaded", Toast.LENGTH_SHORT).show();
            }
        } else if (v == moreButton) {
            loadingDialog.show();
            if (imageUri == null) {
                Toast.makeText(this, "Image not Loaded", Toast.LENGTH_SHORT).show();
            } else {
                // Builds one explicit intent per resolved activity so that this app's own share
                // targets can be left out of the chooser.
                List<Intent> targetedShareIntents = new ArrayList<>();
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // This local shadows the mediaType field and holds a MIME type instead;
                // isMediaType keeps reading the field.
                String mediaType = null;
                if (isMediaType("gif")) {
                    mediaType = "image/gif";
                } else if (isMediaType("image")) {
                    mediaType = "image/*";
                } else if (isMediaType("video")) {
                    mediaType = "video/*";
                } else if (isMediaType("audio")) {
                    mediaType = "audio/*";
                }
                // An unrecognised media type leaves the MIME type null, and no chooser is shown.
                if (mediaType != null) {
                    share.setType(mediaType);
                    List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(share, 0);
                    if (!resInfo.isEmpty()) {
                        for (ResolveInfo info : resInfo) {
                            String packageName = info.activityInfo.packageName;
                            // A lower-cased containment test drops this app's package and any
                            // package whose name includes it.
                            if (!packageName.toLowerCase().contains("com.welritia.picturesque")) {
                                AppLogger.logError(TAG, "SKIP -----> " + "com.welritia.picturesque");
                                Intent targetedShare = new Intent(Intent.ACTION_SEND);
                                targetedShare.setComponent(new ComponentName(packageName, info.activityInfo.name));
                                targetedShare.setType(mediaType);
                                targetedShare.putExtra(Intent.EXTRA_STREAM, imageUri);
                                targetedShare.putExtra(Intent.EXTRA_STREAM, imageUri);
                                targetedShare.setPackage(packageName);

                                targetedShareIntents.add(targetedShare);
                            }
                        }

                        if (!targetedShareIntents.isEmpty()) {
                            // The first targeted intent becomes the chooser's base and the rest go
                            // into EXTRA_INITIAL_INTENTS; with three targets, one is the base and
                            // two are extras. remove(0) runs before toArray, so the base is not
                            // listed twice.
                            Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                            hideLoading();

                            startActivity(chooserIntent);
                            AnalyticsHelper.getInstance(ShareScreen.this).sendTrackEvent("other_share");
                        } else {
                            // When no other app can take the media, only a log line is written.
                            AppLogger.logError("Error", "No Apps can perform your task");
                        }
                    }
                }
            }
        } else if (v == btnHome) {
            // The looping playback started in showVIDEOonVideoView is stopped before leaving the
            // screen.
            if (isMediaType("video")){
                try {
                    if (videoView != null) {
                        if (videoView.isPlaying()) {
                            videoView.stopPlayback();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            finishWithAds(false);
        } else if (v == btnNew) {
            AnalyticsHelper.getInstance(ShareScreen.this).sendTrackEvent("new_in_share");
            // btnNew passes true, which in finishWithAds signals moduleSubject and, for GIF media,
            // reopens GifActivity.
            finishWithAds(true);
        }
    }

    public final boolean isMediaType(String lable) {
        // Case-insensitive and null-safe: "GIF" matches "gif", and a null mediaType matches
        // nothing.
        return mediaType != null && mediaType.equalsIgnoreCase(lable);
    }

    public final void hideLoading() {
        // Can be called any number of times; it does nothing when the dialog was never created or
        // is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public final void finishWithAds(boolean fromGif) {
        AppLogger.logError(TAG, "finishWithAds: called");
        // The same navigation runs whether the ad is dismissed or unavailable. true emits on
        // moduleSubject and opens GifActivity only for GIF media; false returns to Dashboard and
        // resets currentModule to NONE. finish() runs in both cases.
        AdManager.getInstance().showAdWithChance(ScreenScaler.backToLobbyAd, new AdCallback() {
            @Override
            public void onAdDismissed() {
                if (fromGif) {
                    ScreenScaler.moduleSubject.onNext(Boolean.TRUE);
                    if (isMediaType("gif")) {
                        Intent intent = new Intent(ShareScreen.this, GifActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(ShareScreen.this, Dashboard.class);
                    // CLEAR_TOP removes the activities above an existing Dashboard, so back
                    // navigation from there does not return to this screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    ScreenScaler.currentModule = ModuleConfig.ModuleType.NONE;
                }
                finish();
            }

            @Override
            public void onAdUnavailable() {
                if (fromGif) {
                    ScreenScaler.moduleSubject.onNext(Boolean.TRUE);
                    if (isMediaType("gif")) {
                        Intent intent = new Intent(ShareScreen.this, GifActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(ShareScreen.this, Dashboard.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    ScreenScaler.currentModule = ModuleConfig.ModuleType.NONE;
                }
                finish();
            }
        });
    }

    // return value
    // 0 = app_installed
    // 1 = app_not_installed
    // 2 = error or exception
    public final int checkAppInstalled(String appName, String app) {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // is the usual way to get 1; otherwise the string form of the returned info is also tested
        // for the package name.
        int value;

        PackageManager pm = getPackageManager();
        try {
            String isInstalled = pm.getPackageInfo(app, 0).toString();
            AppLogger.logError(TAG, "isInstalled: " + isInstalled);
            if (isInstalled.contains(app)) {
                value = 0;
                AppLogger.logError(TAG, appName + " APP_INSTALLED ");
            } else {
                value = 1;
                AppLogger.logError(TAG, appName + " NOT APP_INSTALLED ");
            }
        } catch (PackageManager.NameNotFoundException e) {
            value = 1;
            AppLogger.logError(TAG, appName + " NOT APP_INSTALLED ");
            e.printStackTrace();
        } catch (Exception e) {
            value = 2;
            AppLogger.logError(TAG, "EXCEPTION ");
            AppLogger.logException(TAG, "isInstalled: ", e);
            // Only the error case shows a toast here; callers decide what to do with 0 and 1.
            Toast.makeText(ShareScreen.this, "Error while connecting " + appName, Toast.LENGTH_SHORT).show();
        }
        return value;
    }

    /**
     * Logs a paid-impression event with the ad value in micros, its currency code and precision
     * type, and the banner unit id from resources; the network field is fixed to "Not Set".
     */
    public void onAdPaidEvent(AdValue adValue) {
        Bundle extras = new Bundle();
        extras.putLong("valuemicros", adValue.getValueMicros());
        extras.putString("currency", adValue.getCurrencyCode());
        extras.putInt("precision", adValue.getPrecisionType());
        extras.putString("adunitid", getResources().getString(R.string.banner_ad_id));
        extras.putString("network", "Not Set");
        AnalyticsHelper.getInstance(this).logEvent(extras, "paid_ad_impression");

    }

    public FrameLayout audioFrame;

    /**
     * Created in processIntent only for audio media, so it is null for other types; onDestroy
     * releases it and sets it back to null.
     */
    public MediaPlayer audioPlayer;
    public TextView txtCurrentTime, txtTotalTime;
    public SeekBar audioSeekBar;
    public VideoView videoView;
    public CheckBox playCheckBox;
    public ImageManager storageHelper;
    /**
     * Set by generateVideo before FFmpeg starts and read by the Instagram branch to skip a second
     * conversion; shareConvertedVideo sets it to null when it cannot read a duration.
     */
    public Uri convertedVideoUri;
    /**
     * Created with the no-argument constructor while the activity is built on the main thread, so
     * progressUpdater runs on the UI thread and can update the seek bar and time label.
     */
    public Handler progressHandler = new Handler();
    public int savedIndex;

    // Moves the audio seek bar along with playback, once per second while playing.
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Reads audioPlayer, audioSeekBar and txtCurrentTime, which are assigned only in the
            // audio branch of processIntent, so this runnable belongs to audio playback only. It
            // stops rescheduling itself as soon as playback is no longer active.
            if (audioPlayer.isPlaying()) {
                int currentPosition = audioPlayer.getCurrentPosition();
                audioSeekBar.setProgress(currentPosition);
                txtCurrentTime.setText(MediaUtils.formatDuration(currentPosition));
                progressHandler.postDelayed(progressUpdater, 1000L);
            } else {
                progressHandler.removeCallbacks(progressUpdater);
            }
        }
    };

    private void processIntent(Intent intent) {

        // Extras are checked in the order gif_uri, image_uri, video_uri, audio_uri, and only the
        // first one present is used. mediaType is assigned after Uri.parse, so a null extra value
        // makes the parse throw, which is logged and leaves both fields unset.
        if (intent.hasExtra("gif_uri")) {
            try {
                final String imagePath = intent.getStringExtra("gif_uri");
                imageUri = Uri.parse(imagePath);
                mediaType = "gif";
                AppLogger.logError(TAG, "imageUri HAS EXTRA : GIF : " + imageUri);
            } catch (Exception e) {
                AppLogger.logException(TAG, "processIntent: GIF : ", e);
            }
        } else if (intent.hasExtra("image_uri")) {
            try {
                final String imagePath = intent.getStringExtra("image_uri");
                imageUri = Uri.parse(imagePath);
                mediaType = "image";
                AppLogger.logError(TAG, "imageUri HAS EXTRA : IMAGE : " + imageUri);
            } catch (Exception e) {
                AppLogger.logException(TAG, "processIntent: IMAGE : ", e);
            }
        } else if (intent.hasExtra("video_uri")) {
            try {
                final String imagePath = intent.getStringExtra("video_uri");
                imageUri = Uri.parse(imagePath);
                mediaType = "video";
                AppLogger.logError(TAG, "imageUri HAS EXTRA : VIDEO : " + imageUri);
            } catch (Exception e) {
                AppLogger.logException(TAG, "processIntent: VIDEO : ", e);
            }
        } else if (intent.hasExtra("audio_uri")) {
            try {
                final String imagePath = intent.getStringExtra("audio_uri");
                imageUri = Uri.parse(imagePath);
                mediaType = "audio";
                AppLogger.logError(TAG, "imageUri HAS EXTRA : Audio : " + imageUri);
            } catch (Exception e) {
                AppLogger.logException(TAG, "processIntent: Audio : ", e);
            }
        }

        fromDownload = intent.getBooleanExtra("fromDownload", false);
        if (fromDownload) {
            findViewById(R.id.lin_bottom).setVisibility(View.GONE);
            btnBackHome.setImageResource(R.drawable.ic_back_white);
            tvHome.setText("Back");
        }

        txtAppName.setText("Saved Successfully");

        // The view used depends on mediaType: GIFs go into the ImageView through Glide, images as
        // a decoded bitmap, videos into the VideoView, and audio into audioFrame with its own
        // player controls.
        if (imageUri != null) {
            if (isMediaType("gif")) {
                if (imageUri != null) {
                    // runOnUiThread runs the action at once when called on the UI thread, as it is
                    // from onCreate.
                    runOnUiThread(this::showGIFonImageView);
                } else {
                    AppLogger.logError(TAG, "IMAGE URI IS NULL...");
                }
            } else if (isMediaType("image")) {
                try {
                    resultImage.setVisibility(View.VISIBLE);
                    videoView.setVisibility(View.GONE);
                    resultImage.setImageBitmap(storageHelper.loadBitmap(ShareScreen.this, imageUri, mainLayout));
                } catch (Exception e) {
                    // A failure while decoding the image is logged and leaves the ImageView
                    // visible but empty.
                    AppLogger.logException(TAG, "showGIFonImageView: ", e);
                }
            } else if (isMediaType("video")) {
                AppLogger.logError(TAG, "IMAGE URI IS NULL... VIDEO " + "imageUri : " + imageUri);
                if (imageUri != null) {
                    runOnUiThread(this::showVIDEOonVideoView);
                } else {
                    AppLogger.logError(TAG, "IMAGE URI IS NULL... VIDEO");
                }
            } else if (isMediaType("audio")) {
                resultImage.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                audioFrame.setVisibility(View.VISIBLE);

                audioSeekBar = findViewById(R.id.handlerTop);
                txtTotalTime = findViewById(R.id.txtTotalTime);
                txtCurrentTime = findViewById(R.id.txtCurrentTime);
                playCheckBox = findViewById(R.id.buttonply1);

                // MediaPlayer.create prepares the player before returning; the prepared and
                // completion listeners receive this activity.
                audioPlayer = MediaPlayer.create(ShareScreen.this, imageUri);

                audioPlayer.setOnPreparedListener(new VideoPreparedListener(ShareScreen.this));
                audioPlayer.setOnCompletionListener(new VideoCompletionListener(ShareScreen.this));
                // Facebook, Instagram and Snapchat are disabled for audio, while WhatsApp, mail
                // and the generic chooser stay available.
                disableShareOption(fbButton);
                disableShareOption(instaButton);
                disableShareOption(snapchatButton);
            }
        } else {
            // Reached when no extra matched or parsing failed; the screen stays open with nothing
            // shown.
            Toast.makeText(ShareScreen.this, "Error While Getting Intent", Toast.LENGTH_SHORT).show();
        }
    }

    private void showGIFonImageView() {

        resultImage.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);

        // Glide refuses loads tied to a destroyed activity, so the application context is used
        // once the activity is finishing or destroyed.
        RequestBuilder<GifDrawable> requestBuilder = Glide.with(!isDestroyed() && !isFinishing() ? this : getApplicationContext()).asGif();
        requestBuilder.load(imageUri);
        // Both caches are skipped, so the GIF is always decoded from imageUri itself.
        requestBuilder
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(resultImage);
    }

    private void showVIDEOonVideoView() {

        resultImage.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);

        videoView.setVideoURI(imageUri);
        // Playback loops and starts only once the video is prepared; btnHome stops it before
        // leaving.
        videoView.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.setLooping(true);
            videoView.start();
        });
    }

    /**
     * Turns the GIF's source frames into an MP4: it saves each bitmap from GifActivity as a JPEG,
     * writes an FFmpeg concat list with one duration per frame, then encodes asynchronously and
     * shares the result. It depends on GifActivity.imageBitmaps and GifActivity.pickedUris still
     * holding the frames from the editing screen, matched by index.
     */
    public void generateVideo(CustomDialog customDialog, View view){
        customDialog.dismiss();
        // savedUris is replaced on each call, so getFrameDuration counts only this run's frames.
        savedUris = new ArrayList<>();
        progressDialog = new LoaderDialog(ShareScreen.this);
        progressDialog.configure(true,100);
        progressDialog.show();

        ArrayList<Bitmap> tmpBitmaps= GifActivity.imageBitmaps;
        Bitmap[]imageBitmaps=tmpBitmaps.toArray(new Bitmap[tmpBitmaps.size()]);

        ArrayList<Uri> tmpUris = GifActivity.pickedUris;
        Uri[] imageUris = tmpUris.toArray(new Uri[tmpUris.size()]);

        for (int i = 0; i < imageUris.length; i++) {
            // save bitmap
            try {
                // Each frame goes to the images temp folder as _<index>_<source name>; index 2 of
                // photo.jpg becomes _2_photo.jpg. The index keeps names distinct when two picked
                // files share a name.
                String bitmapPath = storageHelper.getImagesTempDir().getPath() + File.separator;

                File file = new File(imageUris[i].getPath());
                String fileAbsoluteName = file.getName();
                bitmapPath = bitmapPath + "_" + i + "_" + fileAbsoluteName;
                AppLogger.logError("_FFMPEG", "generated new path : " + bitmapPath);
                File path = new File(bitmapPath);

                FileOutputStream fos = new FileOutputStream(path);
                try {
                    // JPEG at quality 70. If the bitmap list is shorter than the URI list, the
                    // extra index throws here, so that frame is logged and skipped and the loop
                    // goes on.
                    imageBitmaps[i].compress(Bitmap.CompressFormat.JPEG, 70, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                AppLogger.logError(TAG, "Save successfully...");
                // Uri.parse on a bare path gives a URI whose getPath returns that same path, which
                // the concat list reads back below.
                savedUris.add(Uri.parse(bitmapPath));
            } catch (Exception e) {
                AppLogger.logException(TAG, "generateVideo: ", e);
                AppLogger.logError(TAG, "Error While Save...");
            }
        }

        // With no saved frame, both dialogs close and conversion stops before FFmpeg is touched.
        if (savedUris.isEmpty()) {
            progressDialog.dismiss();
            hideLoading();
            Toast.makeText(this, "Error while converting video...", Toast.LENGTH_SHORT).show();
            return;
        }

        // Every frame gets the same duration, chosen by getFrameDuration from the number of saved
        // frames.
        float duration = getFrameDuration();
        AppLogger.logError(TAG, "DURATION: " + duration);

        concatList = "";
        // Each entry is a file line with the path in single quotes followed by a duration line,
        // the format FFmpeg's concat demuxer reads.
        for (int i = 0; i < savedUris.size(); i++) {
            concatList += "file " + "'" + savedUris.get(i).getPath() + "'";
            concatList += "\n";

            concatList += "duration " + duration;
            concatList += "\n";
        }

        // Repeats the last frame after its duration line, so the concat demuxer has an entry after
        // it and holds the final image for the full duration. With two images at 1.5 s the list
        // reads: file a, duration 1.5, file b, duration 1.5, file b. At least one frame was saved
        // here, since an empty list returns earlier.
        concatList += "file " + "'" + savedUris.get(savedUris.size() - 1).getPath() + "'";


        AppLogger.logError(TAG, concatList);

        FileWriter fstream;
        BufferedWriter out;
        File outputFile = null;

        String content = concatList;

        try {
            File outputDir = storageHelper.getVideosTempDir();

            AppLogger.logError(TAG, "path.." + outputDir.getAbsolutePath());

            // The list is written only when the videos temp folder is writable; otherwise
            // outputFile stays null and no FFmpeg run starts.
            if (outputDir.canWrite()) {
                File path = new File(outputDir.getAbsolutePath());
                path.mkdirs();
                // temp.txt is overwritten on each call, so only one conversion's list exists at a
                // time.
                outputFile = new File(path, "temp.txt");
                fstream = new FileWriter(outputFile);
                out = new BufferedWriter(fstream);
                out.write(content);
                out.close();
            }
        } catch (IOException e) {
            AppLogger.logError(TAG, "Could not write file to SDCard" + e.getMessage());
        }

        if (outputFile != null) {
            String[] command;

            // A timestamp to the second in the output name, VID_<yyyyMMdd_HHmmss>.mp4, keeps
            // conversions made at different times from sharing a file.
            String recordTime = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());

            File videofile = new File(storageHelper.getVideosTempDir().getPath() + File.separator + "VID_" + recordTime + ".mp4");
            // The authority must match the app's FileProvider declaration and that provider must
            // cover the videos temp folder, or getUriForFile throws.
            convertedVideoUri = FileProvider.getUriForFile(ShareScreen.this, "com.welritia.picturesque.fileprovider", videofile);
            videofile.getParentFile().mkdirs();
            // -y overwrites an existing output, -f concat with -safe 0 accepts the absolute paths
            // in the list, and fps=30 with format=yuv420p gives a constant frame rate in a pixel
            // format most players accept.
            command = new String[]{"-y", "-f", "concat", "-safe", "0", "-i", outputFile.getAbsolutePath(), "-c:v", "libx264", "-vf", "fps=30,format=yuv420p",videofile.getPath()};

            try {
                // Statistics from any earlier run are cleared before a new statistics callback
                // bound to this activity is registered.
                ffmpegStatistics = null;
                Config.resetStatistics();
                Config.enableStatisticsCallback(new FfmpegStatsCallback(this));
                FFmpeg.executeAsync(command, (executionId, returnCode) -> {
                    // 0 = success, 255 = cancelled
                    if (returnCode == 0) {
                        // On success the progress dialog is held for 2 s, set to 99 %, then held 3
                        // s more before it closes and the video is shared, about 5 s after FFmpeg
                        // returns.
                        new Handler().postDelayed(() -> runOnUiThread(() -> {
                            progressDialog.setProgress(99, true);
                            AppLogger.logError(TAG, "PROGRESS: " + "99" + "% imageNum: " + imageNum);
                            new Handler().postDelayed(() -> {
                                AppLogger.logError(TAG, "Finished command : path : " + convertedVideoUri.getPath());
                                AppLogger.logError(TAG, "Finished command : COMMAND " + Arrays.toString(command));
                                progressDialog.dismiss();
                                try {
                                    shareConvertedVideo(convertedVideoUri);
                                } catch (Exception e) {
                                    AppLogger.logException(TAG, "onFinish: ", e);
                                    Toast.makeText(this, "Error while converting video...", Toast.LENGTH_SHORT).show();
                                }
                                AppLogger.logError(TAG, "<========== VIDEO EDITING FINISHED ==========> ");
                            }, 3000);
                        }), 2000);

                    } else if (returnCode == 255) {
                        // Cancellation and other failures both close the progress and loading
                        // dialogs without sharing; convertedVideoUri keeps the value set before
                        // the run.
                        AppLogger.logError(TAG, "RETURN_CODE_CANCEL : " + returnCode);
                        AppLogger.logError(TAG, "<========== VIDEO EDITING FAILED ==========> ");
                        runOnUiThread(() -> {
                            progressDialog.dismiss();
                            hideLoading();
                        });
                    } else {
                        AppLogger.logError(TAG, "FAILED : " + returnCode);
                        AppLogger.logError(TAG, "<========== VIDEO EDITING FAILED ==========> ");
                        runOnUiThread(() -> {
                            progressDialog.dismiss();
                            hideLoading();
                        });
                    }
                });
            } catch (Exception e) {
                // Only an exception raised while starting the run lands here; later failures
                // arrive as the return code.
                e.printStackTrace();
            }
        }
    }

    public Statistics ffmpegStatistics;

    private final String[] splitSymbol = "frame= fps= q= size= time= bitrate= speed=".split(" ");
    private final String[] splitFinalSymbol = "frame= fps= q= Lsize= time= bitrate= speed=".split(" ");
    /**
     * Rebuilt from empty in each generateVideo call.
     */
    public String concatList = "";
    public ArrayList<Uri> savedUris = new ArrayList<>();
    public int imageNum = 1;

    /**
     * The market: URI is tried first; when no store app can open it, the https store page is
     * opened instead. Other exceptions from the first attempt show a toast.
     */
    public void openInPlayStore(CustomDialog customDialog, String app, View view) {
        customDialog.dismiss();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app)));
        } catch (Exception e) {
            Toast.makeText(this, "Unable to connect try after some time...", Toast.LENGTH_SHORT).show();
            AppLogger.logException(TAG, "openAppInPlayStore: ", e);
        }
    }


    /**
     * Reads the video's length from its metadata and opens a system chooser for it only when the
     * length is at least 3 s; shorter videos get an explanatory dialog. -1 marks an unreadable
     * duration, and that case also clears convertedVideoUri so the next Instagram tap converts
     * again.
     */
    public final void shareConvertedVideo(Uri uri) {

        float duration = -1;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(ShareScreen.this, uri);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // A missing duration tag gives null here, which makes parseLong throw and leaves
                // duration at -1.
                long timeInMillisec = Long.parseLong( time );
                AppLogger.logError(TAG, "convertGIFToVideo: DURATION NEW COUNTED: " + timeInMillisec);
                // Milliseconds become seconds as a float: 2500 becomes 2.5 and is refused, while
                // 3000 becomes 3.0 and passes the check below.
                duration = timeInMillisec/1000f;
            } finally {
                // release runs whether or not the metadata could be read.
                retriever.release();
            }
        }catch (IllegalArgumentException e){
            AppLogger.logError(TAG, "IllegalArgumentException: ");
            AppLogger.logException(TAG, "getDuration: ", e);
        }catch (SecurityException e){
            AppLogger.logError(TAG, "SecurityException: ");
            AppLogger.logException(TAG, "getDuration: ", e);
        }catch (Exception e){
            AppLogger.logError(TAG, "Exception: ");
            AppLogger.logException(TAG, "getDuration: ", e);
        }
        AppLogger.logError(TAG, "convertGIFToVideo: VIDEO URI: " + uri);
        AppLogger.logError(TAG, "convertGIFToVideo: DURATION: " + duration);

        if (duration == -1){
            Toast.makeText(this, "Error while getting Video duration...", Toast.LENGTH_SHORT).show();
            convertedVideoUri = null;
            hideLoading();
        }else {
            if (duration >= 3) {
                try {
                    AppLogger.logError(TAG, "convertGIFToVideo: DURATION: ============ share video story " + duration);
                    hideLoading();
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");

                    Uri videoFileUri;

                    videoFileUri = Uri.fromFile(new File((uri.toString())));
                    AppLogger.logError(TAG, "convertGIFToVideo: DURATION: ============ final URI :: " + videoFileUri);
                    AppLogger.logError(TAG, "convertGIFToVideo: DURATION: ============ final convertedVideoUri :: " + uri);

                    // The stream extra is uri exactly as received; the file URI built just above
                    // goes only to the log.
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    // A system chooser is used rather than a fixed package, so the user picks the
                    // target app.
                    Intent httpIntent = Intent.createChooser(share, "Share to");
                    startActivity(httpIntent);

                } catch (Exception e) {
                    AppLogger.logError(TAG, "INSTAGRAM INSTALLED BUT MAY BE UPDATE REQUIRED");
                    AppLogger.logException(TAG, "shareVideo: ", e);
                }
            } else {
                AppLogger.logError(TAG, "DURATION IS LESS THEN 3 SEC: " + duration);
                CustomDialog instaDurationDialog = new CustomDialog(this, "Sorry!", "Minimum video length should be 3 sec or more to share on Instagram", 1, true);
                instaDurationDialog.setOkListener(v -> instaDurationDialog.dismiss());
                instaDurationDialog.show();
            }
        }

    }



    public final float getFrameDuration() {
        // The duration depends only on the frame count: 2 frames get 1.5 s, 3 get 1 s, 4 get 0.8
        // s, 5 get 0.6 s, and 6 or more get 0.5 s. The duration lines therefore add up to 3 s for
        // two, three, five or six frames and 3.2 s for four, meeting the 3-second check in
        // shareConvertedVideo. A single frame falls through to 1 s, and seven or more frames give
        // 3.5 s and up.
        int totalImage = savedUris.size();
        AppLogger.logError(TAG, "TOTAL IMAGE: " + totalImage);
        if (totalImage == 2) {
            return 1.5f;
        } else if (totalImage == 3) {
            return 1f;
        } else if (totalImage == 4) {
            return .8f;
        } else if (totalImage == 5) {
            return .6f;
        } else if (totalImage >= 6) {
            return .5f;
        }
        return 1;
    }

}
