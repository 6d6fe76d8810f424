/*
 * Gson-mapped sticker pack using the server keys _id, image, name and stickers. toString returns
 * its JSON, which includes the full sticker list.
 */
package app.sticker.pack;

import app.model.image.ImageItem;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.util.List;

public class StickerPack {
    @SerializedName("_id")
    public String id;

    @SerializedName("image")
    public String image;

    @SerializedName("name")
    public String name;

    @SerializedName("stickers")
    public List<ImageItem> stickers;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
