/*
 * Handles a thumbnail's close tap on the SlideShow screen. With more than three selected images it
 * removes the tapped one, resets playback and rebuilds the video from the rest. Otherwise it
 * resets playback and shows a two-button dialog about leaving edit mode. OK goes to onDeleteClick
 * and Cancel to onDismissClick.
 */
package app.slideshow.ui;

import android.content.res.Resources;

import com.welritia.picturesque.R;
import com.welritia.picturesque.slideShow.SlideShow;

import app.util.CustomDialog;

/**
 * Image item listener impl.
 */
public class ImageItemListenerImpl implements ImageItemListener {

    public final SlideShow show;

    public ImageItemListenerImpl(SlideShow slideShow) {
        this.show = slideShow;
    }

    public void removeImageAt(final int position) {
        // For example, with 4 images one is removed, leaving 3. With 3 or fewer, or a null list,
        // nothing is removed and the dialog appears, so this path never takes the list below 3.
        if (null != this.show.selectedImages && this.show.selectedImages.size() > 3) {
            this.show.selectedImages.remove(position);
            this.show.resetPlayback();
            this.show.createVideo(this.show.selectedImages);
        } else {
            this.show.resetPlayback();
            Resources resources = this.show.getResources();
            String title = resources.getString(R.string.exit_edit_mode_title);
            String msg = resources.getString(R.string.exit_edit_mode_msg_force);
            CustomDialog dialog = new CustomDialog(this.show, title, msg,
                    2, false
            );
            // The dialog is passed to both handlers so each can close it.
            dialog.setOkListener(v -> this.show.onDeleteClick(dialog, v));
            dialog.setCancelListener(v -> SlideShow.onDismissClick(dialog, v));
            dialog.show();
        }
    }
}
