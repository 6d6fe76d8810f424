/*
 * Gson-mapped image record: JSON keys _id, name and image fill imageId, name and imageUrl, and
 * toString writes it back as JSON.
 */
package app.model.image;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

public class ImageItem {

    @SerializedName("_id")
    public String imageId;

    @SerializedName("name")
    public String name;

    @SerializedName("image")
    public String imageUrl;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
