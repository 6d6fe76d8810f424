/*
 * Dialog button handler whose click just cancels the dialog that raised it, whatever button index
 * arrives.
 */
package app.ui;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    public final PermissionActivity owner;

    public CancelDialogListener(PermissionActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
