/*
 * Lets the user fill in or edit a diary's house details: area, home type, residential community,
 * decoration styles, construction type and company. initView picks create or edit mode from the
 * intent, copies the session user's values into both the form and a TLive model, and wires each
 * picker. Pickers report back through onActivityResult, which updates the form, the model and a
 * clone of the user. save validates the model in a fixed order, then hands it to TAddDiaryName
 * when creating or posts it through LiveApi when editing. Either path ends by returning the diary
 * name and city to the caller.
 */
package com.lorvelia.steward.ui.locale;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.api.entity.locale.TLive;
import com.lorvelia.api.entity.locale.TLiveResult;
import com.lorvelia.api.entity.locale.TLocaleDetail;
import com.lorvelia.api.entity.locale.TPoiResult;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.api.LiveApi;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.ui.diary.TLiveSelectNearActivity;
import com.lorvelia.steward.ui.list.ListDialogs;
import com.lorvelia.steward.ui.own.TChooseGridActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.EventStatistics;
import com.lorvelia.steward.util.ToastUtil;

import java.util.Iterator;
import java.util.List;

public class TEditLocaleInfoActivity extends TBaseActivity {

	/**
	 * Request codes for the grid and name screens; the community and company pickers are started
	 * with the literal codes 2 and 1, which onActivityResult matches directly.
	 */
	private static final int REQUEST_CODE_HOME_TYPE = 100;
	private static final int REQUEST_CODE_STYLES = 101;
	private static final int REQUEST_CODE_ADD_TITLE = 102;

	private ActionBarLayout mTitleBar;
	private EditText square;
	private Dialog dialog;
	private TextView homeType;
	private TextView community;
	private TextView corpType;
	private TextView company;
	private TextView styles;
	private TextView mTips;
	private RelativeLayout diaryTitle, createDiaryTip;
	private View diaryLine;
	private TextView createDiaryInfo;
	private EditText edtTitle;
	private String diaryName, createInfo;

	/**
	 * Model sent on save; it is filled from the session user in initView and overwritten field by
	 * field as pickers return.
	 */
	private TLive liveModel = new TLive();
	/**
	 * Copy of the session user that picker results are written into; it stays null if the session
	 * has no user or cloning fails.
	 */
	private TUser mCloneUser;

	private HasChangeWatcher textWatcher;
	/**
	 * Set by HasChangeWatcher on any text change in the watched fields and read by backExec to
	 * decide whether to ask before leaving.
	 */
	private boolean hasChange = false;
	private TLocaleDetail localeDetail2;
	/**
	 * Styles last returned by the style grid; they are copied onto the session user after a
	 * successful save or name step only when non-null.
	 */
	private List<TBaseFilter> stList;
	/**
	 * True when the session user's sign value is 1; area, community and company are then locked.
	 */
	private boolean isSign = false;

	/**
	 * Create mode unless the intent carries a localeiname extra, which switches to editing an
	 * existing diary.
	 */
	private boolean isCreate = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locale_editinfo);
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		iEvent.onPageResume(this, "1_20250_6_10001");// 埋点
	}
	/**
	 * Called at the very end of initView, after the fields are filled from the user, so prefilling
	 * does not count as a change; later setText calls from picker results do.
	 */
	private void addTextWatcher() {
		edtTitle.addTextChangedListener(textWatcher);
		square.addTextChangedListener(textWatcher);
		homeType.addTextChangedListener(textWatcher);
		community.addTextChangedListener(textWatcher);
		styles.addTextChangedListener(textWatcher);
		corpType.addTextChangedListener(textWatcher);
		company.addTextChangedListener(textWatcher);
	}

	private class HasChangeWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Any edit, typed or set by code, marks the form as changed; nothing in this class
			// resets the flag.
			hasChange = true;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}

	/**
	 * Shared by the hardware back key and the title bar back button: with changes it asks first
	 * and finishes only on the confirming click, otherwise it finishes at once.
	 */
	private void backExec() {
		if (hasChange) {
			ListDialogs.confirmDiscardEdit(this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					TEditLocaleInfoActivity.this.finish();
				}
			});
		} else {

			super.finish();
		}
	}

	@Override
	public void onBackPressed() {
		backExec();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		if (AppServices.getInstance().getSessionStore(context).getUser().getSign() == 1) {
			isSign = true;
		}
		if (getIntent().hasExtra("localeiname")) {
			diaryName = getIntent().getStringExtra("localeiname");
			isCreate = false;
		}
		if (getIntent().hasExtra("info")) {
			createInfo = getIntent().getStringExtra("info");
		}
		textWatcher = new HasChangeWatcher();
		actionBar.hide();
		mTitleBar = (ActionBarLayout) findView(R.id.main_title_bar);
		mTitleBar.setConfirmOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		mTitleBar.setBackOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backExec();
			}
		});
		AppUtils.setSquareUnitText((TextView) findView(R.id.square_unit));
		square = (EditText) findView(R.id.square);
		// The phone input type brings up a digit keypad; save still rejects anything that is not a
		// whole number without a leading zero.
		square.setInputType(InputType.TYPE_CLASS_PHONE);
		homeType = (TextView) findView(R.id.home_type);
		community = (TextView) findView(R.id.community);
		styles = (TextView) findView(R.id.styles);
		corpType = (TextView) findView(R.id.corp_type);
		company = (TextView) findView(R.id.company);
		edtTitle = (EditText) findView(R.id.title);
		diaryTitle = (RelativeLayout) findView(R.id.id_diary_title);
		diaryLine = findView(R.id.id_diary_line);
		createDiaryTip = (RelativeLayout) findView(R.id.id_create_diary_tip);
		createDiaryInfo = (TextView) findView(R.id.id_create_diary_info);
		mTips = (TextView) findView(R.id.id_edit_local_tips);
		// Create mode hides the title row and shows the info tip; edit mode shows the title row
		// prefilled with the passed name.
		if (isCreate) {
			mTitleBar.setTitleText("创建日记信息");
			mTitleBar.setConfirmBtnText("下一步");
			diaryLine.setVisibility(View.GONE);
			diaryTitle.setVisibility(View.GONE);
			createDiaryTip.setVisibility(View.VISIBLE);
			createDiaryInfo.setText(createInfo);
		} else {
			createDiaryTip.setVisibility(View.GONE);
			diaryLine.setVisibility(View.GONE);
			diaryTitle.setVisibility(View.VISIBLE);
			edtTitle.setText(diaryName);
			mTitleBar.setTitleText("编辑日记信息");
			mTitleBar.setConfirmBtnText("保存");
		}
		TUser user = AppServices.getInstance().getSessionStore(context).getUser();
		if (user != null) {
			try {
				// Picker results go to this copy rather than the session user, so leaving without
				// saving does not change the session user through them.
				mCloneUser = user.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			liveModel.userId=user.getUserId();
			// An area of "0" is treated like an empty one and left blank.
			if (!TextUtils.isEmpty(user.getArea()) && !"0".equals(user.getArea())) {
				square.setText(user.getArea());
				liveModel.area=user.getArea();
			}
			if (user.getHomeType() != null) {
				homeType.setText(user.getHomeType().getValue());
				liveModel.homeType=user.getHomeType();
			}
			if (user.getCommunity() != null) {
				community.setText(user.getCommunity().getValue());
				liveModel.community=user.getCommunity();
			}
			List<TBaseFilter> styles = user.getStyles();
			if (styles != null && styles.size() > 0) {
				setStyles(styles);
			}
			if (user.getCorpType() != null) {

				String value = user.getCorpType().getValue();
				// Only the first two characters are shown, e.g. a five-character value shows as
				// its first two, while the model keeps the full value here.
				if (!TextUtils.isEmpty(value) && value.length() > 2) {
					value = user.getCorpType().getValue().substring(0, 2);
				}
				corpType.setText(value);
				liveModel.corpType=user.getCorpType();
			}
			if (user.getCompany() != null) {
				company.setText(user.getCompany().getValue());
				liveModel.company=user.getCompany();
			}
		}

		homeType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String value = null;
				if (liveModel.homeType != null) {
					value = liveModel.homeType.getTypeId();
				}
				// Grid type 0 with the current home type id preselected, or null when none is
				// chosen yet.
				TChooseGridActivity.startActivity(TEditLocaleInfoActivity.this, 0, new String[]{value},
						REQUEST_CODE_HOME_TYPE);
			}
		});
		corpType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is kept so CorpTypeClickListener can dismiss it after a pick.
				dialog = AppUtils.showCorpTypePicker(context, new CorpTypeClickListener());
			}
		});
		styles.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String value1 = null;
				String value2 = null;
				if (liveModel.style1 != null) {
					value1 = liveModel.style1.getTypeId();
				}
				if (liveModel.style2 != null) {
					value2 = liveModel.style2.getTypeId();
				}
				// Grid type 1 with up to two current style ids, either of which may be null.
				TChooseGridActivity.startActivity(TEditLocaleInfoActivity.this, 1, new String[]{value1, value2},
						REQUEST_CODE_STYLES);
			}
		});

		community.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Near-location picker with code 2 for the community; the company picker below
				// uses code 1.
				TLiveSelectNearActivity.startForResult(TEditLocaleInfoActivity.this, 2);
			}
		});

		company.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TLiveSelectNearActivity.startForResult(TEditLocaleInfoActivity.this, 1);
			}
		});

		// Signed users see the tip and cannot change area, community or company; the grey colour
		// marks the locked fields.
		if (isSign) {
			mTips.setVisibility(View.VISIBLE);
			square.setEnabled(false);
			square.setTextColor(0xff999999);
			community.setTextColor(0xff999999);
			company.setTextColor(0xff999999);
			community.setEnabled(false);
			company.setEnabled(false);
		}

		addTextWatcher();
	}

	/**
	 * Joins the style values with commas, e.g. [A, B] builds "A,B," and the last character is cut
	 * to show "A,B". Only lists of one or two entries update style1 and style2; other sizes leave
	 * them as they were.
	 */
	private void setStyles(List<TBaseFilter> styles) {
		StringBuilder stylesSb = new StringBuilder();
		Iterator<TBaseFilter> ite = styles.iterator();
		while (ite.hasNext()) {
			stylesSb.append(ite.next().getValue() + ",");
		}
		TEditLocaleInfoActivity.this.styles.setText(stylesSb.substring(0, stylesSb.length() - 1));
		if (styles.size() == 1) {
			liveModel.style1=styles.get(0);
			liveModel.style2 = null;
		} else if (styles.size() == 2) {
			liveModel.style1=styles.get(0);
			liveModel.style2 = styles.get(1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers, or ones returning no data, change nothing.
		if (resultCode == RESULT_OK && data != null) {
			// 户型
			if (requestCode == REQUEST_CODE_HOME_TYPE) {
				TBaseFilter ht = (TBaseFilter) data.getSerializableExtra("houseType");
				mCloneUser.setHomeType(ht);
				homeType.setText(ht.getValue());
				homeType.setError(null);
				liveModel.homeType=ht;
			} else if (requestCode == REQUEST_CODE_STYLES) {
				stList = (List<TBaseFilter>) data.getSerializableExtra("styles");
				mCloneUser.setStyles(stList);
				styles.setError(null);
				setStyles(stList);
			} else if (requestCode == 2) {// 小区
				// Community id and title come from the POI result; its coordinates and city are
				// kept for the request and for the city returned to the caller.
				TBaseFilter tBaseFilter = getResult(data);
				TPoiResult tpoi = (TPoiResult) data.getSerializableExtra("data");
				mCloneUser.setCommunity(tBaseFilter);
				// 经纬度
				mCloneUser.setCommunityLatitude(tpoi.latitude);
				mCloneUser.setCommunityLongitude(tpoi.longitude);
				community.setText(tBaseFilter.getValue());
				community.setError(null);
				tpoi = (TPoiResult) data.getSerializableExtra("data");
				liveModel.cummityCity=tpoi.city;
				liveModel.community=tBaseFilter;
				liveModel.latitude=tpoi.latitude;
				liveModel.longitude=tpoi.longitude;
			} else if (requestCode == 1) {// 公司
				TBaseFilter tBaseFilter = getResult(data);

				mCloneUser.setCompany(tBaseFilter);
				company.setText(tBaseFilter.getValue());
				company.setError(null);
				liveModel.company=tBaseFilter;
			} else if (requestCode == REQUEST_CODE_ADD_TITLE) {
				// The name step finished after a create: the session user is marked as needing no
				// info update, picked styles are applied, and the name and any city are passed
				// back before closing.
				TUser userinfo = AppServices.getInstance().getSessionStore(context).getUser();
				userinfo.setNeedUpdateUserInfo("0");
				if (stList != null) {
					userinfo.setStyles(stList);
				}
				Intent intent = new Intent();
				intent.putExtra("localeiname", data.getStringExtra("localeiname"));
				if (data.hasExtra("city")) {
					intent.putExtra("city", data.getStringExtra("city"));
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	private class CorpTypeClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// The picked item itself is cut to its first two characters with setValue, so the
			// model and the clone both hold the short value.
			liveModel.corpType = (TBaseFilter) parent.getItemAtPosition(position);
			mCloneUser.setCorpType(liveModel.corpType);
			String typeName = "";
			if (!TextUtils.isEmpty(liveModel.corpType.getValue())) {
				typeName = liveModel.corpType.getValue().substring(0, 2);
			}
			liveModel.corpType.setValue(typeName);
			corpType.setText(typeName);
			corpType.setError(null);
			dialog.dismiss();
		}
	}

	/**
	 * Builds a filter from the POI result in the data extra, using its id as type id and its title
	 * as value.
	 */
	private TBaseFilter getResult(Intent data) {
		TPoiResult tPoiResult = (TPoiResult) data.getSerializableExtra("data");
		TBaseFilter tBaseFilter = new TBaseFilter();
		tBaseFilter.setTypeId(tPoiResult.id);
		tBaseFilter.setValue(tPoiResult.title);
		return tBaseFilter;
	}

	/**
	 * Checks fields in order and stops at the first failure, flagging only that field; e.g. area
	 * "120" matches the pattern while "0120", "12.5" and "" do not. Only style1 is required, so
	 * one style is enough.
	 */
	private void save() {
		iEvent.onEvent("3001225_7_11_6");
		liveModel.area = square.getText().toString().trim();
		if (TextUtils.isEmpty(liveModel.area)) {
			square.setError("请输入你的房屋面积");
		} else if (!liveModel.area.matches("^[1-9]\\d*$")) {
			square.setError(getString(R.string.form_tip_square));
		} else if (liveModel.homeType == null) {
			ToastUtil.showToast("请选择你家的户型");
			homeType.setError("请选择你家的户型");
		} else if (liveModel.community == null) {
			ToastUtil.showToast("请选择你家小区");
			community.setError("请选择你家小区");
		} else if (liveModel.style1 == null) {
			ToastUtil.showToast("请选择装修风格");
			styles.setError("请选择装修风格");
		} else if (liveModel.corpType == null) {
			ToastUtil.showToast("请选择装修方式");
			corpType.setError("请选择装修方式");
		} else if (liveModel.company == null) {
			ToastUtil.showToast("请选择装修公司");
			company.setError("请选择装修公司");
		} else {
			// Create mode collects the diary name on a further screen, whose result arrives under
			// REQUEST_CODE_ADD_TITLE.
			if(isCreate){
				TAddDiaryName.start(this, liveModel, REQUEST_CODE_ADD_TITLE);
			}else{
				sendService();
			}
		}
	}

	/**
	 * Edit mode takes the name from the title field and posts the model; the progress shown here
	 * is dismissed in onFinish.
	 */
	private void sendService() {
		iEvent.onEvent("3001225_4_8_1");
		liveModel.liveName = edtTitle.getText().toString().trim();
		EventStatistics.onEventValue("LIVE_PERSONAL_DATA");
		hideSoftInput();

		ToastUtil.showProgress(this, null);
		ActivityPresenter presenter = new ActivityPresenter<TEditLocaleInfoActivity, TLiveResult>(this, false) {
			@Override
			protected void onFinish(TEditLocaleInfoActivity activity) {
				super.onFinish(activity);
				ToastUtil.dismissProgress();
			}

			@Override
			public void onSuccess(TEditLocaleInfoActivity activity, TDataResult<TLiveResult> result) {
				super.onSuccess(activity, result);
				iEvent.onEvent("3001225_4_8_2");
				// The server's id replaces the live id set before the call; name and city go back
				// to the caller, and the session user is updated to match.
				liveModel.liveId = result.getData().id;
				Intent intent = new Intent();
				intent.putExtra("localeiname", liveModel.liveName);
				intent.putExtra("city", liveModel.cummityCity);
				updateUserinfo(liveModel);
				setResult(RESULT_OK, intent);
				finish();
			}
		};
		// The request is sent with the session user's current live id.
		liveModel.liveId = AppServices.getInstance().getSessionStore(context).getUser().getLiveId();
		new LiveApi().createLive(liveModel, presenter);
	}

	/**
	 * Copies the saved model onto the session user, marks it as having a name and clears its
	 * update flag.
	 */
	public void updateUserinfo(TLive liveModel) {
		TUser userinfo = AppServices.getInstance().getSessionStore(context).getUser();
		userinfo.setArea(liveModel.area);
		userinfo.setCommunity(liveModel.community);
		userinfo.setCompany(liveModel.company);
		userinfo.setHasname("1");
		userinfo.setHomeType(liveModel.homeType);
		userinfo.setCorpType(liveModel.corpType);
		userinfo.setCommunityLatitude(liveModel.latitude);
		userinfo.setCommunityLongitude(liveModel.longitude);
		if (stList != null) {
			userinfo.setStyles(stList);
		}
		userinfo.setNeedUpdateUserInfo("0");
	}
}
