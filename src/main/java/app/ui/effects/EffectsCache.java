/*
 * Static staging area for effect items. Callers add pending items, then processPending scales each
 * thumbnail, runs its filter, and appends it to processedEffects, which it returns.
 */
package app.ui.effects;

import android.content.Context;
import android.graphics.Bitmap;

import app.util.ImageManager;
import app.util.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

public class EffectsCache {
    public static List<EffectItem> pendingEffects = new ArrayList<>(10);
    public static List<EffectItem> processedEffects = new ArrayList<>(10);


    public static void clearAll() {
        // Replaces both lists with new instances, so lists handed out earlier keep their old
        // contents.
        pendingEffects = new ArrayList<>();
        processedEffects = new ArrayList<>();
    }


    static public void addPending(EffectItem effectItem) {
        pendingEffects.add(effectItem);
    }


    public static List<EffectItem> processPending(Context context) {
        // pendingEffects stays unchanged here; only clearAll resets it.
        for (EffectItem item : pendingEffects) {
            float width = ScreenScaler.getInstance().scaleWidth(100);
            float height = ScreenScaler.getInstance().scaleHeight(100);
            Bitmap scaled = item.thumbnail = ImageManager.getInstance(context).scaleBitmap(item.thumbnail, (int) width, (int) height);
            // The thumbnail is replaced in place, first by its scaled copy and then by the
            // filtered result.
            item.thumbnail = item.filter.processFilter(scaled);

            processedEffects.add(item);
        }


        return processedEffects;
    }
}
