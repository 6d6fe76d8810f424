package app.sticker;

import app.sticker.pack2.StickerPack;

/**
 * The share, delete and edit buttons of a pack row. StickerPackAdapter casts it to
 * StickerShareHandler when handling button clicks.
 */
public interface PackActionListener {

    void onShare();

    void onDeletePack(StickerPack pack);

    void onEditPack(StickerPack pack);
}
