package app.gif.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.welritia.picturesque.gif.ImageViewerActivity;

import i.d.a.q.j.c;
import i.d.a.q.k.d_2;

import k.a.h_2;
import k.a.l.a.a;

/**
 * Saves the received bitmap as a PNG named after the selected item. The outcome is handled by
 * GifSaveObserver.
 */
public class PngSaveTarget extends c {

  public final ImageViewerActivity activity;

  public PngSaveTarget(ImageViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void h(Drawable placeholder) {

  }

  @Override
  public void b(Object resource, d_2 transition) {
    Bitmap bitmap = (Bitmap) resource;
    PngFileWriter writer = new PngFileWriter(activity, activity.selectedItem.name, bitmap);
    h_2
        .a(writer)
        .f(k.a.r.a.a_5)
        .b(a.a())
        .d(new GifSaveObserver(this));
  }
}
