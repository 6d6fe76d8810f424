/*
 * Checks PresetFragment's crop flow through a host activity. The fragment hands the host its
 * EditorState, and the host loads a test image into the crop view. The test then fixes a square
 * ratio and crops, and the host receives the cropped bitmap. The fragment is expected to remove
 * itself once the crop is delivered.
 */
package app.preset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.state.EditorState;
import testutil.AppTest;
import testutil.Await;

public class PresetFragmentTest extends AppTest {
    /** Stands where the photo editor will: shows the fragment, sets the ratio, takes the crop. */
    public static class HostActivity extends AppCompatActivity implements PresetFragment.Host {
        EditorState cropBinding;
        Bitmap cropped;

        @Override
        public void onCropReady(EditorState state) {
            cropBinding = state;
            // A 40 × 20 red image with a green band over columns 10 to 29, exactly the centred 20
            // × 20 square.
            Bitmap image = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.RED);
            for (int x = 10; x < 30; x++) {
                for (int y = 0; y < 20; y++) {
                    image.setPixel(x, y, Color.GREEN);
                }
            }
            state.cropImageView.setImageBitmap(image);
        }

        @Override
        public void onCropped(Bitmap bitmap) {
            cropped = bitmap;
        }
    }

    @Test
    public void aFixedSquareRatioCropsTheCentredSquareAndTheFragmentLeaves() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        FrameLayout holder = new FrameLayout(activity);
        // The fragment is placed into this holder by its id.
        holder.setId(android.R.id.custom);
        activity.setContentView(holder);
        PresetFragment fragment = new PresetFragment();
        Bundle bundle = new Bundle();
        // The preset is passed by its enum name under DEMO_PRESET.
        bundle.putString("DEMO_PRESET", Preset.RECT.name());
        fragment.setArguments(bundle);
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.custom, fragment, null).commit();
        // The host's onCropReady sets cropBinding, so this waits for the fragment to be ready.
        Await.until(() -> activity.cropBinding != null);

        activity.cropBinding.cropImageView.setAspectRatio(1, 1);
        activity.cropBinding.cropImageView.setFixedAspectRatio(true);
        // The crop runs asynchronously; onCropped fills cropped.
        activity.cropBinding.cropImageView.getCroppedImageAsync();
        Await.until(() -> activity.cropped != null);

        // A fixed 1:1 ratio on a 40 × 20 image gives 20 × 20, and green at both corners shows the
        // square is the centred one.
        assertEquals(20, activity.cropped.getWidth());
        assertEquals(20, activity.cropped.getHeight());
        assertEquals(Color.GREEN, activity.cropped.getPixel(0, 0));
        assertEquals(Color.GREEN, activity.cropped.getPixel(19, 19));
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}
