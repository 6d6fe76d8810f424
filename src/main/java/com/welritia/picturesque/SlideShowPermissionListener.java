/*
 * Opens the slideshow screen once all the storage permissions from
 * Dashboard.checkSlideShowPermission are granted.
 */
package com.welritia.picturesque;

import android.content.Intent;

import com.welritia.picturesque.slideShow.SlideShow;

import app.ui.PermissionActivity;

import app.util.AppLogger;
import app.util.ImageManager;

public class SlideShowPermissionListener extends PermissionActivity.PermissionsListener {

    public final Dashboard dashboard;

    public SlideShowPermissionListener(Dashboard dashboard) {
        dashboard.super();
        this.dashboard = dashboard;
    }

    @Override
    public void onAllPermissionsGranted() {
        super.onAllPermissionsGranted();
        AppLogger.logError(Dashboard.TAG, dashboard.getResources().getString(R.string.msg_all_permission_granted));
        ImageManager storage = dashboard.storage;
        // Empties the image temp folder before the slideshow starts. Exceptions are not caught
        // here.
        storage.deleteRecursive(storage.getImagesTempDir());
        Intent intent = new Intent(dashboard, SlideShow.class);
        dashboard.startActivity(intent);
    }
}
