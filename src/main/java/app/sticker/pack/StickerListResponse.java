package app.sticker.pack;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.util.List;

/**
 * A page of sticker packs as returned by the server (json response).
 */
public class StickerListResponse {

    @SerializedName("list")
    public List<StickerPack> stickers;
    @SerializedName("next_offset")
    public Long nextOffset;
    @SerializedName("previous_offset")
    public Long previousOffset;
    /**
     * This key is upper-case "RABU", unlike the lower-case keys of the other fields.
     */
    @SerializedName("RABU")
    public String rabu;
    @SerializedName("total_results")
    public Long totalResults;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
