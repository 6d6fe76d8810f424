/*
 * Passes the "all permissions granted" callback on to its RecordingActivity so the record button
 * is wired. The listener is an inner class, so `activity.super()` makes that activity its
 * enclosing instance.
 */
package com.welritia.picturesque.recording;

import app.ui.PermissionActivity;

public final class PermissionCallback extends PermissionActivity.PermissionsListener {
    public final RecordingActivity activity;

    @Override
    public void onAllPermissionsGranted() {
        super.onAllPermissionsGranted();
        RecordingActivity.onPermissionGranted(activity);
    }

    public PermissionCallback(RecordingActivity activity) {
        activity.super();
        this.activity = activity;
    }
}
