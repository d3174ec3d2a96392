/* Stand-in: the outcome of an AMap location request; error code 0 means a fix was found. */
package com.amap.api.location;

public class AMapLocException {
    private final int errorCode;

    public AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
