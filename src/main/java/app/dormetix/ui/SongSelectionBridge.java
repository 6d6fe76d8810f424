/*
 * Ends the selection activity with the picked song: it is returned as the "song" extra with
 * RESULT_OK, which AudioMixerFragment.onActivityResult reads under request code 454.
 */
package app.dormetix.ui;

import android.app.Activity;
import android.content.Intent;

import com.welritia.picturesque.dormetix.AudioSelectionActivity;

public class SongSelectionBridge implements SongSelectListener {
    public final AudioSelectionActivity selectionActivity;

    public SongSelectionBridge(AudioSelectionActivity selectionActivity) {
        this.selectionActivity = selectionActivity;
    }

    public void returnSong(SongItem song) {
        Intent intent = new Intent();
        intent.putExtra("song", song);
        selectionActivity.setResult(Activity.RESULT_OK, intent);
        selectionActivity.finish();
    }
}
