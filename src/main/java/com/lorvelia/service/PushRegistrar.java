package com.lorvelia.service;

import android.app.Activity;

import com.lorvelia.steward.application.TApplication;

/**
 * Registers the device for push messages, through the running app's push set-up.
 */
public class PushRegistrar {

    private final Activity activity;

    public PushRegistrar(Activity activity) {
        this.activity = activity;
    }

    public void register() {
        ((TApplication) activity.getApplication()).initPush();
    }
}
