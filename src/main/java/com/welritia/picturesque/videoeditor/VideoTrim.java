/*
 * Hosts the video editing screen. A video path from the launching intent is loaded into the
 * trimmer timeline, and each tool (trim, add music, filter, join) opens a shared OK/Cancel prompt
 * whose buttons are rebound to that tool's actions. Filter export runs through Mp4Composer, while
 * music mixing and joining build FFmpeg command lines that executeFfmpeg runs asynchronously.
 * Filter, music and join results each become the new videoPath, so edits chain on the previous
 * result. Saving copies the current file into the videos directory and hands off to the share
 * screen after AdManager's ad step.
 */
package com.welritia.picturesque.videoeditor;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.welritia.picturesque.R;
import com.welritia.picturesque.customViews.DashboardItemView;
import com.welritia.picturesque.gif.ShareScreen;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.quadetra.K4LVideoTrimmer;
import com.yalantis.ucrop.util.FileUtils;
import com.daasuu.mp4compose.FillMode;
import com.daasuu.mp4compose.Rotation;
import com.daasuu.mp4compose.composer.Mp4Composer;
import com.daasuu.mp4compose.filter.GlFilter;
import com.esafirm.imagepicker.model.Image;
import com.kbeanie.multipicker.api.AudioPicker;
import com.kbeanie.multipicker.api.callbacks.AudioPickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenAudio;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import app.ads.holder.AdCallback;
import app.ads.holder.AdManager;
import app.effects.EffectItem;
import app.effects.EffectsAdapter;
import app.effects.VideoFilters;
import app.scan.MediaScanListener;
import app.scan.TrimScanListener;
import app.scan.VideoTrimFragment;
import app.text.StringHelper;
import app.util.AnalyticsHelper;
import app.util.AppLogger;
import app.util.CustomDialog;
import app.util.FileShareTask;
import app.util.ImageManager;
import app.util.LoaderDialog;
import app.util.NativeAdDialog;
import app.util.ScreenScaler;
import app.util.TypefaceCache;
import app.res.ResourceHelper;

import lib.trimmer.listeners.TrimVideoListener;
import lib.trimmer.listeners.VideoStateListener;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VideoTrim extends AppCompatActivity implements TrimVideoListener, VideoStateListener, AudioPickerCallback {
    /**
     * Static, so it is shared by every instance of this screen. While it is true, the trim tool
     * only shows the timeline's minimum-length warning instead of opening the trim prompt.
     */
    public static boolean isTrimmed;
    /**
     * The index order of this list ties together the thumbnail task, filterIndex and
     * VideoFilters.createFilter: position N in the filter list maps to filterTypes.get(N).
     */
    public final List<VideoFilters.FilterType> filterTypes = Arrays.asList(VideoFilters.FilterType.values());
    public final String logTag = VideoTrim.class.getSimpleName();
    /**
     * Path of the file being edited. Filter, music and join results replace it with their output,
     * and both loadVideo and onSaveClicked read it.
     */
    public String videoPath = "";
    public K4LVideoTrimmer timeLine;
    /**
     * Gates saving, because onSaveClicked only copies the file when this is true. It is set by
     * applyFilter, by a successful FFmpeg run, or at launch when the parent is the slideshow
     * screen.
     */
    public boolean edited;
    public ConstraintLayout mainLayout;
    public RelativeLayout actionLayout;
    public FrameLayout joinContainer;
    public ImageButton homeButton;
    public TextView appNameText;
    public DashboardItemView saveButton;
    /**
     * Created fresh by each applyFilter call, then updated and dismissed by
     * FilterProgressListener. onDestroy dismisses it if it is still showing.
     */
    public AlertDialog loadingDialog;
    public ViewStub videoEditStubHolder = null;
    public View editPanel;
    public ViewStub stickerFramesStub;
    public View stickerPanel;
    public View promptView;
    public ViewStub promptStub = null;
    public LoaderDialog progressDialog;
    public EffectsAdapter filterAdapter;
    public ImageView cancelButton;
    public ImageView okButton;
    public RecyclerView filterList;
    /**
     * Filled once by FilterThumbnailTask. An item's position here is the filterIndex used for both
     * preview and export.
     */
    public ArrayList<EffectItem> filterItems = new ArrayList<>();
    public AudioPicker audioPicker;
    /**
     * Used as the media-store duration of outputs and as the video length in mixAudioTrack's
     * repetition count.
     */
    public int duration;
    /**
     * Selected filter position, where 0 means no filter. applyFilter exports with
     * filterTypes.get(filterIndex).
     */
    public int filterIndex;
    public Boolean hasSavedVideo;
    /**
     * True while the OK/Cancel prompt is on screen. onBackPressed uses it to route Back to the
     * prompt's cancel action.
     */
    public Boolean promptShown = false;
    public ImageManager cacheManager;
    public Animation openAnim, closeAnim;
    public TypefaceCache fontHolder;
    /**
     * Native ad that arrived while the exit dialog was not showing. showExitDialog displays it and
     * loadAds clears it.
     */
    public UnifiedNativeAd pendingNativeAd;
    public NativeAdDialog nativeAdDialog;
    public Image videoData;

    /**
     * Builds the screen in a fixed order: views and shared helpers first, then the video from the
     * intent, then the three view stubs (prompt, tool panel, filter panel). The stubs are inflated
     * once and kept hidden until openStub shows them. The tool panel is shown at the end, and a
     * native ad is preloaded for the exit dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_screen);
        openAnim = AnimationUtils.loadAnimation(this, R.anim.open_anim);
        closeAnim = AnimationUtils.loadAnimation(this, R.anim.close_anim);
        fontHolder = new TypefaceCache(this);
        cacheManager = ImageManager.getInstance(this);
        progressDialog = new LoaderDialog(this);
        mainLayout = findViewById(R.id.cons_main);
        joinContainer = findViewById(R.id.fragmentJoin);
        actionLayout = findViewById(R.id.rel_action);
        homeButton = findViewById(R.id.btn_home);
        saveButton = findViewById(R.id.fabSave);
        appNameText = findViewById(R.id.txt_app_name);
        // 100 MB cache for video playback, created once
        if (ScreenScaler.videoCache == null) {
            LeastRecentlyUsedCacheEvictor cacheEvictor = new LeastRecentlyUsedCacheEvictor(104857600L);
            ExoDatabaseProvider cacheDbProvider = new ExoDatabaseProvider(this);
            ScreenScaler.videoCache = new SimpleCache(new File(this.getCacheDir(), "videos"), cacheEvictor, cacheDbProvider);
        }

        homeButton.setOnClickListener(view -> showExitDialog());
        saveButton.setOnClickListener(this::onSaveClicked);

        Typeface regularText = ResourceHelper.getFont(this, R.font.roboto_regular);
        appNameText.setText("VIDEOS");
        StringHelper.setScaledTextSize(48.0F, appNameText, 0);
        appNameText.setTypeface(regularText);

        String path = "", parentClass = "";
        Intent intent = getIntent();
        if (intent != null) {
            videoData = intent.getParcelableExtra("EXTRA_VIDEO_DATA");
            // The source path comes from the path of the parcelled video data.
            path = videoData.getPath();
            parentClass = intent.getStringExtra("ParentClass");
        }
        // When launched from the slideshow screen, the video counts as edited, so Save works right
        // away without any further change.
        if (parentClass != null && !parentClass.equalsIgnoreCase("") && parentClass.equalsIgnoreCase("SlideShow")) {
            edited = true;
        }
        videoPath = path;
        AppLogger.logError(logTag, "VIDEO PATH: " + videoPath);
        timeLine = findViewById(R.id.timeLine);
        // loadVideo needs timeLine, which is found just above. With an empty path it shows the
        // invalid-video dialog, which closes the screen on OK.
        loadVideo();

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Each paid banner impression is logged through onBannerPaid.
        adView.setOnPaidEventListener(this::onBannerPaid);

        promptStub = findViewById(R.id.viewstub_prompt);
        // A ViewStub can be inflated only once, so the returned view is kept. The panels are
        // afterwards only toggled with openStub and closeStub.
        promptView = promptStub.inflate();
        promptView.setVisibility(View.GONE);

        cancelButton = promptView.findViewById(R.id.btn_prompt_cancel);
        okButton = promptView.findViewById(R.id.btn_prompt_ok);
        LinearLayout.LayoutParams params;
        // Button sizes are given in design units and converted by ScreenScaler. Here both prompt
        // buttons become 360 by 112 units.
        params = ScreenScaler.getInstance().getLinearLayoutParams(cancelButton);
        params.width = ScreenScaler.getInstance().scaleWidth(360);
        params.height = ScreenScaler.getInstance().scaleHeight(112);
        params = ScreenScaler.getInstance().getLinearLayoutParams(okButton);
        params.width = ScreenScaler.getInstance().scaleWidth(360);
        params.height = ScreenScaler.getInstance().scaleHeight(112);

        videoEditStubHolder = findViewById(R.id.viewstub_videoEdit);
        editPanel = videoEditStubHolder.inflate();
        editPanel.setVisibility(View.GONE);

        LinearLayout.LayoutParams currentParams;
        int width, height;
        width = ScreenScaler.getInstance().scaleWidth(100);
        height = ScreenScaler.getInstance().scaleHeight(82);
        ScreenScaler.getInstance().scaleWidth(20);
        // The order of this array fixes the tool mapping in onToolSelected: 0 is trim, 1 add
        // music, 2 filter and 3 join.
        ImageView[] toolButtons = new ImageView[]{
                editPanel.findViewById(R.id.btn_videoTrim),
                editPanel.findViewById(R.id.btn_addMusic),
                editPanel.findViewById(R.id.btn_filter),
                editPanel.findViewById(R.id.btn_join)};
        for (ImageView v : toolButtons) {
            currentParams = ScreenScaler.getInstance().getLinearLayoutParams(v);
            currentParams.width = width;
            currentParams.height = height;
        }

        width = ScreenScaler.getInstance().scaleWidth(130);
        // The labels follow the same order as toolButtons and get a 130-unit width, wider than the
        // 100-unit icons.
        int[] textResol = new int[]{R.id.text_videoTrim, R.id.text_addMusic, R.id.text_Filter, R.id.text_join};
        for (int v : textResol) {
            ScreenScaler.getInstance().getLinearLayoutParams(editPanel.findViewById(v)).width = width;
            TextView text = editPanel.findViewById(v);
            StringHelper.setScaledTextSize(24.0F, text, 0);
            text.setTypeface(fontHolder.regular);
        }

        LinearLayout trimLayout = editPanel.findViewById(R.id.lin_videoTrim);
        LinearLayout addMusicLayout = editPanel.findViewById(R.id.lin_addMusic);
        LinearLayout filterLayout = editPanel.findViewById(R.id.lin_filter);

        for (ImageView v : toolButtons) {
            // Each click passes the clicked button and the whole array, so onToolSelected can tell
            // which tool it was by comparing ids.
            v.setOnClickListener(view -> onToolSelected(v, toolButtons, view));
        }

        stickerFramesStub = findViewById(R.id.viewstub_sticker);
        stickerPanel = stickerFramesStub.inflate();
        stickerPanel.setVisibility(View.GONE);

        filterList = stickerPanel.findViewById(R.id.rcv_frame_sticker);
        ScreenScaler.getInstance().getLinearLayoutParams(filterList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The manager is built vertical and then switched, so the filter list ends up scrolling
        // horizontally.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManager.scrollToPosition(0);
        filterList.setLayoutManager(layoutManager);
        filterList.setHasFixedSize(true);
        // Thumbnail rendering runs off the main thread. The list gets its adapter only when the
        // task finishes.
        FilterThumbnailTask filterTask = new FilterThumbnailTask();
        filterTask.execute();
        openStub(editPanel);

        // The native ad is preloaded now so the exit dialog can show it at once.
        loadAds();
    }

    /**
     * Requests one native ad for the exit dialog, and the result arrives in loadNativeAd. The
     * pending ad is cleared first, so a dialog never reuses an old ad. Load failures are only
     * logged, which leaves pendingNativeAd null, and the dialog then shows without an ad.
     */
    public final void loadAds() {
        pendingNativeAd = null;
        String native_ad_id = getResources().getString(R.string.native_ad_id);
        AdLoader.Builder builder = new AdLoader.Builder(this, native_ad_id);
        builder.forUnifiedNativeAd(this::loadNativeAd);
        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("IntroScreen", "onAdLoaded: ");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.e("IntroScreen", "onAdFailedToLoad: " + adError.getMessage());
                Log.e("IntroScreen", "onAdFailedToLoad: " + adError.getCode());

            }
        };
        AdLoader adLoader = builder.withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * If the exit dialog is already open, the ad goes straight into it; otherwise it is kept for
     * showExitDialog. Either way, its paid events go to onNativePaid.
     */
    public void loadNativeAd(UnifiedNativeAd nativeAd) {
        nativeAd.setOnPaidEventListener(this::onNativePaid);
        Log.e("IntroScreen", "loadNativeAd: ");
        if (nativeAdDialog != null && nativeAdDialog.isShowing()) {
            nativeAdDialog.adView.setVisibility(View.VISIBLE);
            nativeAdDialog.adView.setNativeAd(nativeAd);
        } else {
            pendingNativeAd = nativeAd;
        }
    }

    /**
     * Logs a paid native-ad impression to analytics with the value in micros, the currency, the
     * precision type, the native ad unit id and a fixed network label.
     */
    public void onNativePaid(AdValue adValue) {
        Bundle params = new Bundle();
        params.putLong("valuemicros", adValue.getValueMicros());
        params.putString("currency", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        params.putString("adunitid", getResources().getString(R.string.native_ad_id));
        params.putString("network", "Not Set");
        AnalyticsHelper.getInstance(this).logEvent(params, "paid_ad_impression");
    }

    /**
     * Sends the same event as onNativePaid, but tagged with the banner ad unit id.
     */
    public void onBannerPaid(AdValue adValue) {
        Bundle params = new Bundle();
        params.putLong("valuemicros", adValue.getValueMicros());
        params.putString("currency", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        params.putString("adunitid", getResources().getString(R.string.banner_ad_id));
        params.putString("network", "Not Set");
        AnalyticsHelper.getInstance(this).logEvent(params, "paid_ad_impression");
    }

    /**
     * Tells the tools apart by comparing view ids with the toolButtons order. Each tool that opens
     * the prompt rebinds cancelButton and okButton, so the prompt always acts for the last tool
     * chosen. onBackPressed reaches that tool's cancel action through performClick.
     */
    public void onToolSelected(ImageView v, ImageView[] toolButtons, View view) {
        if (v.getId() == toolButtons[0].getId()) {
            // While isTrimmed is false, the trim prompt opens with the timeline shown and its
            // range reset. Otherwise only the minimum-length warning appears.
            if (!isTrimmed) {
                showPrompt();
                timeLine.setTimelineVisibility(View.VISIBLE);
                enableSaveButton();
                timeLine.resetRange();
                // Cancel restores the tool panel, resets the selected range and hides the timeline
                // again.
                cancelButton.setOnClickListener(v2 -> {
                    hidePrompt();
                    enableSaveButton();
                    timeLine.resetRange();
                    openStub(editPanel);
                    timeLine.setTimelineVisibility(View.INVISIBLE);
                });
                okButton.setOnClickListener(v2 -> {
                    AnalyticsHelper.getInstance(VideoTrim.this).sendTrackEvent("video_trim");
                    // The timeline does the cut itself. Its results come back through the listener
                    // interfaces this activity registers in loadVideo.
                    timeLine.trimVideo();
                });
            } else {
                timeLine.showMinimumLengthWarning();
            }
        } else if (v.getId() == toolButtons[1].getId()) {
            timeLine.loadAudio();
        } else if (v.getId() == toolButtons[2].getId()) {
            // Filter mode shows the thumbnail list and turns on the player, so tapping a thumbnail
            // previews that filter through the timeline's GL filter.
            openStub(stickerPanel);
            showPrompt();
            timeLine.setPlayerEnabled(true);
            enableSaveButton();
            // Cancel hides the filter list and turns preview off again. filterIndex keeps its last
            // value.
            cancelButton.setOnClickListener(v3 -> {
                hidePrompt();
                closeStub(stickerPanel);
                enableSaveButton();
                timeLine.resetRange();
                openStub(editPanel);
                timeLine.setPlayerEnabled(false);
            });
            // OK exports the whole video with the currently selected filter.
            okButton.setOnClickListener(v3 -> {
                timeLine.pauseVideo();
                applyFilter();
            });
        } else if (v.getId() == toolButtons[3].getId()) {
            // The current file is wrapped as an Image with id 0 and an empty name, so the join
            // fragment can list it as its first video.
            Image videoData = new Image(0L, "", videoPath);
            ArrayList<Image> videoList = new ArrayList<>();
            videoList.add(videoData);
            enableSaveButton();
            joinContainer.setVisibility(View.VISIBLE);
            timeLine.pauseVideo();
            showPrompt();
            cancelButton.setOnClickListener(v2 -> {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(VideoTrimFragment.TAG);
                if (fragment != null) {
                    // super.onBackPressed pops the join fragment off the back stack. Calling this
                    // class's own override instead would click cancel again, because promptShown
                    // is still true at this point.
                    super.onBackPressed();
                }
                joinContainer.setVisibility(View.GONE);
                hidePrompt();
                openStub(editPanel);
            });

            okButton.setOnClickListener(v2 -> joinVideos());

            FragmentManager fragManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragManager.beginTransaction();
            // Using replace with a back-stack entry lets both this cancel handler and
            // executeFfmpeg remove the fragment with a single back press. The list is copied
            // before it is passed on.
            transaction.replace(joinContainer.getId(), VideoTrimFragment.newInstance(new ArrayList<>(videoList)), VideoTrimFragment.TAG);
            transaction.addToBackStack(VideoTrimFragment.TAG);
            transaction.commit();
        }
    }

    /**
     * Asks before leaving. OK finishes the screen after AdManager's ad step; Cancel closes the
     * dialog and requests a fresh native ad for the next time. An ad that is already waiting is
     * placed in the dialog now; otherwise loadNativeAd fills the open dialog when one arrives.
     */
    public final void showExitDialog() {
        String exitTitle = getResources().getString(R.string.exit_edit_mode_title);
        String exitDesc = getResources().getString(R.string.exit_edit_mode_msg);

        nativeAdDialog = new NativeAdDialog(this, exitTitle, exitDesc, 2, false);
        nativeAdDialog.setOkListener(view -> {
            nativeAdDialog.dismiss();
            finishAfterAd();
        });
        nativeAdDialog.setCancelListener(view -> {
            nativeAdDialog.dismiss();
            loadAds();
        });
        nativeAdDialog.show();
        if (pendingNativeAd != null) {
            nativeAdDialog.showNativeAd(pendingNativeAd);
        }
    }

    /**
     * Closes the screen whether or not an ad could be shown, because both callbacks lead to
     * finish.
     */
    public final void finishAfterAd() {
        AdManager adManager = AdManager.getInstance();
        adManager.showAd(new AdCallback() {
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
     * Used for the prompt, the tool panel and the filter panel alike. These views stay inflated
     * and only change visibility, with the shared open and close animations.
     */
    public void openStub(View stubView) {
        stubView.startAnimation(openAnim);
        stubView.setVisibility(View.VISIBLE);
    }

    public void closeStub(View stubView) {
        stubView.startAnimation(closeAnim);
        stubView.setVisibility(View.GONE);
    }

    /**
     * The save button is hidden while the prompt is up, so a tool must be confirmed or cancelled
     * first. promptShown tells onBackPressed which way Back goes.
     */
    public final void showPrompt() {
        openStub(promptView);
        promptShown = true;
        saveButton.setVisibility(View.GONE);
    }

    /**
     * Brings the save button back with a 1000 ms scale pulse that goes from 1.3 down to 0.6 and
     * then settles at 1.0.
     */
    public final void hidePrompt() {
        closeStub(promptView);
        promptShown = false;
        saveButton.setVisibility(View.VISIBLE);
        ObjectAnimator trimButtonAnimator = ObjectAnimator.ofPropertyValuesHolder(saveButton,
                PropertyValuesHolder.ofFloat("scaleX", 1.3f, 0.6f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.3f, 0.6f, 1.0f));
        trimButtonAnimator.setDuration(1000);
        trimButtonAnimator.start();
    }

    /**
     * Stops and rewinds playback, then saves only if the video was edited. FileShareTask copies
     * the current file into the videos directory under VID_ plus a yyyyMMdd_HHmmss timestamp. When
     * the task reports a uri, the copy is registered in the media store and shared; otherwise a
     * failure dialog appears. An unedited video only gets a "no changes" dialog.
     */
    public void onSaveClicked(View v) {
        if (timeLine.getVideoView().isPlaying()) {
            timeLine.getVideoView().pause();
            timeLine.getVideoView().seekTo(0);
            timeLine.setMPlayView(true);
        }

        if (edited) {
            AnalyticsHelper.getInstance(this).sendTrackEvent("video_save");
            AppLogger.logError(logTag, "URI TO SAVE: " + videoPath);
            if (videoPath != null) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
                String dateTime = dateFormat.format(new Date());
                String finalPath = cacheManager.getVideosDir() + File.separator + "VID_" + dateTime + ".mp4";
                AppLogger.logError(logTag, "URI TO SAVE AT: " + finalPath);

                FileShareTask task = new FileShareTask(this);
                // The listener receives the task's uri, and null means the copy did not succeed.
                task.listener = uri -> {
                    if (uri != null) {
                        File f = new File(finalPath);
                        String name = f.getName();
                        ContentValues values = new ContentValues();
                        // DATA points the media store at the file path. On Q and later, IS_PENDING
                        // set to 0 marks the entry as complete and visible to other apps.
                        values.put(MediaStore.MediaColumns.DATA, finalPath);
                        values.put(MediaStore.Video.Media.TITLE, name);
                        values.put(MediaStore.Video.Media.SIZE, new File(finalPath).length());
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.put(MediaStore.Video.Media.IS_PENDING, 0);
                        }
                        values.put(MediaStore.Video.Media.ARTIST, "PicturesQue");
                        values.put(MediaStore.Video.Media.DURATION, duration);
                        Uri saveUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        // The scan and the scanner broadcast make the new file show up in
                        // galleries. TrimScanListener receives the scan result.
                        MediaScannerConnection.scanFile(VideoTrim.this, new String[]{finalPath}, null, new TrimScanListener(VideoTrim.this));
                        sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUri), null);
                        // Sharing uses the uri from FileShareTask, not the media-store uri
                        // returned by insert.
                        shareVideo(uri);
                    } else {
                        // With the title "Alert", showResultDialog only closes on OK, and the
                        // screen stays open.
                        showResultDialog("Alert", "Failed to Save video!!", uri);
                    }
                };
                task.execute(new File(videoPath), new File(finalPath));
            }
        } else {
            AppLogger.logError(logTag, "<========== VIDEO NOT EDITED ==========> ");
            CustomDialog dialog = new CustomDialog(this, "Alert", "No changes made to the video", 1, true);
            dialog.setOkListener(view -> dialog.dismiss());
            dialog.show();
        }
    }

    public void showProgress() {
        progressDialog.show();
    }

    public void hideProgress() {
        progressDialog.dismiss();
    }

    /**
     * Can be called from a background thread, because both the dismissal and the toast are posted
     * to the UI thread.
     */
    public void showMessage(String message) {
        runOnUiThread(() -> {
            progressDialog.dismiss();
            Toast.makeText(VideoTrim.this, message, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Opens the share screen with the uri as a string extra and finishes this screen. This happens
     * after AdManager's ad is dismissed, or right away when no ad is available.
     */
    public final void shareVideo(Uri uri) {
        AdManager adManager = AdManager.getInstance();
        adManager.showAd(new AdCallback() {
            @Override
            public void onAdDismissed() {
                Intent shareIntent = new Intent(VideoTrim.this, ShareScreen.class);
                shareIntent.putExtra("video_uri", uri.toString());
                startActivity(shareIntent);
                finish();
            }

            @Override
            public void onAdUnavailable() {
                Intent shareIntent = new Intent(VideoTrim.this, ShareScreen.class);
                shareIntent.putExtra("video_uri", uri.toString());
                startActivity(shareIntent);
                finish();
            }
        });
    }

    public void enableSaveButton() {
        if (saveButton != null) {
            saveButton.setEnabled(true);
        }
    }

    /**
     * Exports the whole current video with the filter at filterIndex to a new temp file. The
     * output name comes from the current name: for clip.mp4, removing "mp4" leaves "clip.", and
     * buildOutputPath keeps only letters and digits, giving clip_<millis>.mp4 in the images temp
     * directory. edited is set before the export starts, so Save is allowed from this point on.
     */
    public final void applyFilter() {
        edited = true;
        if (timeLine.getVideoView().isPlaying()) {
            timeLine.getVideoView().pause();
            timeLine.getVideoView().seekTo(0);
            timeLine.setMPlayView(true);
        }

        String inputPath = videoPath;
        File f = new File(inputPath);
        String name = f.getName();
        AppLogger.logError(logTag, "fetched name : " + name);
        String filtered = name.replace("mp4", "");

        String destinationPath = buildOutputPath(filtered, ".mp4");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Apply filtering...");
        // The dialog is not cancelable, so it stays until FilterProgressListener dismisses it at
        // completion.
        builder.setCancelable(false);
        loadingDialog = builder.create();
        loadingDialog.show();

        Mp4Composer filter = new Mp4Composer(inputPath, destinationPath);
        filter.rotation(Rotation.NORMAL);
        filter.fillMode(FillMode.PRESERVE_ASPECT_FIT);
        // Uses the same factory and index as the live preview in FilterThumbnailTask, so the
        // export matches the previewed look.
        filter.filter(VideoFilters.createFilter(filterTypes.get(filterIndex), this));
        // Progress and completion go to FilterProgressListener, which updates loadingDialog and
        // swaps in the new file.
        filter.listener(new FilterProgressListener(this, destinationPath));
        // run the composition on a single background thread
        filter.start();
    }

    /**
     * Pauses the main player and whichever join-fragment player is running, then joins only when
     * the fragment holds exactly two videos.
     */
    public final void joinVideos() {
        AnalyticsHelper.getInstance(this).sendTrackEvent("video_join");
        if (timeLine.getVideoView().isPlaying()) {
            timeLine.getVideoView().pause();
            timeLine.getVideoView().seekTo(0);
            timeLine.setMPlayView(true);
        }
        // Nothing happens if the join fragment is not currently attached.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(VideoTrimFragment.TAG);
        if (fragment instanceof VideoTrimFragment) {
            VideoTrimFragment trimFragment = (VideoTrimFragment) fragment;
            if (trimFragment.firstVideo.isPlaying()) {
                trimFragment.firstVideo.pause();
                trimFragment.binding.playButton1.setChecked(true);
            } else if (trimFragment.secondVideo.isPlaying()) {
                trimFragment.secondVideo.pause();
                trimFragment.binding.playButton2.setChecked(true);
            }

            boolean twoVideoRequired = trimFragment.selectedVideos.size() == 2;
            if (twoVideoRequired) {
                progressDialog.show();
                String file = buildOutputPath("joined", ".mp4");
                ArrayList<String> cmd = new ArrayList<>();
                // Both inputs are scaled to fit 1280x720 with their aspect ratio kept, padded to
                // the center, given square pixels, and then concatenated together with their
                // audio. For example, a 720x1280 portrait clip scales to 405x720, and the pad adds
                // about 437 pixels on each side. The concat graph uses each input's audio stream,
                // so a clip without audio makes FFmpeg return an error code. The output is 15 fps
                // MPEG-4 video at 2097k with stereo 22050 Hz audio.
                String[] params = new String[]{"-y", "-i", trimFragment.selectedVideos.get(0).getPath(), "-i",
                        trimFragment.selectedVideos.get(1).getPath(),
                        "-strict",
                        "experimental",
                        "-filter_complex", "[0:v]scale=1280:720:force_original_aspect_ratio=decrease,pad=1280:720:(ow-iw)/2:(oh-ih)/2,setsar=1[v0];" +
                        "[1:v]scale=1280:720:force_original_aspect_ratio=decrease,pad=1280:720:(ow-iw)/2:(oh-ih)/2,setsar=1[v1];" +
                        "[v0][0:a][v1][1:a] concat=n=2:v=1:a=1",
                        "-ab", "48000", "-ac", "2",
                        "-ar", "22050",
                        "-s", "1280x720",
                        "-r", "15",
                        "-b", "2097k", "-vcodec",
                        "mpeg4",
                        file,
                };
                cmd.addAll(Arrays.asList(params));
                executeFfmpeg(cmd.toArray(new String[0]), file);
            } else {
                CustomDialog dialog = new CustomDialog(this, "Alert", "Two video is required to join operation.", 1, true);
                dialog.setOkListener(view -> dialog.dismiss());
                dialog.show();
            }
        }
    }

    /**
     * Handles two ways of choosing audio. Both show progressDialog before mixing; mixAudioTrack or
     * executeFfmpeg dismiss it later.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 9777: result of the audio picker, 1: audio file chosen from storage
        if (requestCode == 9777 && resultCode == RESULT_OK) {
            // The picker is created on first use and then reused.
            if (audioPicker == null) {
                audioPicker = new AudioPicker(this);
                audioPicker.setAudioPickerCallback(this);
            }
            progressDialog.show();
            // The picked audio is copied to a local file and comes back in onAudiosChosen.
            audioPicker.submit(intent);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                Uri data = intent.getData();
                AppLogger.logError(logTag, "SELECTED URI : " + data);
                if (data != null) {
                    String scheme = data.getScheme();
                    AppLogger.logError(logTag, "SELECTED URI SCHEMA: " + scheme);
                    // The content uri is resolved to a file path because the FFmpeg command takes
                    // paths. A null path means the uri could not be resolved to one.
                    String path = FileUtils.getPath(this, data);
                    AppLogger.logError(logTag, "Audio URI : " + path);
                    if (path != null) {
                        progressDialog.show();
                        mixAudioTrack(path);
                    } else {
                        AppLogger.logError(logTag, "<========== AUDIO FILE IS NULL ==========> ");
                        Toast.makeText(this, "Audio File Type Not Supported...", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    AppLogger.logError(logTag, "<========== FILE NOT FOUND ==========> ");
                    Toast.makeText(this, "Error while retrieving audio file...", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(this, "Error while retrieving audio file...", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    /**
     * Back while a prompt is open acts like that prompt's cancel button, which undoes the current
     * tool's UI. Otherwise it asks before leaving.
     */
    @Override
    public void onBackPressed() {
        if (promptShown) {
            cancelButton.performClick();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        timeLine.pauseVideo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // A dialog still showing when the activity goes away is dismissed, which avoids a
            // leaked-window error during a running export.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Intermediate files in these temp folders are deleted when the screen is destroyed.
        cacheManager.deleteRecursive(cacheManager.getVideosTempDir());
        cacheManager.deleteRecursive(cacheManager.getTempDir());
        Runtime.getRuntime().gc();
    }

    /**
     * Splits milliseconds into hh:mm:ss.mmm. For 3723456: milli is 456, totalSecs 3723, hours 1,
     * 123 seconds left, 2 min and 3 s, giving 01:02:03.456. %02d sets only a minimum width, so 100
     * hours or more prints three digits.
     */
    public final String formatTime(int millis) {
        int milli = millis % 1000;
        int totalSecs = millis / 1000;
        int hours = totalSecs / 3600;
        int rem = totalSecs - hours * 3600;
        int min = rem / 60;
        int sec = rem - min * 60;
        return String.format("%02d:%02d:%02d.%03d", hours, min, sec, milli).trim();
    }

    /**
     * Keeps only the letters and digits of filtered, then appends an underscore, the current time
     * in milliseconds and the extension. For example, "my video." becomes myvideo_<millis>.mp4 in
     * the images temp directory. An input with no letters or digits gives just _<millis> plus the
     * extension.
     */
    public final String buildOutputPath(CharSequence filtered, String extension) {
        File directory = ImageManager.getInstance(this).getImagesTempDir();
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < filtered.length(); i++) {
            if (Character.isLetterOrDigit(filtered.charAt(i))) {
                name.append(filtered.charAt(i));
            }
        }
        long time = System.currentTimeMillis();
        return directory.getAbsolutePath() + "/" + name + "_" + time + extension;
    }

    /**
     * Runs an FFmpeg command asynchronously and handles its three outcomes. On success, the output
     * is registered with the media store and scanned, becomes videoPath, the prompt closes, the
     * join fragment is popped if it is showing, and the video is reloaded. Cancel and failure only
     * dismiss the progress dialog and show a toast.
     */
    public final void executeFfmpeg(final String[] cmd, final String outputPath) {
        AppLogger.logError(logTag, "<========== VIDEO EDITING STARTED ==========> ");
        AppLogger.logError(logTag, "Started command : ffmpeg " + Arrays.toString(cmd));
        FFmpeg.executeAsync(cmd, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    edited = true;
                    AppLogger.logError(logTag, "<========== VIDEO EDITING SUCCESS ==========> ");
                    AppLogger.logError(logTag, "Finished command : path : " + outputPath);
                    AppLogger.logError(logTag, "Finished command : ffmpeg " + Arrays.toString(cmd));
                    // UI changes are posted to the main thread, whichever thread runs the
                    // callback.
                    runOnUiThread(() -> {
                        progressDialog.dismiss();
                        File f = new File(outputPath);
                        String name = f.getName();
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, outputPath);
                        values.put(MediaStore.Video.Media.TITLE, name);
                        values.put(MediaStore.Video.Media.SIZE, new File(outputPath).length());
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/*");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            values.put(MediaStore.Video.Media.IS_PENDING, 0);
                        }
                        values.put(MediaStore.Video.Media.ARTIST, "PicturesQue");
                        values.put(MediaStore.Video.Media.DURATION, duration);
                        Uri uri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                        MediaScannerConnection.scanFile(VideoTrim.this, new String[]{outputPath}, null, new MediaScanListener(VideoTrim.this)
                        );
                        sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri), null);
                        hidePrompt();
                        openStub(editPanel);
                        hasSavedVideo = true;
                        // Later edits start from this output.
                        videoPath = outputPath;
                        if (joinContainer.getVisibility() == View.VISIBLE) {
                            Fragment fragment = getSupportFragmentManager().findFragmentByTag(VideoTrimFragment.TAG);
                            if (fragment != null) {
                                // VideoTrim.super reaches the base-class back handling from inside
                                // the anonymous class. This pops the join fragment without
                                // triggering this activity's prompt-cancel override.
                                VideoTrim.super.onBackPressed();
                            }
                            joinContainer.setVisibility(View.GONE);
                            hidePrompt();
                            openStub(editPanel);
                            hasSavedVideo = true;
                        }
                        enableSaveButton();
                        loadVideo();
                    });
                    AppLogger.logError(logTag, "<========== VIDEO EDITING FINISHED ==========> ");
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    AppLogger.logError("mobile-ffmpeg", "Async command execution cancelled by user.");
                    progressDialog.dismiss();
                    Toast.makeText(VideoTrim.this, "Video editing cancel", Toast.LENGTH_SHORT).show();
                } else {
                    AppLogger.logError(logTag, "failed : " + returnCode);
                    AppLogger.logError(logTag, "<========== VIDEO EDITING FAILED ==========> ");
                    progressDialog.dismiss();
                    Toast.makeText(VideoTrim.this, "Video editing Failed", Toast.LENGTH_SHORT).show();

                    Log.i("mobile-ffmpeg", String.format("Async command execution failed with rc=%d.", returnCode));
                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed by tapping outside. Only the title "Saved" (case ignored)
     * makes OK open the share screen, when uri is non-null, and finish the screen; other titles
     * just close the dialog.
     */
    public final void showResultDialog(String title, String msg, final Uri uri) {
        CustomDialog dialog = new CustomDialog(this, title, msg, 1, true);
        dialog.dialog.setCancelable(false);
        dialog.setOkListener(view -> {
            dialog.dismiss();
            if (title.equalsIgnoreCase("Saved")) {
                if (null != uri) {
                    Intent shareIntent = new Intent(VideoTrim.this, ShareScreen.class);
                    shareIntent.putExtra("video_uri", uri.toString());
                    startActivity(shareIntent);
                }
                finish();
            }
        });
        dialog.show();
    }

    /**
     * OK closes the whole screen, because there is no video left to edit.
     */
    public final void showInvalidVideoDialog() {
        CustomDialog dialog = new CustomDialog(this,
                "Alert",
                "Video is either invalid or not stored in local storage,\nPlease select another video", 1, true);
        dialog.setOkListener(view -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }

    /**
     * Loops the audio file under the current video. The audio is given repetition times as inputs,
     * concatenated into one track, and muxed with the video, which is copied unchanged. -shortest
     * ends the output with the shorter of the two streams.
     */
    public final void mixAudioTrack(String audioPath) {
        float audioDuration = 0.0f;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
            retriever.setDataSource(new File(audioPath).getAbsolutePath());
            // The integer division by 1000 happens before the conversion to float, so fractions of
            // a second are dropped. For example, 1900 ms gives 1 and is then rejected, and an
            // unreadable file leaves 0, which is rejected too.
            audioDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            } finally {
                retriever.release();
            }
        } catch (Exception ie) {
            ie.printStackTrace();
        }
        AppLogger.logError(logTag, "audio duration : " + audioDuration);
        if (audioDuration < 2) {
            progressDialog.dismiss();
            AppLogger.logError(logTag, "<========== AUDIO DURATION NOT VALID ==========> ");
            Toast.makeText(this, "Minimum Audio length 2 sec required...", Toast.LENGTH_SHORT).show();
        } else {
            // repeat the audio often enough to cover the whole video
            int repetition = (int) (duration / audioDuration + 0.5);
            // The count is rounded to the nearest whole number: duration 25 with 10-second audio
            // gives 2.5 + 0.5, so 3 copies. For duration 4 it gives 0.9, which becomes 0, and max
            // raises it to 1.
            repetition = Math.max(repetition, 1);
            AppLogger.logError(logTag, "audio repetition : " + repetition);
            File f = new File(videoPath);
            String name = f.getName();
            AppLogger.logError(logTag, "fetched name : " + name);
            // Same naming as in applyFilter: "mp4" is removed, and buildOutputPath strips the rest
            // down to letters and digits.
            String filtered = name.replace("mp4", "");

            String finalPath = buildOutputPath(filtered, ".mp4");

            ArrayList<String> cmd = new ArrayList<>();
            // The audio inputs take indexes 0 to repetition-1, and the video becomes input number
            // repetition.
            for (int i = 0; i < repetition; i++) {
                cmd.add("-i");
                cmd.add(audioPath);
            }
            cmd.add("-i");
            cmd.add(videoPath);
            cmd.add("-filter_complex");
            StringBuilder concat = new StringBuilder();
            // For repetition 3 the graph is [0:a][1:a][2:a]concat=n=3:v=0:a=1, which produces one
            // audio-only output.
            for (int i = 0; i < repetition; i++) {
                concat.append("[");
                concat.append(i);
                concat.append(":a]");
            }
            concat.append("concat=n=");
            concat.append(repetition);
            concat.append(":v=").append(0).append(":a=").append(1);
            cmd.add(concat.toString());
            // The video stream is copied as is, and only the audio comes from the filter graph.
            cmd.add("-vcodec");
            cmd.add("copy");
            cmd.add("-preset:v");
            cmd.add("ultrafast");
            cmd.add("-shortest");
            cmd.add(finalPath);

            if (cmd.toArray(new String[cmd.size()]).length != 0) {
                AppLogger.logError(logTag, "Command to generate movie: " + cmd.toString());
                executeFfmpeg(cmd.toArray(new String[0]), finalPath);
            }
        }
    }

    /**
     * Points the timeline at videoPath through a FileProvider uri and registers this activity for
     * its trim and state callbacks, after showing progressDialog. An empty path, or a file the
     * provider cannot map to a uri, leads to the invalid-video dialog.
     */
    public final void loadVideo() {
        timeLine.setTimelineVisibility(View.INVISIBLE);

        if (videoPath != null && !videoPath.equalsIgnoreCase("")) {
            progressDialog.show();
            try {
                if (timeLine != null) {
                    timeLine.setOnTrimVideoListener(this);
                    timeLine.setOnK4LVideoListener(this);
                    Uri videoUri = FileProvider.getUriForFile(this, "com.welritia.picturesque.fileprovider", new File(videoPath));
                    timeLine.setVideoURI(videoUri);
                    timeLine.setVideoInformationVisibility(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.logError(logTag, "VIDEO PATH IS NOT VALID");
                showInvalidVideoDialog();
            }
        } else {
            AppLogger.logError(logTag, "VIDEO PATH IS NULL");
            showInvalidVideoDialog();
        }
    }

    /**
     * Called back with a uri to play, which is passed straight to the timeline.
     */
    @Override
    public void setVideoUri(Uri uri) {
        timeLine.setVideoURI(uri);
    }

    /** The audio picker's result: the first picked file is looped under the video. */
    @Override
    public void onAudiosChosen(List<ChosenAudio> audios) {
        // Only the first entry is used, so the list must not be empty. mixAudioTrack dismisses
        // progressDialog for short audio, and executeFfmpeg dismisses it on every other outcome.
        mixAudioTrack(audios.get(0).getOriginalPath());
    }

    /**
     * On a picker failure, closes the progress dialog opened in onActivityResult and shows a
     * toast.
     */
    @Override
    public void onError(String message) {
        progressDialog.dismiss();
        AppLogger.logError(logTag, "ERROR WHILE PICKING AUDIO FILE ---> " + message);
        Toast.makeText(this, "Error while retrieving audio file...", Toast.LENGTH_SHORT).show();
    }

    /**
     * Renders a preview thumbnail for every filter type in the background, then fills the filter
     * list with them. Thumbnail N is the sample image passed through LUT asset N, except for N =
     * 0, which is the unfiltered image, so the list lines up with filterTypes.
     */
    public class FilterThumbnailTask extends AsyncTask<Void, Integer, List<Bitmap>> {

        /**
         * Holds 33 display names, matched to the thumbnails by index.
         */
        public final List<String> filterNames;

        public FilterThumbnailTask() {
            filterNames = new ArrayList<>();
            filterNames.add("Normal");
            filterNames.add("Tone");
            filterNames.add("Afterglow");
            filterNames.add("Wonderland");
            filterNames.add("Aurora");
            filterNames.add("Blue_poppies");
            filterNames.add("Blue Yellow Field");
            filterNames.add("Carousel");
            filterNames.add("Cold Desert");
            filterNames.add("Cold Heart");
            filterNames.add("Digital Film");
            filterNames.add("Documentary");
            filterNames.add("Electric");
            filterNames.add("Ghosts");
            filterNames.add("Good Luck");
            filterNames.add("Green Envy");
            filterNames.add("Hummingbirds");
            filterNames.add("Kiss Kiss");
            filterNames.add("Left Hand Blues");
            filterNames.add("Light Parades");
            filterNames.add("Lullabye");
            filterNames.add("Moth Wings");
            filterNames.add("Old Postcard 1");
            filterNames.add("Old Postcard 2");
            filterNames.add("Peacock Feathers");
            filterNames.add("Pistol");
            filterNames.add("Rose Thorns 1");
            filterNames.add("Rose Thorns 2");
            filterNames.add("Set Free");
            filterNames.add("Snow White");
            filterNames.add("Toes In The Ocean");
            filterNames.add("Wild At Heart");
            filterNames.add("Windows Warmth");
        }

        /**
         * One GPUImage and one tone-curve filter are reused: for each index the curve is reloaded
         * from the next asset, the stream is closed, and the filter is applied again to the same
         * sample bitmap. Any exception returns null, and onPostExecute then leaves the list
         * without an adapter.
         */
        @Override
        public List<Bitmap> doInBackground(Void... voids) {
            try {
                List<String> luts = VideoFilters.getLutAssets();
                Bitmap thumbnail = BitmapFactory.decodeResource(getResources(), R.drawable.sample);
                GPUImage gpuImage = new GPUImage(VideoTrim.this);
                gpuImage.setImage(thumbnail);
                GPUImageToneCurveFilter data = new GPUImageToneCurveFilter();
                List<Bitmap> filteredThumbnails = new ArrayList<>();
                for (int index = 0; index < filterTypes.size(); index++) {
                    Bitmap filtered;
                    // Index 0 is the "Normal" entry and reuses the original bitmap.
                    if (index == 0)
                        filtered = thumbnail;
                    else {
                        InputStream ins = getAssets().open(luts.get(index));
                        data.setFromCurveFileInputStream(ins);
                        ins.close();
                        gpuImage.setFilter(data);
                        filtered = gpuImage.getBitmapWithFilterApplied();
                    }
                    filteredThumbnails.add(filtered);

                    Log.e("KKKKKKKKKKK        ", "!!!!11 11111111111  + " + filterNames.get(index) + "         " + index);

                }
                return filteredThumbnails;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the main thread. It builds one EffectItem per thumbnail, named from the same
         * index, then installs the adapter.
         */
        @Override
        public void onPostExecute(List<Bitmap> filteredThumbnails) {
            super.onPostExecute(filteredThumbnails);
            if (filteredThumbnails != null) {
                for (int index = 0; index < filteredThumbnails.size(); index++) {
                    EffectItem item = new EffectItem();
                    item.name = filterNames.get(index);
                    item.thumbnail = filteredThumbnails.get(index);
                    filterItems.add(item);
                }
                filterAdapter = new EffectsAdapter(VideoTrim.this, filterItems, selectedItem -> {
                    // A null thumbnail resets to no filter: index 0 and a plain GlFilter.
                    // Otherwise the item's list position picks the filter type, and the same
                    // factory builds the preview that applyFilter later exports.
                    if (selectedItem.thumbnail == null) {
                        filterIndex = 0;
                        timeLine.setGlFilter(new GlFilter());
                    } else {
                        filterIndex = filterItems.indexOf(selectedItem);
                        GlFilter selectedFilter = VideoFilters.createFilter(filterTypes.get(filterIndex), VideoTrim.this);
                        timeLine.setGlFilter(selectedFilter);
                    }
                });
                filterList.setAdapter(filterAdapter);
            }
        }
    }
}
