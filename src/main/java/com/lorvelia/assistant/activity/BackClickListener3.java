package com.lorvelia.assistant.activity;

import android.app.Activity;

/**
 * A title bar's back button, under the name its screens use.
 */
public class BackClickListener3 extends BackClickListener {

    public BackClickListener3(Activity activity) {
        super(activity);
    }
}
