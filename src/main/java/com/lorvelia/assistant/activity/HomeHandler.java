package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the home banner to its next slide on each tick of the slide thread, unless the user is
 * touching it; after the last slide it starts again at the first.
 */
class HomeHandler extends Handler {

    static final int NEXT_SLIDE = 1;

    private final HomeActivity2 activity;

    HomeHandler(HomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != NEXT_SLIDE || !activity.autoSlide || activity.viewPager.getAdapter() == null) {
            return;
        }
        int count = activity.viewPager.getAdapter().getCount();
        if (count > 1) {
            activity.viewPager.setCurrentItem((activity.viewPager.getCurrentItem() + 1) % count);
        }
    }
}
