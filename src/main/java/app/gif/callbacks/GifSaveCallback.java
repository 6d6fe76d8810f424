package app.gif.callbacks;

import android.net.Uri;
import android.widget.Toast;

import com.welritia.picturesque.gif.ImageViewerActivity;

import k.a.j_2;
import k.a.m.b;

/**
 * Handles the result of saving a GIF. The progress dialog is dismissed on both the success and the
 * error path.
 */
public class GifSaveCallback implements j_2 {

    public final GifSaveTarget owner;

    public GifSaveCallback(GifSaveTarget owner) {
        this.owner = owner;
    }

    @Override
    public void b(b d) {

    }

    @Override
    public void a(Object o) {
        // The result must be a Uri, and any other type throws ClassCastException.
        Uri fileUri = (Uri) o;
        // The dialog is dismissed before the share flow opens.
        ImageViewerActivity.dismissProgress(this.owner.activity);
        ImageViewerActivity.shareDownloadedImage(this.owner.activity, fileUri);
        Toast.makeText(this.owner.activity, "GIF Saved Successfully...", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void c(Throwable e) {
        ImageViewerActivity.dismissProgress(this.owner.activity);
        Toast.makeText(this.owner.activity, "Error while getting image...", Toast.LENGTH_SHORT).show();

    }
}
