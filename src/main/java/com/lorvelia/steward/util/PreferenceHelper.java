package com.lorvelia.steward.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvelia.steward.application.TApplication;

/**
 * Static SharedPreferences access through the application context. The two-argument puts and the
 * one-argument gets use the default file; the forms that take a file name write to and read from
 * that file instead, so ConfigCache keeps each cache and its timestamp in a file of its own.
 * The numbered getters are the same reads under the names their callers use.
 */
public class PreferenceHelper {

    private static final String defaultFileName = "steward_prefs";

    private static SharedPreferences getPrefs(String fileName) {
        return TApplication.getAppContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        getPrefs(defaultFileName).edit().putString(key, value).commit();
    }

    /**
     * Writes value under key in the file fileName.
     */
    public static void putString(String fileName, String value, String key) {
        getPrefs(fileName).edit().putString(key, value).commit();
    }

    public static void putLong(String fileName, long value, String key) {
        getPrefs(fileName).edit().putLong(key, value).commit();
    }

    public static void putInt(String key, int value) {
        getPrefs(defaultFileName).edit().putInt(key, value).commit();
    }

    public static void putBoolean(String key, boolean value) {
        getPrefs(defaultFileName).edit().putBoolean(key, value).commit();
    }

    /**
     * Null when the key was never written.
     */
    public static String getString(String key) {
        return getPrefs(defaultFileName).getString(key, null);
    }

    public static String getString4(String key) {
        return getString(key);
    }

    /**
     * Reads key from the file fileName; null when absent.
     */
    public static String getString(String fileName, String key) {
        return getPrefs(fileName).getString(key, null);
    }

    /**
     * Reads key from the file fileName; 0 when absent, so an unwritten timestamp counts as expired.
     */
    public static long getLong(String fileName, String key) {
        return getPrefs(fileName).getLong(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getPrefs(defaultFileName).getInt(key, defValue);
    }

    public static int getInt3(String key, int defValue) {
        return getInt(key, defValue);
    }

    public static int readInt(String key, int defValue) {
        return getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPrefs(defaultFileName).getBoolean(key, defValue);
    }

    public static boolean getBoolean3(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    /**
     * False when the key was never written.
     */
    public static boolean getBoolean2(String key) {
        return getBoolean(key, false);
    }
}
