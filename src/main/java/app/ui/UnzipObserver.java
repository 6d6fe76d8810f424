/*
 * Observes a string stream for the unzip step. An error logs the throwable and shows the
 * dashboard's download error. Completion dismisses the progress dialog if there is one and passes
 * zipName to Dashboard.onAssetsReady. Values only produce a log line.
 */
package app.ui;

import com.welritia.picturesque.Dashboard;

import app.util.AppLogger;

import io.reactivex.observers.DisposableObserver;

public class UnzipObserver extends DisposableObserver<String> {
    public final Dashboard dashboard;
    public final String zipName;

    public UnzipObserver(Dashboard dashboard, String zipName) {
        this.dashboard = dashboard;
        this.zipName = zipName;
    }

    @Override
    public void onError(Throwable t) {
        AppLogger.logError(Dashboard.TAG, "onError " + t);
        t.printStackTrace();
        dashboard.showDownloadError();
    }

    @Override
    public void onComplete() {
        AppLogger.logError(Dashboard.TAG, "onComplete: called");
        // The dialog may be null, so it is dismissed only when present, before the assets are
        // handed on.
        if (dashboard.progressDialog != null)
            dashboard.progressDialog.dismiss();
        Dashboard.onAssetsReady(dashboard, zipName);
    }

    @Override
    public void onNext(String o) {
        AppLogger.logError(Dashboard.TAG, "Unzip onNext: ");
    }
}
