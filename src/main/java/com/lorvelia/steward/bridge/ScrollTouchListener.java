/*
 * Touch and scroll listener that only logs: onTouch records the raw Y at press and the distance
 * moved since then.
 */
package com.lorvelia.steward.bridge;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lorvelia.steward.custom.TScrollWebView;

public class ScrollTouchListener implements View.OnTouchListener, TScrollWebView.ScrollChangedCallback {
	private float startY;
	private float moveY;
	private float transY;

	@Override
	public void onScroll(int l, int t, int oldl, int oldt) {
		Log.e("web jere===>", "webonScroll "  + t + "  " + oldt);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getRawY();
			Log.e("jere===", "startY=" + startY);
			break;

		case MotionEvent.ACTION_MOVE:
			moveY = event.getRawY();
			Log.e("jere===", "moveY=" + moveY);
			// Positive when the finger moves up; for example, a press at 500 and a move to 420
			// gives 80.
			transY = startY - moveY;
			Log.e("jere===", "transY=" + transY);
			break;
		case MotionEvent.ACTION_UP:

			break;
		}
		// Returns false, so the event is not consumed and the view still handles it.
		return false;
	}
}
