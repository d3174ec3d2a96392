package com.lorvelia.util;

import com.lorvelia.app.To8toApplication;

import java.io.File;

/**
 * The main screen's start-up work off the main thread: the app's folders and its configuration.
 */
public class BackgroundThread extends Thread {

    @Override
    public void run() {
        new File(ApiUrls.cacheDir).mkdirs();
        To8toApplication.getInstance().getCities();
    }
}
