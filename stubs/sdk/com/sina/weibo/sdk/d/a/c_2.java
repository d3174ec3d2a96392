/* Stand-in: obfuscated name of the Weibo SDK's Status (a = parse). */
package com.sina.weibo.sdk.d.a;

import org.json.JSONException;
import org.json.JSONObject;

public class c_2 {
    String createdAt;
    String text;

    /** Parses a status; null when the text is not one. */
    public static c_2 a(String json) {
        try {
            JSONObject object = new JSONObject(json);
            c_2 status = new c_2();
            status.createdAt = object.optString("created_at");
            status.text = object.optString("text");
            return status;
        } catch (JSONException e) {
            return null;
        }
    }
}
