/*
 * Callback that reports the tapped sticker and a type string.
 */
package app.callbacks;

public interface StickerListener {
    void onStickerSelected(Sticker s, String type);
}
