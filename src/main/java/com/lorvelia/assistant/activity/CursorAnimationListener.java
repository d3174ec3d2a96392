package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.view.animation.Animation;

/**
 * Follows the tab cursor of a tabbed list screen (the collects, the supervision log, the diary) as
 * it slides; the animation keeps the cursor where it ends (fillAfter), so nothing is left to do.
 */
class CursorAnimationListener implements Animation.AnimationListener {

    CursorAnimationListener(Activity activity) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
