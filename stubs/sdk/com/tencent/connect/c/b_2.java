/*
 * Stand-in: obfuscated name of the QQ SDK's QzoneShare (a = shareToQzone). Answers like a_2.
 */
package com.tencent.connect.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class b_2 {

    public b_2(Context context, QQToken token) {
    }

    /** shareToQzone */
    public void a(Activity activity, Bundle params, com.tencent.tauth.IUiListener listener) {
        ShareAnswer.post(listener);
    }
}
