package com.welritia.picturesque.sticker;

import android.view.MotionEvent;

/**
 * Dragging the icon scales and turns the selected sticker about its centre.
 */
public class ScaleIconEvent implements ImageEditor.IconEvent {
    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomAndRotateCurrentSticker(event.getX(), event.getY());
    }

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        if (view.currentSticker != null) {
            view.stickerListener.onStickerZoomFinished(view.currentSticker);
        }
    }
}
