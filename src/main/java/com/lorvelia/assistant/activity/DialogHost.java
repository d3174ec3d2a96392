package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * The screen a dialog was opened over: a dialog's views and the dialog itself carry the screen's
 * context wrapped in the dialog's theme.
 */
final class DialogHost {

    private DialogHost() {
    }

    static Activity of(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
