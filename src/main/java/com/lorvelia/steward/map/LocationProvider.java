package com.lorvelia.steward.map;

import android.content.Context;

import com.database.entity.TLocation;

/**
 * start requests a fix; stop reloads the last saved location. getLocation may return null until
 * either has succeeded.
 */
public interface LocationProvider {

    TLocation getLocation();

    void start(Context context);

    void stop(Context context);

    void addListener(LocationCallback l);

    void removeListener(LocationCallback l);
}
