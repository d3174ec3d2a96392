/*
 * Category-management screen that places a CategoryFragment into the typelayout container. It
 * shows a fixed title, a back button that finishes and a hidden right button.
 */
package com.lorvelia.steward.ui.bill;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;

/**
 * 分类管理
 */
public class ZxlcTypeManagerActivity extends TBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxlctypemanageractivity);
		actionBar.hide();
		((TextView) findViewById(R.id.title_tv)).setText("分类管理");
		// The meaning of the two constructor arguments lies in CategoryFragment.
		CategoryFragment cf = new CategoryFragment(false, 1);
		FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
		tr.replace(R.id.typelayout, cf);
		// Allowing state loss keeps the commit from throwing if the state has already been saved.
		tr.commitAllowingStateLoss();
		findViewById(R.id.btn_left).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.btn_right).setVisibility(View.GONE);
	}


	@Override
	public void initView() {
		
	}


	@Override
	public void initData() {
	}
}
