package app.slideshow.model;

import i.h.g.d0.b;

import app.model.image.ImageItem;
import app.text.StringHelper;

import java.util.List;

public class ImageListResp {
    @b("RABU")
    public String rabu;
    @b("total_results")
    public int totalResults;
    @b("next_offset")
    public int nextOffset;
    @b("previous_offset")
    public int previousOffset;
    @b("list")
    public List<ImageItem> list;

    /**
     * The labels totalResult and imageListModels differ from the field names, so search logs by
     * the labels.
     */
    @Override
    public String toString() {
        return  StringHelper.startBuilder("ImageListResp{rabu='")
                .append(rabu).append('\'')
                .append(", totalResult=").append(totalResults)
                .append(", nextOffset=").append(nextOffset)
                .append(", previousOffset=").append(previousOffset)
                .append(", imageListModels=").append(list)
                .append('}').toString();
    }
}
