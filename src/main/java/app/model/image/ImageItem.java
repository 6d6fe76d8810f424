package app.model.image;

import i.h.g.d0.b;
import i.h.g.k_2;

/**
 * The adapters put their baseUrl in front of imageUrl before loading it.
 */
public class ImageItem {

    @b("_id")
    public String imageId;

    @b("name")
    public String name;

    @b("image")
    public String imageUrl;

    @Override
    public String toString() {
        return new k_2().g(this);
    }
}
