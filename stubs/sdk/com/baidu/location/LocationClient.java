/*
 * Stand-in: Baidu's location client. There is no location engine: start() answers the registered
 * listeners, a moment later on the main thread, with the fix a test or the start has put in
 * `fix`; with none set nothing is answered.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** The fix started clients answer with; null = no answer. */
    public static BDLocation fix;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        final BDLocation answer = fix;
        if (answer == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    if (started) {
                        listener.onReceiveLocation(answer);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
