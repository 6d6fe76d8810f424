/*
 * On a list item click, opens the image viewer for the clicked item as a sticker dashboard
 * category, started from the fragment with request code 101. StickersFragment.onActivityResult
 * finishes the host activity when that request returns RESULT_OK.
 */
package app.sticker.pack;

import android.content.Intent;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.model.image.ImageItem;
import app.ui.NativeAdAdapter;

import com.google.gson.Gson;

public class StickerCategoryClickListener implements NativeAdAdapter.OnItemClickListener {
    @Override
    public void onItemClick(ImageItem item) {
        Intent intent = new Intent(fragment.activity, ImageViewerActivity.class);
        // The clicked item is passed as its Gson JSON.
        intent.putExtra("category", new Gson().toJson(item));
        intent.putExtra("type", ImageViewerActivity.Category.STICKERS_DASHBOARD);
        fragment.startActivityForResult(intent, 101);
    }

    public final StickersFragment fragment;

    public StickerCategoryClickListener(StickersFragment fragment) {
        this.fragment = fragment;
    }
}
