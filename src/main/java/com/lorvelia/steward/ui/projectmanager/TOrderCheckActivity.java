/*
 * Web screen opened for a result with a title and url; the back key closes it, and every key press
 * is reported as handled.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.ui.web.TWebActivity2;

public class TOrderCheckActivity extends TWebActivity2 {

	/**
	 * context must be a TBaseActivity, because it is cast to start the screen for a result.
	 */
	public static void startActivityForResult(Context context, String url, String title, int requestCode) {
		Intent intent = new Intent(context, TOrderCheckActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		((TBaseActivity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returns true for every key, so no key event reaches the base class.
		return true;
	}

}
