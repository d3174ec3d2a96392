/*
 * Runs the menu screen of the app's renovation section, where tapping a grid cell opens one of
 * four screens and three buttons open a quote web page, upload locally stored bills, or fetch a
 * budget estimate. Uploading and fetching need a logged-in uid of at least two characters. Without
 * one, the login screen is started for a result, and onActivityResult repeats the action the
 * request code names. Each network method fills a RequestParams map, including the target URL and
 * "requestype", and passes it to HttpRequester.execute together with a callback object built on
 * this activity. The fetch and settings-upload methods share one progress dialog and reset its
 * message before showing it.
 */
package com.lorvelia.assistant.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvelia.adapter.ZxlcMenuAdapter;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.bean.Bill;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.ApiUrls;
import com.lorvelia.util.DataLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZxlcActivity extends BaseActivity implements View.OnClickListener {
	private GridView gridView;
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	/**
	 * The two request codes tell onActivityResult which action to resume after login, so they must
	 * stay different from each other.
	 */
	private int syncRequestCode = 10;
	private int fetchRequestCode = 11;
	/**
	 * Created once in initViews, so any request method may show it; only fetchEstimate and
	 * uploadSettings show it here.
	 */
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxlcactivity);
		initViews();
	}

	private void initViews() {
		gridView = (GridView) findViewById(R.id.gv_zxlc);
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(R.string.zxlc);
		rightButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(this);
		gridView.setAdapter(new ZxlcMenuAdapter(this));
		gridView.setOnItemClickListener(new ZxlcMenuClickListener());
		((Button) findViewById(R.id.btn_zxgj_comit))
				.setOnClickListener(ZxlcActivity.this);
		findViewById(R.id.tongbu).setOnClickListener(ZxlcActivity.this);
		findViewById(R.id.huoqu).setOnClickListener(ZxlcActivity.this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在同步数据...");
	}

	/**
	 * Maps the tapped grid position to a screen: 0 budget, 1 new record, 2 details, 3 smart quote.
	 * Any other position does nothing.
	 */
	public class ZxlcMenuClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (position) {
			case 0: {
				ActivityNavigator.start(ZxlcActivity.this, ZxlcysActivity.class,
						null);
				break;
			}
			case 1: {
				com.umeng.analytics.MobclickAgent.onEvent(ZxlcActivity.this, "zxlc_record");
				Bundle bundle = new Bundle();
				// The record screen is opened with an empty "jid" string rather than with no
				// bundle.
				bundle.putString("jid", "");
				ActivityNavigator.start(ZxlcActivity.this, ZxlcjzActivity.class,
						bundle);
				break;
			}
			case 2: {
				ActivityNavigator.start(ZxlcActivity.this, ZxlcmxActivity.class,
						null);
				break;
			}
			case 3: {
				com.umeng.analytics.MobclickAgent.onEvent(ZxlcActivity.this, "zxlc_znbj");
				com.umeng.analytics.MobclickAgent.onEvent(ZxlcActivity.this, "index_zlbj");
				ActivityNavigator.start(ZxlcActivity.this, com.lorvelia.steward.ui.bill.ZxlcbjActivity.class,
						null);
				break;
			}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_zxgj_comit: {// 获取精准报价
			com.umeng.analytics.MobclickAgent.onEvent(ZxlcActivity.this, "index_zxlc_threeclick");
			Intent intent = new Intent();
			intent.putExtra("title", "获取精准报价");
			intent.putExtra("url", ApiUrls.QUOTE_PAGE_URL);
			intent.setClass(ZxlcActivity.this, PublicSendWebActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.tongbu: {// 同步记账
			// A uid shorter than two characters counts as logged out, and the login screen is
			// started under syncRequestCode so the upload can resume later.
			if (To8toApplication.uid.length() < 2) {
				Intent intent2 = new Intent(ZxlcActivity.this,
						To8toLoginActivity.class);
				startActivityForResult(intent2, syncRequestCode);
			} else {
				syncBills();
			}

			break;
		}
		case R.id.huoqu: {// 获取预算
			// The same login check as above, but under fetchRequestCode, so a successful login
			// resumes the estimate fetch instead.
			if (To8toApplication.uid.length() < 2) {
				Intent intent2 = new Intent(ZxlcActivity.this,
						To8toLoginActivity.class);
				startActivityForResult(intent2, fetchRequestCode);
			} else {
				fetchQuote();
			}
			break;
		}
		default:
			break;
		}
	}

	public void syncBills() {

		uploadBills();
	}

	public void fetchQuote() {

		fetchEstimate();

	}

	public void loadTotalBill() {
		RequestParams requestParams = new RequestParams();
		// Unlike the other requests, the action travels as its own parameter and the uid comes
		// from getInstance().getUid() instead of the static field.
		requestParams.put("uid", To8toApplication.getInstance().getUid());
		requestParams.put("action", "gettotalbill");
		requestParams.put("url",
				"http://www.decor-helper.example/mobileapp/zxhelper.php");
		requestParams.put("source", "1");
		requestParams.put("requestype", "get");
		HttpRequester requester = new HttpRequester();
		requester.execute(requestParams, new TotalBillCallback(this), this, "");
	}

	public void fetchEstimate() {
		// The message is set before show() because the shared dialog may still hold the text from
		// another request.
		progressDialog.setMessage("正在获取数据...");
		progressDialog.show();
		RequestParams requestParams = new RequestParams();
		requestParams.put("requestype", "get");
		requestParams.put("url",
				"http://www.decor-helper.example/mobileapp/zxhelper.php?action=getyushuan");
		requestParams.put("uid", To8toApplication.uid);
		HttpRequester requester = new HttpRequester();
		requester.execute(requestParams, new EstimateCallback(this), this, "");
	}

	public void uploadSettings() {
		progressDialog.setMessage("正在同步数据...");
		progressDialog.show();
		RequestParams requestParams = new RequestParams();
		requestParams.put("requestype", "post");
		requestParams.put("url", ApiUrls.BUDGET_SYNC_URL);
		requestParams.put("uid", To8toApplication.uid);

		// Each key read below is turned into text with String.valueOf, so a key missing from the
		// map is sent as the string "null" instead of failing.
		Map<String, Integer> params = (Map<String, Integer>) DataLoader
				.load(7, this, null, null);
		for (String o : params.keySet()) {
		}
		requestParams.put("design", String.valueOf(params.get("sheji")));
		requestParams.put("zhuangxiu",
				String.valueOf(params.get("zhuangxiugongsi")));
		requestParams.put("zhucai", String.valueOf(params.get("zhucai")));
		requestParams.put("ruanzhuang",
				String.valueOf(params.get("ruanzhuang")));
		requestParams.put("jiadian", String.valueOf(params.get("jiadian")));
		requestParams.put("other", String.valueOf(params.get("qita")));
		requestParams.put("source", "1");
		HttpRequester requester = new HttpRequester();
		requester.execute(requestParams, new DesignUploadCallback(this), this, "");
	}

	public void uploadBills() {
		List<Bill> bills = new ArrayList<Bill>();
		// The loaded list replaces the empty one, and every bill gets prepareForUpload() before it
		// is serialized, so the JSON holds the prepared state.
		bills = (List<Bill>) DataLoader.load(6, this, null, null);
		for (Bill b : bills) {
			b.prepareForUpload();
		}
		BillSyncPayload payload = new BillSyncPayload(bills,
				To8toApplication.uid);
		com.google.gson.Gson gson = new com.google.gson.Gson();
		RequestParams requestParams = new RequestParams();
		requestParams.put("requestype", "post");
		requestParams
				.put("url",
						"http://www.decor-helper.example/mobileapp/zxhelper.php?action=setmultijizhang");
		// Gson writes the payload's fields a and b as JSON keys, so renaming those fields changes
		// what the server receives.
		requestParams.put("data", gson.toJson(payload).toString());
		HttpRequester requester = new HttpRequester();
		requester.execute(requestParams, new BillUploadCallback(this), this, "");

	}

	// The field names are serialized as the JSON keys of the upload.
	class BillSyncPayload {

		List<Bill> a;
		String b;

		public BillSyncPayload(List<Bill> bills, String uid) {
			this.a = bills;
			this.b = uid;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 from login resumes the action, and only when the uid now has at
		// least two characters.
		if (fetchRequestCode == requestCode) {
			if (resultCode == 2) {
				if (To8toApplication.uid.length() >= 2) {
					fetchQuote();
				}
			}
		}
		if (syncRequestCode == requestCode) {
			if (resultCode == 2) {
				if (To8toApplication.uid.length() >= 2) {
					syncBills();
				}
			}
		}
		// The superclass is still called for every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
