package com.lorvelia.steward.custom;

import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller that runs itself on a view's animation frames and reports each step and the end to
 * its listener, with the current and final positions; the views here animate a height as y.
 * abortAnimation stops the run without the end report.
 */
public class ElasticScroller extends Scroller {

    private final View view;
    private final HeightChangeListener listener;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (computeScrollOffset()) {
                listener.onScroll(ElasticScroller.this, getCurrX(), getCurrY(), getFinalX(), getFinalY());
                listener.onHeightChanged(ElasticScroller.this, getCurrX(), getCurrY(), getFinalX(), getFinalY());
                view.postOnAnimation(this);
            } else {
                running = false;
                listener.onScrollFinish(ElasticScroller.this, getCurrX(), getCurrY(), getFinalX(), getFinalY());
                listener.onScrollFinished(ElasticScroller.this, getCurrX(), getCurrY(), getFinalX(), getFinalY());
            }
        }
    };

    public ElasticScroller(View view, HeightChangeListener listener) {
        super(view.getContext());
        this.view = view;
        this.listener = listener;
    }

    public ElasticScroller(View view, Interpolator interpolator, HeightChangeListener listener) {
        super(view.getContext(), interpolator);
        this.view = view;
        this.listener = listener;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, duration);
        running = true;
        view.removeCallbacks(frame);
        view.postOnAnimation(frame);
    }

    @Override
    public void abortAnimation() {
        running = false;
        view.removeCallbacks(frame);
        super.abortAnimation();
    }

    /**
     * Receives the steps (x, y, final x, final y) of an ElasticScroller run; each step and the end
     * come under two names, and a listener overrides the ones it uses.
     */
    public static abstract class HeightChangeListener {

        public void onScroll(Scroller scroller, int x, int y, int finalX, int finalY) {
        }

        public void onHeightChanged(Scroller scroller, int x, int y, int finalX, int finalY) {
        }

        public void onScrollFinish(Scroller scroller, int x, int y, int finalX, int finalY) {
        }

        public void onScrollFinished(Scroller scroller, int x, int y, int finalX, int finalY) {
        }
    }
}
