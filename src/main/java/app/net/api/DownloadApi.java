/*
 * Declares a streamed GET to an absolute URL that returns the raw response body.
 */
package app.net.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadApi {
    @GET
    @Streaming
    Call<ResponseBody> downloadImage(@Url String url);
}
