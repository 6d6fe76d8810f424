/*
 * Once storage is granted for the videos tile, empties the general temp folder, records an
 * analytics event and opens the image picker. The picker is limited to a single video and offers
 * no camera.
 */
package com.welritia.picturesque;

import app.ui.PermissionActivity;

import app.util.AnalyticsHelper;
import app.util.AppLogger;

import com.esafirm.imagepicker.features.ImagePicker;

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
            // Only the general temp folder is emptied here, not the image temp folder.
            dashboard.storage.deleteRecursive(dashboard.storage.getTempDir());
            AnalyticsHelper.getInstance(dashboard).sendTrackEvent("videos_click");
            Dashboard owner = dashboard;
            ImagePicker picker = ImagePicker.create(owner);
            picker.onlyVideo(true);
            picker.folderMode(false);
            picker.toolbarFolderTitle("Select Video");
            picker.toolbarImageTitle("Select Video");
            picker.toolbarArrowColor(-1);
            picker.single();
            picker.showCamera(false);
            picker.enableLog(true);
            // onActivityResult maps request code 3 to an ad chance followed by openVideoTrim with
            // the picked video.
            picker.start(3);
        } catch (Exception e) {
            AppLogger.logException(Dashboard.TAG, "OPEN VIDEO", e);
        }
    }

}
