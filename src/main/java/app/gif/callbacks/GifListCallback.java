/*
 * Handles the category list response. A non-empty list shows the category strip, installs an
 * adapter, selects the first category and starts loading its GIFs from offset zero. Tapping a
 * category clears the current items and grid, sets the title and category id, and fetches again. A
 * fetch error is shown only when the body is missing or its list is empty; a network failure only
 * dismisses progress.
 */
package app.gif.callbacks;

import android.view.View;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.model.image.ImageItem;
import app.slideshow.model.ImageListPage;
import app.ui.FashionCategoryAdapter;

import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GifListCallback implements Callback<ImageListPage> {

  public final ImageViewerActivity activity;

  public GifListCallback(ImageViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResponse(Call<ImageListPage> call, Response<ImageListPage> response) {
    if ((response.body() != null && response.isSuccessful())) {
      activity.binding.categoryList.setVisibility(View.VISIBLE);
      ImageListPage body = response.body();
      if (!CollectionUtils.isEmpty(body.list)) {
        FashionCategoryAdapter adapter =
            new FashionCategoryAdapter(activity, body.rabu, body.list, this::onItemClick);
        activity.binding.categoryList.setAdapter(adapter);
        activity.categoryId = body.list.get(0).imageId;
        activity.fetchGifs(true, 0, 0, 0);
      } else {
        ImageViewerActivity.showFetchError(activity);
        ImageViewerActivity.dismissProgress(activity);
      }
    } else if (response.body() == null || CollectionUtils.isEmpty(response.body().list)) {
      ImageViewerActivity.showFetchError(activity);
      ImageViewerActivity.dismissProgress(activity);
    } else {
      ImageViewerActivity.dismissProgress(activity);
    }
  }

  @Override
  public void onFailure(Call<ImageListPage> call, Throwable t) {
    ImageViewerActivity.dismissProgress(activity);
  }

  public void onItemClick(ImageItem item) {
    // The page callbacks append to this list, so it must be reset here, or the new category's GIFs
    // would follow the old ones.
    activity.items = new ArrayList<>();
    activity.binding.stickerList.setAdapter(null);
    activity.binding.appNameText.setText(item.name);
    activity.categoryId = item.imageId;
    activity.fetchGifs(true, 0, 0, 0);
  }
}
