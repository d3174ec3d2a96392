package com.lorvelia.util;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen opener under the name the coupon screen uses.
 */
public class ActivityLauncher extends ActivityNavigator {

    public static void launch(Activity activity, Class<? extends Activity> target, Bundle extras) {
        start(activity, target, extras);
    }
}
