/*
 * Connects the seek bar to the SlideShow's VideoView. Progress is treated as thousandths of
 * show.duration. While the user drags, message 2 is removed from the handler and the video pauses.
 * On release the video seeks there and the label and progress are refreshed. Playback then resumes
 * or stays paused according to the play/pause toggle, with a reset when the seek reaches the end.
 */
package app.slideshow.ui;

import android.widget.SeekBar;

import com.welritia.picturesque.slideShow.SlideShow;

import app.text.StringHelper;
import app.util.AppLogger;

/**
 * Seek bar listener.
 */
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	public final SlideShow show;

	public SeekBarListener(SlideShow slideShow) {
		this.show = slideShow;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// For example, a duration of 20000 and progress 250 give 20000 × 250 / 1000 = 5000. Only
		// drags by the user update the label.
		int newposition = (int) ((this.show.duration * progress * 1L) / 1000L);
		if (fromUser) {
			this.show.updateTimeLabel(newposition);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Removing message 2 first keeps queued handler updates from moving the bar while the user
		// drags it.
		this.show.handler.removeMessages(2);
		this.show.binding.videoView.pause();
		this.show.updateProgress();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		this.show.handler.removeMessages(2);
		int seekTo = (int) ((this.show.duration * seekBar.getProgress() * 1L) / 1000L);
		StringHelper.logInfoWithInt("SEEK STOP DURATION: ", seekTo, this.show.tag);
		this.show.binding.videoView.seekTo(seekTo);
		this.show.updateTimeLabel(seekTo);
		this.show.updateProgress();
		// An unchecked toggle resumes playback and queues message 2 again. A checked toggle keeps
		// the video paused.
		if (!this.show.binding.playPauseButton.isChecked()) {
			AppLogger.logError(this.show.tag, "START VIDEO IN VIEW: ");
			this.show.handler.sendEmptyMessage(2);
			// A seek to or past the video's own duration resets playback instead of starting at
			// the end.
			if (seekTo >= this.show.binding.videoView.getDuration()) {
				this.show.resetPlayback();
			} else {
				this.show.binding.videoView.start();
			}
		} else {
			this.show.binding.videoView.pause();
			AppLogger.logError(this.show.tag, "PAUSE VIDEO IN VIEW: ");
			if (seekTo >= this.show.binding.videoView.getDuration()) {
				this.show.resetPlayback();
			}
		}
	}
}
