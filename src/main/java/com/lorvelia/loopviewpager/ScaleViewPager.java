/*
 * Scales pages while the pager is dragged. On each scroll callback, the page at the scroll
 * position and the page after it get centre-pivoted scale factors between 0.7 and 1.0 that follow
 * the offset, so the incoming page grows while the outgoing one shrinks. Page views come from a
 * position-to-adapter-object map and are used only while a current child of the pager matches
 * them.
 */
package com.lorvelia.loopviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.nineoldandroids.view.ViewHelper;

import java.util.LinkedHashMap;
import java.util.Map;

public class ScaleViewPager extends ViewPager {

	private int startPage;
	private float scale;
	private Map<Integer, Object> instantiatedViews = new LinkedHashMap<Integer, Object>();
	private ScrollState scrollState = ScrollState.IDLE;

	private enum ScrollState {IDLE, GOING_LEFT, GOING_RIGHT}

	public ScaleViewPager(Context context) {
		super(context);
	}

	public ScaleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);

		onAdapterChanged();
	}

	private void onAdapterChanged() {

	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);

	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		// Direction is fixed once per gesture: a position equal to the current item means the next
		// page is coming in.
		if (scrollState == ScrollState.IDLE && Math.abs(offset) > 0) {
			startPage = getCurrentItem();
			scrollState = startPage == position ? ScrollState.GOING_RIGHT : ScrollState.GOING_LEFT;
		}
		// Offsets within 1E-4 of zero count as settled, which also resets the state to IDLE below.
		float scaleOffset = isNearZero(offset) ? 0 : offset;

		applyScale(getPageView(position), getPageView(position + 1), scaleOffset, true);

		if (scaleOffset == 0) {
			scrollState = ScrollState.IDLE;
		}

		super.onPageScrolled(position, offset, offsetPixels);
	}

	private boolean isNearZero(float value) {
		return Math.abs(value) <= 1E-4;
	}
	public View getPageView(int position) {
		Object object = instantiatedViews.get(position);
		if (object != null) {
			PagerAdapter adapter = getAdapter();
			int count = getChildCount();
			for (int i = 0; i < count; i++) {
				View child = getChildAt(i);
				if (adapter.isViewFromObject(child, object)) {
					return (View) object;
				}
			}

			return null;
		}

		return null;
	}

	private void applyScale(View left, View right, float offset, boolean isLeft) {
		if (left != null) {
			// With isLeft true, offset 0.25 gives 0.7 + 0.75 * 0.3 = 0.925 for this page and 0.7 +
			// 0.25 * 0.3 = 0.775 for the right page.
			scale = isLeft ? 0.7f + (1 - offset) * 0.3f : 1.7f - (1 - offset) * 0.7f;
			ViewHelper.setPivotX(left, left.getMeasuredWidth() * 0.5f);
			ViewHelper.setPivotY(left, left.getMeasuredHeight() * 0.5f);

			ViewHelper.setScaleX(left, scale);
			ViewHelper.setScaleY(left, scale);
		}

		if (right != null) {
			scale = isLeft ? 0.7f + offset   * 0.3f : 1.7f - 0.7f * offset;
			ViewHelper.setPivotX(right, right.getMeasuredWidth() * 0.5f);
			ViewHelper.setPivotY(right, right.getMeasuredHeight() * 0.5f);

			ViewHelper.setScaleX(right, scale);
			ViewHelper.setScaleY(right, scale);
		}
	}
}
