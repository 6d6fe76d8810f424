package app.config;

import org.json.JSONObject;

/** holds JSON config for Live fashion collection */
public final class LiveFashionConfig {

    /**
     * instance is always null; all state lives in the static fields.
     */
    public static final LiveFashionConfig instance = null;

    public static int version = 0;

    /**
     * total is the sum of every non-version entry in the fetched JSON.
     */
    public static int total = 0;

    private static JSONObject config = new JSONObject();

}
