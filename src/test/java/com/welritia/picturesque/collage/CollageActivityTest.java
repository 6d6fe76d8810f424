/*
 * Robolectric tests of the collage editor on a fixed 411x891 dp xxhdpi screen. Setup grants
 * storage permissions and builds the activity. It then answers the image picker the activity opens
 * with four single-colour PNGs served as content URIs, and waits until the collage is drawn. Tests
 * render the puzzle view with CollageUtils.createBitmap, sample it at fractions of its size and
 * map each pixel to one of the four colours within a tolerance. Layout checks therefore depend on
 * proportions, not on exact pixel sizes.
 */
package com.welritia.picturesque.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;

import com.welritia.picturesque.R;
import com.welritia.picturesque.gif.ShareScreen;

import com.esafirm.imagepicker.features.ImagePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.ads.holder.AdManager;
import app.helper.CollageUtils;
import app.util.ImageManager;
import testutil.AppTest;
import testutil.Await;

/**
 * A fixed screen keeps the puzzle view's size, and so what each fractional sample point hits, the
 * same from run to run.
 */
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CollageActivityTest extends AppTest {
    /**
     * One colour per picked image; matching uses 0 for "no image colour", which none of these
     * equal.
     */
    private static final int[] IMAGE_COLORS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    private CollageActivity activity;

    @Before
    public void setUp() {
        AdManager.instance = null;
        ImageManager.instance = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(CollageActivity.class).setup().get();
        // The picker opens on start; it answers with four MediaStore images of one colour each.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), picker.getComponent().getClassName());
        // The first URI starts the ClipData and the rest are added as items, so the activity
        // receives a four-image multiple selection.
        ClipData clip = ClipData.newRawUri("", image(IMAGE_COLORS[0]));
        for (int i = 1; i < IMAGE_COLORS.length; i++) {
            clip.addItem(new ClipData.Item(image(IMAGE_COLORS[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        // The bottom-right quarter showing an image colour means the images have loaded into the
        // grid.
        collageOnceDrawnAt(0.75f, 0.75f);
    }

    /** A MediaStore image of one colour. */
    private Uri image(int color) {
        // A 60x40 PNG; the URI ends with the colour without alpha, e.g. Color.RED gives 16711680,
        // so each colour gets its own URI, and the supplier hands out a new stream on every open.
        Bitmap image = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        image.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/" + (color & 0xFFFFFF));
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** The collage as drawn, once the piece of the area at x, y (fractions of the view) is in. */
    private Bitmap collageOnceDrawnAt(float x, float y) {
        Bitmap[] collage = {null};
        // Each poll renders the view again and keeps the render in a one-element array, since the
        // lambda cannot assign a local; the last render, the one that matched, is returned.
        Await.until(() -> activity.puzzleView.getWidth() > 0 && matching(at(collage[0] = CollageUtils.createBitmap(activity.puzzleView), x, y)) != 0);
        return collage[0];
    }

    /** The colour at x, y (fractions of the width and height). */
    private static int at(Bitmap collage, float x, float y) {
        // Fractions are truncated to pixel indices, e.g. 0.75 of a 400 px width samples x = 300.
        return collage.getPixel((int) (collage.getWidth() * x), (int) (collage.getHeight() * y));
    }

    private static boolean near(int color, int expected) {
        // Each channel may differ by up to 29 while alpha is ignored, which absorbs JPEG and
        // scaling drift.
        return Math.abs(Color.red(color) - Color.red(expected)) < 30 && Math.abs(Color.green(color) - Color.green(expected)) < 30
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 30;
    }

    private static int matching(int color) {
        // Returns the first colour near the sample; the four colours each differ by 255 in some
        // channel, so at most one can match.
        for (int expected : IMAGE_COLORS) {
            if (near(color, expected)) {
                return expected;
            }
        }
        return 0;
    }

    @Test
    public void savesTheFourImagesInTheGridWithTheFrameColourBetweenAndSharesIt() {
        // The width seek bar lives in the width panel. Its maximum widens the frame so the sampled
        // midpoints between pieces fall on the frame; colour 19 then colours it.
        SeekBar width = activity.widthStub.findViewById(R.id.seek_positive);
        activity.collageStub.findViewById(R.id.btn_width).performClick();
        width.setProgress(width.getMax());
        activity.collageStub.findViewById(R.id.btn_frameColor).performClick();
        activity.colorStub.findViewById(R.id.btn_colorPicker_color19).performClick();

        activity.saveButton.performClick();

        // Only names of the form IMG_ plus 8 digits, an underscore, 6 digits and .jpeg count, and
        // exactly one must exist.
        File[] saved = ImageManager.getInstance(activity).getImagesDir().listFiles((dir, name) -> name.matches("IMG_\\d{8}_\\d{6}\\.jpeg"));
        assertEquals(1, saved.length);
        Bitmap collage = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(activity.puzzleView.getWidth(), collage.getWidth());
        Set<Integer> quarters = new HashSet<>();
        // Each quarter centre must show a different image colour, so the set must hold all four.
        for (float[] quarter : new float[][]{{0.25f, 0.25f}, {0.75f, 0.25f}, {0.25f, 0.75f}, {0.75f, 0.75f}}) {
            quarters.add(matching(at(collage, quarter[0], quarter[1])));
        }
        assertEquals(new HashSet<>(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW)), quarters);
        int frame = activity.getResources().getColor(R.color.color_19);
        // The gaps between the top pieces and the left pieces, and their crossing at the centre,
        // must all show the frame colour.
        assertTrue(near(at(collage, 0.5f, 0.25f), frame));
        assertTrue(near(at(collage, 0.25f, 0.5f), frame));
        assertTrue(near(at(collage, 0.5f, 0.5f), frame));

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareScreen.class.getName(), share.getComponent().getClassName());
        // The share screen gets the FileProvider URI of the saved file as a string, and the editor
        // finishes after starting it.
        assertEquals(FileProvider.getUriForFile(activity, "com.welritia.picturesque.fileprovider", saved[0]).toString(), share.getStringExtra("image_uri"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void choosingAnotherLayoutFromTheListRelaysThePieces() {
        Bitmap grid = CollageUtils.createBitmap(activity.puzzleView);
        // In the starting grid the top two pieces differ, and the point low in the middle shows no
        // image colour.
        assertNotEquals(matching(at(grid, 0.25f, 0.25f)), matching(at(grid, 0.75f, 0.25f)));
        assertEquals(0, matching(at(grid, 0.5f, 0.875f)));

        // Selecting the second layout must redraw; waiting until that low middle point shows an
        // image proves the new layout is drawn.
        activity.collageList.getChildAt(1).performClick();

        // Layout 1 has four rows: the top row spans the whole width, one image in each row.
        Bitmap rows = collageOnceDrawnAt(0.5f, 0.875f);
        assertEquals(matching(at(rows, 0.25f, 0.125f)), matching(at(rows, 0.75f, 0.125f)));
        Set<Integer> rowColors = new HashSet<>();
        // One sample per row centre; four distinct image colours and no miss mean each row holds a
        // different image.
        for (float y : new float[]{0.125f, 0.375f, 0.625f, 0.875f}) {
            rowColors.add(matching(at(rows, 0.5f, y)));
        }
        assertEquals(4, rowColors.size());
        assertTrue(!rowColors.contains(0));
    }

    @Test
    public void aPickedFrameImageShowsBetweenThePieces() {
        activity.collageStub.findViewById(R.id.btn_frameImage).performClick();
        // The frame-image picker is started after the click returns, so the test waits until it
        // appears.
        Await.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;

        // This single-image picker answers through setData, not ClipData; the centre, where the
        // gaps cross, then shows magenta.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(image(Color.MAGENTA)));

        assertTrue(near(at(CollageUtils.createBitmap(activity.puzzleView), 0.5f, 0.5f), Color.MAGENTA));
    }
}
