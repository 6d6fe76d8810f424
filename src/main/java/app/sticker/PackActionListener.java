package app.sticker;

/**
 * Marker type. StickerPackAdapter casts it to StickerShareHandler when handling button clicks.
 */
public interface PackActionListener {

}
