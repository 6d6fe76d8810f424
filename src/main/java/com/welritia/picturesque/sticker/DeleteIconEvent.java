package com.welritia.picturesque.sticker;

import android.view.MotionEvent;

/**
 * Deletes the selected sticker when the finger lifts.
 */
public class DeleteIconEvent implements ImageEditor.IconEvent {
    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
