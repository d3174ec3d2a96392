/*
 * AnalyticsTracker that forwards each call to the Umeng MobclickAgent. onEvent swaps the argument
 * order, sending the context first and the event id second.
 */
package com.lorvelia.steward.core;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UmengAnalytics implements AnalyticsTracker {
	@Override
	public void onResume(Context context) {
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause(Context context) {
		MobclickAgent.onPause(context);
	}

	@Override
	public void onEvent(String s,Context context) {
		MobclickAgent.onEvent(context, s);
	}
}
