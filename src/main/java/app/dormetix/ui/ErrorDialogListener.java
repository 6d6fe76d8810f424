/*
 * A dialog button listener that always dismisses its dialog, then also finishes the activity when
 * it was built with a non-null error; with a null error the user stays in the editor.
 */
package app.dormetix.ui;

import android.view.View;

import com.welritia.picturesque.dormetix.AudioEditorActivity;

import app.util.CustomDialog;

public class ErrorDialogListener implements View.OnClickListener {

    public final AudioEditorActivity activity;
    public final CustomDialog dialog;
    public final Exception error;

    public ErrorDialogListener(AudioEditorActivity activity, CustomDialog saveDialog, Exception error) {
        this.activity = activity;
        this.dialog = saveDialog;
        this.error = error;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (error != null) {
            activity.finish();
        }
    }
}
