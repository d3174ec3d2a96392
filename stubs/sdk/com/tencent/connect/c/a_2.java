/*
 * Stand-in: obfuscated name of the QQ SDK's QQShare (a = shareToQQ). QQ is not reached: the share
 * answers, a moment later on the main thread, as completed when Tencent.answer is set (by a test)
 * and as cancelled otherwise.
 */
package com.tencent.connect.c;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class a_2 {

    public a_2(Context context, QQToken token) {
    }

    /** shareToQQ */
    public void a(Activity activity, Bundle params, IUiListener listener) {
        ShareAnswer.post(listener);
    }
}
