/*
 * Click listener that does nothing but dismiss the dialog it was built with. It serves as a cancel
 * button handler.
 */
package app.recording;

import android.view.View;

import app.util.CustomDialog;

public final class DialogDismissListener implements View.OnClickListener {
    public final CustomDialog dialog;

    public DialogDismissListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View it) {
        dialog.dismiss();
    }

}
