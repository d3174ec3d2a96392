/* Stand-in: obfuscated name of the Weibo SDK's StatusList (a = parse; e = total number). */
package com.sina.weibo.sdk.d.a;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class d {
    /** total number of statuses */
    public int e;

    /** Parses a status list; null when the text is not one. */
    public static d a(String json) {
        try {
            JSONObject object = new JSONObject(json);
            d list = new d();
            JSONArray statuses = object.optJSONArray("statuses");
            list.e = object.optInt("total_number", statuses == null ? 0 : statuses.length());
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}
