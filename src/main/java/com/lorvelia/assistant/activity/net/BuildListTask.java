package com.lorvelia.assistant.activity.net;

import android.os.Handler;

/**
 * The building-site loader under the name the site search uses.
 */
public class BuildListTask extends com.lorvelia.assistant.activity.network.BuildListTask {

    public BuildListTask(Handler handler, int page, String owner, String city, String keyword) {
        super(handler, page, owner, city, keyword);
    }
}
