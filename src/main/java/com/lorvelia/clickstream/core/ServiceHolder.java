/*
 * Static slot for the EventManager that RemoteService publishes in onStartCommand; getService
 * returns null until then.
 */
package com.lorvelia.clickstream.core;

import com.lorvelia.clickstream.EventManager;

public class ServiceHolder {

    private static EventManager service;

    public static EventManager getService() {
        return service;
    }

    public static void setService(EventManager service) {
        ServiceHolder.service = service;
    }
    
}
