/*
 * Sizes pages so that neighbouring pages show beside the current one. Each measure pass measures
 * the first child within the pager's bounds, then turns its width plus the stored margin into the
 * margin ViewPager actually uses.
 */
package com.lorvelia.loopviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CenViewPager extends ScaleViewPager {
	private int pageMargin;

	public CenViewPager(Context context) {
		super(context);
	}

	public CenViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPageMargin(int marginPixels) {
		// Kept for onMeasure rather than applied at once.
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

			width = (int) (child.getMeasuredWidth() * 0.5f *1.7f);
			height = child.getMeasuredHeight();

			// Example: a 1000 px pager, a 600 px child and a stored margin of 20 give 510 - 1000 +
			// 20 = -470.
			super.setPageMargin( width -  MeasureSpec.getSize(widthMeasureSpec) +  pageMargin);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}
}
