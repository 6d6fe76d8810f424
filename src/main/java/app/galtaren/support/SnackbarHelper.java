package app.galtaren.support;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Helper for using snackbars to notify the user of messages.
 */
public final class SnackbarHelper {

    public Snackbar snackbar;

    public View anchorView;

    /**
     * Maximum number of message lines shown by SnackbarShower.
     */
    public int maxLines = 2;

    /**
     * HIDE: no button; SHOW: Dismiss button; FINISH: Dismiss button, and the activity finishes on
     * dismissal.
     */
    public enum SnackbarAction {
        HIDE, SHOW, FINISH
    }

}
