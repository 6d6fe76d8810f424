package app.state;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * The crop fragment's handle: the crop view the editor sets up and crops with.
 */
public class EditorState {
    public final CropImageView cropImageView;

    public EditorState(CropImageView cropImageView) {
        this.cropImageView = cropImageView;
    }
}
