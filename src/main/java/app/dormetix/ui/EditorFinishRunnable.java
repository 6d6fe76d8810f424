/*
 * Holds an AudioEditorActivity and calls the static requestDisplayUpdate on it when run, so the
 * call can be handed to anything that takes a Runnable.
 */
package app.dormetix.ui;

import com.welritia.picturesque.dormetix.AudioEditorActivity;

public class EditorFinishRunnable implements Runnable {

    public final AudioEditorActivity activity;

    public EditorFinishRunnable(AudioEditorActivity audioEditorActivity) {
        this.activity = audioEditorActivity;
    }

    /**
     * Runnable wrapper that refreshes the editor layout through
     * AudioEditorActivity.requestDisplayUpdate.
     */
    @Override
    public void run() {
        AudioEditorActivity.requestDisplayUpdate(activity);

    }
}
