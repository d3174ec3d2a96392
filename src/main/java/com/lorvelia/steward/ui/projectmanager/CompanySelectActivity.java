/*
 * Abstract screen that lists recommended companies under a subclass-supplied header and enables
 * the action bar's "next" button according to the current selection. onCreate builds the views and
 * then calls initData. A row click goes to the subclass, then the adapter redraws and the button
 * state is checked again through checkBtn.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvelia.api.entity.brackgroud.TRecomandCompany;
import com.lorvelia.api.entity.brackgroud.TSignCom;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.comm.util.PrefsHelper;
import com.lorvelia.steward.BaseActionBarActivity;
import com.lorvelia.steward.adapter.SelectCompanyAdapter;
import com.lorvelia.steward.custom.ActionBarLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class CompanySelectActivity extends BaseActionBarActivity
	implements View.OnClickListener, ListView.OnItemClickListener{

	/**
	 * The adapter is built on the same recomandCompanyList instance, so subclasses fill that list
	 * and then call notifyData to show the change.
	 */
	public SelectCompanyAdapter tCompanySelectAdt;
	private ListView listView;
	private View headView;
	public ActionBarLayout mActionBarLayout;
	public PrefsHelper tSharePreferenceUtil;
	public List<TRecomandCompany>  recomandCompanyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company_select);
		initView();
		initData();
	}

	@Override
	public void initView() {
		// The list has to exist before the adapter is created further down, because the adapter
		// receives this exact instance.
		recomandCompanyList = new ArrayList<>();
		tSharePreferenceUtil = new PrefsHelper(context);
		mActionBarLayout = getActionBarView();
		mActionBarLayout.setConfirmBtnText("下一步");
		mActionBarLayout.setConfirmOnclickListener(this);
		listView = (ListView) findView(R.id.companyList);
		headView = createHeadView();
		// The header becomes ListView position 0, which onItemClick relies on when it skips that
		// position.
		listView.addHeaderView(headView);
		tCompanySelectAdt = new SelectCompanyAdapter(context, recomandCompanyList);
		listView.setAdapter(tCompanySelectAdt);
		listView.setOnItemClickListener(this);
		mActionBarLayout.setTitleText("提交签约装修公司");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 is the header, so clicks on it are ignored and rows start at 1; for example,
		// the first company arrives as position 1.
		if(position != 0){
			onSubItemClick(parent,view,position,id);
			notifyData();
		}
	}

	/**
	 * Subclasses should call this after changing the selection outside onItemClick, so the rows
	 * and the confirm button stay in step.
	 */
	public void notifyData() {
		tCompanySelectAdt.notifyDataSetChanged();
		mActionBarLayout.getConfirmBtn().setEnabled(checkConfirm());
	}

	private boolean checkConfirm() {
		return checkBtn();
	}

	public abstract void onSubItemClick(AdapterView<?> parent, View view, int position, long id);
	public abstract View createHeadView();
	public abstract boolean checkBtn();
	public abstract TSignCom getSignCom();


}
