/* Stand-in helper: how the stand-in QQ shares end (see a_2). */
package com.tencent.connect.c;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

final class ShareAnswer {

    private ShareAnswer() {
    }

    static void post(final IUiListener listener) {
        final JSONObject response = Tencent.answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (response == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete(response);
                }
            }
        });
    }
}
