/*
 * Activity that lets the user pick up to 15 images, encodes them into a temporary MP4 with FFmpeg,
 * previews it in a VideoView with a seek bar and play/pause control, and copies it to a videos
 * folder on save. onCreate scales the layout and opens the picker; onActivityResult appends image
 * URIs to selectedImages and calls createVideo, whose ImageSaveTask hands bitmaps to
 * onBitmapsReady, which fills the thumbnail strip, writes a concat list and starts FFmpeg into
 * videoUri. Preparation, completion and the PlaybackHandler loop keep duration, the seek bar and
 * the time labels in step. A native ad is preloaded into nativeAd for the exit prompt, and banner
 * and native paid events are logged to analytics.
 */
package com.welritia.picturesque.slideShow;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.welritia.picturesque.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import app.slideshow.ui.ConvertFailToast;
import app.slideshow.ui.FfmpegExecuteCallback;
import app.slideshow.ui.ImageAdapter;
import app.slideshow.ui.ImageItemListenerImpl;
import app.slideshow.ui.ImageSaveTask;
import app.slideshow.ui.SeekBarListener;
import app.slideshow.ui.StatisticsProgressCallback;
import app.slideshow.ui.VideoSaveCallback;

import app.util.AnalyticsHelper;
import app.util.AppLogger;
import app.util.CustomDialog;
import app.util.FileShareTask;
import app.util.ImageManager;
import app.util.LoaderDialog;
import app.util.NativeAdDialog;
import app.util.ScreenScaler;
import app.util.TypefaceCache;

import app.ads.holder.AdCallback;
import app.ads.holder.AdManager;

import app.ui.binding.SlideShowBinding;

import app.dormetix.ui.MediaUtils;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ImagePickerConfig;
import com.esafirm.imagepicker.model.Image;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SlideShow extends AppCompatActivity {

    /**
     * Log tag used by the AppLogger calls in this class.
     */
    public final String tag = SlideShow.class.getSimpleName();

    public SlideShow() {
        // The split results are discarded
        "frame= fps= q= size= time= bitrate= speed=".split(" ");
        "frame= fps= q= Lsize= time= bitrate= speed=".split(" ");
    }

    /**
     * Static accessor giving code outside the activity its loader dialog.
     */
    public static LoaderDialog getProgressDialog(SlideShow show) {
        return show.progressDialog;
    }

    /**
     * Setting a new URI makes the VideoView prepare it, which ends in the prepared listener
     * calling onVideoPrepared.
     */
    public static void playVideo(SlideShow show, Uri uri) {
        show.binding.videoView.setVideoURI(uri);
        show.binding.videoView.requestFocus();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; it goes through the same confirmation dialog as the header
        // back button and the cancel button.
        showExitPrompt();
    }

    /**
     * Both are looked up by id in onCreate; OK saves the video and cancel opens the exit prompt.
     */
    public ImageView okButton, cancelButton;
    public TypefaceCache fonts;
    public Context context;
    public Activity activity;
    public ImageManager storageHelper;

    @Override
    public void onPause() {
        super.onPause();
        // A checked button is the paused look, matching what togglePlayPause sets when it pauses.
        binding.playPauseButton.setChecked(true);
    }

    /**
     * Cleared to null before each FFmpeg run in onBitmapsReady, together with the library's own
     * statistics reset.
     */
    public Statistics ffmpegStatistics;

    /**
     * The activity finishes whether an interstitial was shown and dismissed or none was available.
     */
    public final void showInterstitialAndFinish() {
        AdManager.getInstance().showAd(new AdCallback() {
            @Override
            public void onAdUnavailable() {
                finish();
            }
            @Override
            public void onAdDismissed() {
                finish();
            }

        });
    }


    public UnifiedNativeAd nativeAd;
    public ArrayList<Uri> selectedImages;

    /**
     * Reports a banner paid event with its value in micros, currency and precision; the native
     * handler logs under the same event name and differs only in the ad unit id.
     */
    public void onPaidAdImpression(AdValue adValue) {
        Bundle params = new Bundle();
        params.putLong("valuemicros", adValue.getValueMicros());
        params.putString("currency", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        params.putString("adunitid", getResources().getString(R.string.banner_ad_id));
        params.putString("network",
                "Not Set");
        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(this);
        analyticsHelper.logEvent(params, "paid_ad_impression");
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be in place first, because every later step reaches views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.slide_show_activity);
        activity = this;
        context = getApplicationContext();

        storageHelper = ImageManager.getInstance(this);
        fonts = new TypefaceCache(this);
        ScreenScaler.getInstance().init(getApplicationContext());
        final int factor = ScreenScaler.getInstance().getScaleFactor();

        // Starts empty; each successful picker result appends to it, so later additions build on
        // earlier ones.
        selectedImages = new ArrayList<Uri>();

        cancelButton = (ImageView) findViewById(R.id.btn_prompt_cancel);
        okButton = (ImageView) findViewById(R.id.btn_prompt_ok);

        // Shown while the first picker is open; it is dismissed when the video is prepared, when
        // playback errors, or when that first pick is canceled.
        progressDialog = new LoaderDialog(SlideShow.this);
        progressDialog.configure(true, 100);
        progressDialog.show();

        // Horizontal and vertical paddings come from the same 4-unit design value, scaled
        // separately per axis.
        final int paddingBig = ScreenScaler.getInstance().scaleWidth(4);
        final int paddingSmall = ScreenScaler.getInstance().scaleHeight(4);

        // Sizes below are design units converted to pixels by ScreenScaler, so the layout keeps
        // its proportions on any screen.
        ScreenScaler.getInstance().getMarginLayoutParams(binding.header.headerLayout).height = ScreenScaler.getInstance().scaleHeight(112);

        ScreenScaler.getInstance().getMarginLayoutParams(binding.header.backButton).width = ScreenScaler.getInstance().scaleWidth(112);

        ScreenScaler.getInstance().getMarginLayoutParams(binding.header.titleText).rightMargin = ScreenScaler.getInstance().scaleWidth(112);

        final ViewGroup.MarginLayoutParams frameParams = ScreenScaler.getInstance().getMarginLayoutParams(binding.videoContainer);
        frameParams.topMargin = ScreenScaler.getInstance().scaleHeight(30);
        frameParams.bottomMargin = ScreenScaler.getInstance().scaleHeight(30);


        final ViewGroup.MarginLayoutParams controlsParams = ScreenScaler.getInstance().getMarginLayoutParams(binding.bottomBar);
        controlsParams.height = ScreenScaler.getInstance().scaleHeight(75);
        controlsParams.bottomMargin = ScreenScaler.getInstance().scaleHeight(10);

        final ViewGroup.MarginLayoutParams playParams = ScreenScaler.getInstance().getMarginLayoutParams(binding.playPauseButton);
        playParams.width = playParams.height = ScreenScaler.getInstance().scaleWidth(75);
        playParams.leftMargin = ScreenScaler.getInstance().scaleWidth(10);
        playParams.rightMargin = ScreenScaler.getInstance().scaleWidth(5);


        final ViewGroup.MarginLayoutParams startTimeParams = ScreenScaler.getInstance().getMarginLayoutParams(binding.currentTimeText);
        startTimeParams.leftMargin = ScreenScaler.getInstance().scaleWidth(5);
        startTimeParams.rightMargin = ScreenScaler.getInstance().scaleWidth(5);
        binding.currentTimeText.setPadding(paddingBig, paddingSmall, paddingBig, paddingSmall);

        final ViewGroup.MarginLayoutParams endTimeParams = ScreenScaler.getInstance().getMarginLayoutParams(binding.durationText);
        endTimeParams.leftMargin = ScreenScaler.getInstance().scaleWidth(5);
        endTimeParams.rightMargin = ScreenScaler.getInstance().scaleWidth(10);
        binding.durationText.setPadding(paddingBig, paddingSmall, paddingBig, paddingSmall);

        final ViewGroup.MarginLayoutParams seekbarParams = ScreenScaler.getInstance().getMarginLayoutParams(binding.seekBar);
        seekbarParams.width = ScreenScaler.getInstance().scaleWidth(430);
        seekbarParams.leftMargin = ScreenScaler.getInstance().scaleWidth(5);
        seekbarParams.rightMargin = ScreenScaler.getInstance().scaleWidth(5);

        final ViewGroup.MarginLayoutParams addImageParams = ScreenScaler.getInstance().getMarginLayoutParams(binding.addButton);
        addImageParams.width = ScreenScaler.getInstance().scaleWidth(112);
        addImageParams.height = ScreenScaler.getInstance().scaleHeight(112);

        final ViewGroup.MarginLayoutParams recyclerParams = ScreenScaler.getInstance().getMarginLayoutParams(binding.recyclerView);
        recyclerParams.height = ScreenScaler.getInstance().scaleHeight(112);
        recyclerParams.leftMargin = ScreenScaler.getInstance().scaleWidth(3);

        final ViewGroup.MarginLayoutParams statusParams = ScreenScaler.getInstance().getMarginLayoutParams(binding.statusLayout);
        statusParams.height = ScreenScaler.getInstance().scaleHeight(112);

        // The prompt buttons sit in a LinearLayout, so they take LinearLayout params rather than
        // margin params.
        final LinearLayout.LayoutParams negParams = ScreenScaler.getInstance().getLinearLayoutParams(cancelButton);
        negParams.width = ScreenScaler.getInstance().scaleWidth(360);
        negParams.height = ScreenScaler.getInstance().scaleHeight(112);

        final LinearLayout.LayoutParams posParams = ScreenScaler.getInstance().getLinearLayoutParams(okButton);
        posParams.width = ScreenScaler.getInstance().scaleWidth(360);
        posParams.height = ScreenScaler.getInstance().scaleHeight(112);


        binding.header.titleText.setText("Slide Show");
        binding.header.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(48));
        binding.header.titleText.setTypeface(fonts.regular);

        binding.currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(22));
        binding.currentTimeText.setTypeface(fonts.regular);

        binding.durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(22));
        binding.durationText.setTypeface(fonts.regular);

        // Thumbnails of the selected images scroll horizontally in this list.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(this);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalLayoutManager.scrollToPosition(0);
        binding.recyclerView.setLayoutManager(horizontalLayoutManager);
        binding.recyclerView.setHasFixedSize(true);

        binding.header.backButton.setOnClickListener(v -> showExitPrompt());

        cancelButton.setOnClickListener(v -> showExitPrompt());

        okButton.setOnClickListener(this::saveVideo);

        // Playback is rewound before picking, since the video is rebuilt afterwards; the free
        // slots set the limit, for example 10 selected gives a limit of 5.
        binding.addButton.setOnClickListener(v -> {
            resetPlayback();
            if (selectedImages.size() == maxImages) {
                Toast.makeText(this, "You can not select more than 15 images", Toast.LENGTH_SHORT).show();
            } else {
                // Mode 1 uses request code 10110, so canceling this picker keeps the current video
                // instead of finishing.
                openImagePicker(1, maxImages - selectedImages.size());
            }
        });

        // Returning false leaves the VideoView's own error handling in place after the dialog is
        // dismissed and the error code shown.
        binding.videoView.setOnErrorListener((mediaPlayer, i, i1) -> {
            runOnUiThread(() -> {
                progressDialog.dismiss();
                Toast.makeText(SlideShow.this, "Something went wrong reason : " + i, Toast.LENGTH_SHORT).show();
            });
            return false;
        });

        binding.playPauseButton.setOnClickListener(v -> {
            togglePlayPause();
        });


        binding.seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));

        // Every newly set video URI is sized and timed here once it is ready.
        binding.videoView.setOnPreparedListener(mediaPlayer -> onVideoPrepared(mediaPlayer)
        );


        // On reaching the end, playback rewinds to the start and shows the paused state.
        binding.videoView.setOnCompletionListener(mediaPlayer -> {
            resetPlayback();
        });

        // Half the thumb width on each side keeps the thumb from being clipped at the ends of the
        // track.
        int margin = binding.seekBar.getThumb().getMinimumWidth() / 2;
        // Apply margins to the SeekBar
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) binding.seekBar.getLayoutParams();
        params.setMargins(margin, 0, margin, 0);
        binding.seekBar.setLayoutParams(params);


        // First pick, mode 3 with the full limit and request code 553; canceling it closes the
        // activity.
        openImagePicker(3, maxImages);

        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Banner paid events go to onPaidAdImpression.
        mAdView.setOnPaidEventListener(this::onPaidAdImpression);
        // Preloads the native ad that the exit prompt will show.
        loadNativeAd();
    }

    @Override
    public void onDestroy() {
        // Detaching the adapter lets the list drop the thumbnail bitmaps it was given.
        binding.recyclerView.setAdapter(null);
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    public void createVideo(ArrayList<Uri> uriArray) {
        // The task takes a varargs array, so the list is copied into one.
        Uri[] arr = uriArray.toArray(new Uri[uriArray.size()]);

        // Hidden while bitmaps load; onBitmapsReady makes them visible again.
        binding.addButton.setVisibility(View.INVISIBLE);
        binding.recyclerView.setVisibility(View.INVISIBLE);

        ImageSaveTask imageSave = new ImageSaveTask(this);
        // onBitmapsReady receives the decoded bitmaps and the URI list and continues with the
        // encode.
        imageSave.listener = this::onBitmapsReady;
        imageSave.execute(arr);
    }


    /**
     * Rebuilt on each call to showExitPrompt; onNativeAdLoaded checks whether it is open to place
     * an ad straight into it.
     */
    public NativeAdDialog exitPrompt;

    /**
     * Confirming leaves through the interstitial path; staying dismisses the dialog and loads a
     * fresh native ad for the next prompt.
     */
    public final void showExitPrompt() {

        final String title = getResources().getString(R.string.exit_edit_mode_title);
        final String msg = getResources().getString(R.string.exit_edit_mode_msg);
        exitPrompt = new NativeAdDialog(this, title, msg, 2, false);

        exitPrompt.setOkListener(v -> {
            exitPrompt.dismiss();
            showInterstitialAndFinish();
        });

        exitPrompt.setCancelListener(v -> {
            exitPrompt.dismiss();
            loadNativeAd();
        });
        exitPrompt.show();
        // With no cached ad yet, an ad that loads while the dialog is open is placed into it by
        // onNativeAdLoaded.
        if (nativeAd != null) {
            exitPrompt.showNativeAd(nativeAd);
        }
    }

    /**
     * Same paid-event bundle as the banner handler, tagged with the native ad unit id.
     */
    public void onNativeAdPaid(AdValue adValue) {
        Bundle params = new Bundle();
        params.putLong("valuemicros", adValue.getValueMicros());
        params.putString("currency", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        params.putString("adunitid", getResources().getString(R.string.native_ad_id));
        params.putString("network",
                "Not Set");
        // Log and send the AdValue event.
        AnalyticsHelper analyticsHelper = AnalyticsHelper.getInstance(this);
        analyticsHelper.logEvent(params, "paid_ad_impression");
    }


    public void onNativeAdLoaded(UnifiedNativeAd loadedAd) {
        // The paid listener is attached before the ad is shown or stored.
        loadedAd.setOnPaidEventListener(this::onNativeAdPaid);
        Log.e("IntroScreen", "loadNativeAd: ");
        // Show the ad right away if the exit prompt is open, otherwise keep it for later
        if (exitPrompt != null && exitPrompt.isShowing()) {
            exitPrompt.adView.setVisibility(View.VISIBLE);
            exitPrompt.adView.setNativeAd(loadedAd);
        } else {
            nativeAd = loadedAd;
        }
    }

    public final void loadNativeAd() {
        // Clearing first means a prompt opened during loading shows no stale ad; a failed load
        // leaves it null, so the prompt opens without an ad.
        nativeAd = null;
        final String adId = getResources().getString(R.string.native_ad_id);
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener = this::onNativeAdLoaded;
        // Set a listener to handle errors during the ad loading process.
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
        // Build the AdLoader.
        AdLoader adLoader = new AdLoader.Builder(this, adId).forUnifiedNativeAd(nativeAdListener).withAdListener(adListener).build();

        // Load an ad.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    public LoaderDialog progressDialog;

    /**
     * The mode goes into the picker config and the limit caps how many images one pick may return;
     * video and camera are turned off.
     */
    public final void openImagePicker(int mode, int maxImages) {

        ImagePicker imagePicker = ImagePicker.create(this);
        imagePicker.folderMode(false);
        imagePicker.toolbarFolderTitle("Select Image");
        imagePicker.toolbarImageTitle("Select Image");
        imagePicker.toolbarArrowColor(-1);
        imagePicker.includeVideo(false);
        imagePicker.multi();
        ImagePickerConfig modeConfig = imagePicker.getConfig();
        modeConfig.setMode(mode);
        imagePicker.limit(maxImages);
        imagePicker.showCamera(false);
        imagePicker.enableLog(true);
        // Single additions (mode 1) use their own request code
        imagePicker.start(mode != 1 ? 553 : 10110);
    }

    /**
     * Absolute path of the temporary FFmpeg output wrapped with Uri.parse, so getPath returns the
     * file path; null until onBitmapsReady starts an encode, and saveVideo does nothing while it
     * is null.
     */
    public Uri videoUri;

    /**
     * Drives the playback progress loop; the weak reference keeps queued messages from holding a
     * destroyed activity.
     */
    public static class PlaybackHandler extends Handler {
        public final WeakReference<SlideShow> showRef;

        public PlaybackHandler(SlideShow show) {
            showRef = new WeakReference<>(show);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each message refreshes the seek bar and time label, then schedules another message 2
            // ten milliseconds later, only while the video is playing, so the loop stops once
            // playback stops.
            SlideShow show = showRef.get();
            if (show != null && show.binding.videoView != null) {
                show.updateProgress();
                if (show.binding.videoView.isPlaying()) {
                    sendEmptyMessageDelayed(2, 10);
                }
            }
        }
    }

    public SlideShowBinding binding;
    /**
     * Message 2 is the progress tick; togglePlayPause starts the loop and removes pending ticks on
     * pause.
     */
    public final PlaybackHandler handler = new PlaybackHandler(this);

    /**
     * Also the limit for the first pick and the point at which the add button is hidden.
     */
    public int maxImages = 15;


    /**
     * Maps a position in ms to thousandths of the duration, for example 2500 of 5000 ms gives 500;
     * long math keeps 1000 times a large position from overflowing int, and a zero duration is
     * skipped to avoid dividing by zero.
     */
    public final void updateSeekBar(int currentTime) {
        if (duration > 0) {
            long pos = 1000L * currentTime / duration;
            binding.seekBar.setProgress((int) pos);
        }
    }

    /**
     * The start-then-pause pair leaves the VideoView in the paused state before it seeks back to
     * zero.
     */
    public final void seekToStart() {
        AppLogger.logError(tag, "Got duration seek position : " + duration);
        updateSeekBar(0);
        binding.videoView.start();
        binding.videoView.pause();
        binding.videoView.seekTo(0);

    }


    /**
     * Video length in ms; zero means unknown, and updateProgress then does nothing.
     */
    public int duration = 0;


    public final void updateTimeLabel(int currentTime) {
        binding.currentTimeText.setText(String.format("%s", MediaUtils.formatDuration(currentTime)));

    }

    /**
     * Called on every handler tick; position is read from the VideoView and pushed to both the
     * seek bar and the label.
     */
    public final void updateProgress() {
        if (duration == 0) {
            return;
        }
        int position = binding.videoView.getCurrentPosition();

        if (binding.videoView != null) {
            updateSeekBar(position);
            updateTimeLabel(position);
        }
    }

    /**
     * Checked means paused: pausing removes pending ticks, and playing posts one tick that keeps
     * rescheduling itself.
     */
    public final void togglePlayPause() {
        if (binding.videoView.isPlaying()) {
            handler.removeMessages(2);
            binding.videoView.pause();
            binding.playPauseButton.setChecked(true);
        } else {
            handler.sendEmptyMessage(2);
            binding.videoView.start();
            binding.playPauseButton.setChecked(false);
        }
    }

    public final void resetPlayback() {
        // Duration is read again because the VideoView may now hold a different video.
        duration = (binding.videoView.getDuration());
        seekToStart();
        binding.videoView.seekTo(0);
        updateTimeLabel(0);
        binding.playPauseButton.setChecked(true);
    }

    /**
     * Fits the video inside the container at its aspect ratio; FFmpeg pads output to 1280 by 1280,
     * so the ratio is 1.0, and a 1080 by 900 container (ratio 1.2) takes the else branch, giving
     * 900 by 900.
     */
    public final void onVideoPrepared(MediaPlayer mediaPlayer) {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        float aspectRatio = (float) videoWidth / (float) videoHeight;
        final int w = binding.videoContainer.getWidth();
        final int h = binding.videoContainer.getHeight();

        int screenWidth = w;
        int screenHeight = h;

        screenWidth = (int) ((float) w);
        screenHeight = (int) ((float) h);

        // A video wider than the container fills the width, for example 1280 by 720 (ratio 1.78)
        // in 1080 by 900 gives 1080 by 607.
        if (aspectRatio > ((float) screenWidth / (float) screenHeight)) {
            ViewGroup.LayoutParams lp = binding.videoView.getLayoutParams();
            lp.width = w;
            lp.height = (int) ((float) screenWidth / aspectRatio);
            binding.videoView.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = binding.videoView.getLayoutParams();
            lp.width = (int) (aspectRatio * (float) screenHeight);
            lp.height = h;
            binding.videoView.setLayoutParams(lp);
        }
        // Falls back to the MediaPlayer's duration when the VideoView reports zero.
        duration = binding.videoView.getDuration();
        if (duration == 0 && mediaPlayer.getDuration() > 0) {
            duration = (mediaPlayer.getDuration());
        }
        AppLogger.logError(tag, "Got duration : " + duration);
        seekToStart();
        binding.durationText.setText(String.format("%s", MediaUtils.formatDuration(duration)));
        updateTimeLabel(0);
        // Closes the loader that onBitmapsReady showed during encoding.
        progressDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logError(tag, "result : " + requestCode);
        // Both picker request codes share this path; any other request code closes the activity.
        if (requestCode == 553 || requestCode == 10110) {
            if (resultCode == RESULT_OK) {
                // May show an interstitial by chance; both callbacks are empty, so processing goes
                // on regardless.
                AdManager.getInstance().showAdWithChance(ScreenScaler.adChance, new AdCallback() {
                    @Override
                    public void onAdUnavailable() {
                    }

                    @Override
                    public void onAdDismissed() {
                    }
                });
                List<Image> imageList = ImagePicker.getImages(data);
                if (!imageList.isEmpty()) {
                    for (int i = 0; i < imageList.size(); i++) {
                        Image file = imageList.get(i);
                        // A MediaStore content URI is built from each image id; entries whose path
                        // is not an image are skipped.
                        Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, file.getId());

                        if (storageHelper.isImageFile(file.getPath())) {
                            selectedImages.add(imageUri);

                            AppLogger.logError("_IMAGE_APP", "IMAGE " + (i + 1) + ": " + imageUri);
                        }
                    }
                }
                // The whole video is rebuilt from all selected images, earlier picks included.
                if (selectedImages.size() > 0) {
                    createVideo(selectedImages);
                } else {
                    Toast.makeText(SlideShow.this, "Invalid Images", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } else if (resultCode == RESULT_CANCELED) {
                AppLogger.logError(tag, "CANCEL IMAGE SELECTION: ");
                // Only canceling the first pick closes the activity; canceling an addition keeps
                // the current video.
                if (requestCode == 553) {
                    progressDialog.dismiss();
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Builds an FFmpeg concat list with each image held for one second, writes it to temp.txt and
     * encodes it asynchronously to a new file in the temp directory.
     */
    public void onBitmapsReady(Bitmap[] bitmaps, ArrayList<Uri> uriArray) {
        final Uri[] array = new Uri[uriArray.size()];
        String text = "";
        for (int i = 0; i < uriArray.size(); i++) {
            array[i] = uriArray.get(i);
            // Two images a and b give "file 'a'", "duration 1", "file 'b'", "duration 1", then a
            // final "file 'b'" line.
            text += "file " + "'" + array[i].getPath() + "'" + "\n" + "duration " + 1 + "\n";
        }
        // The concat demuxer applies a duration only to an entry followed by another one, so the
        // last file is listed once more.
        text += "file " + "'" + uriArray.get(uriArray.size() - 1).getPath() + "'";
        AppLogger.logError(tag, text);


        ImageAdapter imageAdapter = new ImageAdapter(context, bitmaps, new ImageItemListenerImpl(SlideShow.this));
        binding.recyclerView.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
        // At the limit the add button is removed from the layout, not just hidden.
        if (selectedImages.size() >= maxImages) {
            binding.addButton.setVisibility(View.GONE);
        } else {
            binding.addButton.setVisibility(View.VISIBLE);
        }
        binding.recyclerView.setVisibility(View.VISIBLE);
        // The loader shows again for the encode and is dismissed once the new video is prepared.
        if (progressDialog != null) {
            progressDialog.configure(true, 100);
            progressDialog.show();
        } else {
            progressDialog = new LoaderDialog(SlideShow.this);
            progressDialog.configure(true, 100);
            progressDialog.show();
        }


        String fileText = text;
        File textFile = null;
        try {

            File imgDir = storageHelper.getTempDir();

            final String path = imgDir.getAbsolutePath().toString();
            AppLogger.logError(tag, "path.." + path);

            // When the temp directory is not writable, textFile stays null and the failure toast
            // is shown.
            if (imgDir.canWrite()) {
                final File myFolder = new File(imgDir.getAbsolutePath());
                myFolder.mkdirs();

                File file = new File(myFolder, "temp.txt");
                textFile = file;
                FileWriter filewriter = new FileWriter(textFile);

                BufferedWriter out = new BufferedWriter(filewriter);
                try {
                    out.write(fileText);
                } finally {
                    out.close();
                }

            }
        } catch (Exception e) {
            AppLogger.logError(tag, "Could not write file to SDCard");
            e.printStackTrace();
            // Any write failure also falls through to the failure toast instead of running FFmpeg.
            textFile = null;
        }
        if (textFile == null) {
            AppLogger.logError(tag, "GETTING NULL TEXT FILE");
            runOnUiThread(new ConvertFailToast(this));
        } else {

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());


            File destination = new File(storageHelper.getTempDir().getPath()
                    + File.separator + "VID_" + timeStamp + ".mp4");
            // Set before the encode starts, so save and delete act on this file.
            videoUri = Uri.parse(destination.getAbsolutePath());
            destination.getParentFile().mkdirs();
            // -y overwrites the target and -safe 0 lets the list use absolute paths; each image is
            // scaled to fit 1280 by 1280 and padded centrally, so 1920 by 1080 becomes 1280 by 720
            // with 280 pixels above and below, then encoded with libx264.
            String[] command = {"-y", "-f", "concat", "-safe", "0", "-i", textFile.getAbsolutePath(), "-c:v", "libx264", "-filter_complex",
                    "[0:v]scale=1280:1280:force_original_aspect_ratio=decrease,pad=1280:1280:(ow-iw)/2:(oh-ih)/2,format=yuva420p",
                    destination.getPath()};

            try {
                ffmpegStatistics = null;
                // Statistics are reset and the progress callback registered before the run, so
                // progress starts from zero for this encode.
                Config.resetStatistics();
                Config.enableStatisticsCallback(new StatisticsProgressCallback(SlideShow.this));
                // FfmpegExecuteCallback receives the command and is run when the asynchronous
                // encode ends.
                FFmpeg.executeAsync(command, new FfmpegExecuteCallback(SlideShow.this, command));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onDismissClick(CustomDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Deletes the temporary video, then closes the activity.
     */
    public void onDeleteClick(CustomDialog dialog, View view) {
        storageHelper.deleteRecursive(new File(videoUri.getPath()));
        dialog.dismiss();
        finish();
    }

    public void saveVideo(View v) {
        if (videoUri != null) {
            AppLogger.logError(tag, "uri : " + videoUri);
            AnalyticsHelper.getInstance(this).sendTrackEvent("slide_show_save");

            final Uri source = videoUri;


            // Each image lasts one second in the concat list, so the total is count times 1000 ms,
            // for example 6 images give 6000 ms.
            int audioSize = selectedImages.size();
            int duration = 1;
            final int total_duration = audioSize * duration * 1000;


            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());


            // Saved copies go to the videos directory with a timestamped name, separate from the
            // temporary VID_ file.
            File destination = new File(storageHelper.getVideosDir().getPath()
                    + File.separator + "SlideShow_" + timeStamp + ".mp4");


            final String videoPath = destination.getPath();
            FileShareTask share = new FileShareTask(this);
            share.listener = new VideoSaveCallback(this, videoPath, total_duration);
            // FileShareTask copies the temporary file to the destination; VideoSaveCallback gets
            // the destination path and the expected length.
            share.execute(new File(source.getPath()), destination);
        }
    }


}
