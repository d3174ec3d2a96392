package com.lorvelia.assistant.activity;

import android.os.Handler;

/**
 * The subject list's handler. The subject list posts nothing to it.
 */
class ZhuanTiHandler extends Handler {

    ZhuanTiHandler(ZhuanTiActivity activity) {
    }
}
