/* Stand-in: Umeng push's handler of arriving messages. No push service runs, so nothing arrives. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
