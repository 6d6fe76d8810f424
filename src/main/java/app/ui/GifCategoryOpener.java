/*
 * Handles the ad outcome for the GIF entry point. Whether the ad was dismissed or was never
 * available, it records a "gif_click" analytics event and starts GifCategoryActivity from the
 * holder's dashboard. This way the user reaches the GIF screen in both cases.
 */
package app.ui;

import android.content.Intent;

import com.welritia.picturesque.GifPermissionListener;
import com.welritia.picturesque.gif.GifCategoryActivity;

import app.ads.holder.AdCallback;
import app.util.AnalyticsHelper;

public class GifCategoryOpener extends AdCallback {

    public final GifPermissionListener holder;

    public GifCategoryOpener(GifPermissionListener holder) {
        this.holder = holder;
    }

    @Override
    public void onAdDismissed() {
        // Same steps as onAdUnavailable, so the event is counted once per open on either path.
        AnalyticsHelper.getInstance(holder.dashboard).sendTrackEvent("gif_click");
        Intent intent = new Intent(holder.dashboard, GifCategoryActivity.class);
        holder.dashboard.startActivity(intent);
    }

    @Override
    public void onAdUnavailable() {
        AnalyticsHelper.getInstance(holder.dashboard).sendTrackEvent("gif_click");
        Intent intent = new Intent(holder.dashboard, GifCategoryActivity.class);
        holder.dashboard.startActivity(intent);
    }

}
