package app.gif.callbacks;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.slideshow.model.ImageListResp;
import app.util.AppLogger;

import r.b;
import r.d_2;
import r.x;

/**
 * Behaves the same as GifPageCallback: pages append to items, and the error is shown only when
 * items is empty.
 */
public class GifPageFallbackCallback implements d_2<ImageListResp> {

  public final ImageViewerActivity activity;

  public GifPageFallbackCallback(ImageViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(b<ImageListResp> call, x<ImageListResp> response) {
    if (response.a()) {
      AppLogger.logError("GifViewerActivity", new StringBuilder("RETRO_SERVICE RESPONSE : ")
          .append(response.b.toString()).toString());
      activity.items.addAll(response.b.list);
      ImageListResp body = response.b;
      activity.baseUrl = body.rabu;
      int nextOffset = body.nextOffset;
      activity.setupGrid();
      ImageViewerActivity.loadCachedImages(activity);
    } else {
      ImageViewerActivity.dismissProgress(activity);
      if (activity.items.isEmpty()) {
        ImageViewerActivity.showFetchError(activity);
      }
    }
  }

  @Override
  public void b(b<ImageListResp> call, Throwable t) {
    ImageViewerActivity.dismissProgress(activity);
    ImageViewerActivity.showFetchError(activity);
  }
}
