package app.ui;

import com.welritia.picturesque.Dashboard;

import java.io.File;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Unzips the given file into the dashboard's files directory and then completes. It emits no
 * values, so the progress stream it joins gains no updates from this stage. Any exception during
 * the unzip becomes onError.
 */
public class UnzipEmitter implements ObservableOnSubscribe<Integer> {
    public final Dashboard dashboard;
    public final File file;

    public UnzipEmitter(Dashboard dashboard, File file) {
        this.dashboard = dashboard;
        this.file = file;
    }

    @Override
    public void subscribe(ObservableEmitter<Integer> emitter) {
        try {
            // Uses the file's full path as the source and the files directory as the target.
            dashboard.unzip(file.getPath(), dashboard.getFilesDir().getPath());
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
            // Returning here makes sure onComplete is not called after onError, so the stream ends
            // exactly once.
            return;
        }
        try {
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
            emitter.onError(e);
        }
    }
}
