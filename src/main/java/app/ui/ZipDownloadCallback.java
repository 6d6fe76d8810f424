/*
 * Retrofit callback for an asset zip download. A successful response body is written to fileName
 * in the app's files directory and then unzipped there. Both steps run on an io thread, while
 * write progress is shown in the dashboard's dialog on the main thread. Completion dismisses the
 * dialog and passes zipName to Dashboard.onAssetsReady. An HTTP error, a network failure or an
 * error from either step shows the download error.
 */
package app.ui;

import android.util.Log;

import com.welritia.picturesque.Dashboard;

import app.util.AppLogger;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZipDownloadCallback implements Callback<ResponseBody> {

    public final Dashboard dashboard;
    public final String fileName;
    public final String zipName;

    public ZipDownloadCallback(Dashboard dash, String fileName, String zipName) {
        dashboard = dash;
        this.fileName = fileName;
        this.zipName = zipName;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Non-2xx responses go to the else branch and show the download error.
        if (response.isSuccessful()) {
            Log.d(Dashboard.TAG, "Got the body for the file");
            ResponseBody body = response.body();

            // If a successful response has a null body, nothing else runs: no file is written and
            // no message is shown.
            if (body != null) {
                // An existing file with this name in the files directory is the write target.
                File file = new File(dashboard.getFilesDir(), fileName);
                // saveBodyToFile receives the emitter and reports write progress as Integer values
                // through it.
                Observable<Integer> write = Observable.create(emitter -> Dashboard.saveBodyToFile(file, body, emitter));
                // Created now, but it runs only when concat subscribes to it.
                Observable<Integer> unzip = Observable.create(new UnzipEmitter(dashboard, file));
                // Write the body to the file, then unzip it
                // Sources are concatenated in array order, so the unzip stage subscribes only
                // after the write stage completes.
                Observable.concat(write, unzip)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new DisposableObserver<Object>() {
                            @Override
                            public void onError(Throwable t) {
                                AppLogger.logError(Dashboard.TAG, "onError " + t);
                                t.printStackTrace();
                                // An error in either the write or the unzip step ends the whole
                                // stream here, and the unzip does not run after a failed write.
                                dashboard.showDownloadError();
                            }

                            @Override
                            public void onComplete() {
                                AppLogger.logError(Dashboard.TAG, "onComplete: called");
                                // The dialog is dismissed only when present, before the assets are
                                // handed on.
                                if (dashboard.progressDialog != null)
                                    dashboard.progressDialog.dismiss();
                                Dashboard.onAssetsReady(dashboard, zipName);
                            }

                            @Override
                            public void onNext(Object o) {
                                // Only the write step emits values, so each value is a progress
                                // integer from saveBodyToFile.
                                Integer progress = (Integer) o;
                                AppLogger.logError(Dashboard.TAG, "onNext: progress " + progress);
                                dashboard.progressDialog.setProgress(progress, false);
                            }
                        });
            }
        } else {
            // Logs the error body and shows the same download error used by every failure path.
            Log.d(Dashboard.TAG, "Connection failed " + response.errorBody());
            dashboard.showDownloadError();
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Called for transport failures such as no connection; no response is available here.
        t.printStackTrace();
        Log.e(Dashboard.TAG, "" + t.getMessage());
        dashboard.showDownloadError();
    }
}
