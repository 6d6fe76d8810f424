package app.sticker.pack2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import i.h.g.f0.a;
import i.h.g.l_2;
import i.h.g.o_2;
import i.h.g.p_2;
import i.h.g.q_2;
import i.h.g.v;
import i.h.g.w;
import i.h.g.x;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StickerPackSaver {

    /**
     * Writes the whole list under key "stickerbook" in preferences "WASPicturesque", the names
     * loadStickerPacks reads. Any exception gives false. True means only that apply() queued an
     * asynchronous write.
     */
    public static boolean saveStickerPacks(List<StickerPack> stickerPacks , Context context){
        try {
            SharedPreferences pack = context.getSharedPreferences("WASPicturesque" , 0);

            l_2 builder = new l_2();
            // Uri values are written by UriSerializer as their string form. The loading side
            // registers UriDeserializer to read them back.
            builder.b(Uri.class, new UriSerializer());

            Type type = new a<ArrayList<StickerPack>>(){}.b;
            String resultStickerpack = builder.a().h(stickerPacks, type);

            SharedPreferences.Editor editor = pack.edit();
            editor.putString("stickerbook", resultStickerpack);
            editor.apply();

            return true;
        }catch (Exception e) {
            return false;
        }
    }

    public static class UriDeserializer implements p_2 {
        @Override
        public Object a(q_2 json, Type typeOfT, o_2 context) {
            // Every double-quote character is removed from the text before parsing.
            return Uri.parse(json.toString().replace("\"",""));
        }
    }

    public static class UriSerializer implements x {
        @Override
        public q_2 a(Object src, Type typeOfResource, w context) {
            return new v(((Uri) src).toString());
        }
    }
}
