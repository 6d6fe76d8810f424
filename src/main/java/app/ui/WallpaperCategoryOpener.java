/*
 * Handles the ad outcome for the wallpaper entry point. Whether the ad was dismissed or was never
 * available, it records a "wallpaper_click" event and starts WallCategoryActivity from the
 * dashboard. This way the user reaches the category screen in both cases.
 */
package app.ui;

import android.content.Intent;

import com.welritia.picturesque.Dashboard;
import com.welritia.picturesque.WallCategoryActivity;

import app.ads.holder.AdCallback;
import app.util.AnalyticsHelper;

public class WallpaperCategoryOpener extends AdCallback {

    public final Dashboard dashboard;

    public WallpaperCategoryOpener(Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onAdDismissed() {
        // Same steps as onAdUnavailable, so each open is counted once on either path.
        AnalyticsHelper.getInstance(dashboard).sendTrackEvent("wallpaper_click");
        Intent intent = new Intent(dashboard, WallCategoryActivity.class);
        dashboard.startActivity(intent);
    }

    @Override
    public void onAdUnavailable() {
        AnalyticsHelper.getInstance(dashboard).sendTrackEvent("wallpaper_click");
        Intent intent = new Intent(dashboard, WallCategoryActivity.class);
        dashboard.startActivity(intent);
    }

}
