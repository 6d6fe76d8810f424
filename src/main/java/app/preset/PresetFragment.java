package app.preset;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImageView;

import app.state.EditorState;

/**
 * Shows a crop view shaped by the Preset named in the "DEMO_PRESET" argument. The host activity
 * gets the crop view's handle once it exists and the cropped image when a crop finishes; the
 * fragment then removes itself.
 */
public class PresetFragment extends Fragment implements CropImageView.OnCropImageCompleteListener {

    public interface Host {
        /** The crop view exists: give it the image and keep the handle. */
        void onCropReady(EditorState state);

        void onCropped(Bitmap bitmap);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CropImageView cropImageView = new CropImageView(requireContext());
        cropImageView.setCropShape(Preset.valueOf(requireArguments().getString("DEMO_PRESET")).cropShape);
        cropImageView.setOnCropImageCompleteListener(this);
        ((Host) requireActivity()).onCropReady(new EditorState(cropImageView));
        return cropImageView;
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        ((Host) requireActivity()).onCropped(result.getBitmap());
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }
}
