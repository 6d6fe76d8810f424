/*
 * Lets the user pick a song, shows its waveform with draggable start and end markers, plays the
 * selected region, and trims it, joins it with a second track, or copies it, then opens a share
 * screen. onCreate launches AudioSelectionActivity, and onActivityResult sets up the markers,
 * starts a 100 ms refresh loop and starts a sound-file loader thread. Touch, fling and marker
 * callbacks change the shared scroll and marker fields in pixels, and updateDisplay turns those
 * fields into waveform and marker layout. Trim and join build FFmpeg argument lists for runFfmpeg,
 * which registers the output with MediaStore and hands its URI to shareAudio.
 */
package com.welritia.picturesque.dormetix;

import android.content.ContentValues;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.welritia.picturesque.R;
import com.welritia.picturesque.dormetix.cutter.MarkerView;
import com.welritia.picturesque.dormetix.cutter.WaveformView;
import com.welritia.picturesque.gif.ShareScreen;
import com.welritia.picturesque.recording.RecordingActivity;

import app.util.TypefaceCache;
import app.util.FileShareTask;
import app.util.CustomDialog;
import app.util.NativeAdDialog;
import app.util.AnalyticsHelper;
import app.util.ImageManager;
import app.util.LoaderDialog;
import app.util.ScreenScaler;
import app.util.AppLogger;
import app.ads.holder.AdManager;
import app.ads.holder.AdCallback;
import app.dormetix.ui.EditorClickListener;
import app.dormetix.ui.AudioMixerFragment;
import app.dormetix.ui.SongItem;
import app.dormetix.ui.MediaUtils;
import app.dormetix.ui.soundfile.SupportedAudioFormats;
import app.dormetix.ui.ErrorDialogListener;
import app.dormetix.ui.WaveProgressListener;
import app.dormetix.ui.SoundFileLoader;
import app.ui.binding.DormeTixBinding;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AudioEditorActivity extends AppCompatActivity implements
        WaveformView.WaveformListener,
        MarkerView.MarkerListener {
    public boolean isPlaying = false;
    public float displayDensity;
    public boolean isLocked;
    /**
     * Milliseconds added to the player's position to get a file position: playStartMs when only
     * the byte range of the region is loaded, 0 when the whole file is loaded.
     */
    public int playOffset;
    public boolean isCompleted;
    public SongItem song;
    /**
     * Largest scroll or marker position in waveform pixels; setOffset, clampOffset and the fling
     * code all bound against it, and onActivityResult resets it to 0.
     */
    public int maxOffset;
    public DormeTixBinding binding;
    public TypefaceCache fontHelper;
    public LoaderDialog progressDialog;
    public ViewStub promptStub = null;

    public ImageView cancelButton, okButton;
    public long loadStartTime;
    /**
     * Last start marker value written to startText; -1 makes the next refresh tick write the
     * field.
     */
    public int lastStartText;
    public int lastEndText;
    public SupportedAudioFormats timeConverter;
    /**
     * Measured waveform width, refreshed on every draw; centring code subtracts half of it so a
     * position lands mid-view.
     */
    public int viewWidth;
    public Animation openAnim, closeAnim;
    public View promptView;
    public ViewStub editStub = null;
    public View editStubView;
    /**
     * Stored as the MediaStore duration of each FFmpeg output file.
     */
    public int durationSec = 0;
    public String defaultTime = "00:00";
    /**
     * Selection start in waveform pixels, the same unit as scrollOffset.
     */
    public int startMarker;
    public int endMarker;
    /**
     * Track the alpha that is currently applied to each marker, so updateDisplay only changes it
     * when a marker crosses the left edge.
     */
    public boolean isStartMarkerVisible;
    public boolean isEndMarkerVisible;
    public NativeAdDialog exitDialog;
    /**
     * Native ad kept until the exit dialog is shown; loadAds clears it.
     */
    public UnifiedNativeAd nativeAd;
    public ImageManager storageHelper;
    /**
     * The SoundFileLoader thread started once a song is chosen.
     */
    public Thread playbackThread;
    public MediaPlayer mediaPlayer;
    /**
     * Scroll offset at touch-down; waveformTouchMove measures the drag from it.
     */
    public int pendingOffset;
    public int pendingPosition;
    /**
     * The end marker when a marker drag began; MarkerView moves it by the drag.
     */
    public int endMarkerDown;
    public int frameCount;
    public boolean isLoaded;
    /**
     * Scroll position that updateDisplay eases scrollOffset toward when no fling is running.
     */
    public int targetOffset;
    /**
     * True while a finger is on the waveform; setOffset is ignored and easing and flinging are
     * paused meanwhile.
     */
    public boolean isTouchScrolling;
    /**
     * Current left edge of the visible waveform, in pixels.
     */
    public int scrollOffset;
    /**
     * Fling speed; updateDisplay moves by a thirtieth of it per call and cuts it by 80 each time.
     */
    public int scrollVelocity;
    /**
     * Start of the region being played, in milliseconds of the file.
     */
    public int playStartMs;
    /**
     * Subtracted from the start marker's left margin; set to 0 here.
     */
    public int markerOffset = 0;
    /**
     * updateDisplay stops playback once the file position reaches this many milliseconds.
     */
    public int playEndMs;
    public float zoomScale;
    /**
     * Touch-down time, used by waveformTouchEnd to tell a tap from a drag.
     */
    public long lastTapTime;

    // Handler and runnable for updating the player time
    public Handler handler = new Handler();
    /**
     * Reposts itself every 100 ms from the moment a song is chosen until onDestroy removes it, and
     * only touches a text field when its marker moved since the last write.
     */
    public Runnable updateTask = new Runnable() {
        public void run() {
            // Update start/end text
            if (startMarker != lastStartText && !binding.startText.hasFocus()) {
                binding.startText.setText(formatTime(startMarker));
                lastStartText = startMarker;
            }

            if (endMarker != lastEndText && !binding.endText.hasFocus()) {
                binding.endText.setText(formatTime(endMarker));
                lastEndText = endMarker;
            }

            // Update playback position and seek bar
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                // Seek bar progress is in milliseconds of the player's own position.
                binding.videoSeekBar.setProgress(currentPosition);
                binding.startVideoText.setText(MediaUtils.formatDuration(currentPosition));
            }

            // Schedule the next update
            handler.postDelayed(updateTask, 100); // Update every 100ms
        }
    };

    /**
     * Static entry points that forward to the instance methods, so holders of an activity
     * reference can trigger them.
     */
    public static void requestDisplayUpdate(AudioEditorActivity activity) {
        activity.updateDisplay();
    }

    public static void openShareScreen(AudioEditorActivity activity, Uri uri) {
        activity.shareAudio(uri);
    }

    public static void requestExit(AudioEditorActivity activity) {
        activity.showExitDialog();
    }

    /**
     * Chooses the title from whether an exception is given (null gives "Success") and shows a
     * one-button dialog whose OK handler gets the same exception.
     */
    public static void showResultDialog(final AudioEditorActivity activity, Exception exception,
                                        CharSequence message) {

        CharSequence title;
        if (exception != null) {
            Log.e("AudioEditorActivity", "Error: " + message);
            title = "Failed";

        } else {
            Log.v("AudioEditorActivity", "Success: " + message);
            title = "Success";

        }
        CustomDialog exitDialogVar =
                new CustomDialog(activity, title.toString(), message.toString(), 1, true);
        exitDialogVar.setOkListener(new ErrorDialogListener(activity, exitDialogVar, exception));
        exitDialogVar.show();
    }

    /**
     * Turns seconds typed into a time field into a marker position in pixels and redraws.
     */
    public TextWatcher timeTextWatcher = new TextWatcher() {

        // Empty or non-numeric text makes parseDouble throw, so the marker stays put until the
        // text parses; for example "2.5" becomes secondsToPixels(2.5).
        private void handleChange(boolean start) {
            EditText editText = start ? binding.startText : binding.endText;
            double value;
            try {
                value = Double.parseDouble(editText.getText().toString());
            } catch (NumberFormatException e) {
                return;
            }
            if (start) {
                startMarker = binding.waveform.secondsToPixels(value);
            } else {
                endMarker = binding.waveform.secondsToPixels(value);
            }
            updateDisplay();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Nothing to convert against until a sound file is attached to the waveform.
            if (binding.waveform.getSoundFile() == null) {
                return;
            }
            // Only the focused field is applied; the refresh loop writes only unfocused fields, so
            // its own setText calls do not feed back into the markers.
            if (binding.startText.hasFocus()) {
                handleChange(true);
            }
            if (binding.endText.hasFocus()) {
                handleChange(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    /**
     * Reports the paid value of a native ad impression as a "paid_ad_impression" analytics event
     * tagged with the native ad unit id; the network is fixed to "Not Set".
     */
    public void logNativePaidEvent(AdValue adValue) {
        Bundle params = new Bundle();
        params.putLong("valuemicros", adValue.getValueMicros());
        params.putString("currency", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        params.putString("adunitid", getResources().getString(R.string.native_ad_id));
        params.putString("network", "Not Set");
        AnalyticsHelper.getInstance(AudioEditorActivity.this).logEvent(params, "paid_ad_impression");
    }

    /**
     * Called with the copy made by the save button; a null URI means the copy failed and gives an
     * alert. Otherwise the file is announced to the media scanner in two ways and then shared.
     */
    public void onAudioSaved(Uri uriToShare) {
        if (uriToShare != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(uriToShare);
            getApplicationContext().sendBroadcast(mediaScanIntent);
            scanMediaFile(uriToShare);

            shareAudio(uriToShare);
        } else {
            showAlert("Alert", "Failed to Save video!!", null);
        }
    }

    /**
     * Drops any held native ad before asking for a new one, so the exit dialog cannot show a stale
     * ad; the new ad arrives in onNativeAdLoaded.
     */
    public final void loadAds() {
        nativeAd = null;
        String nativeAdId = getResources().getString(R.string.native_ad_id);
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdsListener = this::onNativeAdLoaded;
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("IntroScreen", "onAdFailedToLoad: " + loadAdError.getMessage());
                Log.e("IntroScreen", "onAdFailedToLoad: " + loadAdError.getCode());
            }

            @Override
            public void onAdLoaded() {
                Log.e("IntroScreen", "onAdLoaded: ");
            }
        };
        AdLoader adLoader = new AdLoader.Builder(this, nativeAdId).forUnifiedNativeAd(nativeAdsListener)
                .withAdListener(adListener).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Keeps only letters and digits of the title and adds the current milliseconds, so "My
     * Song-trimmed" with "mp3" becomes MySongtrimmed_<millis>.mp3 in the music folder; a title
     * with none of these gives "_<millis>.mp3".
     */
    public final String buildOutputPath(CharSequence newTitle, String extension) {
        File mediaDir = ImageManager.getInstance(this).getMusicDir();
        String sanitizedTitle = "";
        for (int i = 0; i < newTitle.length(); i++) {
            if (Character.isLetterOrDigit(newTitle.charAt(i))) {
                sanitizedTitle += newTitle.charAt(i);
            }
        }
        return mediaDir.getAbsolutePath() + "/" + sanitizedTitle + "_"
                + System.currentTimeMillis() + "." + extension;
    }

    /**
     * Acts as a toggle: a call while playing only stops. Otherwise it plays from the tapped pixel
     * to a region end chosen from where the tap falls relative to the markers.
     */
    public final synchronized void playFrom(int offset) {
        if (isPlaying) {
            stopPlayback();
            return;
        }
        if (mediaPlayer == null) {
            return;
        }
        try {
            // Before the start marker the region ends at the start marker, past the end marker it
            // runs to the end of the file, and inside the selection it ends at the end marker.
            playStartMs = binding.waveform.pixelsToMillisecs(offset);
            if (offset < startMarker) {
                // Play the segment between offset and startMarker
                playEndMs = binding.waveform.pixelsToMillisecs(startMarker);
            } else if (offset > endMarker) {
                // Play from offset to the end of the file
                playEndMs = binding.waveform.pixelsToMillisecs(maxOffset);
            } else {
                // Play from offset to endMarker
                playEndMs = binding.waveform.pixelsToMillisecs(endMarker);
            }
            int position = playStartMs;
            playOffset = 0;
            // Milliseconds go to frames and then to byte offsets, so the player can be given only
            // the bytes of the region.
            int startFrame = binding.waveform.secondsToFrames(playStartMs * 0.001);
            int endFrame = binding.waveform.secondsToFrames(playEndMs * 0.001);
            int startByte = timeConverter.frameToByteOffset(startFrame);
            int endByte = timeConverter.frameToByteOffset(endFrame);
            // When either byte offset is negative the player is left with its previous source, and
            // playOffset stays 0, so the seek below uses the absolute position.
            if (startByte >= 0 && endByte >= 0) {
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    ParcelFileDescriptor inputPFD = this.getContentResolver().openFileDescriptor(this.song.uri, "r");
                    if (inputPFD == null) {
                        AppLogger.logError("AudioEditorActivity", "onPlay: fd null");
                        return;
                    }
                    try {
                        // Loads only the byte range of the region; the player's positions then
                        // start at 0 at playStartMs, which is why playOffset is set to it after
                        // prepare.
                        mediaPlayer.setDataSource(inputPFD.getFileDescriptor(), startByte, endByte - startByte);
                    } finally {
                        // Closed in finally so the descriptor is released even when setDataSource
                        // throws.
                        inputPFD.close();
                    }
                    mediaPlayer.prepare();
                    playOffset = playStartMs;
                } catch (Exception e) {
                    // If the byte range cannot be loaded, the whole file is loaded from its URI
                    // and playOffset is 0, so positions are absolute again.
                    System.out.println("Exception trying to play file subset");
                    mediaPlayer.reset();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(this, song.uri);
                    mediaPlayer.prepare();
                    playOffset = 0;
                }
            }

            // On completion the player rewinds to 0, the seek bar and time text are reset, and
            // playback state is cleared through stopPlayback.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.seekTo(0); // Reset the media player to start
                    binding.videoSeekBar.setProgress(0); // Reset the seek bar
                    binding.startVideoText.setText(defaultTime); // Reset the current time text
                    isCompleted = false;
                    stopPlayback();
                }
            });

            isPlaying = true;

            // A seek is needed only when the whole file is loaded; with a byte-range source
            // playback already begins at the region start. When playStartMs is 0 this also seeks
            // to 0, which is harmless.
            if (playOffset == 0) {
                mediaPlayer.seekTo(position);
            }
            mediaPlayer.start();
            updateDisplay();
            updatePlayButton();
        } catch (final Exception e) {
            AppLogger.logError("AudioEditorActivity", "onPlay: " + e);
            Toast.makeText(AudioEditorActivity.this, "Some issue occurred try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null URI does nothing. Otherwise an interstitial is requested, and both the dismissed and
     * the unavailable paths open ShareScreen with the URI as a string extra and close this editor.
     */
    public final void shareAudio(Uri uri) {
        Log.i("AudioEditorActivity", "doInBackground: COMPLETE >>>>>>> uriToShare :: " + uri);
        if (uri != null) {
            AdManager.getInstance().showAd(new AdCallback() {
                @Override
                public void onAdDismissed() {
                    Intent shareScreen = new Intent(AudioEditorActivity.this, ShareScreen.class);
                    shareScreen.putExtra("audio_uri", uri.toString());
                    startActivity(shareScreen);
                    finish();
                }

                @Override
                public void onAdUnavailable() {
                    Intent shareScreen = new Intent(AudioEditorActivity.this, ShareScreen.class);
                    shareScreen.putExtra("audio_uri", uri.toString());
                    startActivity(shareScreen);
                    finish();
                }
            });
        }
    }

    public final void enableSave() {
        binding.saveButton.setEnabled(true);
    }

    /**
     * Passes the URI's path as a file path to the scanner; the completion callback logs the result
     * and sends one more scan broadcast for the original URI, and any exception is printed.
     */
    public final void scanMediaFile(Uri uri) {
        try {
            MediaScannerConnection.scanFile(this,
                    new String[]{uri.getPath()},
                    new String[]{"audio/*"},
                    (path, uri1) -> {
                        AppLogger.logError("AudioEditorActivity", "Scanned " + path + ":");
                        AppLogger.logError("AudioEditorActivity", "-> uri=" + uri1);
                        sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri), null);
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the end marker in the middle of the view, for example endMarker 900 with viewWidth 600
     * gives a target of 600 before clamping.
     */
    public final void centerOnEnd() {
        setOffset(endMarker - (viewWidth / 2));
        updateDisplay();
    }

    /**
     * Clamps the target into [0, maxOffset - viewWidth/2]; the lower bound is applied last, so
     * when maxOffset is below half the width the target is 0. Ignored during a touch so the finger
     * keeps control.
     */
    public final void setOffset(int offset) {
        if (!isTouchScrolling) {
            targetOffset = offset;
            if (targetOffset + (viewWidth / 2) > maxOffset) targetOffset = maxOffset - (viewWidth / 2);
            if (targetOffset < 0) targetOffset = 0;
        }
    }

    public final void centerOnStart() {
        setOffset(startMarker - (viewWidth / 2));
        updateDisplay();
    }

    /**
     * Confirms leaving the editor: OK shows an ad and finishes, cancel asks for a fresh native ad.
     * A held ad is shown at once; one that arrives later is placed by onNativeAdLoaded while the
     * dialog is showing.
     */
    public final void showExitDialog() {
        String title = getResources().getString(R.string.exit_edit_mode_title);
        String msg = getResources().getString(R.string.exit_edit_mode_msg);

        exitDialog = new NativeAdDialog(this, title, msg, 2, false);
        exitDialog.setOkListener(v -> {
            exitDialog.dismiss();
            exitWithAd();
        });
        exitDialog.setCancelListener(v -> {
            exitDialog.dismiss();
            loadAds();
        });

        exitDialog.show();
        if (nativeAd != null) {
            exitDialog.showNativeAd(nativeAd);
        }
    }

    /**
     * Cannot be dismissed by back or outside touch; only a title of "Saved" (any case) makes OK
     * leave the screen, first opening ShareScreen when a URI is given.
     */
    public final void showAlert(final String title, String msg, final Uri uri) {
        CustomDialog dialog = new CustomDialog(this, title, msg, 1, true);
        dialog.dialog.setCancelable(false);
        dialog.setOkListener(v1 -> {
            dialog.dismiss();
            if (title.equalsIgnoreCase("Saved")) {
                if (uri != null) {
                    Intent shareScreen = new Intent(AudioEditorActivity.this, ShareScreen.class);
                    shareScreen.putExtra("audio_uri", uri.toString());
                    startActivity(shareScreen);
                }
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Bounds a position to [0, maxOffset], for example -12 becomes 0 and maxOffset+5 becomes
     * maxOffset.
     */
    public final int clampOffset(int offset) {
        if (offset < 0) {
            offset = 0;
        } else if (offset > maxOffset) {
            offset = maxOffset;
        }
        return offset;
    }

    /**
     * Starts the closing animation and hides the view in the same call.
     */
    public void closeStub(View view) {
        view.startAnimation(closeAnim);
        view.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 552 is the request started in onCreate for AudioSelectionActivity; any result other than
        // OK closes the editor, because there is nothing to edit.
        if (requestCode == 552) {
            if (resultCode == RESULT_OK) {
                this.song = data.getParcelableExtra("song");

                progressDialog.show();
                AdManager.getInstance().showAd(new AdCallback() {
                    @Override
                    public void onAdDismissed() {

                    }

                    @Override
                    public void onAdUnavailable() {

                    }
                });

                // Starts the 100 ms refresh loop that runs until onDestroy.
                handler.postDelayed(updateTask, 100); // Start the update task

                binding.filenameText.setText(this.song.title);
                DisplayMetrics metrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metrics);
                displayDensity = metrics.density;
                markerOffset = 0;
                updatePlayButton();
                // Initialize the waveform view
                binding.waveform.setListener(AudioEditorActivity.this);

                // maxOffset starts at 0 and lastStartText and lastEndText at -1, so the first
                // refresh tick writes both time fields.
                maxOffset = 0;
                lastStartText = -1;
                lastEndText = -1;

                binding.startText.addTextChangedListener(timeTextWatcher);
                binding.endText.addTextChangedListener(timeTextWatcher);

                binding.startMarker.setListener(AudioEditorActivity.this);
                binding.startMarker.setAlpha(1f);
                binding.startMarker.setFocusable(true);
                binding.startMarker.setFocusableInTouchMode(true);
                isEndMarkerVisible = true;
                binding.endMarker.setListener(AudioEditorActivity.this);
                binding.endMarker.setAlpha(1f);
                binding.endMarker.setFocusable(true);
                binding.endMarker.setFocusableInTouchMode(true);
                isStartMarkerVisible = true;
                // Draws markers and waveform once with the reset state before the sound file has
                // loaded.
                updateDisplay();

                isLoaded = true;

                System.currentTimeMillis();
                loadStartTime = System.currentTimeMillis();
                // The progress dialog gets a maximum of 100, and the loader thread reports to it
                // through WaveProgressListener.
                progressDialog.configure(true, 100);
                final WaveProgressListener progressListener = new WaveProgressListener(this);
                System.out.println("Seek test done, creating media player.");
                playbackThread = new SoundFileLoader(this, progressListener);
                playbackThread.start();
                // Set up the play button
                binding.playVideoButton.setOnClickListener(new EditorClickListener(this));

            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The editor has no song yet; it launches AudioSelectionActivity under request code 552,
        // and all song-dependent setup waits for onActivityResult.
        binding = DataBindingUtil.setContentView(this, R.layout.audio_player);

        openAnim = AnimationUtils.loadAnimation(this,
                R.anim.open_anim);
        closeAnim = AnimationUtils.loadAnimation(this,
                R.anim.close_anim);


        // Initialize other components
        fontHelper = new TypefaceCache(this);
        progressDialog = new LoaderDialog(this);
        storageHelper = ImageManager.getInstance(this);
        binding.actionBar.titleText.setText("Audio Edit");
        binding.actionBar.backButton.setVisibility(View.VISIBLE);
        binding.actionBar.firstActionButton.setVisibility(View.INVISIBLE);
        binding.actionBar.secondActionButton.setVisibility(View.INVISIBLE);

        Intent intent = new Intent(this, AudioSelectionActivity.class);
        startActivityForResult(intent, 552);

        promptStub = (ViewStub) findViewById(R.id.viewstub_prompt);
        // Both stubs are inflated once here and hidden, so later code only switches their
        // visibility.
        promptView = promptStub.inflate();
        promptView.setVisibility(View.GONE);
        cancelButton = (ImageView) promptView.findViewById(R.id.btn_prompt_cancel);
        okButton = (ImageView) promptView.findViewById(R.id.btn_prompt_ok);
        // Prompt buttons are sized from the 360 by 112 reference through ScreenScaler so they
        // scale with the screen.
        LinearLayout.LayoutParams cancelButtonLayoutParams = ScreenScaler.getInstance().getLinearLayoutParams(cancelButton);
        cancelButtonLayoutParams.width = ScreenScaler.getInstance().scaleWidth(360);
        cancelButtonLayoutParams.height = ScreenScaler.getInstance().scaleHeight(112);
        LinearLayout.LayoutParams okButtonLayoutParams = ScreenScaler.getInstance().getLinearLayoutParams(okButton);
        okButtonLayoutParams.width = ScreenScaler.getInstance().scaleWidth(360);
        okButtonLayoutParams.height = ScreenScaler.getInstance().scaleHeight(112);


        editStub = (ViewStub) findViewById(R.id.viewstub_audioEdit);
        editStubView = editStub.inflate();
        editStubView.setVisibility(View.GONE);
        ScreenScaler.getInstance().scaleWidth(100);
        ScreenScaler.getInstance().scaleHeight(82);
        ScreenScaler.getInstance().scaleWidth(20);
        ImageView btn_audioTrim = (ImageView) editStubView.findViewById(R.id.btn_audioTrim);
        ImageView btn_join = (ImageView) editStubView.findViewById(R.id.btn_join);
        ImageView btn_record = (ImageView) editStubView.findViewById(R.id.btn_record);
        ScreenScaler.getInstance().scaleWidth(130);
        int[] toolText = {R.id.text_audioTrim, R.id.text_join, R.id.text_audioRecord};
        TextView overlay_Text;
        // Applies scaled text size and the regular typeface to the three tool labels.
        for (int i = 0; i < 3; i++) {
            overlay_Text = (TextView) editStubView.findViewById(toolText[i]);
            overlay_Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenScaler.getInstance().scaleTextSize(24.0F));
            overlay_Text.setTypeface(fontHelper.regular);
        }

        final LinearLayout lin_audioTrim = (LinearLayout) editStubView
                .findViewById(R.id.lin_audioTrim);
        final LinearLayout lin_join = (LinearLayout) editStubView
                .findViewById(R.id.lin_join);
        final LinearLayout lin_record = (LinearLayout) editStubView
                .findViewById(R.id.lin_record);
        ImageView[] toolButtons = {btn_audioTrim, btn_join, btn_record};
        // Each tool button passes itself to onToolClick, which branches on its id.
        for (ImageView imageView : toolButtons) {
            imageView.setOnClickListener(v -> onToolClick(imageView, v));
        }

        openStub(editStubView);
        enableSave();
        final AdRequest adRequest = new AdRequest.Builder().build();
        binding.bannerAdView.loadAd(adRequest);
        binding.bannerAdView.setOnPaidEventListener(this::logBannerPaidEvent);
        binding.actionBar.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Copies the song's file unchanged into the music folder; the name is the title,
                // then a yyyyMMdd_HHmmss stamp with no separator, then the extension exactly as
                // getExtension returns it. A null song path makes the click do nothing.
                final String SAVED_AUDIO_FORMAT_EXT = timeConverter.getExtension();
                String croppedFileLocation = song.path;
                AppLogger.logError("AudioEditorActivity", "URI TO SAVE: " + croppedFileLocation);
                AnalyticsHelper.getInstance(AudioEditorActivity.this).sendTrackEvent("audio_save");
                if (croppedFileLocation != null) {
                    // Generate a unique filename
                    String uniqueTimeStr = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                    String dstPath = new StringBuilder()
                            .append(storageHelper.getMusicDir()).append(File.separator)
                            .append(song.title).append(uniqueTimeStr).append(SAVED_AUDIO_FORMAT_EXT).toString();

                    AppLogger.logError("AudioEditorActivity", "URI TO SAVE AT: " + dstPath);

                    // Create and execute the FileShareTask
                    FileShareTask task = new FileShareTask(
                            AudioEditorActivity.this);
                    // The copy task reports its result URI, or null on failure, to onAudioSaved.
                    task.listener = uri -> onAudioSaved(uri);
                    task.execute(new File(croppedFileLocation), new File(dstPath));
                }
            }

        });
        // Posted so it runs after layout, when the start marker's height is known; that height
        // becomes the waveform's bottom margin.
        binding.startMarker.post(new Runnable() {
            @Override
            public void run() {
                ScreenScaler.getInstance().getMarginLayoutParams(binding.waveform).bottomMargin = binding.startMarker.getHeight();
            }
        });
        loadAds();
    }

    @Override
    public void onDestroy() {
        // Stops the player, releases and drops it, then cancels the update loop so it does not
        // touch views after destroy.
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            this.mediaPlayer.stop();
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
        }
        this.mediaPlayer = null;
        handler.removeCallbacks(updateTask); // Stop the update task
        super.onDestroy();
    }

    /**
     * Starts the opening animation and shows the view in the same call.
     */
    public void openStub(View view) {
        view.startAnimation(openAnim);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Joins the two tracks chosen in the fragment tagged "AudioMergeFragment" with FFmpeg's
     * acrossfade filter into joined_<millis>.mp3. It does nothing if that fragment is missing, and
     * shows an alert unless exactly two songs are chosen.
     */
    public final void joinAudio() {
        AnalyticsHelper.getInstance(AudioEditorActivity.this).sendTrackEvent("audio_join");
        enableSave();
        Fragment joinFragment = getSupportFragmentManager().findFragmentByTag("AudioMergeFragment");

        if (joinFragment instanceof AudioMixerFragment) {
            AudioMixerFragment fragment = (AudioMixerFragment) joinFragment;

            // Pauses whichever preview player is running and updates its play toggle, so no
            // preview plays while FFmpeg works.
            if (fragment.leftPlayer != null && fragment.leftPlayer.isPlaying()) {
                fragment.leftPlayer.pause();
                fragment.binding.playButton1.setChecked(true);
            } else if (fragment.rightPlayer != null && fragment.rightPlayer.isPlaying()) {
                fragment.rightPlayer.pause();
                fragment.binding.playButton2.setChecked(true);
            }


            boolean hasEnoughFiles = fragment.songs.size() == 2;

            if (hasEnoughFiles) {
                progressDialog.show();

                String path = buildOutputPath("joined", "mp3");
                List<String> palist = new ArrayList<>();
                // Both branches build the same "-i first -i second -filter_complex <filter>
                // output" list; they differ only in the o=0 option of the filter.
                if (!fragment.binding.crossFadeCheckBox.isChecked()) {
                    palist.add("-i");
                    palist.add(fragment.songs.get(0).path);
                    palist.add("-i");
                    palist.add(fragment.songs.get(1).path);
                    palist.add("-filter_complex");
                    palist.add("acrossfade=d=1:c1=exp:c2=exp");
                    palist.add(path);
                    String[] paramsList = palist.toArray(new String[palist.size()]);
                    runFfmpeg(paramsList, path);
                } else {
                    palist.add("-i");
                    palist.add(fragment.songs.get(0).path);
                    palist.add("-i");
                    palist.add(fragment.songs.get(1).path);
                    palist.add("-filter_complex");
                    palist.add("acrossfade=d=1:o=0:c1=exp:c2=exp");
                    palist.add(path);
                    String[] paramsList = palist.toArray(new String[palist.size()]);
                    runFfmpeg(paramsList, path);
                }
            } else {
                CustomDialog alterDialog = new CustomDialog(this, "Alert",
                        "Two audio is required to join operation.", 1, true);
                alterDialog.setOkListener(v -> alterDialog.dismiss());
                alterDialog.show();
            }
        }
    }

    /**
     * Shows pause while playing and play otherwise; called after every start and stop.
     */
    public final void updatePlayButton() {
        if (isPlaying) {
            binding.playVideoButton.setBackgroundResource(R.drawable.ic_pause);
        } else {
            binding.playVideoButton.setBackgroundResource(R.drawable.ic_play);
        }
    }

    /**
     * Runs FFmpeg asynchronously and reacts to its return code. On success, on the UI thread, it
     * dismisses the progress dialog, registers the output file in MediaStore and shares the new
     * URI. Cancel and failure dismiss the dialog and show a toast.
     */
    public final void runFfmpeg(String[] paramsList, String outputPath) {

        AppLogger.logError("AudioEditorActivity", "<========== VIDEO EDITING STARTED ==========> ");
        AppLogger.logError("AudioEditorActivity", "Started command : ffmpeg " + Arrays.toString(paramsList));

        FFmpeg.executeAsync(paramsList, new ExecuteCallback() {
            @Override
            public void apply(long executionId, int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    AppLogger.logError("AudioEditorActivity", "<========== VIDEO EDITING SUCCESS ==========> ");
                    AppLogger.logError("AudioEditorActivity", "Finished command : path : " + outputPath);
                    Log.i("AudioEditorActivity", "Finished command : ffmpeg " + Arrays.toString(paramsList));
                    runOnUiThread(() -> {
                        progressDialog.dismiss();

                        String m_outputFileName = new File(outputPath).getName();

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Audio.Media.DATA, outputPath);
                        values.put(MediaStore.Audio.Media.TITLE, m_outputFileName);
                        values.put(MediaStore.Audio.Media.SIZE, new File(outputPath).length());
                        values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
                        values.put(MediaStore.Audio.Media.ARTIST, "PicturesQue");
                        values.put(MediaStore.Audio.Media.DURATION, durationSec);

                        // The insert may return null, and shareAudio then does nothing.
                        Uri base = MediaStore.Audio.Media.getContentUriForPath(outputPath);
                        Uri newUri = getContentResolver().insert(base, values);
                        shareAudio(newUri);
                    });
                    AppLogger.logError("AudioEditorActivity", "<========== VIDEO EDITING FINISHED ==========> ");
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    progressDialog.dismiss();
                    AppLogger.logError(Config.TAG, "Async command execution cancelled by user.");
                    Toast.makeText(AudioEditorActivity.this, "Some issue occurred try again", Toast.LENGTH_SHORT).show();
                } else {
                    progressDialog.dismiss();
                    AppLogger.logError("AudioEditorActivity", "failed : " + returnCode);
                    AppLogger.logError("AudioEditorActivity", "<========== VIDEO EDITING FAILED ==========> ");
                    Toast.makeText(AudioEditorActivity.this, "Some issue occurred try again", Toast.LENGTH_SHORT).show();
                    Log.i(Config.TAG, String.format("Async command execution failed with rc=%d.", returnCode));
                }
            }
        });
    }


    /**
     * Stops playback first so audio does not continue behind the ad; the editor finishes whether
     * or not an ad is shown.
     */
    public final void exitWithAd() {
        stopPlayback();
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
     * Formats a pixel position as seconds with two decimals, for example 2.996 s rounds to 100
     * hundredths, which carries to "3.00", and 4.05 s gives "4.05". Before the waveform is
     * initialised it returns "".
     */
    public String formatTime(int pixels) {
        if (binding.waveform != null && binding.waveform.initialized) {
            double time = binding.waveform.pixelsToSeconds(pixels);
            int integerSeconds = (int) time;
            int fraction = (int) ((time - integerSeconds) * 100 + 0.5);
            if (fraction >= 100) {
                integerSeconds++;
                fraction -= 100;
                if (fraction < 10) {
                    fraction *= 10;
                }
            }
            return fraction < 10 ? integerSeconds + ".0" + fraction : integerSeconds + "." + fraction;
        } else {
            return "";
        }
    }

    /**
     * Pauses rather than stops, so the player stays prepared, and passes -1 to the waveform's
     * playback position.
     */
    public synchronized void stopPlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        binding.waveform.setPlayback(-1);
        isPlaying = false;
        updatePlayButton();
    }

    /**
     * Trim shows the duration controls and a prompt whose OK trims once a sound file is loaded.
     * Join stops playback and opens the merge fragment seeded with the current song. Record opens
     * RecordingActivity and finishes this editor.
     */
    public void onToolClick(final ImageView toolButton, View v) {

        if (toolButton.getId() == R.id.btn_audioTrim) {
            binding.durationSelectionLayout.setVisibility(View.VISIBLE);
            openStub(promptView);
            cancelButton.setOnClickListener(v1 -> showExitDialog());
            okButton.setOnClickListener(v1 -> {
                if (binding.waveform.getSoundFile() == null) {
                    return;
                }
                trimAudio();

            });
        } else if (toolButton.getId() == R.id.btn_join) {
            stopPlayback();
            ArrayList<SongItem> preSelectedSong = new ArrayList<>();
            preSelectedSong.add(song);
            enableSave();
            binding.fragmentHolder.setVisibility(View.VISIBLE);
            openStub(promptView);
            cancelButton.setOnClickListener(v1 -> showExitDialog());
            okButton.setOnClickListener(v1 -> joinAudio());

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The "AudioMergeFragment" tag is the one joinAudio looks up; replace plus back stack
            // lets back remove the fragment.
            ft.replace(binding.fragmentHolder.getId(), AudioMixerFragment.newInstance(preSelectedSong), "AudioMergeFragment");
            ft.addToBackStack("AudioMergeFragment");
            ft.commit();
        } else if (toolButton.getId() == R.id.btn_record) {
            Intent intent = new Intent(AudioEditorActivity.this, RecordingActivity.class);
            startActivityForResult(intent, 550);
            finish();
        }

    }

    /**
     * Cuts the selection to mp3 through FFmpeg with -ss before -i, so the input is seeked to the
     * start. The duration is rounded to whole seconds, for example markers at 3.2 s and 10.9 s
     * give "-ss 3.2 -t 8" because 7.7 rounds to 8.
     */
    public final void trimAudio() {
        AnalyticsHelper.getInstance(AudioEditorActivity.this)
                .sendTrackEvent("audio_trim");
        if (isPlaying) {
            stopPlayback();
        }

        // Calculate the start time in seconds
        final double startTimeSeconds = binding.waveform.pixelsToSeconds(startMarker);
        // Calculate the end time in seconds
        final double endTimeSeconds = binding.waveform.pixelsToSeconds(endMarker);
        double durationSeconds = endTimeSeconds - startTimeSeconds;

        int adjustedDuration = (int) (durationSeconds + 0.5);

        final String SAVED_AUDIO_FORMAT_EXT = "mp3";
        // The output name is the song title plus "-trimmed", cleaned by buildOutputPath.
        final CharSequence adjustedTitle = song.title.concat("-trimmed");

        progressDialog.show();

        // Build the output path for the trimmed audio
        String dstPath = buildOutputPath(adjustedTitle, SAVED_AUDIO_FORMAT_EXT);

        List<String> commandList = Arrays.asList(
                "-ss", String.valueOf(startTimeSeconds),
                "-t", String.valueOf(adjustedDuration),
                "-i", song.path,
                dstPath
        );

        progressDialog.show();
        runFfmpeg(commandList.toArray(new String[0]), dstPath);
    }

    /**
     * Runs from touch, fling, marker and draw callbacks. It moves the playback cursor and scroll
     * position one step, then writes selection, offset and marker positions to the views.
     */
    public final synchronized void updateDisplay() {
        if (isPlaying) {
            // Adds playOffset because a byte-range source reports positions from the region start,
            // not the file start.
            final int now = mediaPlayer.getCurrentPosition() + playOffset;
            final double base = 1.0 * now;
            final WaveformView waveform = binding.waveform;
            final double zoomScale = waveform.zoomFactors[waveform.zoomLevel];
            final int nowPixels = waveform.sampleRate;
            final double den = waveform.samplesPerFrame * 1000.0;
            // Converts milliseconds to pixels: ms × sampleRate × zoom / (samplesPerFrame × 1000),
            // rounded. For example 2000 ms at 44100 Hz, zoom 1 and 1024 samples per frame gives 86
            // px.
            final int offset = (int) (base * nowPixels * zoomScale / den + 0.5);
            binding.waveform.setPlayback(offset);
            // Aims to keep the cursor centred; updateDisplay then eases the scroll there.
            setOffset(offset - (viewWidth / 2));
            if (now >= playEndMs) {
                stopPlayback();
            }
        }

        // A running fling goes first; otherwise the scroll eases toward targetOffset. Neither runs
        // while a finger is down.
        if (!isTouchScrolling) {
            if (scrollVelocity != 0) {
                // Velocity 500 moves 16 px and drops to 420; anything within ±80 ends the fling
                // after this step.
                final int delta = scrollVelocity / 30;
                if (scrollVelocity > 80) {
                    scrollVelocity -= 80;
                } else if (scrollVelocity < -80) {
                    scrollVelocity += 80;
                } else {
                    scrollVelocity = 0;
                }

                scrollOffset += delta;
                // Hitting either end stops the fling as well as clamping.
                if (scrollOffset + viewWidth / 2 > maxOffset) {
                    scrollOffset = maxOffset - viewWidth / 2;
                    scrollVelocity = 0;
                }
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                    scrollVelocity = 0;
                }
                targetOffset = scrollOffset;
            } else {
                // Moves a tenth of the remaining distance, at least 1 px, for example 55 gives 5,
                // 7 gives 1 and -25 gives -2, since integer division truncates toward zero.
                final int anchor = targetOffset - scrollOffset;
                int delta = 0;
                if (anchor > 10) {
                    delta = anchor / 10;
                } else if (anchor > 0) {
                    delta = 1;
                } else if (anchor < -10) {
                    delta = anchor / 10;
                } else if (anchor < 0) {
                    delta = -1;
                }
                scrollOffset += delta;
            }
        }

        // Apply changes to widget
        WaveformView waveformView = binding.waveform;
        waveformView.selectionStart = startMarker;
        waveformView.selectionEnd = endMarker;
        waveformView.offset = scrollOffset;
        binding.waveform.invalidate();

        // Position the markers
        int markerLeft = startMarker - scrollOffset - markerOffset;
        int markerRight = markerLeft + binding.startMarker.getWidth();
        if (markerRight >= 0) {
            if (!isStartMarkerVisible) {
                Runnable fadeRunnable = new Runnable() {
                    public void run() {
                        isStartMarkerVisible = true;
                        binding.startMarker.setAlpha(1f);
                    }
                };
                handler.postDelayed(fadeRunnable, 0);
            }
        } else {
            if (isStartMarkerVisible) {
                binding.startMarker.setAlpha(0f);
                isStartMarkerVisible = false;
            }
            markerLeft = 0;
        }

        // The end marker counts as visible while any part of its width is on screen.
        markerRight = endMarker - scrollOffset;
        int endMarkerWidth = binding.endMarker.getWidth();
        if (markerRight + endMarkerWidth >= 0) {
            if (!isEndMarkerVisible) {
                Runnable fadeRunnable = new Runnable() {
                    public void run() {
                        isEndMarkerVisible = true;
                        binding.endMarker.setAlpha(1f);
                    }
                };
                handler.postDelayed(fadeRunnable, 0);
            }
        } else {
            if (isEndMarkerVisible) {
                binding.endMarker.setAlpha(0f);
                isEndMarkerVisible = false;
            }
            markerRight = 0;
        }

        FrameLayout.LayoutParams startParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        startParams.leftMargin = markerLeft;
        binding.startMarker.setLayoutParams(startParams);

        FrameLayout.LayoutParams endParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        endParams.leftMargin = markerRight;
        binding.endMarker.setLayoutParams(endParams);
    }

    /**
     * Same paid-impression event as for native ads, tagged with the banner ad unit id.
     */
    public void logBannerPaidEvent(AdValue adValue) {
        Bundle params = new Bundle();
        params.putLong("valuemicros", adValue.getValueMicros());
        params.putString("currency", adValue.getCurrencyCode());
        params.putInt("precision", adValue.getPrecisionType());
        params.putString("adunitid", getResources().getString(R.string.banner_ad_id));
        params.putString("network", "Not Set");
        AnalyticsHelper.getInstance(AudioEditorActivity.this).logEvent(params, "paid_ad_impression");
    }

    /**
     * A loaded ad goes straight into the exit dialog when that dialog is showing, and is otherwise
     * held until showExitDialog.
     */
    public void onNativeAdLoaded(final UnifiedNativeAd adLoader) {
        adLoader.setOnPaidEventListener(this::logNativePaidEvent);
        Log.e("IntroScreen", "loadNativeAd: ");

        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.adView.setVisibility(View.VISIBLE);
            exitDialog.adView.setNativeAd(adLoader);
        } else {
            nativeAd = adLoader;
        }
    }

    /**
     * After each draw of the waveform: takes its width, and keeps the display moving while it
     * plays, flings or eases toward targetOffset (not while a marker key is held).
     */
    @Override
    public void waveformDraw() {
        // Read on every draw, so centring and clamping use the current width after layout changes.
        viewWidth = binding.waveform.getMeasuredWidth();
        if (isPlaying || scrollVelocity != 0 || (targetOffset != scrollOffset && !isLocked)) {
            updateDisplay();
        }
    }

    /**
     * A touch on the waveform scrolls it: zoomScale keeps the touch-down x and pendingOffset the
     * offset then.
     */
    @Override
    public void waveformTouchStart(float x) {
        isTouchScrolling = true;
        zoomScale = x;
        pendingOffset = scrollOffset;
        scrollVelocity = 0;
        lastTapTime = System.currentTimeMillis();
    }

    @Override
    public void waveformTouchMove(float x) {
        // Dragging left moves forward, for example down at x=300 with offset 100, then finger at
        // 250, gives offset 150, clamped to [0, maxOffset].
        scrollOffset = clampOffset((int) (pendingOffset + (zoomScale - x)));
        updateDisplay();
    }

    /**
     * A tap (under 300 ms) seeks there while playing, and otherwise plays from there.
     */
    @Override
    public void waveformTouchEnd() {
        isTouchScrolling = false;
        // Sets the target to where the finger left the scroll, so easing does not pull it back.
        targetOffset = scrollOffset;
        if (System.currentTimeMillis() - lastTapTime < 300) {
            // The tapped content pixel is the touch-down x plus the scroll offset.
            int tapped = (int) (zoomScale + scrollOffset);
            if (isPlaying) {
                // Subtracts playOffset because a byte-range source counts from the region start.
                mediaPlayer.seekTo(binding.waveform.pixelsToMillisecs(tapped) - playOffset);
            } else {
                playFrom(tapped);
            }
        }
    }

    @Override
    public void waveformFling(float velocityX) {
        isTouchScrolling = false;
        // Negated so that a leftward fling, with negative velocityX, scrolls forward.
        scrollVelocity = (int) -velocityX;
        updateDisplay();
    }

}
