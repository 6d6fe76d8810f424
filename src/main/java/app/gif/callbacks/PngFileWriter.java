/*
 * Callable that encodes a bitmap as PNG into the images directory as fileName.png, overwriting any
 * existing file, and returns a file Uri; an IOException propagates to the Single that runs it.
 */
package app.gif.callbacks;

import android.graphics.Bitmap;
import android.net.Uri;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.util.ImageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

public class PngFileWriter implements Callable<Uri> {

  public final ImageViewerActivity activity;

  public final String fileName;

  public final Bitmap bitmap;

  public PngFileWriter(ImageViewerActivity activity, String fileName, Bitmap bitmap) {
    this.activity = activity;
    this.fileName = fileName;
    this.bitmap = bitmap;
  }

  @Override
  public Uri call() throws IOException {
    File inFile = new File(new StringBuilder(ImageManager.getInstance(activity).getImagesDir().getPath())
        .append(File.separator).append(fileName).append(".png").toString());
    FileOutputStream out = new FileOutputStream(inFile);
    try {
      // PNG is lossless, so the quality value 100 does not change the output. The finally block
      // closes the stream even if compression throws.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    } finally {
      out.close();
    }
    return Uri.fromFile(inFile);
  }
}
