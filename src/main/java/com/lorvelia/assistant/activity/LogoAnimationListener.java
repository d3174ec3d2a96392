/*
 * Passes the end of the logo fade-in to the splash screen's handler, which moves on to the next
 * screen. The start and repeat events are ignored.
 */
package com.lorvelia.assistant.activity;

import android.view.animation.Animation;

/**
 * Tells the splash screen's handler when the logo has faded in.
 */
class LogoAnimationListener implements Animation.AnimationListener {

    private final LogoActivity activity;

    LogoAnimationListener(LogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // This is sent once each time the animation ends. The handler checks whether the splash
        // screen is already finishing.
        activity.handler.sendEmptyMessage(LogoHandler.LOGO_SHOWN);
    }
}
