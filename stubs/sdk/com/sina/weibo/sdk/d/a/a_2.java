/* Stand-in: obfuscated name of the Weibo SDK's ErrorInfo (a = parse; toString = readable text). */
package com.sina.weibo.sdk.d.a;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    String error;
    String errorCode;

    /** Parses Weibo's error text; text that is not JSON is kept as the error. */
    public static a_2 a(String json) {
        a_2 info = new a_2();
        try {
            JSONObject object = new JSONObject(json);
            info.error = object.optString("error");
            info.errorCode = object.optString("error_code");
        } catch (JSONException | NullPointerException e) {
            info.error = json;
        }
        return info;
    }

    @Override
    public String toString() {
        return errorCode == null || errorCode.isEmpty() ? String.valueOf(error) : error + " (" + errorCode + ")";
    }
}
