/*
 * Glide target for GIF downloads. The arriving resource is cast to GifDrawable, so a load that
 * delivers any other type fails with a ClassCastException. The bytes are written on the io
 * scheduler, and the result is observed on the main thread.
 */
package app.gif.callbacks;

import android.graphics.drawable.Drawable;

import com.welritia.picturesque.gif.ImageViewerActivity;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * onLoadCleared does nothing. onResourceReady writes the received resource to a GIF named after the selected item and
 * reports through GifSaveCallback.
 */
public class GifSaveTarget extends CustomTarget {

  public final ImageViewerActivity activity;

  public GifSaveTarget(ImageViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoadCleared(Drawable paramDrawable) {

  }

  @Override
  public void onResourceReady(Object resource, Transition transition) {
    // The file name is read from selectedItem when the resource arrives, not when the load
    // started.
    GifFileWriter writer = new GifFileWriter(activity, (GifDrawable) resource,
        activity.selectedItem.name);
    Single.fromCallable(writer)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new GifSaveCallback(this));
  }
}
