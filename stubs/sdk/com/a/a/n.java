/* Stand-in: obfuscated name of Volley's Response; hands on to com.android.volley.Response. */
package com.a.a;

import com.android.volley.Response;

public class n<T> {
    /** result */
    public final T a;
    final Response<T> real;

    private n(Response<T> real) {
        this.real = real;
        this.a = real.result;
    }

    /** success */
    public static <T> n<T> a(T result, com.a.a.b_2.a_2 cacheEntry) {
        return new n<>(Response.success(result, cacheEntry == null ? null : cacheEntry.real));
    }

    /** error */
    public static <T> n<T> a(s error) {
        return new n<>(Response.<T>error(error));
    }

    /** Response.ErrorListener */
    public interface a_2 {
        void onErrorResponse(s error);
    }

    /** Response.Listener */
    public interface b_2<T> {
        void onResponse(T response);
    }
}
