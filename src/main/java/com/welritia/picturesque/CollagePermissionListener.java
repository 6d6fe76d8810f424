/*
 * Opens the collage screen once all the storage permissions from Dashboard.checkCollagePermission
 * are granted, after it empties the image temp folder.
 */
package com.welritia.picturesque;

import android.content.Intent;

import com.welritia.picturesque.collage.CollageActivity;

import app.ui.PermissionActivity;

import app.util.AppLogger;
import app.util.ImageManager;

public class CollagePermissionListener extends PermissionActivity.PermissionsListener {

    public final Dashboard dashboard;

    public CollagePermissionListener(Dashboard dashboard) {
        dashboard.super();
        this.dashboard = dashboard;
    }

    @Override
    public void onAllPermissionsGranted() {
        super.onAllPermissionsGranted();
        AppLogger.logError(Dashboard.TAG, dashboard.getResources().getString(R.string.msg_all_permission_granted));
        ImageManager storage = dashboard.storage;
        // Leftover images are removed before the collage screen starts. Unlike the audio and video
        // listeners, nothing here is inside a try, so an exception propagates out of this
        // callback.
        storage.deleteRecursive(storage.getImagesTempDir());
        Intent intent = new Intent(dashboard, CollageActivity.class);
        dashboard.startActivity(intent);
    }


}
