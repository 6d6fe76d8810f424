/*
 * Callable that writes the complete encoded bytes behind a Glide GIF drawable to the images
 * directory as fileName.gif and returns a file Uri for it. An existing file with that name is
 * overwritten, and an IOException propagates to whatever runs the callable. GifSaveTarget runs it
 * on the io scheduler.
 */
package app.gif.callbacks;

import android.net.Uri;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.util.ImageManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

public class GifFileWriter implements Callable<Uri> {

  public final ImageViewerActivity activity;

  public final GifDrawable gif;
  public final String fileName;

  public GifFileWriter(ImageViewerActivity activity, GifDrawable gif, String fileName) {
    this.activity = activity;
    this.gif = gif;
    this.fileName = fileName;
  }

  @Override
  public Uri call() throws IOException {
    ByteBuffer buffer = gif.getBuffer();
    File inFile = new File(new StringBuilder(ImageManager.getInstance(activity).getImagesDir().getPath())
        .append(File.separator).append(fileName).append(".gif").toString());
    FileOutputStream outputStream = new FileOutputStream(inFile);
    try {
      byte[] buff = new byte[buffer.capacity()];
      ((ByteBuffer) ((Buffer) buffer.duplicate()).clear()).get(buff);
      outputStream.write(buff);
    } finally {
      outputStream.close();
    }
    return Uri.fromFile(inFile);
  }
}
