/*
 * Handles completion of the fetch-and-activate task. On success it logs every key and copies
 * numeric ad, update and unlock settings into static fields on the screen scaler. It then parses
 * four JSON strings into a version and a summed total on each collection config class, and finally
 * calls the callback. On failure nothing is changed and the callback is not called. Each
 * collection is parsed in its own try block, so a bad string for one leaves the others untouched.
 */
package app.config;

import android.util.Log;

import app.util.AppLogger;
import app.util.ScreenScaler;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class RemoteConfigFetchListener<TResult> implements OnCompleteListener<Boolean> {

    public final FirebaseRemoteConfig remoteConfig;
    public final RemoteConfigSetup.RemoteConfigFetched callback;

    @Override
    public final void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            // True when activation changed the active values; it is used only in the final log
            // line.
            Boolean updated = task.getResult();

            // The activated value wins over the default for each key.
            Map<String, FirebaseRemoteConfigValue> all = remoteConfig.getAll();
            for (Map.Entry<String, FirebaseRemoteConfigValue> entry : all.entrySet()) {
                AppLogger.logError("RemoteConfigManager", new StringBuilder().append("initAndFetchRemoteConfig: ").append(entry.getKey()).append(':').append(entry.getValue().asString()).toString());
            }

            String photos = remoteConfig.getString("photos");
            String boysFashion = remoteConfig.getString("boys_fashion");
            String girlsFashion = remoteConfig.getString("girls_fashion");
            String liveFashion = remoteConfig.getString("live_fashion");

            // The cast truncates toward zero, e.g. 2.9 becomes 2.
            ScreenScaler.adChance = (int) remoteConfig.getDouble("ads_prob");
            ScreenScaler.appOpenAdFrequency = (int) remoteConfig.getDouble("app_launch_per");
            ScreenScaler.backToLobbyAd = (int) remoteConfig.getDouble("back_to_lobby_ad");
            ScreenScaler.stickerFemaleMaleAd = (int) remoteConfig.getDouble("sticker_female_male_ad");
            ScreenScaler.homeScreenOptionsAd = (int) remoteConfig.getDouble("home_screen_options_ad");
            // activated value first, then the default, else 0
            double latestVersion = remoteConfig.getDouble("latest_version");
            ScreenScaler.latestVersion = latestVersion;
            ScreenScaler.updateType = (int) remoteConfig.getDouble("force_update");

            ScreenScaler.defaultUnlockItems = (int) remoteConfig.getDouble("default_unlock_items");

            PhotosConfig photosConfig = PhotosConfig.instance;

            try {
                // An empty or non-JSON string throws here and leaves version, config and total
                // unchanged.
                JSONObject json = new JSONObject(photos);
                // optInt gives 0 when version is missing or not numeric.
                PhotosConfig.version = json.optInt("version");
                // Putting null removes the version key, so the sum below covers only the remaining
                // entries. For example, {"version":3,"a":4,"b":5} sets version to 3 and total to
                // 9.
                json.put("version", null);
                // Only the photos collection keeps the parsed JSON itself; the other three keep
                // just version and total.
                PhotosConfig.config = json;
                // The total is reset before summing so a new fetch does not add onto the previous
                // total.
                PhotosConfig.total = 0;
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // total is the sum of this fetch's entries. A non-numeric entry makes getInt
                    // throw, and the sum added so far stays.
                    PhotosConfig.total += json.getInt(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            BoysFashionConfig boysFashionConfig = BoysFashionConfig.instance;

            try {
                JSONObject json = new JSONObject(boysFashion);
                BoysFashionConfig.version = json.optInt("version");
                json.put("version", null);
                BoysFashionConfig.total = 0;
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    BoysFashionConfig.total += json.getInt(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            GirlsFashionConfig girlsFashionConfig = GirlsFashionConfig.instance;

            try {
                JSONObject json = new JSONObject(girlsFashion);
                GirlsFashionConfig.version = json.optInt("version");
                json.put("version", null);
                GirlsFashionConfig.total = 0;
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    GirlsFashionConfig.total += json.getInt(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            LiveFashionConfig liveFashionConfig = LiveFashionConfig.instance;

            try {
                JSONObject json = new JSONObject(liveFashion);
                LiveFashionConfig.version = json.optInt("version");
                json.put("version", null);
                LiveFashionConfig.total = 0;
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    LiveFashionConfig.total += json.getInt(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("RemoteConfigManager", "Config params updated: " + updated);
            // The callback runs only after all four collections have been processed, so it can
            // read their results.
            callback.onRemoteConfigFetched();
        }
    }

    public RemoteConfigFetchListener(FirebaseRemoteConfig remoteConfig,  RemoteConfigSetup.RemoteConfigFetched callback) {
        this.remoteConfig = remoteConfig;
        this.callback = callback;
    }
}
