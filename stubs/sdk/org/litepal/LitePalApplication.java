/*
 * Stand-in: LitePal's Application base. It keeps the application context, which the stand-in
 * DataSupport opens its database with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context context;

    public LitePalApplication() {
        context = this;
    }

    /** The application context the database is opened with. */
    public static Context getContext() {
        return context;
    }
}
