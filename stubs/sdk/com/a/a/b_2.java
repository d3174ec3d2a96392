/* Stand-in: obfuscated name of Volley's Cache. */
package com.a.a;

import com.android.volley.Cache;

import java.util.Map;

public interface b_2 {

    /** Cache.Entry */
    class a_2 {
        /** data */
        public final byte[] a;
        /** responseHeaders */
        public final Map<String, String> f;
        public final Cache.Entry real;

        public a_2(Cache.Entry real) {
            this.real = real;
            this.a = real.data;
            this.f = real.responseHeaders;
        }
    }
}
