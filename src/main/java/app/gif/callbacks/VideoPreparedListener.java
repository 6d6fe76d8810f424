/*
 * Once the player is prepared, uses its duration in milliseconds as the seek bar maximum and as
 * the total-time label, then wires up the play box and the seek bar. Playback goes through the
 * screen's audioPlayer. progressUpdater is posted to progressHandler when playback starts and
 * removed on pause.
 */
package app.gif.callbacks;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;

import com.welritia.picturesque.gif.ShareScreen;

import app.dormetix.ui.MediaUtils;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

  public final ShareScreen screen;

  public VideoPreparedListener(ShareScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    screen.savedIndex = mp.getDuration();
    // The seek bar range equals the duration, so a progress value maps directly to a millisecond
    // position for seekTo.
    screen.audioSeekBar.setMax(screen.savedIndex);
    screen.txtTotalTime.setText(MediaUtils.formatDuration(screen.savedIndex));
    screen.playCheckBox.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A checked box means paused: pausing checks it and stops progress updates, while resuming
        // unchecks it and posts the updater before starting playback.
        if (screen.audioPlayer.isPlaying()) {
          screen.playCheckBox.setChecked(true);
          screen.audioPlayer.pause();
          screen.progressHandler.removeCallbacks(screen.progressUpdater);
        } else {
          screen.playCheckBox.setChecked(false);
          screen.progressHandler.post(screen.progressUpdater);
          screen.audioPlayer.start();
        }
      }
    });
    screen.audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek; setProgress calls made by code, such as the reset on completion,
        // do not move playback.
        if (fromUser) {
          screen.audioPlayer.seekTo(progress);
          screen.txtCurrentTime.setText(MediaUtils.formatDuration((long) progress));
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
}
