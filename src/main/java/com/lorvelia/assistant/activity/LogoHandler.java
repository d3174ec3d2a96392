package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Leaves the splash screen once the logo is shown: the tab screen opens with tag=true, the
 * extra it needs to stay open, and the splash screen finishes.
 */
class LogoHandler extends Handler {

    static final int LOGO_SHOWN = 1;

    private final LogoActivity activity;

    LogoHandler(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == LOGO_SHOWN && !activity.isFinishing()) {
            Intent intent = new Intent(activity, MainTabActivity2.class);
            intent.putExtra("tag", true);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
