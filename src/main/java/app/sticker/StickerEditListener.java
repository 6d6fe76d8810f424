package app.sticker;

/**
 * Marker type. StickerPreviewAdapter casts it to StickerPackDetailsActivity.EditActions before
 * calling it.
 */
public interface StickerEditListener {

}
