package app.ui;

import com.welritia.picturesque.Dashboard;

import app.util.AppLogger;

import k.a.q.a;

/**
 * Observes an unzip-only stream. Errors show the download error; completion dismisses progress and
 * selects the zipName category.
 */
public class UnzipObserver extends a {
    public final Dashboard dashboard;
    public final String zipName;

    public UnzipObserver(Dashboard dashboard, String zipName) {
        this.dashboard = dashboard;
        this.zipName = zipName;
    }

    @Override
    public void c(Throwable t) {
        AppLogger.logError(Dashboard.TAG, "onError " + t);
        t.printStackTrace();
        dashboard.showDownloadError();
    }

    @Override
    public void d() {
        AppLogger.logError(Dashboard.TAG, "onComplete: called");
        if (dashboard.progressDialog != null)
            dashboard.progressDialog.dismiss();
        Dashboard.selectAssetCategory(dashboard, zipName);
    }

    @Override
    public void e(Object o) {
        AppLogger.logError(Dashboard.TAG, "Unzip onNext: ");
    }
}
