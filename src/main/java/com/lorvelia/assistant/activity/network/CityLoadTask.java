package com.lorvelia.assistant.activity.network;

import android.os.Handler;

/**
 * The district loader under the name the company screen uses.
 */
public class CityLoadTask extends com.lorvelia.assistant.activity.task.CityLoadTask {

    public CityLoadTask(Handler handler, String cityName) {
        super(handler, cityName);
    }
}
