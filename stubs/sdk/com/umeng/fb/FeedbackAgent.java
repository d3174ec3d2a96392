/* Stand-in: Umeng's feedback screen, a remote service. Nothing opens. */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
    }
}
