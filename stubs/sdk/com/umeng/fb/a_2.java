/* Stand-in: obfuscated name of Umeng's FeedbackAgent (f = startFeedbackActivity). Nothing opens. */
package com.umeng.fb;

import android.content.Context;

public class a_2 {

    public a_2(Context context) {
    }

    /** startFeedbackActivity */
    public void f() {
    }
}
