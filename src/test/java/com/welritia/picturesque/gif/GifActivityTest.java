/*
 * Runs the GIF maker end to end with native graphics. It answers the image picker with three
 * single-colour PNG files and waits for the activity to set gifUri. It then decodes the result
 * with Glide's StandardGifDecoder to check frame count, delay and frame colours. Finally it
 * confirms the prompt and checks the saved copy in the images directory and the share intent.
 */
package com.welritia.picturesque.gif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.bumptech.glide.gifdecoder.GifHeaderParser;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;

import app.util.ImageManager;
import testutil.AppTest;
import testutil.Await;

/**
 * Native mode runs real code for bitmap pixels, PNG compression and GIF decoding.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifActivityTest extends AppTest {
    /**
     * One colour per picked image, and so per frame, in pick order.
     */
    private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};

    @Before
    public void setUp() {
        ImageManager.instance = null;
    }

    @Test
    public void threePickedImagesMakeAThreeFrameGifThatIsSavedAndShared() throws Exception {
        GifActivity activity = Robolectric.buildActivity(GifActivity.class).setup().get();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ClipData clip = null;
        for (int i = 0; i < COLORS.length; i++) {
            File png = new File(activity.getCacheDir(), "pick" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(png));
            // The first item creates the ClipData and later ones are appended, keeping pick order.
            if (clip == null) {
                clip = new ClipData("images", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        // gifUri is set once encoding is done; it is a file URI, so its path is read directly.
        Await.until(() -> activity.gifUri != null);

        byte[] gif = Files.readAllBytes(new File(activity.gifUri.getPath()).toPath());
        // The bitmap pool adapter reuses no bitmaps; the header is parsed from the same bytes the
        // decoder reads.
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(new BitmapPoolAdapter()),
                new GifHeaderParser().setData(gif).parseHeader(), ByteBuffer.wrap(gif));
        assertEquals(3, decoder.getFrameCount());
        // Frame delays are in milliseconds, so each frame should show for half a second.
        assertEquals(500, decoder.getDelay(0));
        for (int color : COLORS) {
            // The first advance moves onto frame 0, so the loop checks frames 0 to 2 against the
            // colours in order, within 40 per channel to allow for palette quantisation.
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            int pixel = frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
            assertTrue(Math.abs(Color.red(pixel) - Color.red(color)) < 40
                    && Math.abs(Color.green(pixel) - Color.green(color)) < 40
                    && Math.abs(Color.blue(pixel) - Color.blue(color)) < 40);
        }

        activity.promptOk.performClick();
        Await.until(() -> activity.isFinishing());

        // Confirming saves a GIF_ file byte-identical to the encoded GIF. The share URI comes from
        // the app's FileProvider and ends in the Picturesque images path with the saved file's
        // name.
        File[] saved = ImageManager.getInstance(activity).getImagesDir().listFiles((dir, name) -> name.startsWith("GIF_"));
        assertEquals(1, saved.length);
        assertArrayEquals(gif, Files.readAllBytes(saved[0].toPath()));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareScreen.class.getName(), share.getComponent().getClassName());
        String gifUri = share.getStringExtra("gif_uri");
        assertTrue(gifUri, gifUri.startsWith("content://com.welritia.picturesque.fileprovider/")
                && gifUri.endsWith("/Picturesque/images/" + saved[0].getName()));
    }
}
