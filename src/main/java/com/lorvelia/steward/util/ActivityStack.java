package com.lorvelia.steward.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The class names of the open activities, oldest first. TBaseActivity registers on create and
 * removes its class on finish.
 */
public class ActivityStack {

    private static ActivityStack instance;
    private final List<String> activities = new ArrayList<String>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public synchronized void register(Activity activity) {
        activities.add(activity.getClass().getName());
    }

    /**
     * Removes the newest entry of that class.
     */
    public synchronized void remove(Class<? extends Activity> clazz) {
        int index = activities.lastIndexOf(clazz.getName());
        if (index >= 0) {
            activities.remove(index);
        }
    }

    public synchronized List<String> getActivities() {
        return new ArrayList<String>(activities);
    }
}
