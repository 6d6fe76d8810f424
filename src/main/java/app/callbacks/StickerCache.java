/*
 * Keeps a static sticker list that callers fill with addSticker and reset with clearStickers.
 * scaleStickers replaces each non-null bitmap with a scaled one targeting 50 by 50 scaled units
 * and returns the same list.
 */
package app.callbacks;

import android.content.Context;

import app.util.ImageManager;
import app.util.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

public class StickerCache {

    public static List<Sticker> stickers = new ArrayList<>(10);

    public static void addSticker(Sticker s) {
        stickers.add(s);
    }

    public static void clearStickers() {
        // This assigns a new list instead of clearing, so lists returned earlier keep their items.
        stickers = new ArrayList<>();
    }

    public static List<Sticker> scaleStickers(Context context){

        for (Sticker sticker : stickers){
            float width = ScreenScaler.getInstance().scaleWidth(50);
            float height = ScreenScaler.getInstance().scaleHeight(50);
            if(sticker.bitmap != null) sticker.bitmap = ImageManager.getInstance(context).scaleBitmap(sticker.bitmap, (int)width, (int)height);
        }
        return stickers;
    }
}
