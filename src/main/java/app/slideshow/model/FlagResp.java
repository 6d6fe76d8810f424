/*
 * Gson response holding a single boolean read from the JSON key "flag".
 */
package app.slideshow.model;

import com.google.gson.annotations.SerializedName;

public class FlagResp {
    @SerializedName("flag")
    public boolean flag;
}
