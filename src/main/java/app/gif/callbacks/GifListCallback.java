package app.gif.callbacks;

import android.view.View;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.model.image.ImageItem;
import app.slideshow.model.ImageListPage;
import app.ui.FashionCategoryAdapter;

import i.h.c.c.h1.m_2;

import java.util.ArrayList;

import r.b;
import r.d_2;
import r.x;

public class GifListCallback implements d_2<ImageListPage> {

  public final ImageViewerActivity activity;

  public GifListCallback(ImageViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(b<ImageListPage> call, x<ImageListPage> response) {
    // On success, the category list is shown, the first category is selected and its items are
    // fetched. Other outcomes dismiss the progress, and an error is shown only when the body or
    // its list fails the check.
    if ((response.b != null && response.a())) {
      activity.binding.categoryList.setVisibility(View.VISIBLE);
      ImageListPage body = response.b;
      if (!m_2.F(body.list)) {
        FashionCategoryAdapter adapter =
            new FashionCategoryAdapter(activity, body.rabu, body.list, this::onItemClick);
        activity.binding.categoryList.setAdapter(adapter);
        activity.categoryId = body.list.get(0).imageId;
        activity.fetchGifs(true, 0, 0, 0);
      }
    } else if (response.b == null || m_2.F(response.b.list)) {
      ImageViewerActivity.showFetchError(activity);
      ImageViewerActivity.dismissProgress(activity);
    } else {
      ImageViewerActivity.dismissProgress(activity);
    }
  }

  @Override
  public void b(b<ImageListPage> call, Throwable t) {
    ImageViewerActivity.dismissProgress(activity);
  }

  /**
   * Items and adapter are cleared first so the new category's results do not append to the
   * previous one's.
   */
  public void onItemClick(ImageItem item) {
    activity.items = new ArrayList<>();
    activity.binding.itemList.setAdapter(null);
    activity.binding.categoryTitle.setText(item.name);
    activity.categoryId = item.imageId;
    activity.fetchGifs(true, 0, 0, 0);
  }
}
