package com.lorvelia.assistant.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Holds the banner still while the user touches it; the pager still gets the touch.
 */
class SlideTouchListener implements View.OnTouchListener {

    private final HomeActivity2 activity;

    SlideTouchListener(HomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            activity.autoSlide = false;
            break;
        default:
            activity.autoSlide = true;
            break;
        }
        return false;
    }
}
