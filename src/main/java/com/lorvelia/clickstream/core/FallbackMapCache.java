/*
 * Holds at most one key-value pair in a map shared by every instance. Any key that is absent, or
 * whose value is empty, comes back as the fixed marker string.
 */
package com.lorvelia.clickstream.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class FallbackMapCache implements KeyValueStore {

    /**
     * Static, so every instance reads and writes one map. It is created lazily by get or put,
     * which leaves clear with nothing to do before then.
     */
    protected static Map<String, String> cache;

    @Override
    public String get(String key) {
        if (cache == null) {
            cache = new HashMap<String, String>();
        }
        String value = cache.get(key);
        if (TextUtils.isEmpty(value)) {
            value = "unStatistics@ ";
        }
        return value;
    }

    @Override
    public void put(String key, String value) {
        if (cache == null) {
            cache = new HashMap<String, String>();
        }
        //只保留最新的一个键值
        cache.clear();
        cache.put(key, value);
    }

    @Override
    public void clear() {
        if (cache != null) {
            cache.clear();
        }
    }

}
