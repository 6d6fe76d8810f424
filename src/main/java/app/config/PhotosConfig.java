package app.config;

import org.json.JSONObject;

/** holds JSON config for photos collection */
public final class PhotosConfig {

    /**
     * instance is always null; all state lives in the static fields.
     */
    public static final PhotosConfig instance = null;

    public static int version = 0;

    public static int total = 0;

    /**
     * Holds the fetched photos JSON with its "version" entry removed.
     */
    public static JSONObject config = new JSONObject();
}
