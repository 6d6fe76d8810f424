package app.state;

import android.util.Pair;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * The crop settings the ratio buttons choose, handed to the crop view each time one is tapped. The
 * ratio starts at 1:1 so it can be read before a fixed ratio is chosen.
 */
public class EditorStateBuffer {
    public CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
    public Pair<Integer, Integer> aspectRatio = new Pair<>(1, 1);
    public boolean fixAspectRatio = false;
    public boolean autoZoomEnabled = true;
}
