/*
 * A ScrollView that intercepts a gesture only while its scroll movement is mostly vertical, so
 * horizontal swipes stay with its children. A GestureDetector judges the direction and latches
 * allowScroll to false for the rest of the gesture once a horizontal step is seen.
 */
package com.lorvelia.assistant.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class VerticalScrollView extends ScrollView {

	private GestureDetector gestureDetector = new GestureDetector(new ScrollDirectionListener());
	private boolean allowScroll = true;

	View.OnTouchListener touchListener;

	public VerticalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Lifting the finger re-arms the latch for the next gesture.
			allowScroll = true;
		}
		// The detector sees every event, including the down event. It blocks
		// interception once a scroll is mostly horizontal.
		boolean intercept = super.onInterceptTouchEvent(ev);
		boolean vertical = gestureDetector.onTouchEvent(ev);
		return intercept && vertical;
	}

	// 只有竖直方向的滑动才交给ScrollView拦截
	class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (allowScroll) {
				// Equal movement counts as vertical; once false, the flag stays false until
				// ACTION_UP.
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					allowScroll = true;
				} else {
					allowScroll = false;
				}
			}
			return allowScroll;
		}
	}

}
