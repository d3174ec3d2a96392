/* Stand-in: obfuscated name of Volley's toolbox.HttpHeaderParser. */
package com.a.a.a;

import com.a.a.b_2;
import com.a.a.i;
import com.android.volley.Cache;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class e {
    /** parseCharset */
    public static String a(Map<String, String> headers) {
        return HttpHeaderParser.parseCharset(headers);
    }

    /** parseCacheHeaders */
    public static b_2.a_2 a(i response) {
        Cache.Entry real = HttpHeaderParser.parseCacheHeaders(response.real);
        return real == null ? null : new b_2.a_2(real);
    }
}
