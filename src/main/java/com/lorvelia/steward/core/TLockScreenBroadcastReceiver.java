package com.lorvelia.steward.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * While the main screen lives, sends the click events held so far when the screen is turned off,
 * since the app may not come back from there.
 */
public class TLockScreenBroadcastReceiver extends BroadcastReceiver {

    private Activity activity;

    public TLockScreenBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    public void register() {
        activity.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public void unregister() {
        activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            AppServices.getInstance().getClickTracker().getTracker().uploadEvents();
        }
    }
}
