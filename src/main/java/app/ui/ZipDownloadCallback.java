package app.ui;

import android.util.Log;

import com.welritia.picturesque.Dashboard;

import app.util.AppLogger;

import java.io.File;

import k.a.e_2;
import k.a.p.e.a.g_2;
import k.a.p.e.a.l_2;

import p.l0;

import r.b;
import r.d_2;
import r.x;

/**
 * Handles the zip download response. It writes the body to filesDir/fileName, unzips it, then
 * selects the asset category named by zipName.
 */
public class ZipDownloadCallback implements d_2<l0> {

    public final Dashboard dashboard;
    public final String fileName;
    public final String zipName;

    public ZipDownloadCallback(Dashboard dash, String fileName, String zipName) {
        dashboard = dash;
        this.fileName = fileName;
        this.zipName = zipName;
    }

    @Override
    public void a(b<l0> call, x<l0> response) {
        // Both an unsuccessful response and a network failure end in showDownloadError.
        if (response.a()) {
            Log.d(Dashboard.TAG, "Got the body for the file");
            l0 body = response.b;

            if (body != null) {
                File file = new File(dashboard.getFilesDir(), fileName);
                k.a.b<Integer> write = k.a.b.f(emitter -> Dashboard.writeBodyToFile(file, body, emitter));
                k.a.b<Integer> unzip = k.a.b.f(new UnzipEmitter(dashboard, file));
                // Write the body to the file, then unzip it
                k.a.p.b.b.a(write, "source1 is null");
                k.a.p.b.b.a(unzip, "source2 is null");
                e_2[] sources = {write, unzip};
                k.a.p.b.b.a(sources, "items is null");
                // Sources are concatenated in array order, so the unzip stage subscribes only
                // after the write stage completes.
                g_2 sourceFlowable = new g_2<>(sources);
                k.a.o.c identity = k.a.p.b.a.a;
                int prefetch = k.a.a.a;
                k.a.p.h.c errorMode = k.a.p.h.c.BOUNDARY;
                k.a.p.e.a.b concatenated = new k.a.p.e.a.b<>(sourceFlowable, identity, prefetch, errorMode);
                k.a.g_2 scheduler = k.a.r.a.a_5;
                k.a.p.b.b.a(scheduler, "scheduler is null");
                new l_2<>(concatenated, scheduler)
                        .i(k.a.l.a.a.a())
                        .a(new k.a.q.a() {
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
                                Integer progress = (Integer) o;
                                AppLogger.logError(Dashboard.TAG, "onNext: progress " + progress);
                                dashboard.progressDialog.setProgress(progress, false);
                            }
                        });
            }
        } else {
            Log.d(Dashboard.TAG, "Connection failed " + response.c);
            dashboard.showDownloadError();
        }
    }

    @Override
    public void b(b<l0> call, Throwable t) {
        t.printStackTrace();
        Log.e(Dashboard.TAG, "" + t.getMessage());
        dashboard.showDownloadError();
    }
}
