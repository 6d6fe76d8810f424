package app.gif.callbacks;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.ads.holder.AdCallback;
import app.category.Category;
import app.util.AnalyticsHelper;

import k.a.j_2;
import k.a.r.a;

/**
 * When the ad is dismissed, it logs an event for the content type, unlocks the selected item in
 * its category, and starts the download.
 */
public class WatchVideoAdHandler extends AdCallback {

    public final ImageViewerActivity activity;

    public WatchVideoAdHandler(ImageViewerActivity context) {
        this.activity = context;
    }

    @Override
    public void onAdDismissed() {
        // Only these five content types log an event. Any other type logs nothing, but still goes
        // through the unlock and download below.
        if (this.activity.category.equals(ImageViewerActivity.ContentType.BOY_FASHION)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("male_watch_video");
        } else if (this.activity.category.equals(ImageViewerActivity.ContentType.GIRL_FASHION)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("female_watch_video");
        } else if (this.activity.category.equals(ImageViewerActivity.ContentType.STICKERS)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("stickers_watch_video");
        } else if (this.activity.category.equals(ImageViewerActivity.ContentType.STICKERS_DASHBOARD)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("stickers_dashboard_watch_video");
        } else if (this.activity.category.equals(ImageViewerActivity.ContentType.GIF)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("gif_watch_video");
        }
        activity.repository.findCategory(this.activity.categoryId)
                .f(a.a_5)
                .d(new j_2() {
                    @Override
                    public void b(k.a.m.b d) {

                    }

                    @Override
                    public void a(Object o) {
                        Category category = (Category) o;
                        // Adds the item's id to the category and saves it, without a duplicate
                        // check.
                        category.stickersList.add(activity.selectedItem.id);
                        activity.repository.updateCategory(category);
                        // An index of -1 means the item has left the adapter's list, so no UI
                        // update is posted.
                        final int index = activity.adapter.items.indexOf(activity.selectedItem);
                        if (index != -1) {
                            activity.runOnUiThread(new VideoLoadedItemRunnable(WatchVideoAdHandler.this, index));
                        }
                    }

                    @Override
                    public void c(Throwable e) {
                        e.printStackTrace();
                    }
                });
        // The download starts without waiting for the category lookup or update to finish.
        ImageViewerActivity.download(this.activity);
    }

    /**
     * Only logs the event. Nothing is unlocked or downloaded, and pending is not changed.
     */
    @Override
    public void onAdUnavailable() {
        if (this.activity.category.equals(ImageViewerActivity.ContentType.BOY_FASHION)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("male_cancel_watch_video");
        } else if (this.activity.category.equals(ImageViewerActivity.ContentType.GIRL_FASHION)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("female_cancel_watch_video");
        } else if (this.activity.category.equals(ImageViewerActivity.ContentType.STICKERS)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("stickers_cancel_watch_video");
        } else if (this.activity.category.equals(ImageViewerActivity.ContentType.STICKERS_DASHBOARD)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("stickers_dashboard_cancel_watch_video");
        } else if (this.activity.category.equals(ImageViewerActivity.ContentType.GIF)) {
            AnalyticsHelper.getInstance(activity).sendTrackEvent("gif_cancel_watch_video");
        }
    }

}
