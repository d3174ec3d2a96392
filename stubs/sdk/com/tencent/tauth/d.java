/* Stand-in: obfuscated name of the QQ SDK's UiError (a = errorCode). */
package com.tencent.tauth;

public class d {
    public final int a;

    public d(int errorCode) {
        this.a = errorCode;
    }
}
