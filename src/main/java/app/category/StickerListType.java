/*
 * Captures List<String> as a runtime type so Gson can decode sticker lists.
 */
package app.category;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class StickerListType extends TypeToken<List<String>> {
}
