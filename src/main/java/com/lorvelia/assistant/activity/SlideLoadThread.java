/*
 * Background loop that sends the home handler a NEXT_SLIDE message every 4 seconds until the home
 * screen finishes or the thread is interrupted.
 */
package com.lorvelia.assistant.activity;

/**
 * Ticks the home banner every 4 seconds, until the home screen finishes.
 */
class SlideLoadThread extends Thread {

    private static final long INTERVAL = 4000;

    private final HomeActivity2 activity;

    SlideLoadThread(HomeActivity2 activity) {
        this.activity = activity;
        // As a daemon thread it does not keep the process running on its own.
        setDaemon(true);
    }

    @Override
    public void run() {
        // finishing is checked after each sleep, so the loop ends within one interval of the
        // screen finishing.
        while (!activity.isFinishing()) {
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException e) {
                // An interrupt ends the loop instead of sending another tick.
                return;
            }
            activity.handler.sendEmptyMessage(HomeHandler.NEXT_SLIDE);
        }
    }
}
