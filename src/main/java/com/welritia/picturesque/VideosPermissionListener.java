package com.welritia.picturesque;

import app.ui.PermissionActivity;

import app.util.AnalyticsHelper;
import app.util.AppLogger;

import i.f.a.h.k_2;

/**
 * Empties the temp dir, records "videos_click" and opens the picker under request code 3.
 * onActivityResult then sends the pick to openVideoTrim after a chance ad. Exceptions are logged
 * and nothing opens.
 */
public class VideosPermissionListener extends PermissionActivity.PermissionsListener {

    public final Dashboard dashboard;

    public VideosPermissionListener(Dashboard dashboard) {
        dashboard.super();
        this.dashboard = dashboard;
    }

    @Override
    public void onAllPermissionsGranted() {
        super.onAllPermissionsGranted();
        AppLogger.logError(Dashboard.TAG, dashboard.getResources().getString(R.string.msg_all_permission_granted));
        try {
            dashboard.storage.deleteRecursive(dashboard.storage.getTempDir());
            AnalyticsHelper.getInstance(dashboard).sendTrackEvent("videos_click");
            Dashboard owner = dashboard;
            k_2 picker = new k_2.a(owner);
            picker.a_5.s = true;
            picker.a_5.q = false;
            picker.a_5.i_3 = "Select Video";
            picker.a_5.j = "Select Video";
            picker.a_5.l = -1;
            picker.g();
            picker.a_5.u = false;
            picker.a(true);
            picker.i(3);
        } catch (Exception e) {
            AppLogger.logException(Dashboard.TAG, "OPEN VIDEO", e);
        }
    }

}
