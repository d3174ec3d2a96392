package com.lorvelia.assistant.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the guide pages: a swipe to the left longer than 120 px shows the next page, one to the
 * right the previous page.
 */
class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_THRESHOLD = 120;

    private final TeachPagesActivity activity;

    SwipeGestureListener(TeachPagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null) {
            return false;
        }
        float distance = e1.getX() - e2.getX();
        if (distance > SWIPE_THRESHOLD) {
            activity.showNextPage();
        } else if (distance < -SWIPE_THRESHOLD) {
            activity.showPreviousPage();
        }
        return true;
    }
}
