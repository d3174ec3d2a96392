/*
 * Single-entry string store whose map is static and shared by every instance. Missing or empty
 * values come back as the fixed marker string.
 */
package com.lorvelia.clickstream.core;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class MapCache implements KeyValueStore{

    /**
     * Kept apart from FallbackMapCache's map, since each class declares its own static field. It
     * stays null until the first get or put.
     */
    protected static Map<String,String> cache;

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
