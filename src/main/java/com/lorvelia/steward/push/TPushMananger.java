/*
 * Broadcast receiver that dispatches push intents by action to a PushActionHandler kept in a
 * static map. The map is filled once, on the first broadcast, and holds only the JPush
 * notification-opened action. Intents with any other action, or with no extras, are logged and
 * dropped. Otherwise the extras are wrapped in PushExtras and handed to the handler.
 */
package com.lorvelia.steward.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.HashMap;

/**
 * 类说明：推送的消息接收广播，在onReceive时，通过不同的intent action名称，映射到具体的对应的意图响应实现。
 */
public class TPushMananger extends BroadcastReceiver {

    /**
     * Static, so the map and this flag persist across receiver instances for the life of the
     * process.
     */
    private static boolean initialized = false;
    private static HashMap<String, PushActionHandler> handlers = new HashMap<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The map is filled on the first push: a tapped JPush notification goes to its handler.
        if (!initialized) {
            handlers.put(JPushInterface.ACTION_NOTIFICATION_OPENED, new JPushClickHandler());
            initialized = true;
        }
        String action = intent.getAction();

        PushActionHandler handler = handlers.get(action);

        if (handler == null) {
            Log.i("su", "未处理的意图");
            return;
        }

        // The extras carry the JPush payload, so without them the handler has nothing to parse.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            Log.i("su", "参数为null的意图");
            return;
        }
        handler.onPushOpened(context, new PushExtras(bundle));
    }
}
