package app.ui;

import com.welritia.picturesque.Dashboard;

import java.io.File;

import k.a.c;
import k.a.d_2;

/**
 * Unzips the file into filesDir, then completes. It emits no progress values.
 */
public class UnzipEmitter implements d_2<Integer> {
    public final Dashboard dashboard;
    public final File file;

    public UnzipEmitter(Dashboard dashboard, File file) {
        this.dashboard = dashboard;
        this.file = file;
    }

    @Override
    public void a(c<Integer> emitter) {
        try {
            // On failure the error is reported and the method returns, so completion is never
            // signalled after an error.
            dashboard.unzip(file.getPath(), dashboard.getFilesDir().getPath());
        } catch (Exception e) {
            e.printStackTrace();
            ((k.a.p.e.a.c.a<Integer>) emitter).c(e);
            return;
        }
        try {
            ((k.a.p.e.a.c.a<Integer>) emitter).b();
        } catch (Exception e) {
            e.printStackTrace();
            ((k.a.p.e.a.c.a<Integer>) emitter).c(e);
        }
    }
}
