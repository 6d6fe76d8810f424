package app.sticker.pack;

import i.h.g.d0.b;
import i.h.g.k_2;

import java.util.List;

/**
 * A page of sticker packs as returned by the server (json response).
 */
public class StickerListResponse {

    @b("list")
    public List<StickerPack> stickers;
    @b("next_offset")
    public Long nextOffset;
    @b("previous_offset")
    public Long previousOffset;
    /**
     * This key is upper-case "RABU", unlike the lower-case keys of the other fields.
     */
    @b("RABU")
    public String rabu;
    @b("total_results")
    public Long totalResults;

    @Override
    public String toString() {
        return new k_2().g(this);
    }
}
