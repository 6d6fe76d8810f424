package app.sticker;

import app.sticker.pack2.StickerImage;

/**
 * The add tile and the sticker tiles of StickerPreviewAdapter.
 */
public interface StickerEditListener {

    void onAddClick();

    void onDeleteClick(StickerImage sticker);
}
