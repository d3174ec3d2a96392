/*
 * Shows spending per fee category. loadData reads all bills and per-category budgets from
 * DataLoader, sorts the bills into six Category objects in type order 1 to 6 and fills the list
 * shared with the adapter. updateTotals then sums the categories into the budget, spent and
 * balance views. The add button opens ZxlcjzActivity for a result; onActivityResult either
 * replaces all categories or puts the returned Bill into the category whose name matches its type,
 * and recomputes the totals either way.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.adapter.BillAdapter;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.net.LoadListener;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.bean.Bill;
import com.lorvelia.bean.Category;
import com.lorvelia.util.DataLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ZxlcmxActivity extends BaseActivity implements View.OnClickListener {

	private static final String URL = "http://www.decor-helper.example/mobileapp/zxhelper.php";

	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	/**
	 * Built over the same items list instance, so changes to items appear after
	 * notifyDataSetChanged.
	 */
	BillAdapter adapter;
	private ListView listView;
	FrameLayout progressLayout;
	LoadListener adapterTask;
	List<Category> items;
	private TextView budgetView;// 预算
	private TextView costView;// 已花费
	private TextView balanceView;// 余额
	/**
	 * Request code used by the add button; a result with code 2 adds the returned Bill to its
	 * category.
	 */
	private int REQUEST_EDIT = 1;
	/**
	 * A result for this code with code 2 replaces every category with the collection in the data
	 * extra.
	 */
	int REQUEST_ADD = 2;

	public List<Category> getItems() {
		return items;
	}

	public void setItems(List<Category> items) {
		this.items = items;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxlcmxactivity);
		initViews();
		loadData();
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(R.string.zxlcmx);
		rightButton.setText("记一笔");
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		items = new ArrayList<Category>();
		adapter = new BillAdapter(this, items);
		listView = (ListView) findViewById(R.id.zxlc_mx_lv);
		budgetView = (TextView) findViewById(R.id.tv_mx_ys);
		costView = (TextView) findViewById(R.id.tv_mx_zzc);
		balanceView = (TextView) findViewById(R.id.tv_mx_zye);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));

		listView.setDivider(new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.list_divider)));
		progressLayout = (FrameLayout) findViewById(R.id.mprogress);
		progressLayout.setVisibility(View.GONE);
		RequestParams params = new RequestParams();
		params.put("uid", To8toApplication.getInstance().getUid());
		params.put("action", "gettotalbill");
		params.put("url", URL);
		params.put("source", "1");
		params.put("post", "get");
		adapterTask = new ResponseListener(this);

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:// 记一笔
			intent = new Intent();
			intent.setClass(this, ZxlcjzActivity.class);
			startActivityForResult(intent, REQUEST_EDIT);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_ADD && resultCode == 2) {
			items.clear();
			// data must carry a serializable Collection of Category; items is cleared first so the
			// list is replaced, not appended.
			Collection<Category> categories = (Collection<Category>) data
					.getSerializableExtra("data");
			items.addAll(categories);
			adapter.notifyDataSetChanged();
			updateTotals();
		}

		if (requestCode == REQUEST_EDIT && resultCode == 2) {
			if (data != null) {
				Bill newBill = (Bill) data.getSerializableExtra("data");
				for (int i = 0; i < items.size(); i++) {
					Category category = items.get(i);
					// Matches by display name, so the returned bill's type must be 1 to 6;
					// otherwise typeName gives an empty string, nothing matches and only the
					// totals are recomputed.
					if (category.getName().equals(
							(typeName(Integer.parseInt(newBill.getType()))))) {
						if (category.getBills() == null) {
							category.setBills(new ArrayList<Bill>());
						}
						category.getBills().add(newBill);
						// calculate runs after the add so the category's own figures include the
						// new bill.
						category.calculate();
						adapter.setData(items);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
			updateTotals();
		}

	}

	/**
	 * The labels must stay identical to the names loadData assigns, or returned bills find no
	 * category.
	 */
	public String typeName(int type) {
		String typeName = "";
		switch (type) {
		case 1:
			typeName = "设计费";
			break;
		case 2:
			typeName = "装修费";
			break;
		case 3:
			typeName = "主材费";
			break;
		case 4:
			typeName = "软装费";
			break;
		case 5:
			typeName = "家电费";
			break;
		case 6:
			typeName = "其他费";
			break;
		default:
			break;
		}
		return typeName;
	}

	/**
	 * Each category's getTotal and getSpent strings must be numeric or parseFloat throws. For
	 * totals 1000 and 500 with spent 300 and 200, the views show 1500.0, 500.0 and 1000.0.
	 */
	public void updateTotals() {
		float budget = 0.0f;
		float costed = 0.0f;
		for (Category category : items) {
			budget += Float.parseFloat(category.getTotal());
			costed += Float.parseFloat(category.getSpent());
		}
		budgetView.setText("" + budget);
		costView.setText("" + costed);
		float balance = budget - costed;
		balanceView.setText("" + balance);
	}

	public void loadData() {
		List<Bill> bills = (List<Bill>) DataLoader.query(6, this, null,
				null);
		Category category1 = new Category();
		Category category2 = new Category();
		Category category3 = new Category();
		Category category4 = new Category();
		Category category5 = new Category();
		Category category6 = new Category();

		category1.setName("设计费");
		category2.setName("装修费");
		category5.setName("家电费");
		category4.setName("软装费");
		category3.setName("主材费");
		category6.setName("其他费");
		// Query 7 returns budgets keyed by category. All six keys must be present, because a
		// missing one returns null and toString throws.
		Map<String, Float> budgets = (Map<String, Float>) DataLoader.query(
				7, this, null, null);
		category1.setBudget(budgets.get("sheji").toString());
		category2.setBudget(budgets.get("zhuangxiugongsi").toString());
		category4.setBudget(budgets.get("ruanzhuang").toString());
		category5.setBudget(budgets.get("jiadian").toString());
		category3.setBudget(budgets.get("zhucai").toString());
		category6.setBudget(budgets.get("qita").toString());

		// Bills are sorted by their type string; a type outside 1 to 6 lands in no category and is
		// left out of every sum.
		for (Bill bill : bills) {
			if (bill.getType().equals("1")) {
				if (category1.getBills() == null) {
					category1.setBills(new ArrayList<Bill>());
				}
				category1.getBills().add(bill);
			}
			if (bill.getType().equals("2")) {
				if (category2.getBills() == null) {
					category2.setBills(new ArrayList<Bill>());
				}
				category2.getBills().add(bill);
			}
			if (bill.getType().equals("3")) {
				if (category3.getBills() == null) {
					category3.setBills(new ArrayList<Bill>());
				}
				category3.getBills().add(bill);
			}
			if (bill.getType().equals("4")) {
				if (category4.getBills() == null) {

					category4.setBills(new ArrayList<Bill>());
				}
				category4.getBills().add(bill);
			}
			if (bill.getType().equals("5")) {
				if (category5.getBills() == null) {
					category5.setBills(new ArrayList<Bill>());
				}
				category5.getBills().add(bill);
			}
			if (bill.getType().equals("6")) {
				if (category6.getBills() == null) {
					category6.setBills(new ArrayList<Bill>());
				}
				category6.getBills().add(bill);
			}

		}
		category6.calculate();
		category3.calculate();
		category5.calculate();
		category4.calculate();
		category2.calculate();
		category1.calculate();

		// Added in type order, so list position i holds type i plus one.
		items.add(category1);
		items.add(category2);
		items.add(category3);
		items.add(category4);
		items.add(category5);
		items.add(category6);
		adapter.notifyDataSetChanged();
		updateTotals();
	}
}
