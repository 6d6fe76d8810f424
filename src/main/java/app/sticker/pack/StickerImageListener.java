package app.sticker.pack;

import android.graphics.Bitmap;
import android.net.Uri;

import com.welritia.picturesque.wa_activity.RemoteStickerPackDetailsActivity;

import app.model.image.ImageItem;
import i.d.a.m.u.r_2;
import i.d.a.q.f_2;
import i.d.a.q.j.j_2;

import k.a.c;

public class StickerImageListener implements f_2 {

    @Override
    public boolean k(r_2 e, Object o, j_2 t, boolean isFirstResource) {
        // A load failure forwards the error and then calls b(), as the success path does after
        // d().
        subscriber.c(e);
        subscriber.b();
        return false;
    }

    @Override
    public boolean d(Object resource, Object model, j_2 target, i.d.a.m.a dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        try {
            // The tray image is made only while the pack has none, scaled to 96x96 without
            // filtering.
            if (!activity.stickerHelper.hasTrayImage) {
                Bitmap trayImage = Bitmap.createScaledBitmap(bitmap, 96, 96, false);
                activity.savePngSticker(trayImage, activity.stickerHelper.trayImageFile, activity.stickerHelper.identifier);
            }
            // Saved under the image name with .png turned into .webp, the name the subscriber
            // later gives this sticker.
            Uri uri = activity.saveStickerAsWebp(bitmap, RemoteStickerPackDetailsActivity.getFileName(image.imageUrl).replace(".png", ".webp"), activity.stickerHelper.identifier);
            subscriber.d(uri);
            subscriber.b();
        } catch (Exception e) {
            e.printStackTrace();
            subscriber.c(e);
            subscriber.b();
        }
        return false;
    }

    public final RemoteStickerPackDetailsActivity activity;
    public final c subscriber;
    public final ImageItem image;

    public StickerImageListener(RemoteStickerPackDetailsActivity activity, c subscriber, ImageItem image) {
        this.activity = activity;
        this.subscriber = subscriber;
        this.image = image;
    }
}
