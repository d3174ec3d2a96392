package com.lorvelia.steward.core;

import android.content.Context;

public interface AnalyticsTracker {

	void onResume(Context context);

	void onEvent(String eventDes, Context context);

	void onPause(Context context);

}
