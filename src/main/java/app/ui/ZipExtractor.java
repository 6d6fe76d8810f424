package app.ui;

import com.welritia.picturesque.Dashboard;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Extracts a zip stream under path, then completes. On any exception it prints the trace and
 * returns without completing or signalling an error.
 */
public class ZipExtractor implements ObservableOnSubscribe<String> {

    public final Dashboard dashboard;
    public final String path;
    public final InputStream stream;

    public ZipExtractor(Dashboard dashboard, String path, InputStream stream) {
        this.dashboard = dashboard;
        this.path = path;
        this.stream = stream;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) {
        try {
            File unzipDir = new File(path);
            // mkdir creates only the last directory level, so the parent of path must already
            // exist.
            if (!unzipDir.exists())
                unzipDir.mkdir();

            try (ZipInputStream zis = new ZipInputStream(stream)) {
                ZipEntry zipEntry = zis.getNextEntry();

                while (zipEntry != null) {
                    // Entry names are appended as given. "../x" resolves above path and is skipped by
                    // the check below. The trailing separator keeps a sibling such as "pathX" from
                    // passing.
                    String newPath = path + File.separator + zipEntry.getName();

                    // Skip entries that would land outside the target directory
                    if (!new File(newPath).getCanonicalPath().startsWith(unzipDir.getCanonicalPath() + File.separator)) {
                        zis.closeEntry();
                        zipEntry = zis.getNextEntry();
                        continue;
                    }

                    if (!zipEntry.isDirectory())
                        Dashboard.writeZipEntry(dashboard, zis, newPath);
                    else
                        new File(newPath).mkdirs();
                    zis.closeEntry();
                    zipEntry = zis.getNextEntry();
                }
                zis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            emitter.onComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
