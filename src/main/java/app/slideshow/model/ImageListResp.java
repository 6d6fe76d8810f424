/*
 * Gson model of one page of image results: the items, the total count, the next and previous
 * offsets, and the RABU string. toString builds a one-line labelled summary through StringHelper
 * rather than JSON.
 */
package app.slideshow.model;

import com.google.gson.annotations.SerializedName;

import app.model.image.ImageItem;
import app.text.StringHelper;

import java.util.List;

public class ImageListResp {
    @SerializedName("RABU")
    public String rabu;
    @SerializedName("total_results")
    public int totalResults;
    @SerializedName("next_offset")
    public int nextOffset;
    @SerializedName("previous_offset")
    public int previousOffset;
    @SerializedName("list")
    public List<ImageItem> list;

    @Override
    public String toString() {
        // The labels "totalResult" and "imageListModels" differ from the field names. Each item in
        // list prints through its own toString.
        return  StringHelper.startBuilder("ImageListResp{rabu='")
                .append(rabu).append('\'')
                .append(", totalResult=").append(totalResults)
                .append(", nextOffset=").append(nextOffset)
                .append(", previousOffset=").append(previousOffset)
                .append(", imageListModels=").append(list)
                .append('}').toString();
    }
}
