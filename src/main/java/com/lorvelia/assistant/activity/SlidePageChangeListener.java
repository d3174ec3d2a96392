/*
 * Keeps the home screen's current page in step with the banner and highlights the matching dot.
 * Scroll callbacks are ignored.
 */
package com.lorvelia.assistant.activity;

import android.support.v4.view.ViewPager;

/**
 * Marks the dot of the banner slide shown.
 */
class SlidePageChangeListener implements ViewPager.OnPageChangeListener {

    private final HomeActivity2 activity;

    SlidePageChangeListener(HomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // The page is stored before the dot check, so it stays current even when there are no
        // dots.
        activity.currentPage = position;
        // Skips marking when there are no dots or the page has no dot, e.g. position 5 with 5
        // dots.
        if (activity.dotViews == null || position >= activity.dotViews.size()) {
            return;
        }
        for (int i = 0; i < activity.dotViews.size(); i++) {
            // Exactly one dot, the one at position, is drawn focused; all others are reset to
            // normal.
            activity.dotViews.get(i).setBackgroundResource(i == position ? R.drawable.dot_focused : R.drawable.dot_normal);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
