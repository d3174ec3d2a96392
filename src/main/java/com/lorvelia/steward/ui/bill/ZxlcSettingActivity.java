/*
 * A plain menu screen with no data of its own: it hides the right title button, closes on the left
 * one, and opens each of its two rows as a separate screen.
 */
package com.lorvelia.steward.ui.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;

/**
 * The bill tool's fifth tab: opens the backup and restore of the bills (ZxlcDataAvtivity) and
 * the category manager (ZxlcTypeManagerActivity).
 */
public class ZxlcSettingActivity extends FragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android refuses window features requested after the
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zxlc_setting);
		((TextView) findViewById(R.id.title_tv)).setText("设置");
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		findViewById(R.id.layout_data).setOnClickListener(this);
		findViewById(R.id.layout_type_manager).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.layout_data:
			// This screen is not finished, so going back from the opened screen returns here.
			startActivity(new Intent(this, ZxlcDataAvtivity.class));
			break;
		case R.id.layout_type_manager:
			startActivity(new Intent(this, ZxlcTypeManagerActivity.class));
			break;
		// Clicks on any other view are ignored.
		default:
			break;
		}
	}
}
