package app.gif.callbacks;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.slideshow.model.ImageListResp;
import app.util.AppLogger;

import r.b;
import r.d_2;
import r.x;

public class GifPageCallback implements d_2<ImageListResp> {

  public final ImageViewerActivity activity;

  public GifPageCallback(ImageViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(b<ImageListResp> call, x<ImageListResp> response) {
    // Each page is appended to items, then the grid is rebuilt and images are loaded.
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
      // An error is shown only when nothing has loaded yet, so earlier pages stay visible.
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
