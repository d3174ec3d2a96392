/*
 * Each method builds its Intent through buildIntent, and startActivity only forwards to start.
 */
package com.lorvelia.steward.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts an activity of the given class, with the bundle as extras when there is one.
 */
public class ActivityNavigator {

    public static void start(Activity activity, Class<? extends Activity> target, Bundle extras) {
        activity.startActivity(buildIntent(activity, target, extras));
    }

    public static void startActivity(Activity activity, Class<? extends Activity> target, Bundle extras) {
        start(activity, target, extras);
    }

    /**
     * The requestCode comes back with the target's result in this activity's onActivityResult, so
     * the caller can tell which launch a result belongs to.
     */
    public static void startForResult(Activity activity, Class<? extends Activity> target, Bundle extras,
                                      int requestCode) {
        activity.startActivityForResult(buildIntent(activity, target, extras), requestCode);
    }

    private static Intent buildIntent(Activity activity, Class<? extends Activity> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        // A null bundle leaves the intent without extras instead of failing.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
