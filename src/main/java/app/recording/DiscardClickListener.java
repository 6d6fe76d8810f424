/*
 * On click, builds a Yes/No confirmation dialog asking whether to discard. Yes closes the dialog
 * and resets the owning activity through RecordingActivity.resetFromActivity. No only closes it.
 */
package app.recording;

import android.view.View;

import com.welritia.picturesque.recording.RecordingActivity;

import app.util.CustomDialog;

public final class DiscardClickListener implements View.OnClickListener {
    public final RecordingActivity activity;

    public DiscardClickListener(RecordingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CustomDialog dialog = new CustomDialog(activity, "Alert", "Are you sure discard this?", 2, true);
        dialog.updateButtonText("Yes", "No");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                dialog.dismiss();
                RecordingActivity.resetFromActivity(activity);
            }
        });
        // Cancel does not reset anything; the recording state is left as it was.
        dialog.setCancelListener(new DialogDismissListener(dialog));
        dialog.show();
    }

}
