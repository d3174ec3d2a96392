package com.lorvelia.assistant.activity;

import android.app.Activity;

/**
 * A title bar's back button, under the name its screens use.
 */
public class BackClickListener4 extends BackClickListener {

    public BackClickListener4(Activity activity) {
        super(activity);
    }
}
