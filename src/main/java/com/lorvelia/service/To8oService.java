package com.lorvelia.service;

import android.app.IntentService;
import android.content.Intent;

import com.lorvelia.util.BackgroundThread;

/**
 * The service the splash screen starts: it prepares the app's folders and configuration, then
 * stops.
 */
public class To8oService extends IntentService {

    public To8oService() {
        super("To8oService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new BackgroundThread().run();
    }
}
