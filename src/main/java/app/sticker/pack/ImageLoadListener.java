package app.sticker.pack;

import android.graphics.Bitmap;
import android.net.Uri;

import app.model.image.ImageItem;

import i.d.a.m.u.r_2;
import i.d.a.q.f_2;
import i.d.a.q.j.j_2;

import k.a.c;

/**
 * Connects one image load to its emitter. Failure reports the error, success saves the files and
 * reports the Uri, and every path then calls b().
 */
public class ImageLoadListener implements f_2 {

        public final c callback;
        public final ImageItem image;
        public final StickerPackFragment fragment;

        public ImageLoadListener(final StickerPackFragment fragment, final c emitter, final ImageItem imageItem) {
            this.fragment = fragment;
            this.callback = emitter;
            this.image = imageItem;
        }

        @Override
        public boolean k(final r_2 exception, final Object model, final j_2 target, final boolean isFirstResource) {
            this.callback.c(exception);
            this.callback.b();
            return false;
        }

        @Override
        public boolean d(final Object resource, final Object model, final j_2 target, final i.d.a.m.a dataSource, final boolean isFirstResource) {
            final Bitmap bitmap = (Bitmap) resource;
            try {
                // Checked per sticker, so each download can rewrite the 96x96 tray image while the
                // flag stays false.
                if (!this.fragment.stickerPack.hasTrayImage) {
                    final Bitmap trayBitmap = Bitmap.createScaledBitmap(bitmap, 96, 96, false);
                    this.fragment.saveTrayImage(trayBitmap, fragment.stickerPack.publisherEmail, fragment.stickerPack.identifier);
                }
                // Saved under the pack identifier with a .webp name matching
                // StickerExportSubscriber.
                final Uri uri = this.fragment.saveStickerImage(bitmap, StickerPackFragment.fileNameFromUrl(this.image.imageUrl).replace(".png", ".webp"), fragment.stickerPack.identifier);
                this.callback.d(uri);
                this.callback.b();
                return false;
            }
            catch (Exception e) {
                e.printStackTrace();
                this.callback.c(e);
                this.callback.b();
                return false;
            }
        }

}
