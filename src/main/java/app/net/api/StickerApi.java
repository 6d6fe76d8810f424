/*
 * Declares the content service's Retrofit endpoints, resolved against the base URL that ApiClient
 * configures. They cover category lists, image, sticker and GIF lists paged by offset and filtered
 * by category, and fashion data lists. Two tracking posts report an image as seen or downloaded
 * and each returns a flag.
 */
package app.net.api;

import app.slideshow.model.FlagResp;
import app.slideshow.model.ImageListPage;
import app.slideshow.model.ImageListResp;
import app.sticker.pack.StickerListResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Network API calls
 */

public interface StickerApi {

    @GET("boyCategoryList")
    Call<ImageListPage> getBoyCategories();

    @GET("girlCategoryList")
    Call<ImageListPage> getGirlCategories();

    @GET("gifCategoryList")
    Call<ImageListPage> getGifCategories();

    /** The same list a page at a time, from offset (GifCategoryActivity's paging). */
    @GET("gifCategoryList")
    Call<ImageListPage> getGifCategories(@Query("offset") int offset);

    @GET("stickerCategoryList")
    Call<ImageListPage> getStickerCategories();

    /** The same list a page at a time, from offset (StickersFragment's paging). */
    @GET("stickerCategoryList")
    Call<ImageListPage> getStickerCategories(@Query("offset") int offset);

    @GET("categoryList")
    Call<ImageListPage> getCategories();

    /**
     * Offset and categoryId become query parameters. For example, offset 20 and categoryId "7"
     * give stickerList?offset=20&categoryId=7.
     */
    @GET("stickerList")
    Call<ImageListResp> getStickers(
            @Query("offset") int offset,
            @Query("categoryId") String categoryId
    );

    /**
     * Unlike the other list calls this one is a POST, but its arguments are still sent in the
     * query string rather than a body.
     */
    @POST("imageList")
    Call<ImageListResp> getImages(
            @Query("offset") int offset,
            @Query("categoryId") String categoryId
    );

    /**
     * TrackHelper.trackDownload calls this with the image name, which is sent as the "image" query
     * parameter.
     */
    @POST("downloaded")
    Call<FlagResp> markDownloaded(@Query("image") String image);

    @POST("seen")
    Call<FlagResp> markSeen(@Query("image") String image);

    @GET("girlFashionDataList")
    Call<ImageListResp> getGirlFashionData(@Query("categoryId") String categoryId);

    @GET("boyFashionDataList")
    Call<ImageListResp> getBoyFashionData(@Query("categoryId") String categoryId);

    @GET("gifList")
    Call<ImageListResp> getGifs(
            @Query("offset") int offset,
            @Query("categoryId") String categoryId
    );

    @GET("waStickerList")
    Call<StickerListResponse> getWaStickers();
}
