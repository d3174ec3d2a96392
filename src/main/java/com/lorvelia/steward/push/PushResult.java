/*
 * Gson target for the push JSON extra, holding a numeric type, a url and a title. Because it
 * implements Serializable, it can be stored in an Intent or Bundle.
 */
package com.lorvelia.steward.push;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushResult implements Serializable {
    /**
     * Type 1 is the only value that JPushClickHandler.openWebPage acts on.
     */
    @SerializedName("type")
    public int type;
    @SerializedName("url")
    public String url;
    @SerializedName("title")
    public String title;

    @Override
    public String toString() {
        return "TPushResult{" +
                "type=" + type +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
