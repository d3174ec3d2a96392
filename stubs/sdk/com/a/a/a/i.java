/* Stand-in: obfuscated name of Volley's toolbox.Volley. */
package com.a.a.a;

import android.content.Context;

import com.a.a.m;
import com.android.volley.toolbox.Volley;

public class i {
    /** newRequestQueue */
    public static m a(Context context) {
        return new m(Volley.newRequestQueue(context));
    }
}
