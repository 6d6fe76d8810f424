package app.trimmer.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welritia.picturesque.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One handle of the range bar: value in percent of the video, pos in pixels from the bar's left
 * edge to the handle's left edge.
 */
public class Thumb {
    public int index;
    public float value;
    public float pos;
    public Bitmap bitmap;
    public int width;
    public int height;
    public float lastTouchX;

    /** The start thumb at 0 % and the end thumb at 100 %. */
    public static List<Thumb> initThumbs(Resources resources) {
        List<Thumb> thumbs = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Thumb thumb = new Thumb();
            thumb.index = i;
            thumb.value = i * 100;
            thumb.bitmap = BitmapFactory.decodeResource(resources, R.drawable.thumb);
            thumb.width = thumb.bitmap.getWidth();
            thumb.height = thumb.bitmap.getHeight();
            thumbs.add(thumb);
        }
        return thumbs;
    }
}
