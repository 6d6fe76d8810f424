/*
 * Handles a storage-permission grant for ImageViewerActivity. When the owner's fromMaking is true
 * it asks AdManager to show an ad by chance; otherwise it offers a "Watch Video" dialog whose
 * buttons call the owner's watch and cancel handlers.
 */
package com.welritia.picturesque.gif;

import app.ui.PermissionActivity;
import app.ads.holder.AdManager;
import app.gif.callbacks.WatchVideoAdHandler;
import app.util.AppLogger;
import app.util.CustomDialog;
import app.util.ScreenScaler;

import com.welritia.picturesque.R;

public class PermissionListener extends PermissionActivity.PermissionsListener {

    private final ImageViewerActivity owner;

    public PermissionListener(ImageViewerActivity pThis) {
        // The qualified super call supplies the enclosing PermissionActivity instance that the
        // inner PermissionsListener class needs.
        pThis.super();
        owner = pThis;
    }

    @Override
    public void onAllPermissionsGranted() {
        super.onAllPermissionsGranted();
        AppLogger.logError("GifViewerActivity", owner.getResources().getString(R.string.msg_all_permission_granted));

        if (owner.fromMaking)
            AdManager.getInstance().showAdWithChance(ScreenScaler.stickerFemaleMaleAd, new WatchVideoAdHandler(owner));
        else {
            CustomDialog dialog = new CustomDialog(owner, "Watch Video", "Watch video ads to get this item", 2, true);
            dialog.updateButtonText("Watch Now", "Cancel");
            dialog.setOkListener(view -> owner.onWatchVideoClicked(dialog, view));
            dialog.setCancelListener(view -> owner.onCancelWatchVideoClicked(dialog, view));
            dialog.show();
        }
    }
}
