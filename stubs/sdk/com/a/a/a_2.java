/* Stand-in: obfuscated name of Volley's AuthFailureError. */
package com.a.a;

import com.android.volley.AuthFailureError;

public class a_2 extends AuthFailureError {
    public a_2(String message) {
        super(message);
    }

    public a_2(String message, Exception reason) {
        super(message, reason);
    }
}
