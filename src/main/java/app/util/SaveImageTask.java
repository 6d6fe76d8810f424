/*
 * Saves a bitmap as an image file under ImageManager's images folder on a background thread while
 * a LoaderDialog is shown. onPreExecute picks the file name from customName or a timestamp and
 * shows the dialog. doInBackground writes the file and, for JPEG, has the media scanner index it.
 * onPostExecute passes the resulting content URI, or null on any failure, to the listener and
 * dismisses the dialog. format and customName must be set before execute, because onPreExecute
 * reads them.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import app.text.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SaveImageTask extends AsyncTask {

    public CompressFormat format = Bitmap.CompressFormat.JPEG;
    public ImageManager imageManager;
    public Context context;
    public File outputFile;
    public OnCompleteListener onCompleteListener;
    public LoaderDialog loaderDialog;
    public String customName;

    public SaveImageTask(Context context) {
        this.context = context;
        this.imageManager = ImageManager.getInstance(context);
        loaderDialog = new LoaderDialog(context);
    }

    /**
     * Any format other than PNG and WEBP, JPEG included, gets .jpg.
     */
    public final String getExtension(CompressFormat format) {
        String suffix = ".jpg";
        switch (format) {
            case PNG:
                suffix = ".png";
                break;
            case WEBP:
                suffix = ".webp";
                break;
        }
        return suffix;
    }

    /**
     * Returns this so the listener can be chained before execute.
     */
    public SaveImageTask setOnCompleteListener(final OnCompleteListener onCompleteListener) {
        AppLogger.logError("TAG SaveAsync >>> ", "setOnCompleteListener ...........................");
        this.onCompleteListener = onCompleteListener;
        return this;
    }


    @Override
    public Object doInBackground(Object[] params) {
        // A raw AsyncTask gets an Object[] from execute(bitmap) and a Bitmap[] from
        // execute(new Bitmap[]{...}); either way the first element is the bitmap.
        Bitmap[] bitmaps = {(Bitmap) params[0]};
        Uri savedUri = null;
        try {
            // The file is written from a mutable copy, so the caller's bitmap is not modified;
            // quality 100 matters only for lossy formats.
            Bitmap bitmap = bitmaps[0].copy(bitmaps[0].getConfig(), true);
            FileOutputStream stream = new FileOutputStream(outputFile);
            try {
                bitmap.compress(format, 100, stream);
                stream.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws; that
                // exception still reaches the outer catch.
                stream.close();
            }
            if (format == CompressFormat.JPEG) { // only JPEG output is handed to the media scanner
                MediaScannerConnection.scanFile(context, new String[]{outputFile.getPath()}, null,
                        (path, uri) -> {
                            AppLogger.logError("TAG SaveAsync >>> ", "Scanned " + path + ":");
                            AppLogger.logError("TAG SaveAsync >>> ", "-> uri=" + uri);
                        });
            }

            AppLogger.logError("TAG SaveAsync >>> ", "Save successfully..." + outputFile);
            // The authority must match a FileProvider declared for the app; otherwise
            // getUriForFile throws, the catch below handles it, and the result is null.
            final Uri imageUri = FileProvider.getUriForFile(context, "com.welritia.picturesque.fileprovider", outputFile);
            AppLogger.logError("TAG SaveAsync >>> ", "Save successfully... uri >>>>>>>>>>>>>>>>>>>>>>>> " + imageUri);
            savedUri = imageUri;
        } catch (Exception e) {
            // Any failure, such as a folder that cannot be written, leaves savedUri null.
            AppLogger.logException("TAG SaveAsync >>> ", "Error While Save...", e);
            AppLogger.logError("TAG SaveAsync >>> ", "Error While Save..." + outputFile);
        }
        return savedUri;

    }

    @Override
    public void onPostExecute(Object o) {
        // o is the Uri returned by doInBackground, or null after a failure.
        Uri imageUri = ((Uri) o);
        AppLogger.logError("TAG SaveAsync >>> ", "onPostExecute: imageUri :: " + imageUri + "  onCompleteListener :: " + onCompleteListener);
        if (onCompleteListener != null) {
            AppLogger.logError("TAG SaveAsync >>> ", "doInBackground: COMPLETE");
            onCompleteListener.onComplete(imageUri);
        }
        // The dialog is dismissed after the listener has run.
        if (loaderDialog.isShowing()) loaderDialog.dismiss();
    }

    @Override
    public void onPreExecute() {
        // A custom name gets only the extension added, so customName "photo" with PNG gives
        // photo.png; otherwise the name is IMG_ followed by the current time in yyyyMMdd_HHmmss
        // form with US formatting.
        String fileName = !TextUtils.isEmpty(customName) ? customName + getExtension(format)
                : StringHelper.concatPairBuilder("IMG_", StringHelper.formatNow(new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US))).append(getExtension(format)).toString();
        outputFile = new File(StringHelper.appendPairToString(new StringBuilder().append(imageManager.getImagesDir().getPath()), File.separator, fileName));
        // getImagesDir already creates the images folder; this call also covers a customName that
        // contains subfolders, such as "a/b".
        outputFile.getParentFile().mkdirs();
        loaderDialog.show();
    }

    public interface OnCompleteListener {
        void onComplete(Uri result);
    }
}
