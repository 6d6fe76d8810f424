/*
 * Builds the sticker off the UI thread and reports back on it. doInBackground loads and scales the
 * picture from source, centres it on a transparent square, compresses it repeatedly until the size
 * fits, then writes the file. onPostExecute passes the Uri, or null, to onConverted, which must be
 * assigned before the task completes because it is called without a check.
 */
package app.sticker.convert;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;

import app.util.AppLogger;
import app.util.ImageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Turns a picture into a WhatsApp sticker: fitted into 512x512 with transparent padding and written
 * as WEBP, under WhatsApp's 100 KB, to filesDir/stickers_asset/<packId>/<packId>_<stickerName>.webp,
 * the name StickerPack.addSticker records. onConverted gets the file's Uri on the UI thread, or null
 * when the picture could not be read or written.
 */
public class ImageToWebPAsync extends AsyncTask<Bitmap, Void, Uri> {
    public final Activity activity;
    public final Uri source;
    public final String packId;
    public final String stickerName;
    public OnConverted onConverted;

    public interface OnConverted {
        void onConverted(Uri uri);
    }

    public ImageToWebPAsync(Activity activity, Uri source, String packId, String stickerName) {
        this.activity = activity;
        this.source = source;
        this.packId = packId;
        this.stickerName = stickerName;
    }

    @Override
    public Uri doInBackground(Bitmap... bitmaps) {
        try {
            Bitmap picture = ImageManager.getInstance(activity).scaleBitmap(ImageManager.getInstance(activity).loadBitmap(activity, source, null), 512, 512);
            Bitmap sticker = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
            // The offsets centre the scaled picture, and the rest of the ARGB_8888 square stays
            // transparent. For example, a 512x384 picture is drawn at (0, 64), leaving 64 empty
            // rows above and below it.
            new Canvas(sticker).drawBitmap(picture, (512 - picture.getWidth()) / 2f, (512 - picture.getHeight()) / 2f, null);
            byte[] webp;
            int quality = 100;
            // Tries quality 100, 90 and so on down to 10, and keeps the first result at or under
            // 100 KB. If even quality 10 is larger, those last bytes are written anyway.
            do {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                sticker.compress(Bitmap.CompressFormat.WEBP, quality, out);
                webp = out.toByteArray();
                quality -= 10;
            } while (webp.length > 100 * 1024 && quality > 0);
            File file = new File(activity.getFilesDir(), "stickers_asset/" + packId + "/" + packId + "_" + stickerName + ".webp");
            // Creates stickers_asset/<packId> for a pack's first sticker. Its result is not
            // checked, so a failure shows up as an exception when the stream opens.
            file.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(file)) {
                stream.write(webp);
            }
            return Uri.fromFile(file);
        } catch (Exception e) {
            // Any failure, from reading the source to writing the file, is logged with the source
            // and reported as a null Uri.
            AppLogger.logException("ImageToWebPAsync", "convert " + source, e);
            return null;
        }
    }

    @Override
    public void onPostExecute(Uri uri) {
        onConverted.onConverted(uri);
    }
}
