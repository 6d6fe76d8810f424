/*
 * Reacts to sticker events from the trim screen's StickerView. Only text stickers change the
 * screen: clicking one opens the text editor, and deleting one resets text editing. A tap outside
 * every sticker redraws the view. Every other event, including clicks on and deletions of non-text
 * stickers, only writes a log entry. Several callbacks read sticker.getName(), so they expect a
 * non-null sticker.
 */
package app.sticker.pack;

import android.widget.RadioGroup;

import com.welritia.picturesque.R;
import com.welritia.picturesque.sticker.BaseSticker;
import com.welritia.picturesque.sticker.StickerView;
import com.welritia.picturesque.sticker.TextSticker;
import com.welritia.picturesque.wa_activity.WATrimActivity;

import app.util.AppLogger;
import app.util.ScreenScaler;

public class WATrimStickerListener implements StickerView.OnStickerOperationListener {
    @Override
    public void onStickerDeleted(BaseSticker sticker) {
        // The name is logged before the type check, so every deletion is logged, whether or not it
        // is a text sticker.
        AppLogger.logError("WATrimActivity", "onStickerDeleted: " + sticker.getName());
        // Deleting a text sticker leaves text editing: mode 2 is applied, the colour
        // checkbox is cleared, the first colour is selected and the keyboard is hidden.
        if (sticker instanceof TextSticker) {
            WATrimActivity.applyEditMode(activity, 2);
            activity.finishTextEdit(false);
            activity.colorCheckBox.setChecked(false);
            RadioGroup shapeColor =
                activity.colorSelectorView.findViewById(R.id.color_radio);
            shapeColor.check(R.id.btn_colorPicker_color1);
            ScreenScaler.getInstance().hideKeyboard(activity.addTextInput);
        }
    }

    @Override
    public void onStickerNotClicked() {
        AppLogger.logError("WATrimActivity", "onStickerNotClicked: called");
        // A tap on empty space only forces a redraw of the sticker view; no editor state or colour
        // setting changes.
        activity.stickerView.invalidate();
    }

    @Override
    public void onStickerClicked(BaseSticker sticker) {
        // Only text stickers open the text editor on click; other stickers are only
        // logged.
        if (sticker instanceof TextSticker) {
            WATrimActivity.showTextEditor(activity, true);
        }
        AppLogger.logError("WATrimActivity", "onStickerClicked");
    }

    @Override
    public void onStickerFlipped(BaseSticker sticker) {
        AppLogger.logError("WATrimActivity", "onStickerFlipped");
    }

    @Override
    public void onStickerTouchedDown(BaseSticker sticker) {
        AppLogger.logError("WATrimActivity", "onStickerTouchedDown");
    }

    @Override
    public void onStickerAdded(BaseSticker sticker) {
        AppLogger.logError("WATrimActivity", "onStickerAdded ---> " + sticker.getName());
    }

    @Override
    public void onDoubleTapped(BaseSticker sticker) {
        AppLogger.logError("WATrimActivity", "onDoubleTapped: double tap will be with two click");
    }

    @Override
    public void onStickerZoomFinished(BaseSticker sticker) {
        // Zoom and drag end events only log the sticker's name; nothing on the activity is
        // updated.
        AppLogger.logError("WATrimActivity", "onStickerZoomFinished --> " + sticker.getName());
    }

    @Override
    public void onStickerDragFinished(BaseSticker sticker) {
        AppLogger.logError("WATrimActivity", "onStickerDragFinished ---> " + sticker.getName());
    }

    /**
     * Trim activity whose views and static helpers the text-sticker branches update; it is set
     * once in the constructor and never replaced.
     */
    public final WATrimActivity activity;

    public WATrimStickerListener(WATrimActivity activity) {
        this.activity = activity;
    }
}
