/*
 * Appends one page of GIF results to the activity's items, records the base URL from the response,
 * rebuilds the grid and loads cached images. A non-success status dismisses progress, and shows an
 * error only if nothing has loaded yet. A failed call always does both.
 */
package app.gif.callbacks;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.slideshow.model.ImageListResp;
import app.util.AppLogger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GifPageCallback implements Callback<ImageListResp> {

  public final ImageViewerActivity activity;

  public GifPageCallback(ImageViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Call<ImageListResp> call, Response<ImageListResp> response) {
    if (response.isSuccessful()) {
      AppLogger.logError("GifViewerActivity", new StringBuilder("RETRO_SERVICE RESPONSE : ")
          .append(response.body().toString()).toString());
      // Items are appended, not replaced, so any caller that starts a new category must clear the
      // list first.
      activity.items.addAll(response.body().list);
      ImageListResp body = response.body();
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
