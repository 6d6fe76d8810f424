/*
 * Glide listener that the fragment's loadImage creates for a single sticker. It turns Glide's
 * callback into the events of the Observable built by fetchImage, so each download ends as one Uri
 * or one error. Files are written through the fragment, into its sticker folder for the pack's
 * identifier.
 */
package app.sticker.pack;

import android.graphics.Bitmap;
import android.net.Uri;

import app.model.image.ImageItem;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.ObservableEmitter;

/**
 * Connects one image load to its emitter. Failure reports the error, success saves the files and
 * reports the Uri, and every path then calls onComplete().
 */
public class ImageLoadListener implements RequestListener {

        public final ObservableEmitter callback;
        public final ImageItem image;
        public final StickerPackFragment fragment;

        public ImageLoadListener(final StickerPackFragment fragment, final ObservableEmitter emitter, final ImageItem imageItem) {
            this.fragment = fragment;
            this.callback = emitter;
            this.image = imageItem;
        }

        @Override
        public boolean onLoadFailed(final GlideException exception, final Object model, final Target target, final boolean isFirstResource) {
            this.callback.onError(exception);
            this.callback.onComplete();
            // Returning false lets Glide go on to notify the request's own target as usual.
            return false;
        }

        @Override
        public boolean onResourceReady(final Object resource, final Object model, final Target target, final DataSource dataSource, final boolean isFirstResource) {
            final Bitmap bitmap = (Bitmap) resource;
            try {
                // The tray icon is a 96 by 96 copy of this sticker's bitmap, written only while
                // the pack reports no tray image.
                if (!this.fragment.stickerPack.hasTrayImage) {
                    final Bitmap trayBitmap = Bitmap.createScaledBitmap(bitmap, 96, 96, false);
                    this.fragment.saveTrayImage(trayBitmap, fragment.stickerPack.trayImageFileName, fragment.stickerPack.identifier);
                }
                // The saved name comes from the image URL: "packs/cat.png?v=2" becomes "cat.png"
                // and then "cat.webp". A null Uri from a failed save makes the emitter raise a
                // NullPointerException error instead.
                final Uri uri = this.fragment.saveStickerImage(bitmap, StickerPackFragment.fileNameFromUrl(this.image.imageUrl).replace(".png", ".webp"), fragment.stickerPack.identifier);
                this.callback.onNext(uri);
                this.callback.onComplete();
                return false;
            }
            catch (Exception e) {
                e.printStackTrace();
                this.callback.onError(e);
                // The emitter is already terminated by onError, so this onComplete has no effect.
                this.callback.onComplete();
                return false;
            }
        }

}
