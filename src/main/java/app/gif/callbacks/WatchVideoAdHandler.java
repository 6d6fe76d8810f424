/*
 * Handles the end of a video ad for ImageViewerActivity. When the ad is dismissed it sends a
 * watch-video analytics event named after the activity's category, then unlocks the selected item
 * and starts its download, with no reward check. When no ad is available it sends only a cancel
 * event. The unlock reads the category on the io scheduler, adds the selected image id to its
 * stickersList, saves it and refreshes the item on the UI thread through VideoLoadedItemRunnable.
 */
package app.gif.callbacks;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.ads.holder.AdCallback;
import app.category.Category;
import app.util.AnalyticsHelper;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class WatchVideoAdHandler extends AdCallback {

    public final ImageViewerActivity activity;

    public WatchVideoAdHandler(ImageViewerActivity context) {
        this.activity = context;
    }

    @Override
    public void onAdDismissed() {
        // activity.category must be non-null because equals is called on it; a category outside
        // these five sends no event, but the unlock and download below still run.
        if (this.activity.category.equals(ImageViewerActivity.Category.BOY_FASHION)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("male_watch_video");
        } else if (this.activity.category.equals(ImageViewerActivity.Category.GIRL_FASHION)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("female_watch_video");
        } else if (this.activity.category.equals(ImageViewerActivity.Category.STICKERS)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("stickers_watch_video");
        } else if (this.activity.category.equals(ImageViewerActivity.Category.STICKERS_DASHBOARD)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("stickers_dashboard_watch_video");
        } else if (this.activity.category.equals(ImageViewerActivity.Category.GIF)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("gif_watch_video");
        }
        // Without observeOn, onSuccess runs on an io thread, so the adapter update is posted with
        // runOnUiThread rather than made there.
        activity.repository.findById(this.activity.categoryId)
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Category>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Category category) {
                        // Adding the image id and inserting the category stores the unlock for
                        // this category.
                        category.stickersList.add(activity.selectedItem.imageId);
                        activity.repository.insert(category);
                        // indexOf gives -1 when selectedItem is no longer in the adapter's items,
                        // and then no row is refreshed.
                        final int index = activity.adapter.items.indexOf(activity.selectedItem);
                        if (index != -1) {
                            activity.runOnUiThread(new VideoLoadedItemRunnable(WatchVideoAdHandler.this, index));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
        // download is called right after subscribing, so it neither waits for the category update
        // nor depends on its success.
        ImageViewerActivity.download(this.activity);
    }

    @Override
    public void onAdUnavailable() {
        // Cancel events use the same category mapping; nothing is unlocked or downloaded on this
        // path.
        if (this.activity.category.equals(ImageViewerActivity.Category.BOY_FASHION)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("male_cancel_watch_video");
        } else if (this.activity.category.equals(ImageViewerActivity.Category.GIRL_FASHION)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("female_cancel_watch_video");
        } else if (this.activity.category.equals(ImageViewerActivity.Category.STICKERS)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("stickers_cancel_watch_video");
        } else if (this.activity.category.equals(ImageViewerActivity.Category.STICKERS_DASHBOARD)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("stickers_dashboard_cancel_watch_video");
        } else if (this.activity.category.equals(ImageViewerActivity.Category.GIF)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("gif_cancel_watch_video");
        }
    }

}
