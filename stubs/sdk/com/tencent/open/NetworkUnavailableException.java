/* Stand-in: the QQ SDK's error for a request made with no network. */
package com.tencent.open;

public class NetworkUnavailableException extends Exception {
    public NetworkUnavailableException(String message) {
        super(message);
    }
}
