/*
 * Builds sticker lists from the "photos" folder. The three methods run the same loop, so equal
 * arguments give equal lists.
 */
package app.callbacks;

import android.content.Context;

import app.util.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

public class StickerLists {

    public static List<Sticker> loadStickers(Context context, String path, int count) {
        List<Sticker> list = new ArrayList<>();
        // Only the text before the first underscore is used as the stem, e.g. "cats_2" gives
        // "cats". A path with no underscore is used whole.
        String stickerPath = path.split("_")[0];
        // Numbers run from 1 to count inclusive, so a count of zero or less gives an empty list.
        // Each generated name is used as both name and key.
        for (int i = 1; i <= count; i++) {
            String name = ScreenScaler.getInstance().getPhotoName(stickerPath, i);
            list.add(new Sticker(context, name, "photos", name));
        }
        return list;
    }

    public static List<Sticker> loadStickerSet(Context context, String path, int count) {
        List<Sticker> list = new ArrayList<>();
        String stickerPath = path.split("_")[0];
        for (int i = 1; i <= count; i++) {
            String name = ScreenScaler.getInstance().getPhotoName(stickerPath, i);
            list.add(new Sticker(context, name, "photos", name));
        }
        return list;
    }

    public static List<Sticker> loadStickerList(Context context, String path, int count) {
        List<Sticker> list = new ArrayList<>();
        String stickerPath = path.split("_")[0];
        for (int i = 1; i <= count; i++) {
            String name = ScreenScaler.getInstance().getPhotoName(stickerPath, i);
            list.add(new Sticker(context, name, "photos", name));
        }
        return list;
    }
}
