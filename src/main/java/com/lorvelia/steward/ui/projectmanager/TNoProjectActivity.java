/*
 * Empty-state screen for a user with no project. It hides the inherited action bar and uses the
 * layout's own bar. That bar's confirm button opens the find-require flow and its back button
 * closes the screen. The send button opens the send-requirement flow through the same
 * DecorateOptionHelper, which also receives activity results.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.ui.projectmanager.decoraterequire.DecorateOptionHelper;

public class TNoProjectActivity extends TBaseActivity {

	private DecorateOptionHelper decorateOptionHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_no_project);
		// The layout supplies its own action bar, so the inherited one is hidden; the local
		// variable below shadows that field.
		actionBar.hide();
		decorateOptionHelper = new DecorateOptionHelper(this);
		ActionBarLayout actionBar = (ActionBarLayout) findViewById(R.id.actionbar);
		actionBar.setConfirmBtnText(R.string.find);
		actionBar.setConfirmOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iEvent.onEvent("3001225_7_2_2");
				decorateOptionHelper.openFindRequire();
			}
		});
		actionBar.setTitleText(R.string.project);
		actionBar.setBackOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				iEvent.onEvent("3001225_7_2_3");
				decorateOptionHelper.openSendRequire("3001225_7_3_1", "3001225_7_2_3");
			}
		});

	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Forwards results so the helper can handle screens it launched.
	    decorateOptionHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		iEvent.recordContextEvent(context, "1_20250_9_10025");
	}

}
