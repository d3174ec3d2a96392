/* Stand-in: the old WeChat SDK's response base; errCode 0 means done. */
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;
}
