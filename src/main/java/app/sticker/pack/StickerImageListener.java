/*
 * Glide request listener that turns one downloaded sticker bitmap into a file Uri emitted to an
 * RxJava ObservableEmitter. On success it writes a tray PNG if the pack has none yet, then saves
 * the bitmap as WebP, emits the Uri and completes. An exception while saving is reported the same
 * way as a load failure. Both callbacks return false, so Glide still passes the result or failure
 * on to its target.
 */
package app.sticker.pack;

import android.graphics.Bitmap;
import android.net.Uri;

import com.welritia.picturesque.wa_activity.RemoteStickerPackDetailsActivity;

import app.model.image.ImageItem;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import io.reactivex.ObservableEmitter;

public class StickerImageListener implements RequestListener {

    @Override
    public boolean onLoadFailed(GlideException e, Object o, Target t, boolean isFirstResource) {
        // A load failure forwards the error and then calls onComplete(), as the success path does
        // after onNext().
        subscriber.onError(e);
        subscriber.onComplete();
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The cast assumes the request was made for a Bitmap; any other resource type throws here,
        // outside the try block.
        Bitmap bitmap = (Bitmap) resource;
        try {
            if (!activity.stickerHelper.hasTrayImage) {
                // The tray copy is forced to 96 by 96 without filtering, whatever the source
                // aspect ratio.
                Bitmap trayImage = Bitmap.createScaledBitmap(bitmap, 96, 96, false);
                activity.savePngSticker(trayImage, activity.stickerHelper.trayImageFileName, activity.stickerHelper.identifier);
            }
            // A name ending in .png becomes .webp, for example a.png becomes a.webp; other names
            // are saved unchanged.
            Uri uri = activity.saveStickerAsWebp(bitmap, RemoteStickerPackDetailsActivity.getFileName(image.imageUrl).replace(".png", ".webp"), activity.stickerHelper.identifier);
            subscriber.onNext(uri);
            subscriber.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.onError(e);
            subscriber.onComplete();
        }
        return false;
    }

    public final RemoteStickerPackDetailsActivity activity;
    public final ObservableEmitter subscriber;
    public final ImageItem image;

    public StickerImageListener(RemoteStickerPackDetailsActivity activity, ObservableEmitter subscriber, ImageItem image) {
        this.activity = activity;
        this.subscriber = subscriber;
        this.image = image;
    }
}
