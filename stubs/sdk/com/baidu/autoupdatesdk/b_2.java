/*
 * Stand-in: obfuscated entry of Baidu's auto-update SDK (a = check for an update and offer it).
 * No update service is reached: there is never an update.
 */
package com.baidu.autoupdatesdk;

import android.app.Activity;

public class b_2 {

    public static void a(Activity activity) {
    }
}
