/*
 * Shows bank accounts in a list with a footer view. initData builds the adapter from
 * PayAccountAdapter.getBankAccounts, and initView adds the footer before setting that adapter.
 * initData must therefore run first.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.PayAccountAdapter;

public class TPayAccountActivity extends TBaseActivity {
	
	private ListView listPayAccount;
	private PayAccountAdapter payAccountListAdapter;
	
	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, TPayAccountActivity.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_account);
		initData();
		initView();
	}
	
	@Override
	public void initData() {
		payAccountListAdapter = new PayAccountAdapter(this, PayAccountAdapter.getBankAccounts(this));
	}
	
	@Override
	public void initView() {
		listPayAccount = (ListView) findView(R.id.list_pay_account);
		
		// The footer is added before setAdapter, because older Android versions do not allow
		// addFooterView after an adapter is set.
		listPayAccount.addFooterView(createBottomView());
		
		listPayAccount.setAdapter(payAccountListAdapter);
	}
	
	/**
	 * 创建尾部View
	 */
	public View createBottomView() {
	    // Inflated with no parent, so the layout's root layout parameters are not applied.
	    View view = View.inflate(this, R.layout.pay_account_buttom_view, null);

	    return view;

	}

}
