/*
 * Permission callback for the storage request from CollageActivity: once all requested permissions
 * are granted, it opens a single-image gallery picker whose result returns to the activity as
 * request 102, where pendingTag picks the slot or the background.
 */
package com.welritia.picturesque.collage;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;

import app.ui.PermissionActivity;
import app.util.AppLogger;

public class GalleryPermissionListener extends PermissionActivity.PermissionsListener {
    private final CollageActivity activity;

    public GalleryPermissionListener(CollageActivity activity) {
        // activity.super() runs the superclass constructor with activity as the enclosing
        // instance, which PermissionsListener needs as an inner class of PermissionActivity.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onAllPermissionsGranted() {
        super.onAllPermissionsGranted();
        AppLogger.logError("_PERMISSION_CHECK", "this onAllPermissionGranted()");
        ImagePicker builder = ImagePicker.create(activity);
        builder.returnMode(ReturnMode.GALLERY_ONLY);
        builder.folderMode(false);
        builder.toolbarFolderTitle("Select Image");
        builder.toolbarImageTitle("Select Image");
        builder.toolbarArrowColor(-1);
        builder.includeVideo(false);
        builder.single();
        builder.showCamera(false);
        builder.enableLog(true);
        builder.start(102);
    }
}
