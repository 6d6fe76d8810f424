/*
 * Checks three helpers: SaveImageTask writes a JPEG under the images folder and answers a content
 * URI, and FileShareTask copies a file and a whole folder tree into the videos folder.
 * LoaderDialog, in percent mode, is checked to dismiss itself at its maximum. setUp clears the
 * ImageManager singleton so folder paths come from this test's activity.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;

import testutil.AppTest;
import testutil.Await;

public class FileTasksTest extends AppTest {
    private AppCompatActivity activity;

    @Before
    public void setUp() {
        ImageManager.instance = null;
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void saveImageTaskWritesTheBitmapUnderImagesAndAnswersAContentUri() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        Uri[] result = {null};
        // A separate done flag ends the wait even if the listener were given null, which the
        // assert on the URI then reports.
        boolean[] done = {false};
        SaveImageTask task = new SaveImageTask(activity).setOnCompleteListener(uri -> {
            result[0] = uri;
            done[0] = true;
        });
        // customName sets the file name; the test expects saved.jpg.
        task.customName = "saved";

        task.execute(bitmap); // loose argument, as FashionActivity and WATrimActivity pass it
        Await.until(() -> done[0]);

        File file = new File(ImageManager.getInstance(activity).getImagesDir(), "saved.jpg");
        assertTrue(file.isFile());
        // The images folder is expected to sit inside a folder named Picturesque.
        assertEquals("Picturesque", file.getParentFile().getParentFile().getName());
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(40, saved.getWidth());
        int pixel = saved.getPixel(20, 15);
        // JPEG is lossy, so the centre pixel is checked with thresholds rather than as exact red.
        assertTrue(Color.red(pixel) > 220 && Color.green(pixel) < 40);
        assertNotNull(result[0]);
        assertEquals("content", result[0].getScheme());
        assertEquals("com.welritia.picturesque.fileprovider", result[0].getAuthority());
        // The task's loader dialog must be closed once it completes.
        assertFalse(task.loaderDialog.isShowing());
    }

    @Test
    public void fileShareTaskCopiesAFileAndAFolder() throws Exception {
        File root = ImageManager.getInstance(activity).getTempDir();
        File source = new File(root, "clip.mp4");
        Files.write(source.toPath(), new byte[]{1, 2, 3, 4});
        File folder = new File(root, "pack");
        new File(folder, "inner").mkdirs();
        Files.write(new File(folder, "a.txt").toPath(), "a".getBytes());
        Files.write(new File(folder, "inner/b.txt").toPath(), "b".getBytes());
        File fileCopy = new File(ImageManager.getInstance(activity).getVideosDir(), "clip.mp4");
        File folderCopy = new File(ImageManager.getInstance(activity).getVideosDir(), "pack");
        Uri[] uris = new Uri[2];

        // Each task takes a source and a destination; both run, and the wait covers both
        // listeners.
        new FileShareTask(activity).setListener(uri -> uris[0] = uri).execute(source, fileCopy);
        new FileShareTask(activity).setListener(uri -> uris[1] = uri).execute(folder, folderCopy);
        Await.until(() -> uris[0] != null && uris[1] != null);

        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(fileCopy.toPath()));
        // The nested inner/b.txt shows that the folder copy descends into subfolders.
        assertEquals("b", new String(Files.readAllBytes(new File(folderCopy, "inner/b.txt").toPath())));
        assertEquals("a", new String(Files.readAllBytes(new File(folderCopy, "a.txt").toPath())));
        assertEquals("com.welritia.picturesque.fileprovider", uris[0].getAuthority());
    }

    @Test
    public void loaderDialogInPercentModeDismissesItselfAtItsMaximum() {
        LoaderDialog dialog = new LoaderDialog(activity);
        // Percent mode with a maximum of 100.
        dialog.configure(true, 100);
        dialog.show();

        dialog.setProgress(60, false);
        assertTrue(dialog.isShowing());
        assertEquals("60%", dialog.loadingText.getText().toString());

        // Reaching the maximum dismisses the dialog without a call to dismiss.
        dialog.setProgress(100, false);
        assertFalse(dialog.isShowing());
    }
}
