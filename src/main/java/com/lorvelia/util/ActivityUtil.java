package com.lorvelia.util;

import android.app.Activity;

import java.util.LinkedList;

/**
 * The old screens that are open, oldest first. BaseActivity adds each as it is created and drops
 * it when it is destroyed; a screen about to close drops itself at once.
 */
public class ActivityUtil {

    private static final LinkedList<Activity> screens = new LinkedList<Activity>();

    public static void add(Activity activity) {
        screens.add(activity);
    }

    public static void remove(Activity activity) {
        screens.remove(activity);
    }

    /**
     * Drops the newest screen, the one about to close.
     */
    public static void popActivity() {
        if (!screens.isEmpty()) {
            screens.removeLast();
        }
    }

    public static void goBack() {
        popActivity();
    }

    public static void release() {
        popActivity();
    }

    /**
     * Forgets every screen; they stay open.
     */
    public static void clearStack() {
        screens.clear();
    }
}
