/* Stand-in: obfuscated name of Volley's NetworkResponse. */
package com.a.a;

import com.android.volley.NetworkResponse;

import java.util.Map;

public class i {
    /** data */
    public final byte[] b;
    /** headers */
    public final Map<String, String> c;
    public final NetworkResponse real;

    public i(byte[] data, Map<String, String> headers) {
        this(new NetworkResponse(200, data, headers, false));
    }

    public i(NetworkResponse real) {
        this.real = real;
        this.b = real.data;
        this.c = real.headers;
    }
}
