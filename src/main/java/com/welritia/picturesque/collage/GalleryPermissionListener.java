package com.welritia.picturesque.collage;

import app.ui.PermissionActivity;
import app.util.AppLogger;
import i.f.a.h.k_2;
import i.f.a.h.m_2;
import i.f.a.h.u;

/**
 * Once storage access is granted, opens a gallery-only single-image picker whose result returns
 * with code 102.
 */
public class GalleryPermissionListener extends PermissionActivity.PermissionsListener {
    private final CollageActivity activity;

    public GalleryPermissionListener(CollageActivity activity) {
        // The outer instance is passed explicitly, so the inner listener binds to this activity.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onAllPermissionsGranted() {
        super.onAllPermissionsGranted();
        AppLogger.logError("_PERMISSION_CHECK", "this onAllPermissionGranted()");
        k_2 builder = new k_2.a(activity);
        m_2 pickerConfig = builder.a_5;
        pickerConfig.f = u.GALLERY_ONLY;
        pickerConfig.q = false;
        pickerConfig.i_3 = "Select Image";
        pickerConfig.j = "Select Image";
        pickerConfig.l = -1;
        pickerConfig.r = false;
        builder.g();
        builder.a_5.u = false;
        builder.a(true);
        builder.i(102);
    }
}
