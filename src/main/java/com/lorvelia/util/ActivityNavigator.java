package com.lorvelia.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * Opens a screen with the bundle as its extras: the steward navigator under the names the old
 * screens call.
 */
public class ActivityNavigator extends com.lorvelia.steward.util.ActivityNavigator {

    public static void navigate(Activity activity, Class<? extends Activity> target, Bundle extras) {
        start(activity, target, extras);
    }

    public static void navigateTo(Activity activity, Class<? extends Activity> target, Bundle extras) {
        start(activity, target, extras);
    }

    public static void open(Activity activity, Class<? extends Activity> target, Bundle extras) {
        start(activity, target, extras);
    }

    public static void open(Activity activity, Class<? extends Activity> target, Bundle extras, int requestCode) {
        startForResult(activity, target, extras, requestCode);
    }
}
