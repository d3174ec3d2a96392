package com.lorvelia.assistant.activity.view;

import android.view.animation.Animation;

/**
 * Centres the pinched image once its scale has eased back into range.
 */
public class ScaleAnimationListener implements Animation.AnimationListener {

    private final PinchableImageView view;

    public ScaleAnimationListener(PinchableImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.centerImage();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
