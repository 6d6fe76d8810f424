/*
 * Continues Dashboard.checkPhotosPermission once storage is granted. The permission request code
 * picks the flow, and the gallery request code tells onActivityResult which editor to open.
 */
package com.welritia.picturesque;

import app.ui.PermissionActivity;

import app.config.PhotosConfig;

import app.util.AppLogger;

public class PhotosPermissionListener extends PermissionActivity.PermissionsListener {

    public final Dashboard dashboard;
    public final int permissionRequestCode;
    public final int galleryRequestCode;

    public PhotosPermissionListener(Dashboard dashboard, int permissionRequestCode, int galleryRequestCode) {
        dashboard.super();
        this.dashboard = dashboard;
        this.permissionRequestCode = permissionRequestCode;
        this.galleryRequestCode = galleryRequestCode;
    }

    @Override
    public void onAllPermissionsGranted() {
        super.onAllPermissionsGranted();
        AppLogger.logError(Dashboard.TAG, dashboard.getResources().getString(R.string.msg_all_permission_granted));
        int requestCode = permissionRequestCode;
        // 1115 is the Photos option, which needs the photo pack. A missing or older version
        // extracts it under the photos tag, whose onAssetsReady branch opens the gallery with code
        // 2. Any other code does nothing.
        if (requestCode == 1115) {
            if (PhotosConfig.version == dashboard.prefs.preferences.getInt("photos_asset", 0)) {
                dashboard.openGallery(galleryRequestCode);
            } else {
                Dashboard.loadPhotosAssets(dashboard, "photos");
            }
        } else if (requestCode == 1122) {
            dashboard.openGallery(galleryRequestCode);
        } else if (requestCode == 1123) {
            dashboard.openGallery(galleryRequestCode);
        }

    }
}
