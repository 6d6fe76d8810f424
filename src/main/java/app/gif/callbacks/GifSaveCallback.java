/*
 * Receives the result of a GIF save as a raw RxJava SingleObserver, acting on the activity held by
 * owner. onSuccess casts the emitted value to Uri, dismisses the progress dialog, shares the file
 * and shows a success toast. onError dismisses the dialog as well and shows an error toast.
 */
package app.gif.callbacks;

import android.net.Uri;
import android.widget.Toast;

import com.welritia.picturesque.gif.ImageViewerActivity;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class GifSaveCallback implements SingleObserver {

    public final GifSaveTarget owner;

    public GifSaveCallback(GifSaveTarget owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(Object o) {
        Uri fileUri = (Uri) o;
        ImageViewerActivity.dismissProgress(this.owner.activity);
        ImageViewerActivity.shareDownloadedImage(this.owner.activity, fileUri);
        Toast.makeText(this.owner.activity, "GIF Saved Successfully...", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onError(Throwable e) {
        ImageViewerActivity.dismissProgress(this.owner.activity);
        Toast.makeText(this.owner.activity, "Error while getting image...", Toast.LENGTH_SHORT).show();

    }
}
