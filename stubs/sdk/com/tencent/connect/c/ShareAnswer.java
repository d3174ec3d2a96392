/* Stand-in helper: how the stand-in QQ shares end (see a_2). */
package com.tencent.connect.c;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.b_2;

import org.json.JSONObject;

final class ShareAnswer {

    private ShareAnswer() {
    }

    static void post(final b_2 listener) {
        final JSONObject response = Tencent.answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response == null) {
                    listener.a();
                } else {
                    listener.a((Object) response);
                }
            }
        });
    }
}
