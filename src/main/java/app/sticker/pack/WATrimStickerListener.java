package app.sticker.pack;

import android.widget.RadioGroup;

import com.welritia.picturesque.R;
import com.welritia.picturesque.sticker.StickerView;
import com.welritia.picturesque.wa_activity.WATrimActivity;

import app.sticker.overlay.Overlay;
import app.sticker.overlay.OverlayAdapter;
import app.util.AppLogger;
import app.util.ScreenScaler;

public class WATrimStickerListener implements StickerView.OnStickerOperationListener {
    @Override
    public void onStickerDeleted(Overlay sticker) {
        AppLogger.logError("WATrimActivity", "onStickerDeleted: " + sticker.getTag());
        // Deleting an OverlayAdapter sticker leaves text editing: mode 2 is applied, the colour
        // checkbox is cleared, the first colour is selected and the keyboard is hidden.
        if (sticker instanceof OverlayAdapter) {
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
        // Redraws the sticker view when a touch hit no sticker.
        activity.stickerView.invalidate();
    }

    @Override
    public void onStickerClicked(Overlay sticker) {
        // Only OverlayAdapter stickers open the text editor on click; other stickers are only
        // logged.
        if (sticker instanceof OverlayAdapter) {
            WATrimActivity.showTextEditor(activity, true);
        }
        AppLogger.logError("WATrimActivity", "onStickerClicked");
    }

    @Override
    public void onStickerFlipped(Overlay sticker) {
        AppLogger.logError("WATrimActivity", "onStickerFlipped");
    }

    @Override
    public void onStickerTouchedDown(Overlay sticker) {
        AppLogger.logError("WATrimActivity", "onStickerTouchedDown");
    }

    @Override
    public void onStickerAdded(Overlay sticker) {
        AppLogger.logError("WATrimActivity", "onStickerAdded ---> " + sticker.getTag());
    }

    @Override
    public void onDoubleTapped(Overlay sticker) {
        // Double taps are only logged; no action is tied to them here.
        AppLogger.logError("WATrimActivity", "onDoubleTapped: double tap will be with two click");
    }

    @Override
    public void onStickerZoomFinished(Overlay sticker) {
        AppLogger.logError("WATrimActivity", "onStickerZoomFinished --> " + sticker.getTag());
    }

    @Override
    public void onStickerDragFinished(Overlay sticker) {
        AppLogger.logError("WATrimActivity", "onStickerDragFinished ---> " + sticker.getTag());
    }

    public final WATrimActivity activity;

    public WATrimStickerListener(WATrimActivity activity) {
        this.activity = activity;
    }
}
