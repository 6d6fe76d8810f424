/*
 * When playback ends, resets the seek bar and the current-time label to zero and checks the play
 * box, which this code uses to mean paused.
 */
package app.gif.callbacks;

import android.media.MediaPlayer;

import com.welritia.picturesque.gif.ShareScreen;

import app.dormetix.ui.MediaUtils;

public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

  public final ShareScreen screen;

  public VideoCompletionListener(ShareScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    screen.audioSeekBar.setProgress(0);
    screen.playCheckBox.setChecked(true);
    screen.txtCurrentTime.setText(MediaUtils.formatDuration(0L));
  }
}
