/*
 * Drives a 400 by 400 StickerView with real touch gestures, using delete, flip and scale icons.
 * Sticker a is dragged, scaled by its corner icon and flipped; sticker b is then selected and
 * deleted. The test checks the delete callback and the remaining sticker list. It then captures
 * the view and reads pixels that show a flipped at its final place and nothing where b was.
 */
package com.welritia.picturesque.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import testutil.AppTest;

public class StickerViewTest extends AppTest {
    private StickerView view;
    /**
     * Raised by 1000 ms per gesture, so each gesture's events carry later times than the last.
     */
    private long time = 1000;

    /**
     * Left half in one colour and right half in the other, so a horizontal flip shows as swapped
     * colours.
     */
    private static BitmapDrawable picture(Context context, int width, int height, int left, int right) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(right);
        for (int x = 0; x < width / 2; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, left);
            }
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * A 40 by 40 icon that runs the given event; the gestures below tap delete at a sticker's
     * top-left corner, flip at its top-right and scale at its bottom-right, which is where
     * gravities 0, 1 and 3 are taken to place them.
     */
    private static ImageEditor icon(int gravity, ImageEditor.IconEvent event) {
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(40);
        drawable.setIntrinsicHeight(40);
        ImageEditor icon = new ImageEditor(drawable, gravity);
        icon.iconEvent = event;
        return icon;
    }

    /**
     * Down, a move 50 ms later and up at 100 ms; passing the same start and end point makes it a
     * tap.
     */
    private void gesture(float x, float y, float toX, float toY) {
        long down = time += 1000;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void dragScaleFlipAndDeleteThenCaptureShowsTheStickerWhereItWasLeft() {
        Context context = RuntimeEnvironment.getApplication();
        view = new StickerView(context, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        view.setIcons(Arrays.asList(icon(0, new DeleteIconEvent()), icon(1, new FlipIconEvent()),
                icon(3, new ScaleIconEvent())));
        // A one-element array lets the anonymous listener store the sticker it is given.
        BaseSticker[] deleted = {null};
        view.stickerListener = new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerDeleted(BaseSticker sticker) {
                deleted[0] = sticker;
            }
        };
        // Both land in the middle at half the view: a at 100..300 square, b at x 175..225.
        DrawableSticker a = new DrawableSticker(picture(context, 100, 100, Color.RED, Color.BLUE), "a");
        DrawableSticker b = new DrawableSticker(picture(context, 50, 200, Color.GREEN, Color.GREEN), "b");
        view.addSticker(a);
        view.addSticker(b);

        // Dragging from (120, 120) to (40, 40) shifts a by -80 on each axis, from 100..300 to
        // 20..220.
        gesture(120, 120, 40, 40);    // drag a to 20..220
        // Dragging the scale icon from (220, 220) to (170, 170), halfway to the centre (120, 120),
        // halves a to 100 pixels around the same centre.
        gesture(220, 220, 170, 170);  // its scale icon, halfway to its centre: 70..170
        gesture(170, 70, 170, 70);    // its flip icon
        // (200, 250) lies in b (x 175..225) and outside a (70..170), so this tap selects b.
        gesture(200, 250, 200, 250);  // select b
        gesture(175, 100, 175, 100);  // b's delete icon

        assertSame(b, deleted[0]);
        assertEquals(Arrays.asList(a), view.stickers);
        Bitmap shot = view.capture();
        // After the flip, a's left half (70..120) is blue and its right half (120..170) is red.
        assertEquals(Color.BLUE, shot.getPixel(90, 120));
        assertEquals(Color.RED, shot.getPixel(150, 120));
        // The capture is transparent where b was and outside a, confirming b is gone.
        assertEquals(0, Color.alpha(shot.getPixel(200, 250)));
        assertEquals(0, Color.alpha(shot.getPixel(250, 250)));
    }
}
