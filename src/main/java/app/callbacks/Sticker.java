/*
 * Holds one sticker's image along with the name, key and file path it came from. The loading
 * constructor resolves the path through the screen scaler and decodes the file. copy makes a new
 * holder that points at the same bitmap object.
 */
package app.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util.ScreenScaler;

public class Sticker {

    public Bitmap bitmap = null;

    public String name = "";
    public String key = "";
    public String path = "";

    public Sticker() {
    }

    public Sticker copy() {

        Sticker s= new Sticker();
        s.key=key;
        s.bitmap=bitmap;
        s.name=name;
        s.path=path;

        return s;
    }

    public Sticker(Context context, String name, String folder, String key) {
        String path = ScreenScaler.getInstance().getStickerPath(context, folder, key);

        try {
            // decodeFile returns null when the file is missing or cannot be decoded, so bitmap can
            // end up null without any exception.
            bitmap = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            bitmap=null;
            e.printStackTrace();
        }

        this.name = name;
        this.key = key;
        this.path = path;
    }

}
