/*
 * Broadcast receiver that, on each broadcast, reads the Wi-Fi and mobile connection states from
 * ConnectivityManager and reports a single code to the listener. Wi-Fi takes priority: if both are
 * connected, only 1 is sent. The states are kept in fields between broadcasts on the same
 * instance.
 */
package com.lorvelia.steward.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态广播监听者
 */
public class TNetworkBroadcastReceiver extends BroadcastReceiver {
    // WiFi连接的状态
    NetworkInfo.State wifiState = null;
    // 移动数据连接的状态
    NetworkInfo.State mobileState = null;


    private NetworkChangeListener listener;

    public TNetworkBroadcastReceiver(NetworkChangeListener listener) {
        this.listener = listener;
    }

    /**
     * With this constructor the listener stays null, so onReceive only updates the stored states
     * and reports nothing.
     */
    public TNetworkBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // If the system returns no info for a network type, the state from an earlier
                // broadcast is kept rather than reset.
                if (info != null) {
                    wifiState = info.getState();
                }
                info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (info != null) {
                    mobileState = info.getState();
                }

                if (listener != null) {
                    if (NetworkInfo.State.CONNECTED == wifiState) { // WiFi已连接
                        listener.onNetworkChanged(1);
                    } else if (NetworkInfo.State.CONNECTED == mobileState) { // 移动网络已连接
                        listener.onNetworkChanged(2);
                    } else { // 无可用网络
                        listener.onNetworkChanged(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * networkType is 0, 1 or 2, exactly as sent by onReceive.
     */
    public interface NetworkChangeListener {

        void onNetworkChanged(int networkType);
    }
}
