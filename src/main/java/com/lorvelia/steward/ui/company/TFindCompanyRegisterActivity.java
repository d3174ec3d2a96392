/*
 * Shows a company's business registration details in eleven text fields. After showing the loading
 * view, initData creates the API and the static RegisterResponseForm, and initView binds the
 * fields and requests the record by companyId. The response reaches refreshUI, which copies each
 * non-empty value into its field.
 */
package com.lorvelia.steward.ui.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorvelia.api.CompanyApi;
import com.lorvelia.api.entity.company.TCompanyRegisterInfo;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;

/**
 * 工商信息
 * 
 */
public class TFindCompanyRegisterActivity extends TBaseActivity {
	private CompanyApi tFindCompanyAPI;
	private RegisterResponseForm responseform;

	private TextView txtName, txtRegAdds, txtRegChecktime, txtRegCreateTime, txtRegGate, txtRegLegalPerson, txtRegMoney, txtRegNo, txtRegOffice, txtRegTraderange, txtRegTradetime;
	private String companyId; // 公司Id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_company_register);
		showLoadView();
		initData();
		initView();
	}

	@Override
	protected void initParam(Bundle savedInstanceState) {
		super.initParam(savedInstanceState);
		// This key matches the one saved in onSaveInstanceState, so recreating the screen keeps
		// the same company.
		companyId = savedInstanceState.getString("companyId");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("companyId", companyId);
	}

	@Override
	public void initData() {
		// Without a company id there is no record to request, so the screen is closed.
		if (TextUtils.isEmpty(companyId)) {
			finish();
		}
		tFindCompanyAPI = new CompanyApi();
		responseform = new RegisterResponseForm(this, true);
	}

	@Override
	public void initView() {
		// The fields are bound before loadData, so they are in place by the time refreshUI runs.
		txtName = (TextView) findView(R.id.txt_reg_name);
		txtRegGate = (TextView) findView(R.id.txt_reg_gate);
		txtRegAdds = (TextView) findView(R.id.txt_reg_adds);
		txtRegMoney = (TextView) findView(R.id.txt_reg_money);
		txtRegTradetime = (TextView) findView(R.id.txt_reg_tradetime);
		txtRegCreateTime = (TextView) findView(R.id.txt_reg_createtime);
		txtRegOffice = (TextView) findView(R.id.txt_reg_office);
		txtRegTraderange = (TextView) findView(R.id.txt_reg_traderange);
		txtRegChecktime = (TextView) findView(R.id.txt_reg_checktime);
		txtRegNo = (TextView) findView(R.id.txt_reg_no);
		txtRegLegalPerson = (TextView) findView(R.id.txt_reg_legal_person);

		loadData();
	}

	private void loadData() {
		// The result is delivered through responseform rather than returned.
		tFindCompanyAPI.getCompanyRegisterInfo(companyId, responseform);
	}

	@Override
	protected void onReload() {
		super.onReload();
		// The base reload handling runs first, then the record is requested again.
		loadData();
	}

	private void refreshUI(TCompanyRegisterInfo registerInfo) {
		// Each value is shown only when it is non-null and non-empty; otherwise the field keeps
		// its current text, either the layout default or a value from an earlier response.
		if (registerInfo.getCname() != null && !registerInfo.getCname().equals("")) {
			txtName.setText(registerInfo.getCname());
		}

		if (registerInfo.getAdds() != null && !registerInfo.getAdds().equals("")) {
			txtRegAdds.setText(registerInfo.getAdds());
		}

		if (registerInfo.getChecktime() != null && !registerInfo.getChecktime().equals("")) {
			txtRegChecktime.setText(registerInfo.getChecktime());
		}

		if (registerInfo.getCreatedate() != null && !registerInfo.getCreatedate().equals("")) {
			txtRegCreateTime.setText(registerInfo.getCreatedate());
		}

		if (registerInfo.getCgate() != null && !registerInfo.getCgate().equals("")) {
			txtRegGate.setText(registerInfo.getCgate());
		}

		if (registerInfo.getLegalperson() != null && !registerInfo.getLegalperson().equals("")) {
			txtRegLegalPerson.setText(registerInfo.getLegalperson());
		}

		if (registerInfo.getMoney() != null && !registerInfo.getMoney().equals("")) {
			txtRegMoney.setText(registerInfo.getMoney());
		}

		if (registerInfo.getRegno() != null && !registerInfo.getRegno().equals("")) {
			txtRegNo.setText(registerInfo.getRegno());
		}

		if (registerInfo.getRegoffice() != null && !registerInfo.getRegoffice().equals("")) {
			txtRegOffice.setText(registerInfo.getRegoffice());
		}

		if (registerInfo.getTraderange() != null && !registerInfo.getTraderange().equals("")) {
			txtRegTraderange.setText(registerInfo.getTraderange());
		}

		if (registerInfo.getTradetime() != null && !registerInfo.getTradetime().equals("")) {
			txtRegTradetime.setText(registerInfo.getTradetime());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this page to the event tracker each time it becomes visible.
		iEvent.onPageResume(this, "1_20250_8_10024");
	}

	// ************************** 网络框架回调处理 **************************

	private static class RegisterResponseForm extends ActivityPresenter {
		public RegisterResponseForm(TFindCompanyRegisterActivity activity, boolean isToast) {
			super(activity, isToast);
		}

		@Override
		public void onResponse(Object activity, TDataResult httpResult) {
			// Both callback entry points cast the activity and end in onRegisterResult.
			this.onRegisterResult((TFindCompanyRegisterActivity) activity, httpResult);
		}

		@Override
		public void onActivityResponse(TBaseActivity activity, TDataResult httpResult) {
			this.onRegisterResult((TFindCompanyRegisterActivity) activity, httpResult);
		}

		public void onRegisterResult(TFindCompanyRegisterActivity context, TDataResult<TCompanyRegisterInfo> httpResult) {
			// Base presenter handling runs first on every response; the fields are filled only
			// when data is present.
			super.onActivityResponse(context, httpResult);
			if (httpResult != null && httpResult.getData() != null) {
				TCompanyRegisterInfo registerInfo = httpResult.getData();
				context.refreshUI(registerInfo);
			}
		}
	}

	// ************************** 网络框架回调处理 **************************
}
