package app.preset;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * The crop presets PresetFragment shows, each with its window shape.
 */
public enum Preset {
    RECT(CropImageView.CropShape.RECTANGLE);

    public final CropImageView.CropShape cropShape;

    Preset(CropImageView.CropShape cropShape) {
        this.cropShape = cropShape;
    }
}
