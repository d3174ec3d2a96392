/* Stand-in: Umeng push's message tracking. Tracking is a remote service: this records nothing. */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
    }
}
