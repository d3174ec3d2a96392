/*
 * A LinearLayout that animates its own height open on its first measure. State 0 records the
 * natural height and starts heightScroller from minHeight toward it over 200 ms. State 1 measures
 * at the height the scroller last reported. State 2, set when the scroller finishes, leaves normal
 * measuring in place. A finished height of 0 hides the view.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class TScaleHeightLinearLayout extends LinearLayout {
    private int fullHeight;
    private int currentHeight;
    /**
     * Starting height of the expansion; nothing in this class assigns it, so it is 0.
     */
    private int minHeight;

    /**
     * 0 before the first measure, 1 while animating, 2 once finished.
     */
    private int state;
    ElasticScroller heightScroller = new ElasticScroller(this, new ElasticScroller.HeightChangeListener() {
        @Override
        public void onScroll(Scroller scroller, int x, int y, int finalX, int finalY) {
            // Each step stores the reported y as the height to use and remeasures.
            currentHeight = y;
            requestLayout();
        }

        @Override
        public void onScrollFinish(Scroller scroller, int x, int y, int finalX, int finalY) {
            if (y == 0) {
                TScaleHeightLinearLayout.this.setVisibility(GONE);
            }
            state = 2;
            requestLayout();
        }
    });

    public TScaleHeightLinearLayout(Context context) {
        super(context);
        init();
    }

    public TScaleHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        state = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (1 == state) {
            setMeasuredDimension(getMeasuredWidth(), currentHeight);
        } else if (state == 0) {
            fullHeight = getMeasuredHeight();
            setMeasuredDimension(getMeasuredWidth(), minHeight);
            // Example: a natural height of 300 with minHeight 0 animates y from 0 to 300 in 200
            // ms.
            heightScroller.startScroll(0, minHeight, 0, fullHeight - minHeight, 200);
            state = 1;
        }


    }
}
