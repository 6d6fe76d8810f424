/*
 * Keeps one shared FirebaseAnalytics handle, created on first request, and logs named events
 * through it, either with a caller-supplied parameter Bundle or with an empty one; the Context
 * from the first getInstance call is the one used.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHelper {

    public static AnalyticsHelper instance;

    public FirebaseAnalytics analytics;

    public AnalyticsHelper(Context context) {
        analytics = FirebaseAnalytics.getInstance(context);
    }

    /**
     * Later calls return the stored instance and ignore their Context argument.
     */
    public static AnalyticsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsHelper(context);
        }

        return instance;
    }

    /**
     * Arguments come Bundle first, then event name, the reverse of FirebaseAnalytics.logEvent.
     */
    public void logEvent(Bundle param, String event) {

        boolean loggingEnabled = analytics != null;

        if (loggingEnabled) analytics.logEvent(event, param);
    }



    public void sendTrackEvent(String event) {

        boolean loggingEnabled = analytics != null;
        if (loggingEnabled){
            AppLogger.logError("FirebaseEvents","sendTrackEvent: "+event);
            // An empty Bundle is sent because this event carries no parameters.
            Bundle bundle = new Bundle();
            analytics.logEvent(event, bundle);
        }
    }
}
