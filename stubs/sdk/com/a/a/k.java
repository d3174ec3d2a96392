/* Stand-in: obfuscated name of Volley's ParseError. */
package com.a.a;

public class k extends s {
    public k(Throwable cause) {
        super(cause);
    }
}
