package app.net.api;

import app.slideshow.model.FlagResp;
import app.text.StringHelper;
import app.util.AppLogger;

public class SeenCallback implements r.d_2<FlagResp> {
    public final String imageName;

    /**
     * The trackHelper argument is not kept; only the image name is stored, for the log line.
     */
    public SeenCallback(TrackHelper trackHelper, String image) {
        imageName = image;
    }

    /**
     * On reply the flag is logged with the image name. On failure the exception is logged.
     */
    @Override
    public void a(r.b<FlagResp> call, r.x<FlagResp> response) {
        StringBuilder builder = StringHelper.startBuilder("TRACK SEEN RECEIVE : ");
        builder.append(response.b.flag).append(" ");

        StringHelper.appendAndLogInfo(builder, imageName, "TrackHelper");
    }

    @Override
    public void b(r.b<FlagResp> call, Throwable t) {
        AppLogger.logException("TrackHelper", "TRACK SEEN FAILED :  ", t);
    }
}
