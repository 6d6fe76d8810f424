package app.config;

import android.util.Log;

import app.util.AppLogger;
import app.util.ScreenScaler;

import i.h.c.e.o.d_2;
import i.h.c.e.o.i_2;
import i.h.f.y.g_2;
import i.h.f.y.r.m_2;
import i.h.f.y.r.p_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import o.n.b.e_2;

import org.json.JSONObject;

/**
 * Runs when the fetch task completes. If the check below fails, nothing is updated and the
 * callback is never called.
 */
public final class RemoteConfigFetchListener<TResult> implements d_2<Boolean> {

    public final g_2 remoteConfig;
    public final RemoteConfigSetup.RemoteConfigFetched callback;

    @Override
    public final void a( i_2<Boolean> task) {
        e_2.e(task, "task");
        // Everything below, including the callback, happens only when this check passes.
        if (task.j()) {
            Boolean updated = task.h();

            m_2 parameterHandler = this.remoteConfig.h;

            // Takes the union of keys from the activated and default maps, so a key present in
            // both is handled once.
            Set<String> keys = new HashSet<>();
            keys.addAll(m_2.d(parameterHandler.c));
            keys.addAll(m_2.d(parameterHandler.d));
            Map<String, p_2> all = new HashMap<>();

            for (String key : keys) {
                String activatedValue = m_2.f(parameterHandler.c, key);
                p_2 value;
                // The activated value wins, with source 2. Next comes the default, with source 1.
                // Otherwise an empty string is used, with source 0.
                if (activatedValue != null) {
                    m_2 container = parameterHandler;
                    container.a(key, m_2.b(container.c));
                    value = new p_2(activatedValue, 2);
                } else {
                    String defaultValue = m_2.f(parameterHandler.d, key);
                    if (defaultValue != null) {
                        value = new p_2(defaultValue, 1);
                    } else {
                        m_2.h(key, "FirebaseRemoteConfigValue");
                        value = new p_2("", 0);
                    }
                }
                all.put(key, value);
            }

            e_2.d(all, "remoteConfig.all");
            for (Map.Entry<String, p_2> entry : all.entrySet()) {
                AppLogger.logError("RemoteConfigManager", new StringBuilder().append("initAndFetchRemoteConfig: ").append(entry.getKey()).append(':').append(entry.getValue().a()).toString());
            }

            String photos = remoteConfig.b("photos");
            e_2.d(photos, "remoteConfig.getString(\"photos\")");
            String boysFashion = remoteConfig.b("boys_fashion");
            e_2.d(boysFashion, "remoteConfig.getString(\"boys_fashion\")");
            String girlsFashion = remoteConfig.b("girls_fashion");
            e_2.d(girlsFashion, "remoteConfig.getString(\"girls_fashion\")");
            String liveFashion = remoteConfig.b("live_fashion");
            e_2.d(liveFashion, "remoteConfig.getString(\"live_fashion\")");

            // Numeric values are truncated to int, e.g. 2.9 becomes 2.
            ScreenScaler.adsProb = (int) remoteConfig.a("ads_prob");
            ScreenScaler.appLaunchPer = (int) remoteConfig.a("app_launch_per");
            ScreenScaler.backToLobbyAd = (int) remoteConfig.a("back_to_lobby_ad");
            ScreenScaler.stickerFemaleMaleAd = (int) remoteConfig.a("sticker_female_male_ad");
            ScreenScaler.homeScreenOptionsAd = (int) remoteConfig.a("home_screen_options_ad");
            m_2 remoteConfig2 = this.remoteConfig.h;
            // activated value first, then the default, else 0
            Double activatedVersion = m_2.c(remoteConfig2.c, "latest_version");
            double latestVersion;
            if (activatedVersion != null) {
                remoteConfig2.a("latest_version", m_2.b(remoteConfig2.c));
                latestVersion = activatedVersion;
            } else {
                Double defaultVersion = m_2.c(remoteConfig2.d, "latest_version");
                if (defaultVersion != null) {
                    latestVersion = defaultVersion;
                } else {
                    m_2.h("latest_version", "Double");
                    latestVersion = 0.0;
                }
            }
            // latestVersion keeps its fraction, unlike the int fields above.
            ScreenScaler.latestVersion = latestVersion;
            ScreenScaler.forceUpdate = (int) remoteConfig.a("force_update");

            ScreenScaler.defaultUnlockItems = (int) remoteConfig.a("default_unlock_items");

            PhotosConfig photosConfig = PhotosConfig.instance;
            e_2.e(photos, "photos");

            // A malformed string only prints a stack trace. version and total keep their earlier
            // values, and the other collections are still parsed.
            try {
                JSONObject json = new JSONObject(photos);
                // optInt gives 0 when "version" is absent or not a number.
                PhotosConfig.version = json.optInt("version");
                // Putting null removes "version", which keeps it out of the total loop. E.g.
                // {"version":3,"a":5,"b":2} gives version 3 and adds 7.
                json.put("version", null);
                PhotosConfig.config = json;
                Iterator<String> iterator = json.keys();
                e_2.d(iterator, "json.keys()");
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // total is added to and never reset here, so each successful fetch adds on
                    // top. A non-numeric entry makes getInt throw, and the sum added so far stays.
                    PhotosConfig.total += json.getInt(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            BoysFashionConfig boysFashionConfig = BoysFashionConfig.instance;
            e_2.e(boysFashion, "photos");

            try {
                JSONObject json = new JSONObject(boysFashion);
                BoysFashionConfig.version = json.optInt("version");
                json.put("version", null);
                Iterator<String> iterator = json.keys();
                e_2.d(iterator, "json.keys()");
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    BoysFashionConfig.total += json.getInt(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            GirlsFashionConfig girlsFashionConfig = GirlsFashionConfig.instance;
            e_2.e(girlsFashion, "photos");

            try {
                JSONObject json = new JSONObject(girlsFashion);
                GirlsFashionConfig.version = json.optInt("version");
                json.put("version", null);
                Iterator<String> iterator = json.keys();
                e_2.d(iterator, "json.keys()");
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    GirlsFashionConfig.total += json.getInt(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            LiveFashionConfig liveFashionConfig = LiveFashionConfig.instance;
            e_2.e(liveFashion, "photos");

            try {
                JSONObject json = new JSONObject(liveFashion);
                LiveFashionConfig.version = json.optInt("version");
                json.put("version", null);
                Iterator<String> iterator = json.keys();
                e_2.d(iterator, "json.keys()");
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    LiveFashionConfig.total += json.getInt(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("RemoteConfigManager", "Config params updated: " + updated);
            // This is called only after every static field above has been set, so the callback can
            // read them.
            callback.onRemoteConfigFetched();
        }
    }

    public RemoteConfigFetchListener( g_2 remoteConfig,  RemoteConfigSetup.RemoteConfigFetched callback) {
        this.remoteConfig = remoteConfig;
        this.callback = callback;
    }
}
