/*
 * After storage is granted for the stickers tile, waits for ScreenScaler.checkInternet. On true it
 * may show an ad and then runs WhatsAppStickerOpener, and on false it shows ScreenScaler's
 * rationale.
 */
package com.welritia.picturesque;

import app.ui.PermissionActivity;
import app.ui.WhatsAppStickerOpener;

import app.util.AppLogger;
import app.util.ScreenScaler;

import app.ads.holder.AdManager;

public class StickersPermissionListener extends PermissionActivity.PermissionsListener {

    public final Dashboard dashboard;

    public StickersPermissionListener(Dashboard dashboard) {
        dashboard.super();
        this.dashboard = dashboard;
    }

    @Override
    public void onAllPermissionsGranted() {
        super.onAllPermissionsGranted();
        AppLogger.logError(Dashboard.TAG, dashboard.getResources().getString(R.string.msg_all_permission_granted));

        // The subscription is held in dashboard.disposables, so destroying Dashboard cancels the
        // check. Unlike the GIF listener, no temp folder is emptied first.
        dashboard.disposables.add(ScreenScaler.checkInternet().subscribe(isGranted -> {
            if (isGranted) {
                AdManager.getInstance().showAdWithChance(ScreenScaler.adChance, new WhatsAppStickerOpener(this));
            } else {
                ScreenScaler.getInstance().showPermissionRationale(dashboard);
            }
        }));
    }
}
