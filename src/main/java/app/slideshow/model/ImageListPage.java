package app.slideshow.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.model.image.ImageItem;

import java.util.List;

public class ImageListPage {
    @SerializedName("list")
    public List<ImageItem> list;
    @SerializedName("next_offset")
    public int nextOffset;
    @SerializedName("previous_offset")
    public int previousOffset;
    @SerializedName("RABU")
    public String rabu;
    @SerializedName("total_results")
    public int totalResults;

    /**
     * Builds a fresh Gson on every call and returns this object as JSON. Nothing is cached
     * between calls.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
