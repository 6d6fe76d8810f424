/*
 * Runs once every permission has been granted, before opening the live AR screen. It first empties
 * the temporary images folder. It opens LiveARActivity directly only when the stored asset version
 * matches the config and the preview folder holds the full count of files. Otherwise it checks
 * connectivity and either starts the asset download or shows the rationale.
 */
package app.ui;

import android.content.Intent;

import com.welritia.picturesque.Dashboard;
import com.welritia.picturesque.R;
import com.welritia.picturesque.ar_stickers.LiveARActivity;

import app.config.LiveFashionConfig;
import app.util.AppLogger;
import app.util.ScreenScaler;

import java.io.File;

public class LiveArLauncher extends PermissionActivity.PermissionsListener {

    public final Dashboard dashboard;

    public LiveArLauncher(Dashboard dashboard) {
        // A qualified superclass constructor call: PermissionsListener is an inner class of
        // PermissionActivity, and dashboard serves as its enclosing instance.
        dashboard.super();
        this.dashboard = dashboard;
    }

    @Override
    public void onAllPermissionsGranted() {
        super.onAllPermissionsGranted();
        AppLogger.logError(Dashboard.TAG, dashboard.getResources().getString(R.string.msg_all_permission_granted));
        // The temp folder is cleared on every grant, before either branch runs.
        dashboard.storage.deleteRecursive(dashboard.storage.getImagesTempDir());
        // A missing "live_fashion_asset" preference reads as 0, so a config version of 0 would
        // count as already downloaded.
        if (LiveFashionConfig.instance.version == dashboard.prefs.preferences.getInt("live_fashion_asset", 0)) {
            File previews = new File(dashboard.getFilesDir() + File.separator + "ar_preview");
            // The assets are ready when every preview is already on disk
            if (previews.exists() && previews.list().length == LiveFashionConfig.total) {
                dashboard.startActivity(new Intent(dashboard, LiveARActivity.class));
                return;
            }
        }
        // The subscription is added to dashboard.disposables so it can be disposed together with
        // the dashboard's other work.
        dashboard.disposables.add(
                ScreenScaler.checkInternet()
                        .subscribe(hasPermission -> {
                            if (hasPermission) {
                                Dashboard.downloadArFeatures(dashboard);
                            } else {
                                ScreenScaler.getInstance().showPermissionRationale(dashboard);
                            }
                        })
        );
    }
}
