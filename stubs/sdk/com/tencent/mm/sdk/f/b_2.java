/* Stand-in: obfuscated name of the old WeChat SDK's IWXAPIEventHandler. */
package com.tencent.mm.sdk.f;

public interface b_2 {
    void onReq(com.tencent.mm.sdk.d.a_2 req);

    void onResp(com.tencent.mm.sdk.d.b_2 resp);
}
