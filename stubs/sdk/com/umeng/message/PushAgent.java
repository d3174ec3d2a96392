/*
 * Stand-in: Umeng push's PushAgent. No push service is reached: registration reports nothing and
 * no message arrives.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void setNotificaitonOnForeground(boolean show) {
    }

    public void register(IUmengRegisterCallback callback) {
    }

    public void onAppStart() {
    }
}
