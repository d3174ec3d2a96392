/* Stand-in: the network error of a small HTTP library; it is Volley's NetworkError. */
package com.net.http;

public class NetworkError extends com.android.volley.NetworkError {

    public NetworkError(Throwable cause) {
        super(cause);
    }
}
