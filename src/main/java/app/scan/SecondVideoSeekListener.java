/*
 * Applies user drags on the second slot's seek bar: the second player jumps to the position in
 * milliseconds, and currentTime2 shows it formatted.
 */
package app.scan;

import android.widget.SeekBar;

import app.dormetix.ui.MediaUtils;

public class SecondVideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoTrimFragment fragment;

    public SecondVideoSeekListener(VideoTrimFragment fragment){

        this.fragment = fragment;
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set by the polling handler has fromUser false and is ignored here.
        if (fromUser) {
            fragment.secondVideo.seekTo(progress);
            fragment.binding.currentTime2.setText(MediaUtils.formatDuration(progress));

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
