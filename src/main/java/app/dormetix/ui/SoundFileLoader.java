/*
 * Runs on its own thread to load the editor's song. It decodes the file at activity.song.path
 * through SupportedAudioFormats.loadSoundFile into activity.timeConverter, then builds and
 * synchronously prepares activity.mediaPlayer for the same path. Dialogs and waveform updates are
 * posted to activity.handler rather than run on this thread. A null decode result or any exception
 * posts an error dialog and ends the thread early. On success, and only if activity.isLoaded is
 * true, it posts a reset of the waveform view and of the scroll and marker state.
 */
package app.dormetix.ui;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.Toast;

import com.welritia.picturesque.R;
import com.welritia.picturesque.dormetix.AudioEditorActivity;
import com.welritia.picturesque.dormetix.cutter.WaveformView;

import app.dormetix.ui.soundfile.SupportedAudioFormats;
import app.text.StringHelper;

import java.io.File;

public class SoundFileLoader extends Thread {

    public final AudioEditorActivity activity;
    /**
     * Progress callback passed through to loadSoundFile.
     */
    public final SupportedAudioFormats.ProgressListener listener;

    public SoundFileLoader(AudioEditorActivity activity, SupportedAudioFormats.ProgressListener progressListener) {
        this.activity = activity;
        this.listener = progressListener;
    }


    @Override
    public void run() {
        try {
            File file =
                    new File(activity.song.path);
            activity.timeConverter = SupportedAudioFormats.loadSoundFile(file.getAbsolutePath(), listener);
            if (activity.timeConverter == null) {
                activity.progressDialog.dismiss();
                // The error text comes from the file extension: "song.mp3" splits into ["song",
                // "mp3"] and reports "mp3", "a.b.wav" reports "wav", and "song" has no dot, so the
                // no-extension message is used.
                String[] components = file.getName().toLowerCase().split("\\.");
                String errorMessage;
                if (components.length < 2) {
                    errorMessage = activity.getResources().getString(R.string.no_extension_error);
                } else {
                    errorMessage = activity.getResources().getString(R.string.bad_extension_error) + " " + components[components.length - 1];
                }
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        AudioEditorActivity.showResultDialog(activity, new Exception(), errorMessage);
                    }
                };
                // The dialog is posted to the activity's handler instead of being built on this
                // loader thread.
                activity.handler.post(runnable);
                return;
            }
            activity.mediaPlayer = new MediaPlayer();
            activity.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    activity.progressDialog.dismiss();
                    // Returning true marks the error as handled, which under MediaPlayer's
                    // contract keeps the completion listener from being called.
                    Toast.makeText(activity.getApplicationContext(), "Audio Player Not Supproting", Toast.LENGTH_SHORT).show();
                    return true;
                }
            });

            activity.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    activity.progressDialog.dismiss();
                    // getDuration returns milliseconds, so durationSec, the seek bar max and the
                    // end label all count in milliseconds.
                    activity.durationSec = activity.mediaPlayer.getDuration();
                    StringHelper.appendIntAndLogInfo(StringHelper.startBuilder("onPrepared: duration "), activity.durationSec, "AudioEditorActivity");
                    activity.binding.videoSeekBar.setMax(activity.durationSec);
                    activity.binding.startVideoText.setText(activity.defaultTime);
                    activity.binding.endVideoText.setText(MediaUtils.formatDuration(activity.durationSec));
                    activity.binding.videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Only user drags seek the player and update the start label.
                            if (fromUser) {
                                activity.mediaPlayer.seekTo(progress);
                                activity.binding.startVideoText.setText(MediaUtils.formatDuration(progress));
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });

                }
            });

            activity.mediaPlayer.setDataSource(file.getAbsolutePath());
            activity.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare blocks this thread until the player is ready; any failure throws into the
            // catch below.
            activity.mediaPlayer.prepare();
        } catch (final Exception e) {

            // On any failure the loader closes the progress dialog, logs the error, posts a
            // read-error dialog and returns before the waveform setup.
            activity.progressDialog.dismiss();
            e.printStackTrace();
            Log.e("qwqw", e.toString());
            Runnable runnable = new Runnable() {

                public void run() {
                    AudioEditorActivity.showResultDialog(activity, e, activity.getResources().getText(R.string.read_error));
                }
            };
            activity.handler.post(runnable);
            return;
        }
        activity.progressDialog.dismiss();
        // The waveform setup runs only if isLoaded is still true, the same flag
        // WaveProgressListener returns from onProgress.
        if (activity.isLoaded) {
            Runnable runnable = new Runnable() {

                public void run() {
                    activity.binding.waveform.setSoundFile(activity.timeConverter);
                    WaveformView waveformView = activity.binding.waveform;
                    float density = activity.displayDensity;
                    // The label text size is 12 scaled by density and truncated to int; for
                    // example a density of 2.625 gives 31.
                    waveformView.cachedHeights = null;
                    waveformView.density = density;
                    waveformView.textPaint.setTextSize((int) (density * 12.0F));
                    waveformView.invalidate();
                    // maxOffset takes the waveform's frameValues entry for the current zoomLevel
                    // and is used below to cap the end marker.
                    activity.maxOffset = activity.binding.waveform.frameValues[activity.binding.waveform.zoomLevel];
                    activity.lastStartText = -1;
                    activity.lastEndText = -1;
                    activity.isTouchScrolling = false;
                    activity.scrollOffset = 0;
                    activity.targetOffset = 0;
                    activity.scrollVelocity = 0;
                    // The markers start at 0 and 15 seconds, converted to pixels; if 15 seconds
                    // lies past maxOffset, the end marker is clamped to maxOffset.
                    activity.startMarker = activity.binding.waveform.secondsToPixels(0);
                    activity.endMarker = activity.binding.waveform.secondsToPixels(15);
                    if (activity.endMarker > activity.maxOffset) {
                        activity.endMarker = activity.maxOffset;
                    }
                    activity.updateDisplay();
                }
            };
            activity.handler.post(runnable);
        }
    }
}
