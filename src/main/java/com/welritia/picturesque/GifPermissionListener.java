/*
 * Once storage is granted for the GIF tile, empties the image temp folder and waits for
 * ScreenScaler.checkInternet. On true it may show an ad before GifCategoryOpener runs, and on
 * false it shows ScreenScaler's rationale.
 */
package com.welritia.picturesque;

import app.ui.GifCategoryOpener;
import app.ui.PermissionActivity;

import app.util.AppLogger;
import app.util.ImageManager;
import app.util.ScreenScaler;

import app.ads.holder.AdManager;

public class GifPermissionListener extends PermissionActivity.PermissionsListener {

    public final Dashboard dashboard;

    public GifPermissionListener(Dashboard dashboard) {
        dashboard.super();
        this.dashboard = dashboard;
    }

    @Override
    public void onAllPermissionsGranted() {
        super.onAllPermissionsGranted();
        AppLogger.logError(Dashboard.TAG, dashboard.getResources().getString(R.string.msg_all_permission_granted));
        ImageManager storage = dashboard.storage;
        storage.deleteRecursive(storage.getImagesTempDir());
        // The subscription joins dashboard.disposables, so Dashboard.onDestroy cancels a check
        // that is still pending.
        dashboard.disposables.add(ScreenScaler.checkInternet().subscribe(isGranted -> {
            if (isGranted) {
                // The opener receives this listener, not the Dashboard.
                AdManager.getInstance().showAdWithChance(ScreenScaler.adChance, new GifCategoryOpener(this));
            } else {
                ScreenScaler.getInstance().showPermissionRationale(dashboard);
            }
        }));
    }
}
