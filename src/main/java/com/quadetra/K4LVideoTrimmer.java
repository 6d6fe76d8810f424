/*
 * Custom view for picking a start and end range of a video, previewing it, and handing the cut to
 * the hosting screen. Playback runs in a VideoView, or in an ExoPlayer drawn by an EPlayerView
 * (which can take a GL filter) while setPlayerEnabled(true) is in force; every playback method
 * prefers exoPlayer when it is non-null. Range-bar thumbs set startPosition and endPosition as a
 * percentage of duration, while the playback seek bar uses a 0–1000 scale. TrimHandler polls the
 * active player every 10 ms, and onPlaybackPosition stops playback at endPosition. The listeners
 * must be VideoTrim instances, because several methods cast them to it.
 */
package com.quadetra;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welritia.picturesque.R;
import com.welritia.picturesque.videoeditor.VideoTrim;
import com.daasuu.epf.EPlayerView;
import com.quadetra.view.RangeSeekBarView;
import com.quadetra.view.TimeLineView;

import app.util.CustomDialog;
import app.util.ScreenScaler;
import app.util.AppLogger;
import app.util.TypefaceCache;
import app.text.StringHelper;
import app.files.uri.FileUtils2;
import app.trimmer.TrimmerRangeListener;
import app.trimmer.TrimmerSeekListener;
import app.trimmer.listener.OnProgressListener;
import app.trimmer.util.TaskExecutor;
import app.trimmer.view.Thumb;
import app.trimmer.view.ThumbnailTask;
import com.daasuu.mp4compose.filter.GlFilter;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.kbeanie.multipicker.api.AudioPicker;

import lib.trimmer.listeners.TrimVideoListener;
import lib.trimmer.listeners.VideoStateListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public class K4LVideoTrimmer extends FrameLayout {

    public static final String TAG = K4LVideoTrimmer.class.getSimpleName();
    public Uri videoUri;
    public VideoView videoView;
    /**
     * Video length in milliseconds; it stays 0 until onVideoPrepared, and several methods skip
     * their divisions while it is 0.
     */
    public int duration = 0;
    /**
     * Length of the selected range in milliseconds (endPosition - startPosition), refreshed by
     * applyRangeChange and resetRange.
     */
    public int rangeDuration = 0;
    /**
     * Range bounds in milliseconds. resetRange sets them to 0 and duration, and applyRangeChange
     * moves them.
     */
    public int startPosition = 0;
    public int endPosition = 0;
    public int maxDuration;
    public SeekBar seekBar;
    public RangeSeekBarView rangeSeekBar;
    public RelativeLayout surfaceLayout;
    public EPlayerView playerView;
    /**
     * The checked state doubles as the paused flag: it is set to true whenever playback stops and
     * false when it starts, and onSeekStop reads it to decide whether to resume.
     */
    public CheckBox playView;
    public VideoStateListener videoListener;
    public TrimVideoListener trimListener;
    /**
     * While true, the next play first seeks to startPosition; onPlaybackPosition sets it again
     * once the range end is reached.
     */
    public boolean firstPlay = true;
    /**
     * Drives the SHOW_PROGRESS polling loop that feeds progressListener.
     */
    public final K4LVideoTrimmer.TrimHandler handler = new K4LVideoTrimmer.TrimHandler(this);
    public TimeLineView timeLineView;
    /**
     * Non-null only between setPlayerEnabled(true) and setPlayerEnabled(false).
     */
    public SimpleExoPlayer exoPlayer;
    public Context context;
    public OnProgressListener progressListener;

    public TextView totalTimeText;
    public TextView currentTimeText;
    public ConstraintLayout seekLayout;


    public ConstraintLayout videoInfoLayout;
    public TextView titleLabel;
    public TextView titleText;
    public TextView sizeLabel;
    public TextView sizeText;
    /**
     * Size in bytes from the last setVideoURI; while it is 0, setVideoURI also fills in the title.
     */
    public long fileSize;
    public TypefaceCache typefaces;

    /**
     * Maps a millisecond position onto the 0–1000 seek bar, e.g. 5000 of 20000 gives 250; the long
     * arithmetic keeps 1000 * position from overflowing int.
     */
    private void setProgressBarPosition(int presentTime) {

        if (duration > 0) {
            long pos = 1000L * presentTime / duration;
            seekBar.setProgress((int) pos);
        }
    }

    /**
     * "mm:ss", or "h:mm:ss" from an hour on.
     */
    public static String stringForTime(int timeMs) {
        // Sub-second parts are dropped: 65400 gives "01:05", and 3725000 gives 3725 s, one hour,
        // so "1:02:05".
        int totalSeconds = timeMs / 1000;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60 % 60, totalSeconds % 60);
    }

    private void setTimeVideo(int position) {
        String seconds = stringForTime(position);
        currentTimeText.setText(String.format("%s", seconds));
    }

    /**
     * Inflates the layout, binds the child views, scales sizes and margins for the screen, and
     * wires the playback and range listeners.
     */
    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        LayoutInflater.from(context).inflate(R.layout.view_time_line, this, true);

        this.context = context;
        seekBar = findViewById(R.id.handlerTop);
        rangeSeekBar = findViewById(R.id.timeLineBar);
        surfaceLayout = findViewById(R.id.layout_surface_view);
        videoView = findViewById(R.id.video_loader);
        playerView = findViewById(R.id.ePlayerView);
        playView = (CheckBox) findViewById(R.id.icon_video_play);
        timeLineView = findViewById(R.id.timeLineView);


        currentTimeText = findViewById(R.id.txtCurrentTime);
        totalTimeText = findViewById(R.id.txtTotalTime);
        seekLayout = findViewById(R.id.consSeek);
        videoInfoLayout = findViewById(R.id.consVideoInfo);
        titleLabel = findViewById(R.id.txtVideoTitleLabel);
        titleText = findViewById(R.id.txtVideoTitle);
        sizeLabel = findViewById(R.id.txtVideoSizeLabel);
        sizeText = findViewById(R.id.txtVideoSize);
        playView.setOnClickListener(this::onPlayClick);

        // The scaler must be initialised before any of the scaleWidth/scaleHeight calls below.
        ScreenScaler.getInstance().init(context.getApplicationContext());
        typefaces = new TypefaceCache(context);

        int ltPadding = ScreenScaler.getInstance().scaleWidth(4);
        int tbPadding = ScreenScaler.getInstance().scaleHeight(4);
        ViewGroup.MarginLayoutParams layoutParams;
        layoutParams = ScreenScaler.getInstance().getMarginLayoutParams(surfaceLayout);
        layoutParams.bottomMargin = ScreenScaler.getInstance().scaleHeight(20);

        layoutParams = ScreenScaler.getInstance().getMarginLayoutParams(rangeSeekBar);
        layoutParams.bottomMargin = ScreenScaler.getInstance().scaleHeight(30);

        layoutParams = ScreenScaler.getInstance().getMarginLayoutParams(playView);
        layoutParams.width = layoutParams.height = ScreenScaler.getInstance().scaleWidth(75);
        layoutParams.leftMargin = ScreenScaler.getInstance().scaleWidth(10);
        layoutParams.rightMargin = ScreenScaler.getInstance().scaleWidth(5);

        layoutParams = ScreenScaler.getInstance().getMarginLayoutParams(currentTimeText);
        layoutParams.leftMargin = ScreenScaler.getInstance().scaleWidth(5);
        layoutParams.rightMargin = ScreenScaler.getInstance().scaleWidth(5);
        currentTimeText.setPadding(ltPadding, tbPadding, ltPadding, tbPadding);

        layoutParams = ScreenScaler.getInstance().getMarginLayoutParams(totalTimeText);
        layoutParams.leftMargin = ScreenScaler.getInstance().scaleWidth(5);
        layoutParams.rightMargin = ScreenScaler.getInstance().scaleWidth(10);
        totalTimeText.setPadding(ltPadding, tbPadding, ltPadding, tbPadding);

        layoutParams = ScreenScaler.getInstance().getMarginLayoutParams(seekBar);
        layoutParams.width = ScreenScaler.getInstance().scaleWidth(430);
        layoutParams.leftMargin = ScreenScaler.getInstance().scaleWidth(5);
        layoutParams.rightMargin = ScreenScaler.getInstance().scaleWidth(5);

        layoutParams = ScreenScaler.getInstance().getMarginLayoutParams(seekLayout);
        layoutParams.height = ScreenScaler.getInstance().scaleHeight(75);
        layoutParams.bottomMargin = ScreenScaler.getInstance().scaleHeight(10);

        layoutParams = ScreenScaler.getInstance().getMarginLayoutParams(videoInfoLayout);
        layoutParams.height = ScreenScaler.getInstance().scaleHeight(65);

        // The range bar and thumbnail strip start hidden; setTimelineVisibility shows them again.
        setTimelineVisibility(INVISIBLE);
        StringHelper.setScaledTextSize(22f, currentTimeText, 0);
        currentTimeText.setTypeface(typefaces.regular);
        StringHelper.setScaledTextSize(22f, totalTimeText, 0);
        totalTimeText.setTypeface(typefaces.regular);

        StringHelper.setScaledTextSize(22f, titleLabel, 0);
        titleLabel.setTypeface(typefaces.regular);
        titleLabel.setPadding(ltPadding, tbPadding, ltPadding, tbPadding);
        StringHelper.setScaledTextSize(22f, titleText, 0);
        titleText.setTypeface(typefaces.regular);
        titleText.setPadding(ltPadding, tbPadding, ltPadding, tbPadding);
        StringHelper.setScaledTextSize(22f, sizeLabel, 0);
        sizeLabel.setTypeface(typefaces.regular);
        sizeLabel.setPadding(ltPadding, tbPadding, ltPadding, tbPadding);
        StringHelper.setScaledTextSize(22f, sizeText, 0);
        sizeText.setTypeface(typefaces.regular);
        sizeText.setPadding(ltPadding, tbPadding, ltPadding, tbPadding);


        // Ignores duration and percent and forwards only the position, so the range-end stop in
        // onPlaybackPosition runs on every poll.
        progressListener = (position, dur, percent) -> onPlaybackPosition(position);
        // Returning false leaves the error unhandled, so the platform's default MediaPlayer error
        // handling still runs after the message is shown.
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {

            if (trimListener != null) {

                String errorMessage = StringHelper.concatInt("Something went wrong reason : ", what);
                ((VideoTrim) trimListener).showMessage(errorMessage);
            }
            return false;
        });

        RangeSeekBarView rangeBar = this.rangeSeekBar;
        TrimmerRangeListener rangeListener = new TrimmerRangeListener(this);
        // The range bar's listener list may not exist yet, so it is created before the range
        // listener is added.
        if (rangeBar.listeners == null) {
            rangeBar.listeners = new ArrayList<>();
        }
        rangeBar.listeners.add(rangeListener);
        seekBar.setOnSeekBarChangeListener(new TrimmerSeekListener(this));



        videoView.setOnPreparedListener(mp -> onVideoPrepared(mp));

        videoView.setOnCompletionListener(mp -> onVideoCompleted());

        // Starts from the range bar's own margins and adds half a thumb width on each side, so the
        // seek bar and timeline span from thumb centre to thumb centre.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) rangeSeekBar.getLayoutParams();
        int leftMargin = params.getMarginStart();
        int rightMargin = params.getMarginEnd();
        StringHelper.logInfoWithInt("setUpMargins: ", leftMargin, TAG);
        // Thumb 0's width is used for both sides. Example: start margin 10 and thumb width 40 give
        // 30.
        leftMargin += (((Thumb) rangeSeekBar.getThumbs().get(0)).width / 2);
        rightMargin += (((Thumb) rangeSeekBar.getThumbs().get(0)).width / 2);

        //Adjust the seek bar thumb position as per range seek bar thumb positions
        int width = seekBar.getThumb().getMinimumWidth() / 2;
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) seekBar.getLayoutParams();
        lp.setMargins(leftMargin - width, 0, rightMargin - width, 0);

        seekBar.setLayoutParams(lp);
        params = (ConstraintLayout.LayoutParams) timeLineView.getLayoutParams();
        params.setMargins(leftMargin, 0, rightMargin, 0);

        timeLineView.setLayoutParams(params);

    }

    /**
     * Fits the video inside surfaceLayout at its own aspect ratio, reads the duration, resets the
     * range to the whole video and tells VideoTrim the length in seconds.
     */
    public final void onVideoPrepared(MediaPlayer mp) {

        // Adjust the size of the video
        // so it fits on the screen
        float videoProportion = (float) mp.getVideoWidth() / (float) mp.getVideoHeight();
        // Uses the measured size of the surface, so that layout must already have been laid out
        // when preparation finishes.
        int screenWidth = surfaceLayout.getWidth();
        int screenHeight = surfaceLayout.getHeight();
        float screenProportion = (float) screenWidth / (float) screenHeight;
        ViewGroup.LayoutParams lp = videoView.getLayoutParams();

        // A wider video fills the width: 1920x1080 (1.78) in a 1000x1000 surface becomes 1000x562;
        // a 1080x1920 video (0.5625) becomes 562x1000.
        if (videoProportion > screenProportion) {
            lp.width = screenWidth;
            lp.height = (int) ((float) screenWidth / videoProportion);
        } else {
            lp.width = (int) (videoProportion * (float) screenHeight);
            lp.height = screenHeight;
        }
        videoView.setLayoutParams(lp);
        duration = videoView.getDuration();

        // Falls back to the MediaPlayer's duration when the VideoView still reports 0.
        if(duration==0 && mp.getDuration()>0){
            duration = mp.getDuration();
        }
        AppLogger.logError(TAG,"Got duration : "+duration);

        // Must follow the duration update, since resetRange sets endPosition to duration and
        // scales the thumbs by it.
        resetRange();
        updateEndTimeText();
        setTimeVideo(0);
        if (videoListener != null) {
            // Integer seconds, so 3999 ms becomes 3, which makes isTrimmed true below.
            int seconds = (int) (duration / 1000);
            StringHelper.logInfoWithInt(" duration : ",seconds,((VideoTrim)videoListener).logTag);
            ((VideoTrim)videoListener).duration = seconds;
            ((VideoTrim)videoListener).timeLine.getVideoView().start();
            ((VideoTrim)videoListener).timeLine.getVideoView().pause();
            ((VideoTrim)videoListener).timeLine.getVideoView().seekTo(0);
            VideoTrim.isTrimmed = ((VideoTrim) videoListener).duration <= 3;
            // the loader that loadVideo showed
            ((VideoTrim) videoListener).hideProgress();
        }
    }

    /**
     * Restores the full range and parks both players at the start, paused, with the play icon
     * showing.
     */
    public final void onVideoCompleted() {
        resetRange();
        videoView.seekTo(startPosition);
        setTimeVideo(0);
        playView.setChecked(true);
        if (exoPlayer != null) {
            exoPlayer.seekTo(0);
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Reads from whichever player is active and reports position, duration and an integer percent
     * (4500 of 9000 gives 50); it returns early while duration is 0 to avoid dividing by it.
     */
    public final void notifyProgressUpdate() {
        int currentPosition;
        if (duration == 0) return;
        if (exoPlayer != null) {
            currentPosition = (int) exoPlayer.getCurrentPosition();
        } else {
            currentPosition = videoView.getCurrentPosition();
        }

        Log.e(TAG, "notifyProgressUpdate: position " + currentPosition);
        this.progressListener.onProgress(currentPosition, duration, (currentPosition * 100) / duration);
    }

    /**
     * At or past endPosition it stops polling, pauses both players and sets firstPlay so the next
     * play restarts from startPosition; otherwise it moves the seek bar and the time label.
     */
    public final void onPlaybackPosition(int playBackPosition) {
        if (videoView == null) {
            return;
        }
        if (playBackPosition >= endPosition) {
            handler.removeMessages(SHOW_PROGRESS);
            videoView.pause();
            if (exoPlayer != null) {
                exoPlayer.setPlayWhenReady(false);
            }
            playView.setChecked(true);
            firstPlay = true;
        } else {
            if (seekBar != null) {
                setProgressBarPosition(playBackPosition);
            }
            setTimeVideo(playBackPosition);
        }
    }

    /**
     * Toggles play and pause on the active player. SHOW_PROGRESS is posted before playback starts;
     * if ExoPlayer is not yet playing when that message runs, the chain stops, and the READY
     * listener in setPlayerEnabled posts it again.
     */
    public void onPlayClick(View v) {
        if (exoPlayer != null) {
            if (exoPlayer.isPlaying()) {
                handler.removeMessages(SHOW_PROGRESS);
                exoPlayer.setPlayWhenReady(false);
                playView.setChecked(true);
            } else {
                if (firstPlay) {
                    firstPlay = false;
                    exoPlayer.seekTo(startPosition);
                }
                handler.sendEmptyMessage(SHOW_PROGRESS);
                exoPlayer.setPlayWhenReady(true);
                playView.setChecked(false);
            }
        } else {
            if (videoView.isPlaying()) {
                handler.removeMessages(SHOW_PROGRESS);
                videoView.pause();
                playView.setChecked(true);
            } else {
                if (firstPlay) {
                    firstPlay = false;
                    videoView.seekTo(startPosition);
                }
                handler.sendEmptyMessage(SHOW_PROGRESS);
                videoView.start();
                playView.setChecked(false);
            }

        }

    }

    public Uri getVideoURI() {
        return videoUri;
    }

    public VideoView getVideoView() {
        return videoView;
    }

    public CheckBox getmPlayView() {
        return playView;
    }

    /**
     * Shows endPosition as the end-time label and also passes it to setMaxDuration.
     */
    public final void updateEndTimeText() {

        String videoPlayerEndTime = stringForTime(endPosition);
        totalTimeText.setText(String.format("%s", videoPlayerEndTime));
        setMaxDuration(endPosition);
    }

    public void setVideoInformationVisibility(boolean visible) {
    }


    /**
     * Marks the view as paused first, then pauses whichever player is running. No pending poll is
     * removed, but the loop ends on its next tick because nothing is playing.
     */
    public void pauseVideo() {
        playView.setChecked(true);
        if (exoPlayer != null && exoPlayer.isPlaying()) {
            exoPlayer.setPlayWhenReady(false);
        }
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    /**
     * Hands the selected range to VideoTrim for cutting, or, when the range or the whole video is
     * 3500 ms or less, returns the original URI and shows the minimum-length dialog instead.
     */
    public void trimVideo() {
        StringHelper.appendIntAndLogInfo(new StringBuilder("mEndPosition : ").append(endPosition).append(" , mStartPosition : ").append(startPosition).append(" , mDuration : "),duration,TAG);
        if(trimListener != null) ((VideoTrim) trimListener).enableSaveButton();
        if (endPosition - startPosition <= 3500 || duration <= 3500) {
            if (trimListener != null) {

                Uri path = videoUri;
                VideoTrim trim = (VideoTrim) trimListener;
                trim.runOnUiThread(() -> trim.setVideoUri(path));
                AppLogger.logError(trim.logTag,"result path : "+path.getPath());
                ((VideoTrim) trimListener).enableSaveButton();
                showMinimumLengthWarning();
            }
            return;
        }

        videoView.pause();

        int duration = this.duration;
        if(rangeDuration<1000){
            int timeToAdd = 1000 - rangeDuration;
            if((duration - endPosition)>timeToAdd){
                endPosition += timeToAdd;
            }else if(startPosition>timeToAdd){
                startPosition -= timeToAdd;
            }
        }
        if (trimListener != null) {
            // Local copies of the bounds are used for building the command below.
            int startPosition = this.startPosition;
            int endPosition = this.endPosition;

            VideoTrim parent = (VideoTrim) trimListener;

            parent.runOnUiThread(() -> parent.showProgress());
            String path = parent.videoPath;
            File file = new File(path);
            String name = file.getName();
            AppLogger.logError(parent.logTag,"fetched name : " + name);
            // Removes every "mp4" substring, e.g. "clip.mp4" becomes "clip.", before
            // buildOutputPath adds ".mp4" to form the output path.
            String fileName = name.replace("mp4","");
            String root = parent.buildOutputPath(fileName,".mp4");

            // Because -ss comes before -i, this is an input seek, and -c copy copies the streams
            // without re-encoding, so the cut points follow the source's keyframes. -t is the
            // range length, and the output path comes last.
            ArrayList<String> complexCommand = new ArrayList<>();
            complexCommand.add("-ss");
            complexCommand.add(parent.formatTime(startPosition));
            complexCommand.add("-i");
            complexCommand.add(path);
            complexCommand.add("-c");
            complexCommand.add("copy");
            complexCommand.add("-t");
            complexCommand.add(parent.formatTime(endPosition - startPosition));
            complexCommand.add(root);

            AppLogger.logError(parent.logTag,"Command to trim movie : " + new StringBuilder().append(complexCommand.toArray(new String[complexCommand.size()])));
            // root is passed alongside the arguments, so VideoTrim knows where the output file is
            // written.
            parent.executeFfmpeg((String[]) complexCommand.toArray(new String[0]),root);
        }
    }

    /**
     * Works only once a duration is known. The picker uses VideoTrim both as its host and as its
     * callback, and it is stored on VideoTrim so the pick result can be routed back.
     */
    public void loadAudio() {

        if (videoListener != null && duration > 0) {
            VideoTrim trim = (VideoTrim) videoListener;
            AudioPicker audioPicker = new AudioPicker(trim);
            trim.audioPicker = audioPicker;
            audioPicker.setAudioPickerCallback(trim);
            audioPicker.pickAudio();
            playView.setChecked(true);
        }
    }


    /**
     * A static handler holding a WeakReference, so queued messages do not keep the view alive;
     * ticks that arrive after the view is gone do nothing.
     */
    public static class TrimHandler extends Handler {

        public final WeakReference<K4LVideoTrimmer> trimmerRef;

        public TrimHandler(K4LVideoTrimmer trimmer) {
            this.trimmerRef = new WeakReference<>(trimmer);
        }

        @Override
        public void handleMessage(Message msg) {
            K4LVideoTrimmer trimmer = trimmerRef.get();
            if (trimmer == null || trimmer.videoView == null) {
                return;
            }

            // Repeats every 10 ms with SHOW_PROGRESS while either player is playing. The chain ends by
            // itself once neither one is.
            trimmer.notifyProgressUpdate();

            if (trimmer.exoPlayer != null && trimmer.exoPlayer.isPlaying()) {
                sendEmptyMessageDelayed(SHOW_PROGRESS, 10);
            } else if (trimmer.videoView.isPlaying()) {
                sendEmptyMessageDelayed(SHOW_PROGRESS, 10);
            }

        }
    }


    /**
     * The only message type the polling loop uses.
     */
    private static final int SHOW_PROGRESS = 2;

    /**
     * index 0 is the start thumb and 1 is the end thumb, and value is a percentage: duration 20000
     * with value 25.0 gives 5000 ms. Both cases seek to startPosition, so the preview always shows
     * the range start, and rangeDuration is recomputed last from the new bounds.
     */
    public static void applyRangeChange(K4LVideoTrimmer mVideoTrimmer, int index, float value) {

        mVideoTrimmer.videoView.pause();
        mVideoTrimmer.playView.setChecked(true);
        switch (index) {
            case 0:
                mVideoTrimmer.startPosition = (int) ((mVideoTrimmer.duration * value) / 100L);
                mVideoTrimmer.videoView.seekTo(mVideoTrimmer.startPosition);
                break;
            case 1:
                mVideoTrimmer.endPosition = (int) ((mVideoTrimmer.duration * value) / 100L);
                mVideoTrimmer.videoView.seekTo(mVideoTrimmer.startPosition);
                break;
        }
        if (mVideoTrimmer.exoPlayer != null) {
            mVideoTrimmer.exoPlayer.setPlayWhenReady(false);
            mVideoTrimmer.exoPlayer.seekTo(mVideoTrimmer.startPosition);
        }
        mVideoTrimmer.setProgressBarPosition(mVideoTrimmer.startPosition);
        mVideoTrimmer.updateEndTimeText();
        mVideoTrimmer.setTimeVideo(mVideoTrimmer.startPosition);

        mVideoTrimmer.rangeDuration = mVideoTrimmer.endPosition - mVideoTrimmer.startPosition;
    }

    /**
     * Converts a 0–1000 progress value to milliseconds (progress 100 of 20000 gives 2000). For
     * user drags it clamps the value into the range and snaps the bar back, e.g. to 250 when
     * startPosition is 5000. Players are not moved here; the seek happens in onSeekStop.
     */
    public static void updateFromSeek(K4LVideoTrimmer mVideoTrimmer, int progress, boolean fromUser) {

        int seekPosition = (int) (((long) mVideoTrimmer.duration * progress) / 1000L);
        if (fromUser) {
            if (seekPosition < mVideoTrimmer.startPosition) {
                mVideoTrimmer.setProgressBarPosition(mVideoTrimmer.startPosition);
                seekPosition = mVideoTrimmer.startPosition;
            } else if (seekPosition > mVideoTrimmer.endPosition) {
                mVideoTrimmer.setProgressBarPosition(mVideoTrimmer.endPosition);
                seekPosition = mVideoTrimmer.endPosition;
            }
            mVideoTrimmer.setTimeVideo(seekPosition);
        }
    }

    /**
     * Stops polling, seeks both players to the bar position and resumes playback only if the play
     * box was unchecked (playing) before the drag.
     */
    public static void onSeekStop(K4LVideoTrimmer mVideoTrimmer, SeekBar seekBar) {
        mVideoTrimmer.handler.removeMessages(SHOW_PROGRESS);

        int duration = mVideoTrimmer.duration;
        // Recomputed from the 0–1000 bar, so a clamped start of 5001 in 20000 snaps to progress
        // 250 and seeks to 5000.
        int pos = (int) (((long) seekBar.getProgress() * duration) / 1000L);
        StringHelper.logInfoWithInt("SEEK STOP DURATION: ",pos,TAG);
        if (mVideoTrimmer.exoPlayer != null) {
            mVideoTrimmer.exoPlayer.seekTo(pos);
        }
        mVideoTrimmer.videoView.seekTo(pos);

        mVideoTrimmer.setTimeVideo(pos);
        mVideoTrimmer.notifyProgressUpdate();
        if (!mVideoTrimmer.playView.isChecked()) {
            AppLogger.logError(TAG,"START VIDEO IN VIEW: ");
            mVideoTrimmer.handler.sendEmptyMessage(SHOW_PROGRESS);
            if(mVideoTrimmer.exoPlayer != null) {
                mVideoTrimmer.exoPlayer.setPlayWhenReady(true);
            }else{
                mVideoTrimmer.videoView.start();
            }
            // A release at or past the end runs the completion reset right away instead of waiting
            // for the player.
            if (pos >= mVideoTrimmer.duration)
                mVideoTrimmer.onVideoCompleted();
        } else {
            if (mVideoTrimmer.exoPlayer != null) {
                mVideoTrimmer.exoPlayer.setPlayWhenReady(false);
            }else{
                mVideoTrimmer.videoView.pause();
            }
            AppLogger.logError(TAG,"PAUSE VIDEO IN VIEW: ");
            if (pos >= mVideoTrimmer.duration)
                mVideoTrimmer.onVideoCompleted();

        }
    }

    /**
     * Reads go through the shared SimpleCache: misses come from the default upstream source,
     * cached data is read with a FileDataSource, and the sink writes into the cache in fragments
     * of at most 104857600 bytes (100 MiB). FLAG_BLOCK_ON_CACHE waits for a locked cache span
     * instead of bypassing it, and FLAG_IGNORE_CACHE_ON_ERROR switches to upstream after a cache
     * read error.
     */
    public static DataSource createCacheDataSource(DefaultDataSourceFactory dataSourceFactory) {
        SimpleCache cache = ScreenScaler.videoCache;
        DataSource factory = dataSourceFactory.createDataSource();
        FileDataSource fileDataSource = new FileDataSource();
        CacheDataSink cacheEvictor = new CacheDataSink(cache, 104857600L);
        return new CacheDataSource(cache, factory, fileDataSource, cacheEvictor,
                CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }

    /**
     * Selects the whole video: the thumbs go to 0 and 100 (e.g. 20000 * 100 / 20000), the bar goes
     * to 0 and the view is marked paused. The thumb updates are skipped while duration is 0.
     */
    public void resetRange() {
        int duration = this.duration;
        startPosition = 0;
        endPosition = duration;

        StringHelper.appendIntAndLogInfo(new StringBuilder("START POSITION: "), startPosition, TAG);
        StringHelper.appendIntAndLogInfo(new StringBuilder("Got duration seek position : "), this.duration, TAG);

        if (this.duration > 0) {
            rangeSeekBar.setThumbValue(0, (int) ((startPosition * 100) / this.duration));
            rangeSeekBar.setThumbValue(1, (int) (endPosition * 100 / this.duration));
        }
        setProgressBarPosition(startPosition);
        playView.setChecked(true);
        rangeDuration = this.duration;

        // pixelRange is recomputed from the thumbs' pixel positions after they move, and both new
        // thumb values are then passed to notifyThumbChange.
        rangeSeekBar.pixelRange = rangeSeekBar.thumbs.get(1).pos - rangeSeekBar.thumbs.get(0).pos;
        rangeSeekBar.notifyThumbChange(rangeSeekBar, 0, rangeSeekBar.thumbs.get(0).value);
        rangeSeekBar.notifyThumbChange(rangeSeekBar, 1, rangeSeekBar.thumbs.get(1).value);

        updateEndTimeText();
        setTimeVideo(startPosition);

        // Only the active player is repositioned; startPosition is 0 at this point, so both
        // branches go to the start.
        if (exoPlayer != null) {
            exoPlayer.seekTo(0);
        } else {
            videoView.seekTo(startPosition);
        }
    }

    public void showMinimumLengthWarning() {
        CustomDialog mDialog = new CustomDialog(context, "Sorry!", "Minimum video length should be 3 sec to trim", 1,true);
        mDialog.setOkListener(view -> mDialog.dismiss());
        mDialog.show();

    }

    /**
     * Affects only the EPlayerView, so a filter shows only while setPlayerEnabled(true) is in
     * force.
     */
    public void setGlFilter(GlFilter mFilterType) {
        playerView.setGlFilter(mFilterType);
    }

    public void setTimelineVisibility(int visibility) {
        timeLineView.setVisibility(visibility);
        rangeSeekBar.setVisibility(visibility);
    }

    public void setMPlayView(boolean b) {
        playView.setChecked(b);
    }

    public void setMaxDuration(int endPosition) {
        this.maxDuration = endPosition * 1000;
    }

    public void setOnK4LVideoListener(VideoStateListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setOnTrimVideoListener(TrimVideoListener trimListener) {
        this.trimListener = trimListener;
    }

    /**
     * Loads a new video: sets the title (only on the first load), reads the byte size from the
     * resolver's "_size" column, shows it in readable units, starts VideoView preparation (which
     * leads to onVideoPrepared) and points the timeline at the URI.
     */
    public void setVideoURI(Uri videoUri) {
        this.videoUri = videoUri;
        String fileName = FileUtils2.getFileName(getContext(), this.videoUri);
        long size = 0L;
        if (fileSize == 0L) {
            titleText.setText(fileName);
        }
        Cursor cursor = getContext().getContentResolver().query(this.videoUri, null, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("_size");
                    if (!cursor.isNull(columnIndex)) {
                        size = cursor.getLong(columnIndex);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        fileSize = size;
        long sizeInKb = size / 1024L;
        DecimalFormat format = new DecimalFormat("###.#");
        String unit = " KB";
        float readableSize;
        // Kilobytes come from integer division and are scaled further only above 1024: 5,000,000
        // bytes gives 4882 KB, then 4.77, shown as "4.8 MB"; sizes of 1024 bytes or less show "0
        // KB".
        if (size > 1024L) {
            readableSize = size / 1024L;
            if (readableSize > 1024.0F) {
                readableSize /= 1024.0F;
                if (readableSize > 1024.0F) {
                    readableSize /= 1024.0F;
                    unit = " GB";
                } else {
                    unit = " MB";
                }
            }
        } else {
            readableSize = 0.0F;
        }
        sizeText.setText(String.valueOf(format.format(readableSize) + unit));
        playView.setChecked(true);
        videoView.setVideoURI(this.videoUri);
        videoView.requestFocus();

        // Hand the new video to the timeline and reload its thumbnails
        TimeLineView timeLine = timeLineView;
        Uri timelineUri = this.videoUri;
        TimeLineView.Callback timelineCallback = new TimeLineView.Callback() {};
        // Thumbnails are regenerated here only if the timeline already had a callback and a
        // measured width, so the first load does not start a ThumbnailTask from this method.
        timeLine.videoUri = timelineUri;
        if (timeLine.callback != null) {
            int viewWidth = timeLine.viewWidth;
            if (viewWidth != 0) {
                TaskExecutor.execute(new ThumbnailTask(timeLine, "", 0L, "", viewWidth));
            }
        }
        timeLine.callback = timelineCallback;
    }

    /**
     * true swaps to a newly built ExoPlayer in the EPlayerView, carrying over the VideoView's
     * position and the play or pause state; false releases that player, nulls exoPlayer so every
     * method falls back to the VideoView, and shows it paused.
     */
    public void setPlayerEnabled(boolean vidToEnhance) {
        if (vidToEnhance) {
            int currentPos = videoView.getCurrentPosition();
            playerView.setVisibility(VISIBLE);
            videoView.setVisibility(GONE);
            videoView.pause();
            String userAgent = Util.getUserAgent(context, context.getString(com.karumi.dexter.R.string.app_name));

            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context, userAgent, bandwidthMeter);
            DataSource.Factory cacheFactory = () -> createCacheDataSource(dataSourceFactory);
            // The media source reads the current videoUri through the cache-backed factory above.
            ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(cacheFactory).createMediaSource(videoUri);
            SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).build();
            exoPlayer = player;
            // NEXT_SYNC makes seeks land on the next sync frame, so positions may move slightly
            // forward of the requested time.
            player.setSeekParameters(SeekParameters.NEXT_SYNC);
            exoPlayer.prepare(mediaSource);

            // Any player already attached to the view is released before the new one takes its
            // place.
            playerView.setSimpleExoPlayer(exoPlayer);
            playerView.onResume();

            exoPlayer.seekTo(currentPos);
            exoPlayer.setPlayWhenReady(!playView.isChecked());
            // Stale polls are cleared; the listener below restarts polling when the player reaches
            // READY while the play box is unchecked.
            handler.removeMessages(SHOW_PROGRESS);
            exoPlayer.addListener(new Player.EventListener() {
                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // ExoPlayer state 4 is STATE_ENDED and state 3 is STATE_READY.
                    if (playbackState == 4) {
                        AppLogger.logError(TAG, "onPlayerStateChanged: state ended");
                        onVideoCompleted();
                    }else if (playbackState == 3 && !playView.isChecked()) {
                        handler.sendEmptyMessage(SHOW_PROGRESS);
                    }
                }
            });

        } else {
            if (playerView != null){
                playerView.onPause();
            }
            if (exoPlayer != null) {
                exoPlayer.stop(false);
                exoPlayer.release();
                exoPlayer = null;
            }

            playerView.setVisibility(GONE);
            videoView.setVisibility(VISIBLE);
            playView.setChecked(true);
        }
    }

}
