/* Stand-in: obfuscated name of the QQ SDK's Tencent (d = getQQToken); answers like Tencent. */
package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

public class c_2 extends Tencent {

    public c_2(String appId, Context context) {
        super(appId, context);
    }

    /** getQQToken */
    public QQToken d() {
        return new QQToken(getAppId());
    }
}
