/*
 * Stand-in: obfuscated name of Baidu's LocationClient (b/c = register/unregister a listener,
 * a = set options, i = start, j = stop). Hands on to the stand-in LocationClient, so it answers
 * with LocationClient.fix, and with nothing when none is set.
 */
package com.baidu.location;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class d {
    private final LocationClient client;
    private final Map<b, BDLocationListener> listeners = new HashMap<>();

    public d(Context context) {
        client = new LocationClient(context);
    }

    /** registerLocationListener */
    public void b(final b listener) {
        BDLocationListener adapter = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                listener.a(new a_2(location.getCity()));
            }

            @Override
            public void onReceivePoi(BDLocation location) {
                listener.b(new a_2(location.getCity()));
            }
        };
        listeners.put(listener, adapter);
        client.registerLocationListener(adapter);
    }

    /** unRegisterLocationListener */
    public void c(b listener) {
        BDLocationListener adapter = listeners.remove(listener);
        if (adapter != null) {
            client.unRegisterLocationListener(adapter);
        }
    }

    /** setLocOption */
    public void a(g option) {
        client.setLocOption(option);
    }

    /** start */
    public void i() {
        client.start();
    }

    /** stop */
    public void j() {
        client.stop();
    }
}
