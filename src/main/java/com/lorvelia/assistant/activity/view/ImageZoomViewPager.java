package com.lorvelia.assistant.activity.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The pager of the big-picture screens. A zoomed picture takes the touches it needs; a touch
 * event the pager cannot follow while a page pinches (the second finger's pointer) is let go
 * instead of failing.
 */
public class ImageZoomViewPager extends ViewPager {

    public ImageZoomViewPager(Context context) {
        super(context);
    }

    public ImageZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
