/*
 * Holds one effect entry: preview bitmap, the Filter to apply, display label.
 */
package app.ui.effects;

import android.graphics.Bitmap;

import com.welritia.picturesque.photofilters.imageprocessors.Filter;

public class EffectItem {
    public Bitmap thumbnail = null;
    public Filter filter = new Filter();
    public String label = "";
}
