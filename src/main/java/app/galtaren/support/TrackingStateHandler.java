/*
 * Keeps a window flag in step with the last tracking state: a repeated state is skipped, and each
 * flag change is posted to the UI thread.
 */
package app.galtaren.support;

import android.app.Activity;
import android.view.WindowManager;

import com.google.ar.core.TrackingState;

/**
 * Sets or clears the keep-screen-on flag of the Activity's window when the tracking state changes.
 */
public final class TrackingStateHandler {

    public final Activity activity;
    public TrackingState state;

    public TrackingStateHandler(Activity activity) {
        this.activity = activity;
    }

    public void setTrackingState(TrackingState state) {
        // The same state twice returns early, so the window changes only when the state does.
        if (state == this.state) {
            return;
        }
        this.state = state;
        final int keepScreenOnFlag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Switches on the enum ordinal: 0 adds the keep-screen-on flag, 1 and 2 clear it, and any
        // other ordinal changes nothing.
        switch (state.ordinal()) {
            case 0:
                activity.runOnUiThread(
                        () -> activity
                                .getWindow()
                                .addFlags(keepScreenOnFlag)
                );
                break;
            case 1:
            case 2:
                activity.runOnUiThread(() -> activity
                        .getWindow()
                        .clearFlags(keepScreenOnFlag)
                );
                break;
            default:
                break;
        }
    }

}
