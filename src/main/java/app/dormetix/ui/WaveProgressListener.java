/*
 * Passes decoding progress into the activity's progress dialog and tells the loader whether to
 * continue by returning activity.isLoaded.
 */
package app.dormetix.ui;

import com.welritia.picturesque.dormetix.AudioEditorActivity;

import app.dormetix.ui.soundfile.SupportedAudioFormats;

public class WaveProgressListener implements SupportedAudioFormats.ProgressListener {

    public final AudioEditorActivity activity;

    public WaveProgressListener(AudioEditorActivity dormeTixActivity) {
        this.activity = dormeTixActivity;
    }

    /**
     * activity.loadStartTime acts as the last-update time, so the dialog moves at most once every
     * 100 ms; for example a maxProgress of 100 and a fraction of 0.42 set the progress to 42.
     */
    public boolean onProgress(double fraction) {
        long now = System.currentTimeMillis();
        // Throttle progress updates to one every 100 ms
        if (now - activity.loadStartTime > 100) {
            activity.progressDialog.setProgress((int) (activity.progressDialog.maxProgress * fraction), false);
            activity.loadStartTime = now;
        }
        return activity.isLoaded;
    }
}
