/*
 * AsyncTask that decodes each given content Uri into a bitmap and writes it as a JPEG into
 * ImageManager's image temp directory. It then hands the bitmaps and the new file paths to an
 * ImageSaveListener. A LoaderDialog is shown in onPreExecute and dismissed in onPostExecute. An
 * exception while decoding or writing makes doInBackground return null, and in that case the
 * listener is not called. The listener field has to be set before the task finishes, or the
 * results are dropped.
 */
package app.slideshow.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import app.text.StringHelper;
import app.util.AppLogger;
import app.util.ImageManager;
import app.util.LoaderDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageSaveTask extends AsyncTask {

  public ImageSaveListener listener;
  public final String tag = ImageSaveTask.class.getSimpleName();
  public Context context;
  public ImageManager fileStore;
  /**
   * Collects the paths of written files in order, and is the same list that ImageSaveResult
   * carries.
   */
  public ArrayList<Uri> savedUris = new ArrayList();

  public LoaderDialog progressDialog;

  public ImageSaveTask(Context context) {
    this.context = context;

    this.progressDialog = new LoaderDialog(this.context);
    this.fileStore = ImageManager.getInstance(context);
  }

  @Override
  public void onPreExecute() {
    this.progressDialog.show();
  }

  @Override
  public Object doInBackground(Object[] uris) {
    // The argument array is cast as a whole, so the task must be started with an actual Uri[]; an
    // Object[] holding Uris fails this cast.
    Bitmap[] bitmaps = new Bitmap[((Uri[]) uris).length];
    StringHelper.logInfoWithInt("bitmap array size : ", bitmaps.length, "_IMAGE_APP : ");
    for (int index = 0; index < bitmaps.length; index++) {
      try {
        Uri uri = ((Uri[]) uris)[index];
        BitmapFactory.Options bitmapFactoryOption = new BitmapFactory.Options();
        // Used only on the BitmapFactory branch. On API 28 and later, mutability comes from
        // copy(..., true) instead.
        bitmapFactoryOption.inMutable = true;

        if (Build.VERSION.SDK_INT >= 28) {
          ImageDecoder.Source source = ImageDecoder.createSource(this.context.getContentResolver(), uri);
          // The decoded image is copied into a mutable ARGB_8888 bitmap.
          bitmaps[index] = ImageDecoder.decodeBitmap(source).copy(Bitmap.Config.ARGB_8888, true);
        } else {
          InputStream is = this.context.getContentResolver().openInputStream(uri);
          // If the resolver returns no stream, this slot stays null.
          if (is != null) {
            try {
              bitmaps[index] = BitmapFactory.decodeStream(is, null, bitmapFactoryOption);
            } finally {
              is.close();
            }
          }
        }
      } catch (Exception ignored) {
        ignored.printStackTrace();
        return null;
      } catch (OutOfMemoryError ignored) {
        ignored.printStackTrace();
      }
    }

    for (int i = 0; i < ((Uri[]) uris).length; i++) {
      try {
        String dirPath = this.fileStore.getImagesTempDir().getPath() + File.separator;
        // The name comes from the last segment of the Uri's path.
        File file = new File(((Uri[]) uris)[i].getPath());
        String currentName = file.getName();
        // The index prefix keeps equal names apart. For example, index 2 with the name x.jpg gives
        // <tempdir>/_2_x.jpg.
        String path = dirPath + "_" + String.valueOf(i) + "_" + currentName;
        AppLogger.logError("_FFMPEG", "generated new path : " + path);
        File newImagePath = new File(path);
        FileOutputStream fileOutputStream = new FileOutputStream(newImagePath);
        boolean written = false;
        try {
          // JPEG at quality 70.
          bitmaps[i].compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
          fileOutputStream.flush();
          written = true;
        } finally {
          fileOutputStream.close();
          // If compress or flush throws, the partly written file is deleted before the exception
          // reaches the outer catch.
          if (!written) {
            newImagePath.delete();
          }
        }

        AppLogger.logError(this.tag, "Save successfully...");
        // Parsing a bare file path gives a Uri with no scheme.
        this.savedUris.add(Uri.parse(path));
      } catch (Exception exp) {
        exp.printStackTrace();
        AppLogger.logError(this.tag, "Error While Save...");
        // Files already written for earlier indexes stay on disk and in savedUris.
        return null;
      }
    }
    return this.new ImageSaveResult(bitmaps, this.savedUris);
  }

  @Override
  public void onPostExecute(Object data) {
    try {
      // With a null result or no listener the callback is skipped, but the dialog below is still
      // dismissed.
      if (null != this.listener && null != data) {
        AppLogger.logError("_FFMPEG", "doInBackground: COMPLETE");
        this.listener.onImagesSaved(((ImageSaveResult) data).bitmaps, ((ImageSaveResult) data).uris);
      }
      if (this.progressDialog.isShowing()) {
        this.progressDialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  /**
   * An inner, non-static class, so it is created through this.new and keeps a reference to the
   * task.
   */
  public class ImageSaveResult {

    public Bitmap[] bitmaps;
    public ArrayList<Uri> uris;

    public ImageSaveResult(Bitmap[] bitmaps, ArrayList<Uri> uris) {
      this.bitmaps = bitmaps;
      this.uris = uris;
    }
  }

  public interface ImageSaveListener {
    void onImagesSaved(Bitmap[] bitmaps, ArrayList<Uri> uris);
  }
}
