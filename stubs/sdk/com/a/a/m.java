/* Stand-in: obfuscated name of Volley's RequestQueue; hands on to com.android.volley.RequestQueue. */
package com.a.a;

import com.android.volley.RequestQueue;

public class m {
    final RequestQueue real;

    public m(RequestQueue real) {
        this.real = real;
    }

    /** add */
    public l a(l request) {
        real.add(request);
        return request;
    }

    /** start */
    public void a() {
        real.start();
    }

    /** stop */
    public void b() {
        real.stop();
    }
}
