package app.gif.callbacks;

import android.graphics.drawable.Drawable;

import com.welritia.picturesque.gif.ImageViewerActivity;

import i.d.a.q.j.c;
import i.d.a.q.k.d_2;

import k.a.h_2;
import k.a.l.a.a;

/**
 * h does nothing. b writes the received resource to a GIF named after the selected item and
 * reports through GifSaveCallback.
 */
public class GifSaveTarget extends c {

  public final ImageViewerActivity activity;

  public GifSaveTarget(ImageViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void h(Drawable paramDrawable) {

  }

  @Override
  public void b(Object resource, d_2 transition) {
    GifFileWriter writer = new GifFileWriter(activity, (i.d.a.m.w.g.c) resource,
        activity.selectedItem.name);
    h_2.a(writer)
        .f(k.a.r.a.a_5)
        .b(a.a())
        .d(new GifSaveCallback(this));
  }
}
