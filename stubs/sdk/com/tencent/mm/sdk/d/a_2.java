/* Stand-in: obfuscated name of the old WeChat SDK's BaseReq (a = getType). */
package com.tencent.mm.sdk.d;

public abstract class a_2 {
    /** getType */
    public abstract int a();
}
