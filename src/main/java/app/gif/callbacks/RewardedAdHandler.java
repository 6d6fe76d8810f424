package app.gif.callbacks;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.category.Category;
import i.h.c.e.a.f0.c;

import k.a.j_2;
import k.a.r.a;

/**
 * Unlocks the selected item and starts its download only while activity.pending is true. b()
 * clears pending and c() sets it again.
 */
public class RewardedAdHandler extends c {

    public final ImageViewerActivity activity;

    public RewardedAdHandler(ImageViewerActivity context) {
        this.activity = context;
    }

    @Override
    public void a() {
        this.activity.rewardedAd = activity.createRewardedAd();
        if (this.activity.pending) {
            activity.repository.findCategory(this.activity.categoryId)
                    .f(a.a_5)
                    .d(new j_2() {
                        @Override
                        public void b(k.a.m.b d) {

                        }

                        @Override
                        public void a(Object o) {
                            Category category = (Category) o;
                            // The id is appended without a duplicate check, so repeated runs store
                            // it again.
                            category.stickersList.add(activity.selectedItem.id);
                            activity.repository.updateCategory(category);
                            final int index = activity.adapter.items.indexOf(activity.selectedItem);
                            // indexOf returns -1 once the item is gone from the adapter, and then
                            // no UI update is posted.
                            if (index != -1) {
                                activity.runOnUiThread(new AdLoadedItemRunnable(RewardedAdHandler.this, index));
                            }
                        }

                        @Override
                        public void c(Throwable e) {
                            e.printStackTrace();
                        }
                    });
            // The download starts right after subscribing and does not wait for the category
            // update.
            ImageViewerActivity.download(this.activity);
        }
    }

    @Override
    public void b() {
        this.activity.pending = false;
    }

    @Override
    public void c(i.h.c.e.a.f0.a errorCode) {
        this.activity.pending = true;
    }
}
