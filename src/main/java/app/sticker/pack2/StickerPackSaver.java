/*
 * Writes the pack list as JSON under the "stickerbook" key of the "WASPicturesque" preferences,
 * the same place StickerPackRegistry reads from, and supplies the Gson adapters that turn Uri
 * fields into plain strings and back.
 */
package app.sticker.pack2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StickerPackSaver {

    public static boolean save(List<StickerPack> stickerPacks , Context context){
        try {
            SharedPreferences pack = context.getSharedPreferences("WASPicturesque" , 0);

            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(Uri.class, new UriSerializer());

            Type type = new TypeToken<ArrayList<StickerPack>>(){}.getType();
            String resultStickerpack = builder.create().toJson(stickerPacks, type);

            SharedPreferences.Editor editor = pack.edit();
            editor.putString("stickerbook", resultStickerpack);
            // apply queues the write and returns at once, so true means the JSON was built and
            // queued rather than stored; any exception before that point gives false.
            editor.apply();

            return true;
        }catch (Exception e) {
            return false;
        }
    }

    public static class UriDeserializer implements JsonDeserializer<Uri> {
        @Override
        public Uri deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            // json.toString() gives the value's JSON text with its quotes, so the quotes are
            // stripped before parsing, turning a string written by UriSerializer back into a Uri.
            return Uri.parse(json.toString().replace("\"",""));
        }
    }

    public static class UriSerializer implements JsonSerializer<Uri> {
        @Override
        public JsonElement serialize(Uri src, Type typeOfResource, JsonSerializationContext context) {
            return new JsonPrimitive(src.toString());
        }
    }
}
