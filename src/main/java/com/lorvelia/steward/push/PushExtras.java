/*
 * Wraps a push intent's extras Bundle and reads JPush's extra-data string from it, which
 * JPushClickHandler parses as JSON.
 */
package com.lorvelia.steward.push;

import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

public class PushExtras {

    private Bundle extras;

    public PushExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * 获取附加参数的value
     *
     * @return 附加参数的value
     */
    public String getExtra() {
        return extras.getString(JPushInterface.EXTRA_EXTRA);
    }
}
