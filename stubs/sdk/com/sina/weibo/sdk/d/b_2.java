/*
 * Stand-in: obfuscated name of the Weibo SDK's statuses API (a(text, Bitmap, lat, lon, listener)
 * = post with a picture, a(text, imageUrl, picId, lat, lon, listener) = post with a picture's
 * address). Weibo is not reached: a post is answered, a moment later on the main thread, with the
 * reply a test has put in `reply`; with none set nothing is answered.
 */
package com.sina.weibo.sdk.d;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.net.d;

public class b_2 {
    /** Only tests set this: the text Weibo answers a post with. */
    public static String reply;

    public b_2(Activity activity, String appKey, com.sina.weibo.sdk.a.b_2 accessToken) {
    }

    public void a(String status, Bitmap image, String lat, String lon, d listener) {
        answer(listener);
    }

    public void a(String status, String imageUrl, String picId, String lat, String lon, d listener) {
        answer(listener);
    }

    private static void answer(final d listener) {
        final String text = reply;
        if (text == null || listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(text);
            }
        });
    }
}
