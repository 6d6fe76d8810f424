package app.gif.callbacks;

import android.util.Log;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.category.Category;
import app.config.PrefData;

import java.util.ArrayList;
import java.util.List;

import k.a.j_2;
import k.a.m.b;

/**
 * On success, the item grid is refreshed. On error, a default category unlocking the first
 * getDefaultUnlockItems items is saved in its place, and then the grid is refreshed.
 */
public class SelectionObserver implements j_2<Category> {

  public final ImageViewerActivity activity;

  public SelectionObserver(ImageViewerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(Category category) {
    if (category != null) {
      List<String> stickersList = category.stickersList;
      for (int i = 0; i < activity.items.size(); ++i) {
        if (stickersList.contains(activity.items.get(i).imageId) && activity.items.get(i) == null) {
          throw new NullPointerException();
        }
      }
    }

    if (activity.binding.itemList.getAdapter() != null) {
      activity.binding.itemList.getAdapter().a_5.b();
    }
  }

  @Override
  public void b(b disposable) {

  }

  @Override
  public void c(Throwable e) {
    Log.e("GifViewerActivity", "onError: called");
    e.printStackTrace();
    Category category = new Category();
    category.id = activity.categoryId;
    List<String> list = new ArrayList<>();
    for (int i = 0; i < activity.items.size() && i < PrefData.getInstance(activity).getDefaultUnlockItems(); ++i) {
      list.add(activity.items.get(i).imageId);
      if (activity.items.get(i) == null) {
        throw new NullPointerException();
      }
    }
    category.stickersList = list;
    activity.repository.saveCategory(category);
    if (activity.binding.itemList.getAdapter() != null) {
      activity.binding.itemList.getAdapter().a_5.b();
    }
  }

}
