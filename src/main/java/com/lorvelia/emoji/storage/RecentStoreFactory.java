/*
 * Hands out one process-wide PrefsRecentStore, built from the first call's context; contexts
 * passed in later calls are ignored.
 */
package com.lorvelia.emoji.storage;

import android.content.Context;


public class RecentStoreFactory {
    private static RecentStore instance = null;

    public static synchronized RecentStore getInstance(Context context) {
        if (instance == null)
            instance = new PrefsRecentStore(context);
        return instance;
    }
}
