/*
 * Stand-in: obfuscated name of Umeng analytics' MobclickAgent (c = onEvent, a/b = page or
 * activity start/end). Analytics is a remote service: this records nothing.
 */
package com.umeng.a;

import android.content.Context;

public class b_2 {

    /** onEvent */
    public static void c(Context context, String eventId) {
    }

    /** onPageStart */
    public static void a(String page) {
    }

    /** onPageEnd */
    public static void b(String page) {
    }

    /** onResume */
    public static void a(Context context) {
    }

    /** onPause */
    public static void b(Context context) {
    }
}
