package com.lorvelia.steward.util;

import android.os.Environment;

/**
 * Storage settings. photoDir is where AppUtils.startCamera puts a new photo.
 */
public class AppConfig {

    public static String photoDir = Environment.getExternalStorageDirectory() + "/steward/photo";
}
