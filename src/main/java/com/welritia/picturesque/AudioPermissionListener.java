/*
 * Opens the audio editor once all the storage permissions requested by
 * Dashboard.checkAudioPermission are granted, after it empties the general and image temp folders
 * and records an analytics event.
 */
package com.welritia.picturesque;

import android.content.Intent;

import com.welritia.picturesque.dormetix.AudioEditorActivity;

import app.ui.PermissionActivity;

import app.util.AnalyticsHelper;
import app.util.AppLogger;

public class AudioPermissionListener extends PermissionActivity.PermissionsListener {

    public final Dashboard dashboard;

    public AudioPermissionListener(Dashboard dashboard) {
        // This qualified superclass call makes the Dashboard the enclosing instance of the inner
        // PermissionsListener.
        dashboard.super();
        this.dashboard = dashboard;
    }

    @Override
    public void onAllPermissionsGranted() {
        super.onAllPermissionsGranted();
        AppLogger.logError(Dashboard.TAG, dashboard.getResources().getString(R.string.msg_all_permission_granted));
        // An exception from the cleanup, the event or the launch skips the rest of the steps and
        // is only logged, under the OPEN VIDEO label.
        try {
            dashboard.storage.deleteRecursive(dashboard.storage.getTempDir());
            dashboard.storage.deleteRecursive(dashboard.storage.getImagesTempDir());
            AnalyticsHelper.getInstance(dashboard).sendTrackEvent("audio_click");
            dashboard.startActivity(new Intent(dashboard, AudioEditorActivity.class));

        } catch (Exception e) {
            AppLogger.logException(Dashboard.TAG, "OPEN VIDEO", e);
        }
    }
}
