/*
 * Reacts to rewarded-ad events for ImageViewerActivity. When the ad closes it replaces
 * activity.rewardedAd with a new one; if a reward was earned, it stores the selected image id in
 * the category's stickersList on the io scheduler, refreshes that item on the UI thread through
 * AdLoadedItemRunnable and starts the download.
 */
package app.gif.callbacks;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.category.Category;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Unlocks the selected item and starts its download only while activity.pending is true.
 * onRewardedAdOpened clears pending and onUserEarnedReward sets it again.
 */
public class RewardedAdHandler extends RewardedAdCallback {

    public final ImageViewerActivity activity;

    public RewardedAdHandler(ImageViewerActivity context) {
        this.activity = context;
    }

    @Override
    public void onRewardedAdClosed() {
        // A new ad is created before the pending check, so the next ad is ready even when no
        // reward was earned.
        this.activity.rewardedAd = activity.createRewardedAd();
        if (this.activity.pending) {
            activity.repository.findById(this.activity.categoryId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new SingleObserver<Category>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(Category category) {
                            // Without observeOn this runs on an io thread, which is why the
                            // adapter refresh is posted with runOnUiThread.
                            category.stickersList.add(activity.selectedItem.imageId);
                            activity.repository.insert(category);
                            // -1 means the selected item is no longer in the adapter, so no
                            // refresh is posted.
                            final int index = activity.adapter.items.indexOf(activity.selectedItem);
                            if (index != -1) {
                                activity.runOnUiThread(new AdLoadedItemRunnable(RewardedAdHandler.this, index));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }
                    });
            // The download starts right after subscribing and does not wait for the category
            // update.
            ImageViewerActivity.download(this.activity);
        }
    }

    @Override
    public void onRewardedAdOpened() {
        this.activity.pending = false;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        this.activity.pending = true;
    }
}
