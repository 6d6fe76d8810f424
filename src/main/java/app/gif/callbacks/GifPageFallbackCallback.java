/*
 * Processes a GIF page response in the same way as GifPageCallback. A successful response appends
 * its list to the activity's items, stores the base URL, rebuilds the grid and loads cached
 * images. An unsuccessful one dismisses progress and shows an error only when no items exist yet.
 * A failed call always dismisses progress and shows the error.
 */
package app.gif.callbacks;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.slideshow.model.ImageListResp;
import app.util.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GifPageFallbackCallback implements Callback<ImageListResp> {

  public final ImageViewerActivity activity;

  public GifPageFallbackCallback(ImageViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Call<ImageListResp> call, Response<ImageListResp> response) {
    if (response.isSuccessful()) {
      AppLogger.logError("GifViewerActivity", new StringBuilder("RETRO_SERVICE RESPONSE : ")
          .append(response.body().toString()).toString());
      activity.items.addAll(response.body().list);
      ImageListResp body = response.body();
      // Each page overwrites baseUrl, so the last page received decides the value.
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
  public void onFailure(Call<ImageListResp> call, Throwable t) {
    ImageViewerActivity.dismissProgress(activity);
    ImageViewerActivity.showFetchError(activity);
  }
}
