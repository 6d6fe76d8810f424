/*
 * Passes each editor action of a text field to StickerPackListActivity.handleEditorAction along
 * with the dialog given at construction, then returns false so the action is not reported as
 * handled.
 */
package app.sticker.pack;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.welritia.picturesque.wa_activity.StickerPackListActivity;

public final class DialogEditorActionListener implements TextView.OnEditorActionListener {
    public final Dialog dialog;

    public DialogEditorActionListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        StickerPackListActivity.handleEditorAction(this.dialog, textView, actionId, keyEvent);
        return false;
    }
}
