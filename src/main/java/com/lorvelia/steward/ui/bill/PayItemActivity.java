/*
 * Shows the user's stored expense records, filtered by category, with a running total, and lets
 * the user add, edit or delete records. getmx loads records (store kind 6) and per-category
 * budgets (kind 7) into six Zxlcmx buckets. getAllPayitem flattens those buckets into
 * cachpayitems, and getbuytype filters that cache into payitems, the list the adapter shows. Taps
 * open Zxlcjz2Activity, and onActivityResult reloads everything from the store. Leaving through
 * the back button or onBackPressed returns the rebuilt bucket list with result code 2.
 */
package com.lorvelia.steward.ui.bill;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.entity.bean.PayItem;
import com.lorvelia.steward.entity.bean.Zxlcmx;
import com.lorvelia.steward.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PayItemActivity extends TBaseActivity {
	private ListView playitemlistview;
	private TextView stype;
	private TextView paycount;
	/**
	 * Backing list of the adapter; getbuytype clears and refills this same instance, so the
	 * adapter must keep pointing at it.
	 */
	private List<PayItem> payitems;
	/**
	 * Every record from all buckets; the source that each filter pass reads from.
	 */
	private List<PayItem> cachpayitems;
	private PayItemAdapter adapter;
	PopupWindow popupWindow;
	private PayItem toupdatepayitem;
	/**
	 * Position 0 means all categories, and positions 1 to 6 match typeid 1 to 6, so a list
	 * position doubles as a typeid.
	 */
	List<String> filters;
	/**
	 * Six buckets in typeid order 1 to 6; gobackreset relies on that order to pair each bucket
	 * with its typeid.
	 */
	private List<Zxlcmx> zxmx;
	/**
	 * Selected filter position, 0 for all; the listeners read it at click time, not when they are
	 * created.
	 */
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payitem);
		actionBar.hide();
		zxmx = new ArrayList<Zxlcmx>();
		// getmx must run before init, because init flattens zxmx into the cache straight away.
		getmx();
		init();
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {

	}

	private void init() {
		filters = new ArrayList<String>();
		filters.add("全部分类");
		filters.add("设计费");
		filters.add("装修费");
		filters.add("主材费");
		filters.add("软装费");
		filters.add("家电费");
		filters.add("其他费");
		stype = (TextView) findViewById(R.id.fenlei);
		paycount = (TextView) findViewById(R.id.paycount);
		payitems = new ArrayList<PayItem>();
		stype.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showpopuwindow(stype);
			}
		});
		playitemlistview = (ListView) findViewById(R.id.payitemlist);
		adapter = new PayItemAdapter(this, payitems);
		playitemlistview.setAdapter(adapter);
		playitemlistview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", payitems.get(position));
				intent.putExtras(bundle);
				intent.putExtra("isupdate", true);
				toupdatepayitem = payitems.get(position);
				// The "all" filter opens the editor with type 1, so the editor always gets a
				// concrete category; for example index 0 gives type 1 and index 3 gives type 3.
				if (index == 0) {
					intent.putExtra("type", index + 1);
				} else {
					intent.putExtra("type", index);
				}
				intent.setClass(PayItemActivity.this, Zxlcjz2Activity.class);

				startActivityForResult(intent, 1);
			}
		});
		playitemlistview
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, final int position, long arg3) {
						new AlertDialog.Builder(PayItemActivity.this)
								.setMessage("确定要删除吗？")
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Deletes from the store, then from the cache by id,
												// then from the visible list; position is read
												// before the list shrinks.
												BillRecordStore.deleteRecord(
														6,
														PayItemActivity.this,
														payitems.get(position),
														null);
												romoveitem(payitems
														.get(position).getId());

												payitems.remove(position);
												// Refilling from the updated cache also recomputes
												// the total text for the current filter.
												getbuytype(index + "", payitems);
												adapter.notifyDataSetChanged();
											}
										})
								.setNegativeButton(
										"取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).show();
						return true;
					}
				});
		ImageView backbtn = (ImageView) findViewById(R.id.btn_left);
		backbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("data", (Serializable) gobackreset());
				intent.putExtras(bundle);
				setResult(2, intent);
				finish();
			}
		});
		// Read after the listeners exist but before the first filter pass below, which depends on
		// it.
		index = getIntent().getIntExtra("index", 0);
		TextView btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setText("记一笔");
		btn_right.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PayItemActivity.this, Zxlcjz2Activity.class);
				if (index == 0) {
					intent.putExtra("type", index + 1);
				} else {
					intent.putExtra("type", index);
				}
				startActivityForResult(intent, 1);

			}
		});

		getAllPayitem(zxmx);
		getbuytype(index + "", payitems);
		stype.setText(filters.get(index));
		adapter.notifyDataSetChanged();
	}

	private void showpopuwindow(View anchor) {
		// 加载popupwindow的布局文件
		LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.payitemtypepopuwindow,
				null);
		ListView listView = (ListView) contentView
				.findViewById(R.id.payitemtypelist);
		FilterAdapter fadaper = new FilterAdapter(filters);
		listView.setAdapter(fadaper);
		// The popup is 120 by 220 dp; the background drawable together with outside-touchable lets
		// a tap outside close it.
		popupWindow = new PopupWindow(contentView,
				DensityUtil.dpToPx(120, getResources()),
				DensityUtil.dpToPx(220, getResources()), false);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable(BitmapFactory
				.decodeResource(getResources(), R.drawable.popbg)));
		popupWindow.update();

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Storing the choice makes later reloads and the editor's type follow the picked
				// category.
				index = position;
				getbuytype(position + "", payitems);
				stype.setText(filters.get(position));
				adapter.notifyDataSetChanged();
				popupWindow.dismiss();
			}
		});
		popupWindow.setAnimationStyle(R.style.DropDownDown);
		// Centres the popup under the anchor; for example, a 300 px anchor and a 360 px popup (120
		// dp at 3x density) give off = 150 - 180 = -30.
		int off = (int) (anchor.getWidth() / 2.0)
				- DensityUtil.dpToPx(120, getResources()) / 2;

		// 在指定控件的正下方显示
		popupWindow.showAsDropDown(anchor, off, 0);
	}

	/**
	 * Maps typeid 1 to 6 to its category label; any other value yields an empty string.
	 */
	public String gettypename(int tpye) {
		String temp = "";
		switch (tpye) {
		case 1:
			temp = "设计费";
			break;
		case 2:
			temp = "装修费";
			break;
		case 3:
			temp = "主材费";
			break;
		case 4:
			temp = "软装费";
			break;
		case 5:
			temp = "家电费";
			break;
		case 6:
			temp = "其他费";
			break;
		default:
			break;
		}
		return temp;
	}

	class PayItemAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<PayItem> items;

		public PayItemAdapter(Context context, List<PayItem> sitems) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.items = sitems;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// Reuses a recycled row view when the list supplies one and inflates only otherwise.
			if (arg1 == null) {
				arg1 = inflater.inflate(R.layout.payitemadapter, null);
			}
			TextView name_title = (TextView) arg1.findViewById(R.id.name_title);
			TextView dates = (TextView) arg1.findViewById(R.id.date);
			TextView pays = (TextView) arg1.findViewById(R.id.pay);
			PayItem zxmx = items.get(arg0);
			// typeid and totalprice are parsed as numbers here, so a non-numeric value throws
			// while the row is drawn.
			name_title.setText(zxmx.getTitle() + "->"
					+ gettypename(Integer.parseInt(zxmx.getTypeid())));
			pays.setText(Float.parseFloat(zxmx.getTotalprice()) + "");
			Calendar cal = Calendar.getInstance();
			if (zxmx.getBuy_date().contains("-")) {

			}
			// buy_date is parsed as a number in every case; for example "1500000000" (10 digits)
			// is multiplied by 1000, while a 13-digit value is used as is.
			long tstamp = Long.parseLong(zxmx.getBuy_date());

			// timestamps shorter than 13 digits are in seconds
			cal.setTimeInMillis(zxmx.getBuy_date().length() < 13 == true ? tstamp * 1000
					: tstamp);
			// MONTH is zero-based, hence the +1; the date is shown unpadded as year-month-day,
			// followed by the memo.
			dates.setText(cal.get(Calendar.YEAR) + "-"
					+ (cal.get(Calendar.MONTH) + 1) + "-"
					+ cal.get(Calendar.DATE) + "  " + zxmx.getDemo());
			return arg1;
		}

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The result is set before finishing so that the caller receives the rebuilt buckets.
		bundle.putSerializable("data", (Serializable) gobackreset());
		intent.putExtras(bundle);
		setResult(2, intent);
		finish();
		super.onBackPressed();
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any return, whatever the result code, triggers a full reload from the store, so editor
		// changes appear without updateitem or insertpayitem.
		super.onActivityResult(requestCode, resultCode, data);
		getmx();
		getAllPayitem(zxmx);
		getbuytype(index + "", payitems);
		stype.setText(filters.get(index));
		adapter.notifyDataSetChanged();

	}

	public void getAllPayitem(List<Zxlcmx> zxlmx) {
		// A new list replaces the previous cache on each call.
		cachpayitems = new ArrayList<PayItem>();
		cachpayitems.clear();
		for (Zxlcmx temp : zxlmx) {
			List<PayItem> templist = temp.getPayitems();
			if (templist != null) {
				cachpayitems.addAll(templist);
			}
		}
	}

	/**
	 * Type "0" takes every cached record; otherwise typeids are compared as integers, so "03"
	 * matches "3". Both branches end with the same truncated total text.
	 */
	public void getbuytype(String type, List<PayItem> payitems) {
		payitems.clear();
		float pay = 0;
		if (type.equals("0")) {
			for (PayItem py : cachpayitems) {
				payitems.add(py);
				pay = pay + Float.parseFloat(py.getTotalprice());
			}
			paycount.setText("总支出：" + pay);
		} else
			for (PayItem py : cachpayitems) {
				if (Integer.parseInt(py.getTypeid()) == Integer.parseInt(type)) {
					payitems.add(py);
					pay = pay + Float.parseFloat(py.getTotalprice());
				}

			}
		// The total's Float string form is cut to at most 9 characters before display.
		int l = (pay + "").length();
		;
		if (l > 9) {
			l = 9;
		}
		paycount.setText("总支出：" + ((pay + "").substring(0, l)));
	}

	/**
	 * Replaces the cached record with the same id and appends it at the end, which changes its
	 * order; break stops the loop right after the removal, so iteration does not continue over the
	 * modified list.
	 */
	public void updateitem(PayItem ud) {
		for (PayItem t : cachpayitems) {
			if (t.getId().equals(ud.getId())) {
				cachpayitems.remove(t);
				cachpayitems.add(ud);
				break;
			}
		}
	}

	/**
	 * Appends to the cache only; the visible list changes only after the next getbuytype.
	 */
	public void insertpayitem(PayItem py) {
		cachpayitems.add(py);
	}

	class FilterAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<String> filters1;

		public FilterAdapter(List<String> t) {
			this.filters1 = t;
			inflater = LayoutInflater.from(PayItemActivity.this);
		}

		@Override
		public int getCount() {
			return filters1.size();
		}

		@Override
		public Object getItem(int arg0) {
			return filters1.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Shows one category label per row of the popup list.
		 */
		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			if (arg1 == null) {
				arg1 = inflater.inflate(R.layout.qustion_item, null);
				TextView tv = (TextView) arg1.findViewById(R.id.textView1);
			}
			((TextView) arg1.findViewById(R.id.textView1)).setText(filters1
					.get(arg0));

			return arg1;
		}

	}

	/**
	 * The local index runs from 1 to 6 alongside the bucket order and hides the field, so the
	 * selected filter is unaffected.
	 */
	public List<Zxlcmx> gobackreset() {
		List<Zxlcmx> zxlmx = new ArrayList<Zxlcmx>();
		int index = 1;
		for (Zxlcmx temp : this.zxmx) {
			zxlmx.add(getzxlmx(temp, index + ""));
			index++;
		}
		return zxlmx;
	}

	/**
	 * Refilters the cache into a fresh list, which leaves the adapter's list alone but overwrites
	 * the total text. It sets the bucket's items and spend, then balance = budget - pay; for
	 * example, budget 5000 and pay 1200.5 give 3799.5. The same object is modified and returned.
	 */
	public Zxlcmx getzxlmx(Zxlcmx zxlmx, String index) {
		List<PayItem> payitems = new ArrayList<PayItem>();
		getbuytype(index + "", payitems);
		float pay = 0;
		for (PayItem py : payitems) {
			pay = pay + Float.parseFloat(py.getTotalprice());
		}
		zxlmx.setPayitems(payitems);
		zxlmx.setPay(pay + "");
		float f = Float.parseFloat(zxlmx.getBudget())
				- Float.parseFloat(zxlmx.getPay());
		zxlmx.setBalance(f + "");
		return zxlmx;
	}

	/**
	 * Removes the first cached record with a matching id; break ends iteration right after the
	 * removal.
	 */
	public void romoveitem(String id) {
		for (PayItem py : cachpayitems) {
			if (py.getId().equals(id)) {
				cachpayitems.remove(py);
				break;
			}
		}
	}

	public void getmx() {
		// Kind 6 yields the record list, and kind 7 yields a map of Float budgets keyed by
		// category.
		List<PayItem> payitems = (List<PayItem>) BillRecordStore.loadRecords(
				6, this, null, null);
		Zxlcmx sjfi = new Zxlcmx();
		Zxlcmx zxmx = new Zxlcmx();
		Zxlcmx rzmx = new Zxlcmx();
		Zxlcmx jdmx = new Zxlcmx();
		Zxlcmx zcmx = new Zxlcmx();
		Zxlcmx qtmx = new Zxlcmx();
		sjfi.setType("设计费");
		zxmx.setType("装修费");
		jdmx.setType("家电费");
		rzmx.setType("软装费");
		zcmx.setType("主材费");
		qtmx.setType("其他费");
		Map<String, Object> templist = (Map<String, Object>) BillRecordStore
				.loadRecords(7, this, null, null);

		// A missing budget key makes toString throw, so all six keys must be in the map.
		sjfi.setBudget(((Float) (templist.get("sheji"))).toString());
		zxmx.setBudget(((Float) (templist.get("zhuangxiugongsi"))).toString());
		rzmx.setBudget(((Float) (templist.get("ruanzhuang"))).toString());
		jdmx.setBudget(((Float) (templist.get("jiadian"))).toString());
		zcmx.setBudget(((Float) (templist.get("zhucai"))).toString());
		qtmx.setBudget(((Float) (templist.get("qita"))).toString());

		// Records whose typeid is outside "1" to "6" land in no bucket; a bucket with no records
		// keeps a null list, which getAllPayitem skips.
		for (PayItem temp : payitems) {
			if (temp.getTypeid().equals("1")) {
				if (sjfi.getPayitems() == null) {
					sjfi.setPayitems(new ArrayList<PayItem>());
				}
				sjfi.getPayitems().add(temp);
			}
			if (temp.getTypeid().equals("2")) {
				if (zxmx.getPayitems() == null) {
					zxmx.setPayitems(new ArrayList<PayItem>());
				}
				zxmx.getPayitems().add(temp);
			}
			if (temp.getTypeid().equals("3")) {
				if (zcmx.getPayitems() == null) {
					zcmx.setPayitems(new ArrayList<PayItem>());
				}
				zcmx.getPayitems().add(temp);
			}
			if (temp.getTypeid().equals("4")) {
				if (rzmx.getPayitems() == null) {
					rzmx.setPayitems(new ArrayList<PayItem>());
				}
				rzmx.getPayitems().add(temp);
			}
			if (temp.getTypeid().equals("5")) {
				if (jdmx.getPayitems() == null) {
					jdmx.setPayitems(new ArrayList<PayItem>());
				}
				jdmx.getPayitems().add(temp);
			}
			if (temp.getTypeid().equals("6")) {
				if (qtmx.getPayitems() == null) {
					qtmx.setPayitems(new ArrayList<PayItem>());
				}
				qtmx.getPayitems().add(temp);
			}
		}
		qtmx.jisuan();
		zcmx.jisuan();
		jdmx.jisuan();
		rzmx.jisuan();
		zxmx.jisuan();
		sjfi.jisuan();
		// The local zxmx hides the field, hence "this."; the field is cleared and refilled in
		// typeid order.
		this.zxmx.clear();
		this.zxmx.add(sjfi);
		this.zxmx.add(zxmx);
		this.zxmx.add(zcmx);
		this.zxmx.add(rzmx);
		this.zxmx.add(jdmx);
		this.zxmx.add(qtmx);
	}

}
