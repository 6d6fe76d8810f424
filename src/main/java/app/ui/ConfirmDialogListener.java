/*
 * Dialog button handler that cancels its dialog and then passes the stored activity to
 * PermissionActivity.openAppSettings.
 */
package app.ui;

import android.content.DialogInterface;

public class ConfirmDialogListener implements DialogInterface.OnClickListener {

    public final PermissionActivity parent;

    public ConfirmDialogListener(PermissionActivity parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is cancelled first, so it is gone before control moves to the settings call.
        dialog.cancel();
        PermissionActivity.openAppSettings(parent);
    }
}
