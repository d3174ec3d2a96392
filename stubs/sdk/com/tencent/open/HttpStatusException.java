/* Stand-in: the QQ SDK's error for a request answered with a bad HTTP status. */
package com.tencent.open;

public class HttpStatusException extends Exception {
    public HttpStatusException(String message) {
        super(message);
    }
}
