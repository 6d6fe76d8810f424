/*
 * Captures the generic type ArrayList<StickerPack> so Gson can rebuild the stored list.
 */
package app.sticker.pack2;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class StickerPackListToken extends TypeToken<ArrayList<StickerPack>> {}
