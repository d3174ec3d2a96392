/*
 * Shows two fixed options in the inherited company list and keeps the chosen option's id ("1" or
 * "0") in mTSignCom.zxbyh and in preferences under "zxbyh". Confirm sends "0" to
 * TSureNoSpruceSelect and any other choice to TSignCompany, both with the same request code. When
 * either screen returns RESULT_OK, this screen also returns RESULT_OK and finishes, so the whole
 * flow closes back to its caller.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lorvelia.api.entity.brackgroud.TRecomandCompany;
import com.lorvelia.api.entity.brackgroud.TSignCom;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.web.TWebApplyActivity;

public class TSpruceSafeSelect extends CompanySelectActivity {

	private TSignCom mTSignCom;
	private TextView titleTips;
	private TextView titleSafe;
	private int requestCode = 10001;
	
	/**
	 * zxbyh is not passed on; initData restores it from preferences.
	 */
	public static void start(Activity activity, TSignCom tSignCom, int requestCode){
		Intent intent = new Intent();
		intent.setClass(activity, TSpruceSafeSelect.class);
		intent.putExtra("comId", tSignCom.comId);
		intent.putExtra("productId", tSignCom.productId);
		intent.putExtra("comName", tSignCom.comName);
		intent.putExtra("isFallCity", tSignCom.comStatue);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public View createHeadView() {
		View view = View.inflate(context, R.layout.company_select_head, null);
		titleTips = (TextView) view.findViewById(R.id.companySelectTip);
		titleTips.setText("请选择是否需要装修保服务");
		titleSafe = (TextView) view.findViewById(R.id.spruceSafe);
		titleSafe.setVisibility(View.VISIBLE);
		titleSafe.setOnClickListener(this);
		return view;
	}

	@Override
	public TSignCom getSignCom() {
		return null;
	}

	@Override
	public boolean checkBtn() {
		// Confirm is allowed only while an option is selected; tapping the selected option again
		// sets zxbyh to null.
		return mTSignCom.zxbyh != null;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		iEvent.onPageResume(this, "1_20250_9_10034");
	}
	
	@Override
	public void onSubItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position-1 maps the clicked row to recomandCompanyList, so row 1 is the first option.
		// Tapping the already selected option deselects it, but the stored "zxbyh" value is not
		// cleared.
		if (recomandCompanyList.get(position-1).getComId().equals(mTSignCom.zxbyh)) {//如果重复点击
			mTSignCom.zxbyh = null;
			recomandCompanyList.get(position-1).setSelect(false);
		}else{//点击其他item
			for (TRecomandCompany recomandCompany : recomandCompanyList) {
				recomandCompany.setSelect(false);
			}
			recomandCompanyList.get(position-1).setSelect(true);
			mTSignCom.zxbyh = recomandCompanyList.get(position-1).getComId();
			tSharePreferenceUtil.putString("zxbyh", mTSignCom.zxbyh);
			
		}
	}

	@Override
	public void initData() {
		mTSignCom = new TSignCom();
		// The last saved choice is restored; when it is empty, the default "1" is selected below.
		mTSignCom.zxbyh = tSharePreferenceUtil.getString("zxbyh");
		mTSignCom.comId = getIntent().getStringExtra("comId");
		mTSignCom.productId = getIntent().getStringExtra("productId");
		mTSignCom.comName = getIntent().getStringExtra("comName");
		mTSignCom.comStatue = getIntent().getStringExtra("isFallCity");
		
		TRecomandCompany comFree = new TRecomandCompany();
		comFree.setSelect(false);
		comFree.setComId("1");
		comFree.setComName("我需要装修保免费服务");
		recomandCompanyList.add(comFree);
		
		TRecomandCompany comFreePay = new TRecomandCompany();
		comFreePay.setSelect(false);
		comFreePay.setComId("0");
		comFreePay.setComName("我不需要装修保免费服务");
		recomandCompanyList.add(comFreePay);
		
		if (TextUtils.isEmpty(mTSignCom.zxbyh)) {
			mTSignCom.zxbyh = "1";
		}
		for (TRecomandCompany recomandCompany : recomandCompanyList) {
			if (recomandCompany.getComId().equals(mTSignCom.zxbyh)) {
				recomandCompany.setSelect(true);
			}
		}
		notifyData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barConfirm:
			// "0" is the option without the service and goes to the confirmation screen; every
			// other id goes straight to the signing form.
			if (mTSignCom.zxbyh.equals("0")) {
				TSureNoSpruceSelect.start(this, mTSignCom, requestCode);
			}else{
				TSignCompany.start(this, mTSignCom, requestCode);
			}
			break;
		case R.id.spruceSafe:
			TWebApplyActivity.start(this, 7, "http://mobileapi.decor-app.example/smallapp.php?module=privilege&action=introduce&no_button=1&requestType=3&version=2.5", true);
			break;

		default:
			break;
		}
	}
	
	@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only a RESULT_OK for this screen's own request code closes it.
			if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}

}
