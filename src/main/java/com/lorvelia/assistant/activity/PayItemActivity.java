/*
 * Lists bills from the Category groups passed in the intent under "data", filtered by one fee type
 * and totalled in a count label. initViews flattens every group's bills into allItems, then
 * filterItems copies the matching ones into payItems, the list the adapter shows. showTypePopup
 * offers the type names in a popup, and results from the bill screen started with request code 1
 * update allItems and re-run the filter. On back, getGroups rebuilds each Category's bills from
 * allItems by its position and returns them with result code 2.
 */
package com.lorvelia.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvelia.bean.Bill;
import com.lorvelia.bean.Category;
import com.lorvelia.util.NetworkUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PayItemActivity extends BaseActivity {
	PopupWindow popupWindow;

	/**
	 * Selected fee type: 0 stands for all, and 1 to 6 match both getTypeName and the positions in
	 * typeNames.
	 */
	int index;

	TextView typeView;
	List<String> typeNames;
	List<Bill> payItems;

	private ListView listView;
	PayItemAdapter adapter;
	private TextView countView;

	private List<Bill> allItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payitem);
		initViews();
	}

	Bill selectedItem;
	private List<Category> groups;

	private void initViews() {
		typeNames = new ArrayList<String>();
		typeNames.add("全部分类");
		typeNames.add("设计费");
		typeNames.add("装修费");
		typeNames.add("主材费");
		typeNames.add("软装费");
		typeNames.add("家电费");
		typeNames.add("其他费");
		// Must be non-null, because collectItems iterates it directly.
		groups = (List<Category>) getIntent().getSerializableExtra("data");
		typeView = (TextView) findViewById(R.id.fenlei);
		countView = (TextView) findViewById(R.id.paycount);
		payItems = new ArrayList<Bill>();
		typeView.setOnClickListener(new TypeClickListener(this));
		listView = (ListView) findViewById(R.id.payitemlist);
		adapter = new PayItemAdapter(this, payItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PayItemClickListener(this));
		listView.setOnItemLongClickListener(new PayItemLongClickListener(this));
		Button leftButton = (Button) findViewById(R.id.btn_left);
		leftButton.setOnClickListener(new BackClickListener(this));
		Button rightButton = (Button) findViewById(R.id.btn_right);
		rightButton.setText("记一笔");
		rightButton.setOnClickListener(new NoteClickListener(this));
		index = getIntent().getIntExtra("index", 0);
		// Shifted by one because position 0 of typeNames is "全部分类"; for example an extra of 0, or
		// no extra at all, selects type 1, "设计费".
		index++;

		collectItems(groups);
		// Passed as a string because filterItems treats "0" as all and otherwise compares each
		// bill's type numerically.
		filterItems(index + "", payItems);
		typeView.setText(typeNames.get(index));
		adapter.notifyDataSetChanged();
	}

	class PayItemAdapter extends BaseAdapter {

		private List<Bill> items;
		private LayoutInflater inflater;
		private Context context;

		public PayItemAdapter(Context context, List<Bill> items) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.items = items;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.payitemadapter, null);
			}
			TextView titleView = (TextView) convertView
					.findViewById(R.id.name_title);
			TextView dateView = (TextView) convertView.findViewById(R.id.date);
			TextView payView = (TextView) convertView.findViewById(R.id.pay);
			Bill item = items.get(position);
			// The bill type is parsed as an int, so a non-numeric type throws
			// NumberFormatException; a number outside 1 to 6 shows an empty name after the arrow.
			titleView.setText(item.getName() + "->"
					+ getTypeName(Integer.parseInt(item.getType())));
			// Parsing and reprinting the amount normalizes it, so "12" is shown as "12.0".
			payView.setText(Float.parseFloat(item.getAmount()) + "");
			dateView.setText(item.getDate() + "  " + item.getTime());
			return convertView;
		}

	}

	class PayTypeAdapter extends BaseAdapter {

		List<String> typeNames;
		LayoutInflater inflater;

		public PayTypeAdapter(List<String> typeNames) {
			this.typeNames = typeNames;
			inflater = LayoutInflater.from(PayItemActivity.this);
		}

		@Override
		public int getCount() {
			return typeNames.size();
		}

		@Override
		public Object getItem(int position) {
			return typeNames.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.qustion_item, null);
				TextView textView1 = (TextView) convertView
						.findViewById(R.id.textView1);
			}
			// Looked up on every call so that recycled rows get relabelled too.
			TextView textView1 = (TextView) convertView
					.findViewById(R.id.textView1);
			textView1.setText(typeNames.get(position));
			return convertView;
		}

	}

	void showTypePopup(View parent) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.payitemtypepopuwindow, null);
		ListView listView = (ListView) view.findViewById(R.id.payitemtypelist);
		listView.setAdapter(new PayTypeAdapter(typeNames));
		popupWindow = new PopupWindow(view,
				NetworkUtil.dipToPx(this, 120),
				NetworkUtil.dipToPx(this, 220), false);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true); // 设置点击窗口外边窗口消失

		// 需要设置一个背景才能获得触屏弹出
		Drawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.popbg));
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.update();

		listView.setOnItemClickListener(new TypeItemClickListener(this));

		popupWindow.setAnimationStyle(R.style.DropDownDown);
		// Centres the 120dp popup under the anchor; for an anchor 300px wide at density 2, the
		// result is 150 - 240/2 = 30px.
		int xoffset = (int) (parent.getWidth() / 2.0)
				- NetworkUtil.dipToPx(this, 120)
				/ 2;
		popupWindow.showAsDropDown(parent, xoffset, 0);
	}

	/**
	 * Maps 1 to 6 to the same names as typeNames positions 1 to 6; any other value returns an
	 * empty string.
	 */
	public String getTypeName(int type) {
		String name = "";
		switch (type) {
		case 1:
			name = "设计费";
			break;
		case 2:
			name = "装修费";
			break;
		case 3:
			name = "主材费";
			break;
		case 4:
			name = "软装费";
			break;
		case 5:
			name = "家电费";
			break;
		case 6:
			name = "其他费";
			break;
		default:
			break;
		}
		return name;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// getGroups reuses and mutates the Category objects received in the intent before they are
		// returned.
		bundle.putSerializable("data", (Serializable) getGroups());
		intent.putExtras(bundle);
		setResult(2, intent);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with extras is handled, and result code 2 carries the edited or new
		// Bill under "data".
		if (requestCode == 1 && data != null && data.getExtras() != null) {
			if (resultCode == 2) {
				Bill item = (Bill) data.getSerializableExtra("data");
				// With a single type shown, the label and the filter below follow the returned
				// bill's type; the index field itself is left unchanged.
				if (index > 0) {
					int _index = Integer.parseInt(item.getType());
					typeView.setText(typeNames.get(_index));
				}
				if (data.getBooleanExtra("updatesuccess", false)) {
					if (index > 0) {
						replaceItem(item);
						filterItems(item.getType(), payItems);
					} else {
						replaceItem(item);
						// In the all view the list is refiltered with "0", so every bill stays
						// visible.
						filterItems("0", payItems);
					}

					adapter.notifyDataSetChanged();
				}
				if (data.getBooleanExtra("newitem", false)) {
					if (index > 0) {
						addItem(item);
						filterItems(item.getType(), payItems);
					} else {
						addItem(item);
						filterItems("0", payItems);
					}

					adapter.notifyDataSetChanged();
				}

			}
		}
	}

	/**
	 * Rebuilds allItems from scratch on every call; categories whose bill list is null contribute
	 * nothing.
	 */
	public void collectItems(List<Category> groups) {
		allItems = new ArrayList<Bill>();
		for (Category category : groups) {
			List<Bill> items = category.getBills();
			if (items != null) {
				allItems.addAll(items);
			}
		}
	}

	/**
	 * "0" copies every bill into filted; any other value keeps only bills whose numeric type
	 * equals it, and the amounts of the kept bills are summed into count.
	 */
	public void filterItems(String index, List<Bill> filted) {
		filted.clear();
		float count = 0.0f;
		if (index.equals("0")) {
			for (Bill item : allItems) {
				filted.add(item);
				count = count + Float.parseFloat(item.getAmount());
			}
			countView.setText("总支出：" + count);
		} else {
			for (Bill item : allItems) {
				if (Integer.parseInt(item.getType()) == Integer.parseInt(index)) {
					filted.add(item);
					count = count + Float.parseFloat(item.getAmount());
				}
			}
		}
		// end is the smaller of the text length and 9, so the shown total is cut to its first 9
		// characters.
		int end = ((count + "").length() > 9 ? 9 : ((count + "").length()));
		countView.setText("总支出：" + (count + "").substring(0, end));
	}

	public void addItem(Bill item) {
		allItems.add(item);
	}

	/**
	 * Matches by id, removes the old bill and appends the new one at the end; the break leaves the
	 * loop right after the list changes. If no id matches, nothing is added.
	 */
	public void replaceItem(Bill item) {
		for (Bill itemToRemove : allItems) {
			if (itemToRemove.getId().equals(item.getId())) {
				allItems.remove(itemToRemove);
				allItems.add(item);
				break;
			}
		}
	}

	public List<Category> getGroups() {
		List<Category> regrouped = new ArrayList<Category>();
		// Types are assigned by order, so the first group gets the type 1 bills and the second
		// gets type 2.
		int index = 1;
		for (Category group : groups) {
			regrouped.add(computeGroup(group, index + ""));
			index++;
		}
		return regrouped;
	}

	public Category computeGroup(Category c, String index) {
		List<Bill> filtedAdapter = new ArrayList<Bill>();
		// filterItems also sets countView, so after getGroups the label holds the last group's
		// total.
		filterItems(index, filtedAdapter);
		c.setBills(filtedAdapter);
		c.calculate();
		return c;
	}

	/**
	 * Removes only the first bill with a matching id, leaving the loop right after the removal.
	 */
	public void removeItem(String id) {
		for (Bill item : allItems) {
			if (item.getId().equals(id)) {
				allItems.remove(item);
				break;
			}
		}
	}

}
