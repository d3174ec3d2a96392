package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.view.View;

/**
 * The about screen's WeChat sign: opens the company's account in WeChat, or asks for WeChat when
 * it is not installed, as the settings' entry does.
 */
class WeixinClickListener implements View.OnClickListener {

    private final Activity activity;

    WeixinClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SetActivity.openOurWeixin(activity);
    }
}
