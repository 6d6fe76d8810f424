/*
 * Receives the Uri of a saved image on the main thread and finishes the save flow. It first
 * dismisses the progress indicator. For fashion and sticker categories it returns the file and the
 * selected item's text to the calling activity and closes it. For other categories it shares the
 * file and shows a toast. Errors dismiss progress and show an error toast.
 */
package app.gif.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.util.AppLogger;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class GifSaveObserver implements SingleObserver<Uri> {

  public final PngSaveTarget target;

  public GifSaveObserver(PngSaveTarget target) {
    this.target = target;
  }

  @Override
  public void onSuccess(Uri file) {
    ImageViewerActivity.dismissProgress(target.activity);
    AppLogger.logError("GifViewerActivity", "onSuccess: saveimage called after download " + file);
    if (target.activity.category == ImageViewerActivity.Category.BOY_FASHION
        || target.activity.category == ImageViewerActivity.Category.GIRL_FASHION
        || target.activity.category == ImageViewerActivity.Category.STICKERS) {
      Intent intent = new Intent();
      intent.setData(file);
      // The Uri goes as the intent data, and the selected item goes as its toString() text under
      // the key "data".
      intent.putExtra("data", target.activity.selectedItem.toString());
      target.activity.setResult(Activity.RESULT_OK, intent);
      target.activity.finish();
    } else {
      ImageViewerActivity.shareDownloadedImage(target.activity, file);
      Toast.makeText(target.activity, "Image Saved Successfully...", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onSubscribe(Disposable disposable) {

  }

  @Override
  public void onError(Throwable e) {
    ImageViewerActivity.dismissProgress(target.activity);
    Toast.makeText(target.activity, "Error while getting image...", Toast.LENGTH_SHORT).show();
  }
}
