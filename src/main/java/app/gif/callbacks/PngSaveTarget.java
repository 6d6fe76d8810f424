/*
 * Glide target for still image downloads. The received resource is cast to Bitmap and written by
 * PngFileWriter under the selected item's name on the io scheduler. The resulting Uri goes to
 * GifSaveObserver on the main thread, and that observer reaches the activity through this target.
 */
package app.gif.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.welritia.picturesque.gif.ImageViewerActivity;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PngSaveTarget extends CustomTarget {

  public final ImageViewerActivity activity;

  public PngSaveTarget(ImageViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onLoadCleared(Drawable placeholder) {

  }

  @Override
  public void onResourceReady(Object resource, Transition transition) {
    Bitmap bitmap = (Bitmap) resource;
    PngFileWriter writer = new PngFileWriter(activity, activity.selectedItem.name, bitmap);
    Single
        .fromCallable(writer)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new GifSaveObserver(this));
  }
}
