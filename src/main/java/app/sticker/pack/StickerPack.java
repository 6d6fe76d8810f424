package app.sticker.pack;

import app.model.image.ImageItem;

import i.h.g.d0.b;
import i.h.g.k_2;

import java.util.List;

public class StickerPack {
    /**
     * The key for id is "_id", unlike the other fields, whose keys equal their names.
     */
    @b("_id")
    public String id;

    @b("image")
    public String image;

    @b("name")
    public String name;

    @b("stickers")
    public List<ImageItem> stickers;

    @Override
    public String toString() {
        return new k_2().g(this);
    }
}
