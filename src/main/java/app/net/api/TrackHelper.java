/*
 * Reports image downloads to the content service. trackDownload posts the image name through
 * ApiClient's shared API and logs the returned flag, or the HTTP status when no body arrives, or
 * the transport exception.
 */
package app.net.api;

import app.slideshow.model.FlagResp;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.text.StringHelper;
import app.util.AppLogger;

public class TrackHelper {
    public static TrackHelper instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static TrackHelper getInstance() {
        if (instance == null) {
            instance = new TrackHelper();
        }
        return instance;
    }

    public void trackDownload(final String imageName) {
        AppLogger.logError("TrackHelper", "TRACK DOWNLOAD SENDING : " + imageName);
        ApiClient.getApi();
        Callback<FlagResp> callback = new Callback<FlagResp>() {

            @Override
            public void onResponse(Call<FlagResp> call, Response<FlagResp> response) {
                FlagResp body = response.body();
                // Retrofit gives no body for non-success replies, so those are logged with their
                // status and the method stops before building the receive message.
                if (body == null) {
                    AppLogger.logError("TrackHelper", "TRACK DOWNLOAD FAILED : " + response.code() + " " + imageName);
                    return;
                }
                StringBuilder builder = StringHelper.startBuilder("TRACK DOWNLOAD RECEIVE : ");
                builder.append(body.flag).append(" ");

                StringHelper.appendAndLogInfo(builder, imageName, "TrackHelper");
            }

            @Override
            public void onFailure(Call<FlagResp> call, Throwable t) {
                AppLogger.logException("TrackHelper", "TRACK DOWNLOAD FAILED :  ", t);
            }
        };

        // enqueue sends the request asynchronously, and the callback is delivered through
        // ApiClient's main-looper executor.
        ApiClient.getApi().markDownloaded(imageName).enqueue(callback);
    }
}
