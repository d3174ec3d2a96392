package com.lorvelia.assistant.activity;

import android.os.Bundle;

import com.lorvelia.util.ActivityUtil;

/**
 * The base of the old version's screens: a support FragmentActivity that the screen list of
 * ActivityUtil knows while it lives, with the message codes its screens' handlers share.
 */
public class BaseActivity extends android.support.v4.app.FragmentActivity {

    /**
     * A reply of a request, passed on to the screen's handler.
     */
    public static final int HTTP_CALLBACK_CODE = 1;
    /**
     * A failed request whose error the screen shows.
     */
    public static final int SHOW_ERROR_MESSAGE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityUtil.remove(this);
        super.onDestroy();
    }
}
