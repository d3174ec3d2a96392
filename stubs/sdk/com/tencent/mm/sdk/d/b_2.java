/* Stand-in: obfuscated name of the old WeChat SDK's BaseResp (a = errCode; 0 means done). */
package com.tencent.mm.sdk.d;

public class b_2 {
    public int a;
}
