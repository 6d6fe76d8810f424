/*
 * Builds an animated GIF from image file Uris on a background thread while a loader dialog is
 * shown. Each file is decoded, scaled to fit within 800 by 800 keeping its aspect ratio, then
 * drawn centered on a canvas the size of the largest scaled width and height, so every frame has
 * one size. The frames are encoded into result.gif in the images temp dir, and onPostExecute hands
 * the file Uri and frames to listener if one is set.
 */
package app.gif.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;

import com.waynejo.androidndkgif.GifEncoder;

import app.text.StringHelper;
import app.util.AppLogger;
import app.util.ImageManager;
import app.util.LoaderDialog;

import java.io.File;
import java.io.FileNotFoundException;

public class GifCreationTask extends AsyncTask<Uri, Integer, Bitmap[]> {

    public GifCreationListener listener;
    public final String logTag = GifCreationTask.class.getSimpleName();
    public String fileName;
    public String outputPath = null;
    public Context context;
    public LoaderDialog progressDialog;
    public Uri resultUri;

    public GifCreationTask(Context context) {
        this.context = context;
        progressDialog = new LoaderDialog(this.context);
        fileName = "result.gif";
        // Every task uses the same file name, so each run overwrites the previous GIF.
        outputPath = String.valueOf(new File(ImageManager.getInstance(context).getImagesTempDir() + File.separator + fileName));

        StringHelper.appendAndLogInfo(StringHelper.startBuilder("FILE PATH: "), outputPath, logTag);
    }

    @Override
    public void onPreExecute() {
        progressDialog.show();
    }

    @Override
    public Bitmap[] doInBackground(Uri[] inputUriList) {
        Bitmap outputBitmap = null;
        Bitmap[] bitmapList = new Bitmap[inputUriList.length];
        int maxWIDTH = 0, maxHEIGHT = 0;
        StringHelper.logInfoWithInt("bitmap array size : ", bitmapList.length, "_IMAGE_APP : ");
        try {
            for (int i = 0; i < bitmapList.length; i++) {
                Uri inputUri = inputUriList[i];
                File file = new File(inputUri.getPath());
                AppLogger.logError(logTag, "getBitmapListFromUriList: " + file.toString());

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inMutable = true;
                // If decoding returns null, the getWidth call below throws and the outer catch
                // makes the task return null.
                bitmapList[i] = BitmapFactory.decodeFile(file.getAbsolutePath(), options);


                int targetW = 800;
                int targetH = 800;

// Determine how much to scale down the image
                float ratio = (float) bitmapList[i].getWidth() / (float) bitmapList[i].getHeight();
                // Portrait images keep height 800 and shrink width; others keep width 800:
                // 1200x1600 gives ratio 0.75 and 600x800, 1600x800 gives ratio 2 and 800x400, and
                // a square gives 800x800.
                if (ratio < 1.0f) {
                    targetW = (int) (targetH * ratio);
                } else {
                    targetH = (int) (targetW / ratio);
                }
                try {
                    // On OutOfMemoryError the unscaled decoded bitmap stays in the slot, so it can
                    // exceed 800 and raise the maxima.
                    bitmapList[i] = Bitmap.createScaledBitmap(bitmapList[i], targetW, targetH, true);
                } catch (OutOfMemoryError ee) {
                    ee.printStackTrace();
                }

                // Running maxima become the common frame size: frames of 600x800 and 800x400 give
                // 800x800.
                if (bitmapList[i].getWidth() > maxWIDTH) {
                    maxWIDTH = bitmapList[i].getWidth();
                }
                if (bitmapList[i].getHeight() > maxHEIGHT) {
                    maxHEIGHT = bitmapList[i].getHeight();
                }
                AppLogger.logError("_IMAGE_APP : ", "maxWIDTH: " + maxWIDTH + "  maxHEIGHT: " + maxHEIGHT);

                AppLogger.logError("_IMAGE_APP : ", "bitmap : " + (i + 1) + " AND W * H : " + bitmapList[i].getWidth() + " * " + bitmapList[i].getHeight());

            }

            for (int b = 0; b < bitmapList.length; b++) {

                // A new output bitmap is made for each frame, and the slot is replaced with it, so
                // afterwards the array holds only padded frames.
                outputBitmap = Bitmap.createBitmap(maxWIDTH, maxHEIGHT, Bitmap.Config.ARGB_8888);
                Bitmap bmp1 = bitmapList[b];
                Canvas canvas = new Canvas(outputBitmap);
                // The canvas is filled first so the margins around a smaller frame show this fill.
                canvas.drawARGB(8, 8, 8, 8);

                if (bmp1.getHeight() == maxHEIGHT && bmp1.getWidth() == maxWIDTH) {
                    canvas.drawBitmap(bmp1, 0, 0, new Paint());
                } else if (bmp1.getHeight() == maxHEIGHT && bmp1.getWidth() < maxWIDTH) {
                    // Offsets use integer halves: maxWIDTH 800 and width 600 give x = 400 - 300 =
                    // 100, while a matching height gives y = 0.
                    canvas.drawBitmap(bmp1, (maxWIDTH / 2) - (bmp1.getWidth() / 2), (maxHEIGHT / 2) - (bmp1.getHeight() / 2), new Paint());
                } else if (bmp1.getHeight() < maxHEIGHT && bmp1.getWidth() == maxWIDTH) {
                    canvas.drawBitmap(bmp1, (maxWIDTH / 2) - (bmp1.getWidth() / 2), (maxHEIGHT / 2) - (bmp1.getHeight() / 2), new Paint());
                } else if (bmp1.getHeight() < maxHEIGHT && bmp1.getWidth() < maxWIDTH) {
                    canvas.drawBitmap(bmp1, (maxWIDTH / 2) - (bmp1.getWidth() / 2), (maxHEIGHT / 2) - (bmp1.getHeight() / 2), new Paint());
                }

                // The scaled source is recycled once its pixels are drawn into outputBitmap, and
                // detaching the canvas drops its reference to that bitmap.
                bmp1.recycle();
                canvas.setBitmap(null);

                bitmapList[b] = outputBitmap;
                AppLogger.logError("_IMAGE_APP : ", "RESIZED : " + (b + 1) + " AND W * H : " + bitmapList[b].getWidth() + " * " + bitmapList[b].getHeight());

            }
            try {
                GifEncoder gifEncoder = new GifEncoder();
                // The encoder is sized from the first frame, which after padding matches every
                // frame; an empty input list throws here and the outer catch returns null.
                gifEncoder.init(bitmapList[0].getWidth(), bitmapList[0].getHeight(), outputPath, GifEncoder.EncodingType.ENCODING_TYPE_STABLE_HIGH_MEMORY);

                for (int i = 0; i < inputUriList.length; i++) {
                    // Frames are encoded in input order, each with the same delay of 500.
                    gifEncoder.encodeFrame(bitmapList[i], 500);
                }

                gifEncoder.close();


                // resultUri is set only on this path; after any failure it stays null, so
                // onPostExecute delivers null for both the Uri and the frames.
                resultUri = Uri.fromFile(new File(outputPath));
                AppLogger.logError(logTag, "IMAGE URI: " + resultUri);
                return bitmapList;

            } catch (FileNotFoundException ffe) {
                ffe.printStackTrace();
                return null;
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }

        return null;
    }

    @Override
    public void onProgressUpdate(Integer[] values) {
    }

    @Override
    public void onPostExecute(Bitmap[] bitmaps) {
        // The listener runs before the dialog is dismissed; with no listener the result is dropped
        // but the dialog still closes.
        if (listener != null) {
            AppLogger.logError("_IMAGE_APP *** ", "doInBackground: COMPLETE");
            listener.onComplete(this.resultUri, bitmaps);

        }
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public interface GifCreationListener {
        void onComplete(Uri uri, Bitmap[] bitmaps);
    }
}
