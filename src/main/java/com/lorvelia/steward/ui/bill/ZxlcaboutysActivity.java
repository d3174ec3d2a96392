/*
 * Static screen that shows the activity_aboutys layout with a set title and a back button that
 * finishes. The right title button is hidden.
 */
package com.lorvelia.steward.ui.bill;

import android.os.Bundle;
import android.view.View;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;

public class ZxlcaboutysActivity extends TBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutys);
		actionBar.hide();
		setTitle("了解预算费");
		
		findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		// The right button of the shared title bar is unused here, so it is hidden.
		findViewById(R.id.btn_right).setVisibility(View.GONE);

	}

	@Override
	public void initView() {
		
	}


	@Override
	public void initData() {
	}
}
