/*
 * On every measure pass, measures the first page no larger than the pager. It then sets
 * ViewPager's page margin to 0.85 of that page's width, minus the pager width, plus the margin the
 * caller requested.
 */
package com.lorvelia.loopviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LoopCentViewPager extends ScaleViewPager {
    private int pageMargin;

    public LoopCentViewPager(Context context) {
        super(context);
    }

    public LoopCentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPageMargin(int marginPixels) {
        // Only stored here; the value reaches ViewPager through onMeasure, so a change takes
        // effect on the next measure pass.
        pageMargin = marginPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;

        if (getChildCount() > 0) {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);

            View child = getChildAt(0);
            child.measure(
                    MeasureSpec.makeMeasureSpec(width,
                            MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height,
                            MeasureSpec.AT_MOST));

            width = (int) (child.getMeasuredWidth() * 0.5f * 1.7f);
            height = child.getMeasuredHeight();

            super.setPageMargin(width - MeasureSpec.getSize(widthMeasureSpec) + pageMargin);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // With no pages there is nothing to measure, so ViewPager keeps whatever margin it
            // last had.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }
}
