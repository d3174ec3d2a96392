/*
 * Writes debug and error lines to Logcat under one tag, only while debugEnabled is true. Each
 * message is prefixed with the current thread id and the calling ClassName.method.
 */
package com.lorvelia.steward.util;

import android.util.Log;

import java.util.Locale;

public class DebugLog {
    public static boolean debugEnabled = true;
    public static String TAG = "Steward";

    public static void logDebug(String message, Object... args) {
        if (debugEnabled) {
            Log.d(TAG, formatMessage(message, args));
        }
    }

    public static void logError(String message, Object... args) {
        if (debugEnabled) {
            Log.e(TAG, formatMessage(message, args));
        }
    }

    private static String formatMessage(String message, Object... args) {
        String finalStr;
        String caller;

        if (args != null) {
            // Calling with no extra arguments still passes an empty array, not null, so the
            // message is always run through String.format.
            message = String.format(Locale.US, message, args);
        }

        StackTraceElement[] traces = new Throwable().fillInStackTrace().getStackTrace();
        caller = "<unknown>";

        // Starting at index 2 skips formatMessage and logDebug or logError. For a caller named
        // com.x.Foo$Bar.run, the result is Bar.run.
        for (int i = 2; i < traces.length; i++) {
            if (traces[i].getClass().equals(DebugLog.class)) {
                continue;
            }
            String className = traces[i].getClassName();
            caller = className.substring(className.lastIndexOf('.') + 1);
            caller = caller.substring(caller.lastIndexOf('$') + 1);
            caller += "." + traces[i].getMethodName();
            break;
        }

        finalStr = String.format(Locale.US, "[%d] %s: %s", Thread
                .currentThread().getId(), caller, message);
        return finalStr;
    }
}
