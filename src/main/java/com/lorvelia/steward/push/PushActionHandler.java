/*
 * Contract through which TPushMananger passes a push's extras to the handler registered for its
 * action.
 */
package com.lorvelia.steward.push;

import android.content.Context;

public interface PushActionHandler {
    void onPushOpened(Context context, PushExtras push);
}
