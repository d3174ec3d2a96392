/* Stand-in: an error from the QQ SDK's screens (the stand-in never reports one). */
package com.tencent.tauth;

public class UiError {
    public final int errorCode;

    public UiError(int errorCode) {
        this.errorCode = errorCode;
    }
}
