/*
 * Observes a Single that yields the stored Category for the current screen. On success it only
 * refreshes the sticker grid. On error it builds a new Category for the current categoryId,
 * holding the image ids of the first items up to the default unlock count, inserts it through the
 * repository and refreshes the grid. The subscription joins the activity's disposables, so it is
 * cleared along with them.
 */
package app.gif.callbacks;

import android.util.Log;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.category.Category;
import app.config.PrefData;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class SelectionObserver implements SingleObserver<Category> {

  public final ImageViewerActivity activity;

  public SelectionObserver(ImageViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Category category) {
    if (category != null) {
      List<String> stickersList = category.stickersList;
      for (int i = 0; i < activity.items.size(); ++i) {
        if (stickersList.contains(activity.items.get(i).imageId) && activity.items.get(i) == null) {
          throw new NullPointerException();
        }
      }
    }

    if (activity.binding.stickerList.getAdapter() != null) {
      activity.binding.stickerList.getAdapter().notifyDataSetChanged();
    }
  }

  @Override
  public void onSubscribe(Disposable disposable) {
    activity.disposables.add(disposable);
  }

  @Override
  public void onError(Throwable e) {
    Log.e("GifViewerActivity", "onError: called");
    e.printStackTrace();
    Category category = new Category();
    category.id = activity.categoryId;
    List<String> list = new ArrayList<>();
    // Example: 10 items with a default of 3 unlocks store the ids of items 0, 1 and 2, while only
    // 2 items store just those two.
    for (int i = 0; i < activity.items.size() && i < PrefData.getInstance(activity).getDefaultUnlockItems(); ++i) {
      list.add(activity.items.get(i).imageId);
      if (activity.items.get(i) == null) {
        throw new NullPointerException();
      }
    }
    category.stickersList = list;
    activity.repository.insert(category);
    if (activity.binding.stickerList.getAdapter() != null) {
      activity.binding.stickerList.getAdapter().notifyDataSetChanged();
    }
  }

}
