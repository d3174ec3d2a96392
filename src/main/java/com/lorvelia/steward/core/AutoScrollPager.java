/*
 * Steps a ViewPager forward one page every 7 seconds and wraps from the last page back to the
 * first. start posts one delayed step and stop cancels it. The step does not post itself again.
 * The next step is scheduled only by onPageScrollStateChanged, when the pager settles idle while
 * running.
 */
package com.lorvelia.steward.core;

import android.os.Handler;
import android.support.v4.view.ViewPager;

/**
 * viewPager的自动滚动封装
 *
 */
public class AutoScrollPager implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private boolean running = false;
    private Handler handler;
    /**
     * One scroll step: past the last adapter item it animates back to page 0, otherwise to the
     * next page.
     */
    private Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1) {
                viewPager.setCurrentItem(0, true);
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
        }
    };

    public AutoScrollPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        handler = new Handler();
    }

    /**
     * 开始自动滚动
     */
    public void start() {
        running = true;
        // The first step fires 7000 ms after start.
        handler.postDelayed(scrollTask, 7000L);
    }

    /**
     * 暂停自动滚动
     */
    public void stop() {
        running = false;
        handler.removeCallbacks(scrollTask);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Any drag or settle removes the pending step, so a page the user is touching is not
        // moved. The countdown restarts only once the pager is idle again.
        if (state == ViewPager.SCROLL_STATE_IDLE && running) {
            handler.postDelayed(scrollTask, 7000L);
        } else {
            handler.removeCallbacks(scrollTask);
        }
    }


}
