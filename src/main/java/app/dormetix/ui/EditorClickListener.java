/*
 * A click listener that asks the stored AudioEditorActivity to play from its current startMarker,
 * so playback always begins at the start marker.
 */
package app.dormetix.ui;

import android.view.View;

import com.welritia.picturesque.dormetix.AudioEditorActivity;

public class EditorClickListener implements View.OnClickListener {

    public final AudioEditorActivity activity;

    public EditorClickListener(AudioEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.playFrom(activity.startMarker);
    }
}
