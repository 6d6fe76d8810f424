package app.config;

import org.json.JSONObject;

/** holds JSON config for Girls fashion collection */
public final class GirlsFashionConfig {

    /**
     * instance is always null; all state lives in the static fields.
     */
    public static final GirlsFashionConfig instance = null;

    public static int version = 0;

    /**
     * total is the sum of every non-version entry in the fetched JSON.
     */
    public static int total = 0;

    private static JSONObject config = new JSONObject();

}
