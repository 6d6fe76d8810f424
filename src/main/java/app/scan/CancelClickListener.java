/*
 * Cancels the dialog on click. showSettingsDialog uses it for its Cancel button.
 */
package app.scan;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public CancelClickListener(VideoTrimFragment videoOCRActivity)
    {

    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
