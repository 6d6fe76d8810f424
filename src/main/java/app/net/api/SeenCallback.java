/*
 * Logs the outcome of a seen-tracking request. A received response is logged at info level with
 * the server's flag, or with the HTTP status when there is no body, followed by the image name. A
 * transport failure is logged with its exception.
 */
package app.net.api;

import app.slideshow.model.FlagResp;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.text.StringHelper;
import app.util.AppLogger;

public class SeenCallback implements Callback<FlagResp> {
    public final String imageName;

    public SeenCallback(TrackHelper trackHelper, String image) {
        imageName = image;
    }

    @Override
    public void onResponse(Call<FlagResp> call, Response<FlagResp> response) {
        StringBuilder builder = StringHelper.startBuilder("TRACK SEEN RECEIVE : ");
        FlagResp body = response.body();
        // Retrofit gives no body for a non-success reply, so the status code is logged in place of
        // the flag.
        if (body != null) {
            builder.append(body.flag).append(" ");
        } else {
            builder.append(response.code()).append(" ");
        }

        StringHelper.appendAndLogInfo(builder, imageName, "TrackHelper");
    }

    @Override
    public void onFailure(Call<FlagResp> call, Throwable t) {
        AppLogger.logException("TrackHelper", "TRACK SEEN FAILED :  ", t);
    }
}
