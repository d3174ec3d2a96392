/*
 * Stand-in: Umeng's common SDK set-up. Analytics and push are remote services: nothing is sent.
 * It keeps the app key and channel of the last init, as the service would record them.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String appKey;
    private static String channel;

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
    }

    /** The app key of the last init; null before any. */
    public static String getAppKey() {
        return appKey;
    }

    /** The channel of the last init; null before any. */
    public static String getChannel() {
        return channel;
    }
}
