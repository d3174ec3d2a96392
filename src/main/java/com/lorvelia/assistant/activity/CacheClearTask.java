/*
 * Runs as a TimerTask off the main thread: deletes the plain files in ApiUrls.cacheDir, clears the
 * image loader's memory and disk caches, then posts CACHE_CLEARED to the settings screen's
 * handler.
 */
package com.lorvelia.assistant.activity;

import com.lorvelia.util.ApiUrls;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.TimerTask;

/**
 * Deletes the files of the app's cache folder and the image loader's caches, then tells the
 * settings screen.
 */
class CacheClearTask extends TimerTask {

    private final SetActivity activity;

    CacheClearTask(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        File[] files = new File(ApiUrls.cacheDir).listFiles();
        // listFiles gives null when the folder is missing or unreadable; then nothing is deleted.
        if (files != null) {
            for (File file : files) {
                // Subfolders are left alone, and .nomedia is kept so the media scanner still skips
                // the folder.
                if (file.isFile() && !".nomedia".equals(file.getName())) {
                    file.delete();
                }
            }
        }
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
        activity.handler.sendEmptyMessage(SetHandler.CACHE_CLEARED);
    }
}
