/*
 * Keeps the sticker packs in a static in-memory list and fills it from the JSON that
 * StickerPackSaver stores in shared preferences. loadStickerPacks also remembers the Context,
 * which getStickerPackById uses to reload when the list is empty, and deleteStickerPack removes a
 * pack together with its tray folder on disk.
 */
package app.sticker.pack2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.gson.GsonBuilder;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class StickerPackRegistry {

    /**
     * Shared by every caller; getStickerPacks hands out this same list, so changes made through it
     * change the registry.
     */
    public static ArrayList<StickerPack> stickerPacks = null;
    public static Context context;

    static {
        // Gives the registry an empty list at class load so lookups can iterate it before any load
        // has run.
        if (stickerPacks == null){
            Log.w("IS PACKS NULL?" , "YES");
            stickerPacks = new ArrayList<>();
        }else{
            Log.w("IS PACKS NULL?" , "NO");
        }
    }

    public static void deleteStickerPack(String identifier){
        StickerPack st = getStickerPackById(identifier);
        if (st != null && st.getTrayImageUri() != null) {
            // Deletes the folder that holds the tray image, together with the files inside it.
            File pack = new File(st.getTrayImageUri().getPath()).getParentFile();
            File[] files = pack.listFiles();
            if (files != null) {
                for (File f : files) {
                    f.delete();
                }
            }
            pack.delete();
        }
        // An unknown identifier leaves st null, and removing null leaves a list without null
        // entries as it is; this change stays in memory, since nothing here writes the list back.
        stickerPacks.remove(st);
    }

    public static ArrayList<StickerPack> getStickerPacks() {
        return stickerPacks;
    }

    public static StickerPack getStickerPackById(String identifier){
        Log.e("Stickerbook", "getStickerPackById: " +identifier );
        // Only an empty list triggers a load, using the Context saved by the last loadStickerPacks
        // call; with a null Context the load reads nothing and the list stays as it is.
        if(stickerPacks.isEmpty()){ loadStickerPacks(context);}
        Log.e("Stickerbook", "THIS IS THE ALL STICKER " + stickerPacks.toString());
        for (StickerPack st : stickerPacks){
            if (st.identifier.equals(identifier)) {
                return st;
            }
        }
        return null;
    }

    public static void loadStickerPacks(Context context0){
        ArrayList<StickerPack> pack;
        StickerPackRegistry.context = context0;
        if(context0 == null) {
            pack = new ArrayList<>();
        }else{
            SharedPreferences stickerSave = context0.getSharedPreferences("WASPicturesque" , 0);
            try {
                String response = stickerSave.getString("stickerbook" , "");

                Type stickerI = new StickerPackListToken().getType();

                GsonBuilder builder = new GsonBuilder();
                builder.registerTypeAdapter(Uri.class, new StickerPackSaver.UriDeserializer());
                pack = builder.create().fromJson(response, stickerI);

            } catch (Exception e) {
                e.printStackTrace();
                pack = new ArrayList<>();
            }
        }
        // Keep the current packs when nothing was stored
        if (pack != null && pack.size() != 0){
            stickerPacks = pack;
        }
    }
}
