/*
 * Sets up remote config. It sets a fetch interval, reads default values from an XML resource, then
 * starts fetchAndActivate with a completion listener on the main thread. The defaults are parsed
 * by hand into a map of string keys and values, built from entry elements that hold key and value
 * children, and passed to setDefaultsAsync. The listener then reads the activated values and calls
 * back.
 */
package app.config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.welritia.picturesque.R;

import app.util.ScreenScaler;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RemoteConfigSetup {

    public interface RemoteConfigFetched {
        void onRemoteConfigFetched();
    }

    /**
     * The screen scaler's appContext must be set before this call, because the resources are read
     * from it.
     */
    public static final void initialize(RemoteConfigFetched callback) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        // minimum fetch interval in seconds
        // 18000 seconds is 5 hours between fetches.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(18000L)
                .build();
        // The settings and defaults calls return tasks that are not awaited before the fetch
        // starts.
        remoteConfig.setConfigSettingsAsync(configSettings);

        // read the default values from the XML resource
        Context context = ScreenScaler.getInstance().appContext;
        // Values are kept as strings; numeric reads such as getDouble convert them when they are
        // read.
        HashMap<String, Object> defaults = new HashMap<>();
        try {
            Resources resources = context.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser xml = resources.getXml(R.xml.remote_config_defaults);
                try {
                // A start tag records its name, text under a key or value tag fills that slot, and
                // a closing entry tag stores the pair and clears both slots.
                int eventType = xml.getEventType();
                String tag = null;
                String key = null;
                String value = null;
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            // An entry missing its key or value is logged and skipped. Both slots
                            // are cleared either way, so a partial entry does not carry into the
                            // next one.
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        // Clearing the tag on every end tag stops text between elements from being
                        // read as a key or value.
                        tag = null;
                    } else if (eventType == XmlPullParser.TEXT && tag != null) {
                        switch (tag) {
                            case "key":
                                // A repeated key or value tag in one entry overwrites the earlier
                                // one, and a repeated key across entries keeps the last value put.
                                key = xml.getText();
                                break;
                            case "value":
                                value = xml.getText();
                                break;
                            default:
                                Log.w("FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML.");
                                break;
                        }
                    }
                }
                } finally {
                    // Closing in finally releases the parser even when parsing throws.
                    xml.close();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // A parse error stops reading, but entries stored before it are still set as defaults.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        remoteConfig.setDefaultsAsync(defaults);

        // The listener is given the same instance so it reads the activated values, and it runs on
        // the main thread, where the callback is delivered.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(TaskExecutors.MAIN_THREAD, new RemoteConfigFetchListener<>(remoteConfig, callback));
    }
}
