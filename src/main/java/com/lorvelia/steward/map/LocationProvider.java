/*
 * Contract for a location source with a cached last location, start and stop, and callback
 * registration. Implementations supply only the five abstract methods. The default methods just
 * forward: prepare to stop, init and startLocation to start, setLocationCallback to addListener.
 */
package com.lorvelia.steward.map;

import android.app.Application;
import android.content.Context;

import com.database.entity.TLocation;

public interface LocationProvider {

    TLocation getLocation();

    void start(Context context);

    void stop(Context context);

    void addListener(LocationCallback l);

    void removeListener(LocationCallback l);

    /**
     * At start-up: prepare loads the saved location, init asks for a fresh fix.
     */
    default void prepare(Application app) {
        stop(app);
    }

    default void init(Application app) {
        start(app);
    }

    default void setLocationCallback(LocationCallback l) {
        addListener(l);
    }

    default void startLocation(Context context) {
        start(context);
    }
}
