/*
 * Holds a preview bitmap and asset paths for AR models, and builds a numbered series of them from
 * one base path. Model i gets id path_i for i from 1 to size, so path "cat" with size 2 gives
 * cat_1 and cat_2. A size of 0 or less gives an empty list.
 */
package app.live.ar.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util.ScreenScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * Preview image and asset paths of an AR model.
 */
public class ArModel {
    public Bitmap preview;
    public String id;

    public String modelPath = "";
    public String texturePath = "";

    public float scale = 0.01f;

    public static List<ArModel> loadModels(Context c, String path, float scale, int size) {
        List<ArModel> models = new ArrayList<>();
        for (int i = 1; i <= size; i++) {
            ArModel model = new ArModel();
            model.id = path + "_" + i;
            model.preview = BitmapFactory.decodeFile(ScreenScaler.getInstance().getStickerPath(c, "ar_preview", model.id));

            // Every model in a series shares the one model file named by path; only the preview
            // and texture paths change with the id.
            model.modelPath = ScreenScaler.getInstance().getStickerPath(c, "ar_models", path);
            model.texturePath = ScreenScaler.getInstance().getStickerPath(c, "ar_textures", model.id);

            model.scale = scale;
            models.add(model);
        }
        return models;
    }
}
