/*
 * Continues Dashboard.checkCameraPermission once all its permissions are granted: it opens the
 * camera when the extracted photo pack is current, and otherwise extracts the pack first.
 */
package com.welritia.picturesque;

import app.ui.PermissionActivity;

import app.config.PhotosConfig;

import app.util.AppLogger;

public class CameraPermissionListener extends PermissionActivity.PermissionsListener {

    public final Dashboard dashboard;

    public CameraPermissionListener(Dashboard dashboard) {
        dashboard.super();
        this.dashboard = dashboard;
    }

    @Override
    public void onAllPermissionsGranted() {
        super.onAllPermissionsGranted();
        AppLogger.logError(Dashboard.TAG, dashboard.getResources().getString(R.string.msg_all_permission_granted));
        // A missing key reads as 0. A stored version that differs from PhotosConfig.version starts
        // extraction under the camera tag, and onAssetsReady's camera branch then saves the
        // version and opens the camera.
        if (PhotosConfig.version == dashboard.prefs.preferences.getInt("photos_asset", 0)) {
            dashboard.launchCamera();
        } else {
            Dashboard.loadPhotosAssets(dashboard, "camera");
        }
    }
}
