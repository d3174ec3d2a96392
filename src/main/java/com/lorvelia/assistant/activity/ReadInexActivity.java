/*
 * Shows a nine-stage menu: a column of nine tappable entries with a list of the selected stage's
 * items beside it and an arrow placed next to the chosen entry. onCreate builds the views and
 * takes categories from BuildStorage. If none are stored it requests them with loadMenuData, whose
 * MenuLoadListener receives the reply, and it then sends message 1 to ReadIndexHandler after 400
 * ms. Each tap sets selectedIndex and calls updateSelection. That method moves the arrow, swaps
 * icons, and refills menuItems (the list MenuAdapter reads) or falls back to loadMenuData when no
 * data is there.
 */
package com.lorvelia.assistant.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.bean.MenuCategory;
import com.lorvelia.bean.MenuItem;
import com.lorvelia.util.BuildStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修宝典首页
 */
public class ReadInexActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private ImageView arrowView;
	LinearLayout radioLayout;
	
	/**
	 * Index 0 to 8 into categories, the icon arrays, labels and iconViews; onClick only ever sets
	 * values in that range.
	 */
	int selectedIndex = 0;
	List<MenuCategory> categories;
	List<MenuItem> menuItems;
	MenuAdapter adapter;
	int itemWidth;
	/**
	 * Used by updateSelection as the height of one left-hand entry when placing the arrow.
	 */
	int itemHeight;
	Context context;

	/**
	 * These arrays, labels and iconViews follow the order of radiolayout's nine children and of
	 * the onClick cases, so adding or moving a stage means changing all of them together.
	 */
	private int[] normalIcons = new int[] { R.drawable.sf_normal,
			R.drawable.zxzb_normal, R.drawable.cgyb_normal,
			R.drawable.nwgc_normal, R.drawable.mggc_normal,
			R.drawable.yqgc_normal, R.drawable.azsw_normal,
			R.drawable.rzgc_normal, R.drawable.ruzhu_normal, };

	private int[] pressedIcons = new int[] { R.drawable.sf_press,
			R.drawable.zxzb_press, R.drawable.cgyb_press, R.drawable.nwgc_press,
			R.drawable.mggc_press, R.drawable.yqgc_press,
			R.drawable.azsw_press, R.drawable.rzgc_press,
			R.drawable.ruzhu_press, };

	private String[] labels = new String[] { "收房准备", "装修准备", "拆改/隐蔽工程", "泥瓦工程", "木工工程", "油漆工程", "安装/收尾",
			"软装进行中", "即将入住" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.readindexactivity);
		context = this;
		initViews();
		
		final Handler handler = new ReadIndexHandler(this);
		arrowView = (ImageView) findViewById(R.id.arrow);
		
		categories = BuildStorage.loadCategories(context);
		if (categories == null || categories.size() == 0)
			loadMenuData();
		
		handler.sendEmptyMessageDelayed(1, 400);
	}

	public void updateSelection() {
		// The arrow's top margin is half an entry down plus selectedIndex entries, minus a quarter
		// entry: with itemHeight 80 and selectedIndex 2, 40 + 2 * 80 = 200, then 200 - 20 = 180.
		int itemIndex = selectedIndex + 1;
		RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowView
				.getLayoutParams();
		float arrowY = (float) itemHeight / 2;
		int margin = (int) (arrowY + (itemIndex - 1) * itemHeight);
		arrowParams.topMargin = margin - itemHeight / 4;
		arrowView.setLayoutParams(arrowParams);

		// Every icon first gets its pressed drawable, then the selected one gets its normal
		// drawable, so the selected stage looks the opposite of the rest.
		for (int i = 0; i < iconViews.length; i++) {
			iconViews[i].setImageResource(pressedIcons[i]);
		}
		iconViews[selectedIndex].setImageResource(normalIcons[selectedIndex]);

		// menuItems is the adapter's own list, so it is cleared and refilled in place and the
		// adapter notified, rather than replaced.
		menuItems.clear();
		if(categories!= null && categories.size() != 0){
			// A null slot for this stage, or no stored categories at all, triggers a network
			// reload instead of filling the list.
			if(categories.get(selectedIndex) == null){
				loadMenuData();
			} else {
				menuItems.addAll(categories.get(selectedIndex).getItems());
				adapter.notifyDataSetChanged();
			}
			
		} else {
			loadMenuData();
		}
	}

	private ImageView[] iconViews = new ImageView[9];

	public void initViews() {

		radioLayout = (LinearLayout) findViewById(R.id.radiolayout);
		// Expects radiolayout to hold at least nine children, each containing img and title views.
		for (int i = 0; i < 9; i++) {
			LinearLayout layout = (LinearLayout) radioLayout.getChildAt(i);
			ImageView imageView = (ImageView) layout.findViewById(R.id.img);
			TextView textView = (TextView) layout.findViewById(R.id.title);
			imageView.setImageResource(pressedIcons[i]);
			textView.setText(labels[i]);
			layout.setOnClickListener(this);
			layout.setClickable(true);
			iconViews[i] = imageView;
		}

		listView = (ListView) findViewById(R.id.listview);
		menuItems = new ArrayList<MenuItem>();
		// Reset here; onCreate overwrites it right after with the stored categories, so initViews
		// must run before that load.
		categories = new ArrayList<MenuCategory>();
		adapter = new MenuAdapter(menuItems, context);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new MenuItemClickListener(this));
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setVisibility(View.GONE);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.sfzb:
			selectedIndex = 0;
			updateSelection();
			break;

		case R.id.zxzb:
			selectedIndex = 1;
			updateSelection();
			break;

		case R.id.cgyv:
			selectedIndex = 2;
			updateSelection();
			break;

		case R.id.nwgc:
			selectedIndex = 3;
			updateSelection();
			break;

		case R.id.mggc:
			selectedIndex = 4;
			updateSelection();
			break;

		case R.id.yqgc:
			selectedIndex = 5;
			updateSelection();
			break;

		case R.id.azswgc:
			selectedIndex = 6;
			updateSelection();
			break;

		case R.id.rzgc:
			selectedIndex = 7;
			updateSelection();
			break;

		case R.id.ruzhu:
			selectedIndex = 8;
			updateSelection();
			break;

		case R.id.btn_left:
			finish();
			break;

		}
	}

	/**
	 * Reads the list it is given directly, so changes to menuItems show once notifyDataSetChanged
	 * is called.
	 */
	class MenuAdapter extends BaseAdapter {
		private List<MenuItem> items;
		private LayoutInflater inflater;

		MenuAdapter(List<MenuItem> items, Context context) {
			this.items = items;
			inflater = LayoutInflater.from(context);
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
			// Each row is inflated anew and shows only the item's title.
			View rowView = inflater.inflate(R.layout.bidulistmenu_item, null);
			((TextView) rowView.findViewById(R.id.title)).setText(items.get(position).getTitle());
			return rowView;
		}
	}

	public void loadMenuData() {
		// Sends a GET for the menu; MenuLoadListener receives the reply together with this
		// activity.
		RequestParams params = new RequestParams();

		params.put("url", "http://www.decor-app.example/mobileapp//xnjz/index.php?controller=zxbd&action=index");
		params.put("requestype", "get");

		new HttpRequester().request(params, new MenuLoadListener(this), context, "");

	}

}
