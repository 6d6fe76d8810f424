/*
 * Holds the ImageViewerActivity as an ImageViewerAdapter click listener and declares no methods
 * itself.
 */
package app.gif.callbacks;

import com.welritia.picturesque.gif.ImageViewerActivity;

import app.ui.wall.ImageViewerAdapter;

public class ImageViewerActivityCallback implements ImageViewerAdapter.OnItemClickListener {

    public final ImageViewerActivity activity;

    public ImageViewerActivityCallback(ImageViewerActivity context) {
        this.activity = context;
    }
}
