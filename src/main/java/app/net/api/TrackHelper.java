package app.net.api;

import app.slideshow.model.FlagResp;
import app.text.StringHelper;
import app.util.AppLogger;

public class TrackHelper {
    public static TrackHelper instance;

    /**
     * The single instance is created on first use.
     */
    public static TrackHelper getInstance() {
        if (instance == null) {
            instance = new TrackHelper();
        }
        return instance;
    }

    /**
     * Reports a download of imageName. The outcome is only logged and nothing is returned to the
     * caller.
     */
    public void trackDownload(final String imageName) {
        AppLogger.logError("TrackHelper", "TRACK DOWNLOAD SENDING : " + imageName);
        AdManager.getInstance();
        r.d_2<FlagResp> callback = new r.d_2<FlagResp>() {

            @Override
            public void a(r.b<FlagResp> call, r.x<FlagResp> response) {
                StringBuilder builder = StringHelper.startBuilder("TRACK DOWNLOAD RECEIVE : ");
                builder.append(response.b.flag).append(" ");

                StringHelper.appendAndLogInfo(builder, imageName, "TrackHelper");
            }

            @Override
            public void b(r.b<FlagResp> call, Throwable t) {
                AppLogger.logException("TrackHelper", "TRACK DOWNLOAD FAILED :  ", t);
            }
        };

        ApiClient.getApi().markDownloaded(imageName).r0(callback);
    }
}
