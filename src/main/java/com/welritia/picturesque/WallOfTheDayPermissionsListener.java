/*
 * Receives the outcome of the storage permission check; when every permission is granted, it logs
 * and shows the rewarded video dialog.
 */
package com.welritia.picturesque;

import app.ui.PermissionActivity;
import app.util.AppLogger;

public class WallOfTheDayPermissionsListener extends PermissionActivity.PermissionsListener {
    private final WallOfTheDayActivity activity;

    public WallOfTheDayPermissionsListener(WallOfTheDayActivity activity) {
        // PermissionsListener is an inner class of PermissionActivity, so it is built on the given
        // activity instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onAllPermissionsGranted() {
        super.onAllPermissionsGranted();
        AppLogger.logError("WallOfTheDayActivity", activity.getResources().getString(R.string.msg_all_permission_granted));

        activity.showWatchVideoDialog();
    }
}
