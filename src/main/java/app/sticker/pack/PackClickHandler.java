/*
 * Category listener passed to StickerCategoryAdapter, holding the fragment that built the category
 * list.
 */
package app.sticker.pack;

import app.ui.StickerCategoryAdapter;

public class PackClickHandler implements StickerCategoryAdapter.StickerCategoryListener {
    public final StickerPackFragment fragment;

    public PackClickHandler(StickerPackFragment stickerPackFragment) {
        this.fragment = stickerPackFragment;
    }
}
