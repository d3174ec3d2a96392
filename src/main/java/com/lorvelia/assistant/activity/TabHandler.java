package com.lorvelia.assistant.activity;

import android.os.Handler;

/**
 * The tab screen's handler. The tab screen posts nothing to it.
 */
class TabHandler extends Handler {

    TabHandler(MainTabActivity2 activity) {
    }
}
