/* Stand-in: the old WeChat SDK's request base (the served com.tencent.mm.opensdk has the new one). */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
