/*
 * Stand-in: obfuscated name of the old WeChat SDK's IWXAPI (a(String) = registerApp,
 * a(Intent, handler) = handleIntent, a(req) = sendReq, a() = isWXAppInstalled).
 */
package com.tencent.mm.sdk.f;

import android.content.Intent;

public interface a_2 {
    boolean a(String appId);

    boolean a(Intent intent, b_2 handler);

    boolean a(com.tencent.mm.sdk.d.a_2 req);

    boolean a();
}
