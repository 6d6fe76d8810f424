package app.sticker;

import app.sticker.pack2.StickerImage;

import com.welritia.picturesque.wa_activity.StickerPackDetailsActivity;

/**
 * The listener StickerPreviewAdapter takes. It casts it to StickerPackDetailsActivity.EditActions
 * before calling it; the tiles' actions are onAddClick and onDeleteClick.
 */
public interface StickerEditListener extends StickerPackDetailsActivity.EditActions {

    void onAddClick();

    void onDeleteClick(StickerImage sticker);

    @Override
    default void onAddSticker() {
        onAddClick();
    }

    @Override
    default void onDeleteSticker(StickerImage sticker) {
        onDeleteClick(sticker);
    }
}
