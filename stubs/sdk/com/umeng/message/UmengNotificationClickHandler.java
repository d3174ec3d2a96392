/*
 * Stand-in: Umeng push's handler of a tapped notification. The service hands it the tapped
 * message; the app's messages name a custom action, which goes to dealWithCustomAction. The base
 * action does nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
        dealWithCustomAction(context, msg);
    }

    public void dealWithCustomAction(Context context, UMessage msg) {
    }
}
