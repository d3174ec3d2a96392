package com.lorvelia.steward.util;

import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.core.AppServices;

/**
 * Reports a named event to the analytics service from places that hold no context.
 */
public class EventStatistics {

    public static void onEventValue(String event) {
        AppServices.getInstance().getAnalytics().onEvent(event, TApplication.getAppContext());
    }
}
