/*
 * Shows the account book: six spending categories, each with a budget, its recorded payments and
 * their totals, plus overall budget, spending and remainder. getmx reads payment items (mode 6)
 * and budget values (mode 7) from BillRecordStore and sorts the payments into six Zxlcmx rows. It
 * then refreshes the shared list behind BudgetAdapter and calls jisuan for the totals. getmx runs
 * in onCreate and again in every onResume, so figures changed in other screens appear on return.
 */
package com.lorvelia.steward.ui.bill;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.entity.bean.PayItem;
import com.lorvelia.steward.entity.bean.Zxlcmx;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.steward.util.ActivityNavigator;
import com.lorvelia.steward.util.PageUrls;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZxlczmbActivity extends FragmentActivity {
	private ListView playitemlistview;
	private TextView zysTextview, zzcTextview, zyeTextview,txtRight;
	
	private BudgetAdapter mx_adapter;
	// 用于展示的六大项账目

	private List<Zxlcmx> mxList;
	private EditText[] array_et = new EditText[6];
	private String[] titles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_zmb);
		titles = getResources().getStringArray(R.array.zxlc_ys_title);

		mxList = new ArrayList<Zxlcmx>();

		playitemlistview = (ListView) findViewById(R.id.listview);


		mx_adapter = new BudgetAdapter(this, mxList);
		playitemlistview.setAdapter(mx_adapter);
		playitemlistview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						Intent intent = new Intent(ZxlczmbActivity.this,
								PayItemActivity.class);
						// 账目数据
						intent.putExtra("data",(Serializable)mxList);
						// Rows are added in type-id order, so position + 1 equals the tapped row's
						// type id. Position 0 gives 1, the row filled from type "1".
						intent.putExtra("index", position + 1);

						startActivity(intent);

					}
				});

		((TextView)findViewById(R.id.title_tv)).setText("账目本");
		Typeface mFontFace = Typeface.createFromAsset(getAssets(), "font/liquidno.ttf");
		zzcTextview = (TextView) findViewById(R.id.zzc);
		zysTextview = (TextView) findViewById(R.id.zys);
		zyeTextview = (TextView) findViewById(R.id.zye);
		zysTextview.setTypeface(mFontFace);
		zzcTextview.setTypeface(mFontFace);
		zyeTextview.setTypeface(mFontFace);

		findViewById(R.id.btn_left).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.hqys).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				TCommWebActivity.start(ZxlczmbActivity.this,
						PageUrls.zxbjUrl + "30032_4_3_3#from=app&type=inner",
						getString(R.string.service_baojia));
			}
		});
		txtRight = (TextView) findViewById(R.id.btn_right);
		txtRight.setText("编辑");
		txtRight.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Opens the edit screen with request code 103; the figures are reloaded in
				// onResume.
				ActivityNavigator.startForResult(ZxlczmbActivity.this,
						ZxlcEdtMxActivity.class, null, 103);

			}
		});
		// 获取账目数据

		getmx();
	}

	/**
	 *
	 * 获取本地存储的预算信息和账目信息
	 * */
	public void getmx() {

		// Mode 6 returns a List and mode 7 a Map, and the casts depend on that.
		List<PayItem> paylist = (List<PayItem>) BillRecordStore.loadRecords(
				6, this, null, null);
		Zxlcmx zbmx = new Zxlcmx();
		Zxlcmx zxmx = new Zxlcmx();
		Zxlcmx rzmx = new Zxlcmx();
		Zxlcmx jdmx = new Zxlcmx();
		Zxlcmx zcmx = new Zxlcmx();
		Zxlcmx qtmx = new Zxlcmx();
		zbmx.setType("设计费");
		zxmx.setType("装修费");
		jdmx.setType("家电费");
		rzmx.setType("软装费");
		zcmx.setType("主材费");
		qtmx.setType("其他费");
		// 获取预算信息
		Map<String, Float> yusuan = (Map<String, Float>) BillRecordStore
				.loadRecords(7, this, null, null);
		// The mode 7 map always has all six keys, so get never returns null, and an unsaved budget
		// becomes "0.0".
		zbmx.setBudget(yusuan.get("sheji").toString());
		zxmx.setBudget(yusuan.get("zhuangxiugongsi").toString());
		rzmx.setBudget(yusuan.get("ruanzhuang").toString());
		jdmx.setBudget(yusuan.get("jiadian").toString());
		zcmx.setBudget(yusuan.get("zhucai").toString());
		qtmx.setBudget(yusuan.get("qita").toString());
		// 将账目按照六大项分别放入六个列表内

		for (PayItem payitem : paylist) {

			// Type ids "1" to "6" pick the row. An item with any other id is left out of every
			// row, and a null id throws.
			if (payitem.getTypeid().equals("1")) {
				// A row's payment list stays null until its first matching item arrives.
				if (zbmx.getPayitems() == null) {
					zbmx.setPayitems(new ArrayList<PayItem>());
				}
				zbmx.getPayitems().add(payitem);
			}

			if (payitem.getTypeid().equals("2")) {
				if (zxmx.getPayitems() == null) {
					zxmx.setPayitems(new ArrayList<PayItem>());
				}
				zxmx.getPayitems().add(payitem);
			}
			if (payitem.getTypeid().equals("3")) {
				if (zcmx.getPayitems() == null) {
					zcmx.setPayitems(new ArrayList<PayItem>());
				}
				zcmx.getPayitems().add(payitem);
			}
			if (payitem.getTypeid().equals("4")) {
				if (rzmx.getPayitems() == null) {
					rzmx.setPayitems(new ArrayList<PayItem>());
				}
				rzmx.getPayitems().add(payitem);
			}
			if (payitem.getTypeid().equals("5")) {
				if (jdmx.getPayitems() == null) {
					jdmx.setPayitems(new ArrayList<PayItem>());
				}
				jdmx.getPayitems().add(payitem);
			}
			if (payitem.getTypeid().equals("6")) {
				if (qtmx.getPayitems() == null) {
					qtmx.setPayitems(new ArrayList<PayItem>());
				}
				qtmx.getPayitems().add(payitem);
			}

		}
		// 根据每个项目下分别的账目数据，计算每个大项目的总支出
		qtmx.jisuan();
		zcmx.jisuan();
		jdmx.jisuan();
		rzmx.jisuan();
		zxmx.jisuan();
		zbmx.jisuan();

		// Clearing first keeps the list at six rows, since getmx runs on each resume.
		mxList.clear();
		mxList.add(zbmx);
		mxList.add(zxmx);
		mxList.add(zcmx);
		mxList.add(rzmx);
		mxList.add(jdmx);
		mxList.add(qtmx);

		mx_adapter.notifyDataSetChanged();

		// Runs after the rows are rebuilt because it reads mxList.
		jisuan();

	}

	/***
	 * 根据每个项目下分别的账目数据，计算总的预算、实际支出和剩余金额
	 */
	public void jisuan() {
		// Totals are kept in BigDecimal built from the strings, so decimal values add without
		// binary float rounding. Budgets "1000.0" and "500.0" with pay "250.5" and "0.0" give
		// 1500.0, 250.5 and a remainder of 1249.5. Each string must parse as a decimal or
		// BigDecimal throws NumberFormatException.
		BigDecimal ys = new BigDecimal(0);
		BigDecimal zczj = new BigDecimal(0);
		BigDecimal tmpys = new BigDecimal(0);
		BigDecimal tmpzczj = new BigDecimal(0);
		float ys2 = 0, zczj2 = 0;
		for (Zxlcmx mx : mxList) {
			// 获取预算
			tmpys = new BigDecimal(mx.getBudget());
			ys = ys.add(tmpys);
			// 获取支出总价
			tmpzczj = new BigDecimal(mx.getPay());
			zczj = zczj.add(tmpzczj);
			zczj2 = zczj2 + Float.parseFloat(mx.getPay());
			ys2 = ys2 + Float.parseFloat(mx.getBudget());

		}
		BigDecimal tmpys1 = new BigDecimal(0);

		tmpys1 = ys.subtract(zczj);
		zysTextview.setText("" + ys.doubleValue());
		zzcTextview.setText("" + zczj.doubleValue());
		zyeTextview.setText("" + tmpys1.doubleValue());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads so edits made in other screens show when this one returns to the front.
		getmx();
		MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
	}

}
