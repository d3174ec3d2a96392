/* Stand-in: obfuscated name of Volley's VolleyError. */
package com.a.a;

import com.android.volley.VolleyError;

public class s extends VolleyError {
    public s(String message) {
        super(message);
    }

    public s(Throwable cause) {
        super(cause);
    }
}
