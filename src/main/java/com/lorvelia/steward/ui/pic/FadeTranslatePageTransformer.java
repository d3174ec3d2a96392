/*
 * A page transition that cancels the pager's sideways scroll so pages stay in place, with the
 * outgoing page fading out over the incoming one.
 */
package com.lorvelia.steward.ui.pic;

import android.support.v4.view.ViewPager;
import android.view.View;

public class FadeTranslatePageTransformer implements ViewPager.PageTransformer {

	@Override
	public void transformPage(View page, float position) {

		final int viewWidth = page.getWidth();

		if (position == -1) {

			page.setVisibility(View.INVISIBLE);

		} else if (position <= 0) {

			if (page.getVisibility() != View.VISIBLE) {
				page.setVisibility(View.VISIBLE);
			}
			// At position -0.5 on a 1080-pixel page, alpha is 0.5 and translationX is 540.
			page.setAlpha(1 - Math.abs(position));
			final float translationX = (-position) * viewWidth;
			page.setTranslationX(translationX);

		} else if (position <= 1) { // (0,1]

			if (page.getVisibility() != View.VISIBLE) {
				page.setVisibility(View.VISIBLE);
			}

			final float translationX = (-position) * viewWidth;
			page.setTranslationX(translationX);
		}
	}
}
