/*
 * Contract for screen lifecycle and event reporting. The three default methods are aliases that
 * each forward unchanged to onEvent, so implementers only supply onResume, onEvent and onPause.
 */
package com.lorvelia.steward.core;

import android.content.Context;

public interface AnalyticsTracker {

	void onResume(Context context);

	void onEvent(String eventDes, Context context);

	void onPause(Context context);


	/**
	 * onEvent under the names the screens call it by.
	 */
	default void trackEvent(String eventDes, Context context) {
		onEvent(eventDes, context);
	}

	default void logEvent(String eventDes, Context context) {
		onEvent(eventDes, context);
	}

	default void recordEvent(String eventDes, Context context) {
		onEvent(eventDes, context);
	}
}
