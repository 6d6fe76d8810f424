/*
 * Tracks one rewarded ad for the wallpaper-of-the-day screen. Opening the ad clears isPending, and
 * earning the reward sets it again. On close, a replacement ad is always created. Only if the
 * reward was earned is the image at currentPosition loaded as a bitmap and given to
 * WallpaperSaveTarget; if no URL is found, a toast is shown instead.
 */
package app.ui;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.welritia.picturesque.WallOfTheDayActivity;

import app.ui.wall.WallAdapter;

public class WallOfTheDayAdListener extends RewardedAdCallback {

    public final WallOfTheDayActivity activity;

    public WallOfTheDayAdListener(WallOfTheDayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewardedAdClosed() {
        // Recreated on every close, whether or not a reward was earned, so that a fresh ad is
        // ready for the next request.
        activity.rewardedAd = activity.createRewardedAd();
        // Closing the ad without earning the reward leaves isPending false, so nothing is saved.
        if (activity.isPending) {
            // The flag is copied before it is reset, so the target still receives the value the
            // user asked for.
            boolean setAsWallpaper = activity.setAsWallpaper;
            WallAdapter adapter = activity.adapter;

            // Both the adapter and the URL for the current position must exist. Otherwise only the
            // toast is shown.
            if (adapter != null && adapter.getImageUrl(activity.currentPosition) != null) {
                activity.setAsWallpaper = false;
                if (activity.progressDialog != null)
                    activity.progressDialog.show();
                RequestBuilder<Bitmap> builder = Glide.with(activity).asBitmap();
                builder.load(activity.adapter.getImageUrl(activity.currentPosition));
                // WallpaperSaveTarget receives the copied flag and chooses between setting the
                // image as wallpaper and saving it.
                builder.into(new WallpaperSaveTarget(activity, setAsWallpaper));
            } else
                Toast.makeText(activity, "Can not get image...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRewardedAdOpened() {
        activity.isPending = false;
    }

    @Override
    public void onUserEarnedReward(RewardItem reward) {
        // The earned reward makes the request pending.
        activity.isPending = true;
    }
}
