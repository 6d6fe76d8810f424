package app.net.api;

import app.slideshow.model.FlagResp;
import app.slideshow.model.ImageListPage;
import app.slideshow.model.ImageListResp;
import app.sticker.pack.StickerListResponse;

import r.c0.d_2;
import r.c0.k_2;
import r.c0.p_2;

/**
 * Network API calls
 */

public interface StickerApi {

    @d_2("boyCategoryList")
    r.b<ImageListPage> getBoyCategories();

    @d_2("girlCategoryList")
    r.b<ImageListPage> getGirlCategories();

    @d_2("gifCategoryList")
    r.b<ImageListPage> getGifCategories();

    @d_2("stickerCategoryList")
    r.b<ImageListPage> getStickerCategories();

    @d_2("categoryList")
    r.b<ImageListPage> getCategories();

    /**
     * Paged lists take an offset and a category id. The image list and gif list take the same
     * pair.
     */
    @d_2("stickerList")
    r.b<ImageListResp> getStickers(
            @p_2("offset") int offset,
            @p_2("categoryId") String categoryId
    );

    @k_2("imageList")
    r.b<ImageListResp> getImages(
            @p_2("offset") int offset,
            @p_2("categoryId") String categoryId
    );

    /**
     * markDownloaded and markSeen send one image name. The reply's flag is only logged by the
     * callers.
     */
    @k_2("downloaded")
    r.b<FlagResp> markDownloaded(@p_2("image") String image);

    @k_2("seen")
    r.b<FlagResp> markSeen(@p_2("image") String image);

    @d_2("girlFashionDataList")
    r.b<ImageListResp> getGirlFashionData(@p_2("categoryId") String categoryId);

    @d_2("boyFashionDataList")
    r.b<ImageListResp> getBoyFashionData(@p_2("categoryId") String categoryId);

    @d_2("gifList")
    r.b<ImageListResp> getGifs(
            @p_2("offset") int offset,
            @p_2("categoryId") String categoryId
    );

    /**
     * This list has its own response type, unlike the image lists above.
     */
    @d_2("waStickerList")
    r.b<StickerListResponse> getWaStickers();
}
