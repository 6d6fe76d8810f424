/*
 * Receives the loaded bitmap and saves it with SaveImageTask, under the name of the item at the
 * activity's current position. When saving finishes, the progress is dismissed. With a uri, the
 * image is either set as wallpaper or its download is tracked and confirmed with a toast,
 * depending on the flag. A null uri gives an error toast.
 */
package app.ui;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.welritia.picturesque.WallOfTheDayActivity;

import app.text.StringHelper;
import app.util.SaveImageTask;
import app.net.api.TrackHelper;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class WallpaperSaveTarget extends SimpleTarget {

    public final WallOfTheDayActivity activity;
    public final boolean shareAfterSave;

    public WallpaperSaveTarget(WallOfTheDayActivity activity, boolean share) {
        this.activity = activity;
        shareAfterSave = share;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        SaveImageTask saveImageTask = new SaveImageTask(activity);
        // A local copy of the field for use inside the completion lambda.
        boolean shareAfterSave = this.shareAfterSave;
        // The name is read when the bitmap arrives, so a later change of currentPosition does not
        // change what is tracked.
        String imageName = activity.adapter.getImageName(activity.currentPosition);
        saveImageTask.setOnCompleteListener(uri -> {
            StringHelper.logInfoWithUri("RETRO_SERVICE SAVED URI : ", uri, "WallOfTheDayActivity");
            // The progress is dismissed before checking the result, so it closes on both success
            // and failure.
            activity.dismissProgress();

            if (uri != null) {
                // When the flag is true, the saved image is set as wallpaper. Download tracking
                // and the success toast happen only when it is false.
                if (shareAfterSave)
                    activity.setImageAsWallpaper(uri);
                else {
                    TrackHelper.getInstance().trackDownload(imageName);
                    Toast.makeText(activity, "Image Saved Successfully...", Toast.LENGTH_SHORT)
                            .show();
                }
            } else
                Toast.makeText(activity, "Error while getting image...", Toast.LENGTH_SHORT).show();
        });

        // customName is taken from the same current position and must be set before execute starts
        // the task.
        saveImageTask.customName = activity.adapter.items.get(activity.currentPosition).name;
        saveImageTask.execute(bitmap);
    }

}
