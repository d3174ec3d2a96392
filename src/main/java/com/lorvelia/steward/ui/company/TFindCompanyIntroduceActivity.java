/*
 * Shows a company's profile as a single sticky-header list. onCreate shows the loading view,
 * initData creates the shared row list and binds it to a CompanyIntroduceAdapter, and initView
 * attaches the adapter and requests the profile using the session user id and companyId. The
 * static IntroduceResponseForm passes the response to refreshUI, which appends rows to that same
 * list and notifies the adapter.
 */
package com.lorvelia.steward.ui.company;

import android.os.Bundle;
import android.text.TextUtils;

import com.lorvelia.api.CompanyApi;
import com.lorvelia.api.entity.company.TCompanyDetailMore;
import com.lorvelia.api.entity.company.TCompanyDetailMoreDetails;
import com.lorvelia.api.entity.company.TCompanyDetailMoreService;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.CompanyIntroduceAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.entity.TCompanyIntroduceEntity;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 装修公司介绍详情
 * 
 */
public class TFindCompanyIntroduceActivity extends TBaseActivity {

	private CompanyApi tFindCompanyAPI;
	private CompanyIntroduceAdapter tCompanyIntroduceAdapter;

	private StickyListHeadersListView introduceListView;
	/**
	 * Owned by this activity and shared with the adapter; rows added here appear after
	 * notifyDataSetChanged.
	 */
	private List<TCompanyIntroduceEntity> introduceEntities;
	private IntroduceResponseForm responseform;

	private String companyId; // 公司Id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_company_introduce);
		showLoadView();
		initData();
		initView();
	}

	@Override
	protected void initParam(Bundle savedInstanceState) {
		super.initParam(savedInstanceState);
		// Same key as the one written in onSaveInstanceState.
		companyId = savedInstanceState.getString("companyId");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("companyId", companyId);
	}

	@Override
	public void initData() {
		// Without a company id no request can be made, so the screen is closed.
		if (TextUtils.isEmpty(companyId)) {
			finish();
		}
		tFindCompanyAPI = new CompanyApi();
		introduceEntities = new ArrayList<TCompanyIntroduceEntity>();
		tCompanyIntroduceAdapter = new CompanyIntroduceAdapter(context, introduceEntities);
		responseform = new IntroduceResponseForm(this, true);
	}

	@Override
	public void initView() {
		introduceListView = (StickyListHeadersListView) findView(R.id.introduce_listview);
		introduceListView.setAdapter(tCompanyIntroduceAdapter);

		loadData();
	}

	@Override
	protected void onReload() {
		super.onReload();
		loadData();
	}

	private void loadData() {
		// The user id comes from the app's session store, and companyId selects the company to
		// describe; the reply arrives through responseform.
		tFindCompanyAPI.getCompanyDetailMore(AppServices.getInstance().getSessionStore(context).getUserId(), companyId, responseform);
	}

	private void refreshUI(TCompanyDetailMore companyDetailMore) {
		// Row order is one type 0 row holding the introduction text with an empty title, then type
		// 1 rows for the detail fields, then type 2 rows for the service fields. The type value
		// marks which section a row belongs to.
		TCompanyIntroduceEntity entity = new TCompanyIntroduceEntity();
		entity.setType(0);
		entity.setTitle("");
		entity.setContent(companyDetailMore.getIntroduce());
		introduceEntities.add(entity);

		String[] introduceDetailInfoTitles = context.getResources().getStringArray(R.array.introduce_detail_info_title);
		TCompanyDetailMoreDetails companyDetailMoreDetails = companyDetailMore.getDetails();
		int i = 0;
		// Titles come from a string array and content is chosen by position, so the array order
		// must match the switch, from index 0 (scale) to index 8 (special service). A title past
		// index 8 still adds a row, but with no content set.
		for (String datasTitle : introduceDetailInfoTitles) {
			TCompanyIntroduceEntity companyIntroduceEntity = new TCompanyIntroduceEntity();
			companyIntroduceEntity.setType(1);
			companyIntroduceEntity.setTitle(datasTitle);

			switch (i) {
			case 0:
				companyIntroduceEntity.setContent(companyDetailMoreDetails.getScale());
				break;

			case 1:
				companyIntroduceEntity.setContent(companyDetailMoreDetails.getService());
				break;

			case 2:
				companyIntroduceEntity.setContent(companyDetailMoreDetails.getDesign());
				break;

			case 3:
				companyIntroduceEntity.setContent(companyDetailMoreDetails.getBudgetOrDiscuss());
				break;

			case 4:
				companyIntroduceEntity.setContent(companyDetailMoreDetails.getDeepDesign());
				break;

			case 5:
				companyIntroduceEntity.setContent(companyDetailMoreDetails.getDeepBudget());
				break;

			case 6:
				companyIntroduceEntity.setContent(companyDetailMoreDetails.getMaterialQuality());
				break;

			case 7:
				companyIntroduceEntity.setContent(companyDetailMoreDetails.getNormativeContract());
				break;

			case 8:
				companyIntroduceEntity.setContent(companyDetailMoreDetails.getSpecialService());
				break;
			default:
				break;
			}
			i++;
			introduceEntities.add(companyIntroduceEntity);
		}

		String[] fruceServiceTitles = context.getResources().getStringArray(R.array.introduce_service_title);
		TCompanyDetailMoreService companyDetailMoreService = companyDetailMore.getService();

		int j = 0;
		// Same pairing for services: positions 0 to 3 take area, speciality, price and style from
		// the service part of the response.
		for (String serviceTitle : fruceServiceTitles) {
			TCompanyIntroduceEntity companyIntroduceEntity = new TCompanyIntroduceEntity();
			companyIntroduceEntity.setType(2);
			companyIntroduceEntity.setTitle(serviceTitle);
			switch (j) {
			case 0:
				companyIntroduceEntity.setContent(companyDetailMoreService.getServiceArea());
				break;

			case 1:
				companyIntroduceEntity.setContent(companyDetailMoreService.getSpeciality());
				break;

			case 2:
				companyIntroduceEntity.setContent(companyDetailMoreService.getPrice());
				break;

			case 3:
				companyIntroduceEntity.setContent(companyDetailMoreService.getStyle());
				break;
			default:
				break;
			}
			j++;
			introduceEntities.add(companyIntroduceEntity);
		}

		// The adapter reads the shared list directly, so it must be told the rows changed before
		// it redraws.
		tCompanyIntroduceAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this page to the event tracker on each resume.
		iEvent.onPageResume(this, "1_20250_8_10022");
	}

	// ************************** 网络框架回调处理 **************************

	private static class IntroduceResponseForm extends ActivityPresenter {
		public IntroduceResponseForm(TFindCompanyIntroduceActivity activity, boolean isToast) {
			super(activity, isToast);
		}

		@Override
		public void onResponse(Object activity, TDataResult httpResult) {
			this.onIntroduceResult((TFindCompanyIntroduceActivity) activity, httpResult);
		}

		@Override
		public void onActivityResponse(TBaseActivity activity, TDataResult httpResult) {
			this.onIntroduceResult((TFindCompanyIntroduceActivity) activity, httpResult);
		}

		public void onIntroduceResult(TFindCompanyIntroduceActivity context, TDataResult<TCompanyDetailMore> httpResult) {
			// Base presenter handling runs first; the list is filled only when the response
			// carries data.
			super.onActivityResponse(context, httpResult);
			if (httpResult != null && httpResult.getData() != null) {
				TCompanyDetailMore companyDetailMore = httpResult.getData();
				context.refreshUI(companyDetailMore);
			}
		}
	}

	// ************************** 网络框架回调处理 **************************

}
