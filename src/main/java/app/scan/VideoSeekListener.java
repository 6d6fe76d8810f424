/*
 * Applies user drags on the first slot's seek bar: the first player jumps to the position in
 * milliseconds, and currentTime1 shows it formatted.
 */
package app.scan;

import android.widget.SeekBar;

import app.dormetix.ui.MediaUtils;

public class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final VideoTrimFragment fragment;

    public  VideoSeekListener(VideoTrimFragment fragment){

        this.fragment=fragment;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by the polling handler has fromUser false and is ignored here.
        if (fromUser) {
            fragment.firstVideo.seekTo(progress);
            fragment.binding.currentTime1.setText(MediaUtils.formatDuration(progress));

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
