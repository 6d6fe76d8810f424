package app.config;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.welritia.picturesque.R;

import i.h.c.e.j.a.pm1;
import i.h.c.e.o.f0;
import i.h.c.e.o.i_2;
import i.h.f.y.g_2;
import i.h.f.y.l_2;
import i.h.f.y.p_2;
import i.h.f.y.r.k_2;

import java.io.IOException;
import java.util.HashMap;

import o.n.b.e_2;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class RemoteConfigSetup {

    public interface RemoteConfigFetched {
        void onRemoteConfigFetched();
    }

    /**
     * Sets the fetch interval, loads defaults from R.xml.remote_config_defaults, then starts a
     * fetch. The callback runs only through RemoteConfigFetchListener.
     */
    public static final void initialize(RemoteConfigFetched callback) {
        e_2.e(callback, "remoteConfigFetched");

        i.h.f.c firebaseApp = i.h.f.c.b();
        firebaseApp.a();
        g_2 remoteConfig = firebaseApp.d.a(p_2.class).c();
        e_2.b(remoteConfig, "FirebaseRemoteConfig.getInstance()");

        // minimum fetch interval in seconds
        l_2.b settingsBuilder = new l_2.b();
        e_2.e(settingsBuilder, "$receiver");
        // 18000 seconds is 5 hours between fetches.
        settingsBuilder.b = 18000L;
        l_2 configSettings = new l_2(settingsBuilder, null);
        e_2.b(configSettings, "builder.build()");
        pm1.t(remoteConfig.c, new i.h.f.y.e_2(remoteConfig, configSettings));

        // read the default values from the XML resource
        Context context = remoteConfig.a;
        HashMap<String, String> defaults = new HashMap<>();
        try {
            Resources resources = context.getResources();
            if (resources == null) {
                Log.e("FirebaseRemoteConfig",
                        "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                XmlResourceParser xml = resources.getXml(R.xml.remote_config_defaults);
                int eventType = xml.getEventType();
                String tag = null;
                String key = null;
                String value = null;
                // Expects entry elements that hold key and value children. Text is kept only after
                // a start tag, and tag is cleared at each end tag, so whitespace between tags is
                // ignored.
                for (; eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tag = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (xml.getName().equals("entry")) {
                            // An entry missing its key or value is skipped with a warning. A
                            // repeated key overwrites the earlier value.
                            if (key != null && value != null) {
                                defaults.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig",
                                        "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            // These are reset after each entry so a key cannot pair with a later
                            // entry's value.
                            key = null;
                            value = null;
                        }
                        tag = null;
                    } else if (eventType == XmlPullParser.TEXT && tag != null) {
                        switch (tag) {
                            case "key":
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
            }
        } catch (XmlPullParserException | IOException e) {
            // On a parse error, the entries read so far are still used as defaults.
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        }

        i.h.f.y.r.f_2 defaultsContainer = null;
        try {
            i.h.f.y.r.f_2.b containerBuilder = i.h.f.y.r.f_2.b();
            containerBuilder.a = new JSONObject(defaults);
            defaultsContainer = new i.h.f.y.r.f_2(containerBuilder.a, containerBuilder.b, containerBuilder.c, containerBuilder.d);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
            pm1.j0(null);
        }
        // Defaults are applied only when the container was built.
        if (defaultsContainer != null) {
            remoteConfig.f.e(defaultsContainer).k(i.h.f.y.f_2.a);
        }

        k_2 fetchHandler = remoteConfig.g;
        // Uses the stored interval, or k_2.j if none has been stored.
        long cacheExpirationSeconds = fetchHandler.h.a.getLong("minimum_fetch_interval_in_seconds", k_2.j);
        i_2 fetch = fetchHandler.f.b().f(
                fetchHandler.c,
                fetchTask -> k_2.b(fetchHandler, cacheExpirationSeconds, fetchTask)
        ).k(i.h.f.y.d_2.a).l(remoteConfig.c, new i.h.f.y.b(remoteConfig));

        ((f0) fetch).m(i.h.c.e.o.k_2.a, new RemoteConfigFetchListener<>(remoteConfig, callback));
    }
}
