/* Stand-in: obfuscated single-sign-on handler of Umeng's social SDK, handed to its settings. */
package com.umeng.socialize.c;

import android.app.Activity;

public class a_2 {

    public a_2(Activity activity) {
    }
}
