package com.lorvelia.steward.util;

import android.app.Application;
import android.util.Log;

/**
 * Reads the filter and item configuration at start-up, from the preferences or the bundled
 * assets, so the first screens find it in memory; ConfigCache refreshes what is stale from the
 * network. A configuration that cannot be read is logged and left to be read on first use.
 */
public class AssetConfigLoader {

    private static AssetConfigLoader instance;

    public static synchronized AssetConfigLoader getInstance() {
        if (instance == null) {
            instance = new AssetConfigLoader();
        }
        return instance;
    }

    public void loadConfig(Application app) {
        try {
            ConfigCache.getInstance().getFilterCollection(app);
            ConfigCache.getInstance().getItemConfig(app);
        } catch (RuntimeException e) {
            Log.w("AssetConfigLoader", "configuration not loaded", e);
        }
    }
}
