/*
 * Shows a paged list of show-site entries that can be narrowed by city, and holds a house-type
 * popup for a type filter. loadData shows the progress bar and starts a BuildListTask on a new
 * thread with the current page, city and keyword; results go back through a YbgdHandler bound to
 * this activity. Scrolling to the bottom fetches the next page. Picking a city resets the page and
 * the list before reloading. The fields page, builds, hasMore and the progress bar's visibility
 * are the state these paths share.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvelia.adapter.BuildAdapter;
import com.lorvelia.adapter.FilterAdapter;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.net.BuildListTask;
import com.lorvelia.bean.Area;
import com.lorvelia.bean.Build;
import com.lorvelia.util.Constants;
import com.lorvelia.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

public class YbgdActivity extends BaseActivity implements OnClickListener, OnScrollListener{

	/**
	 * Passed to startActivityForResult, but onActivityResult checks only the result code 1000, not
	 * this request code.
	 */
	private static final int REQUEST_CODE_CITY = 100;
	private Button leftButton, rightButton;
	private TextView titleView, cityView;
	private View popupView;
	private ListView gongdiList;
	private ListView filterList;
	FilterAdapter filterAdapter;
	BuildAdapter buildAdapter;
	ProgressBar loadingBar;
	/**
	 * Starts empty, so the first load in onCreate asks for entries with an empty city name until a
	 * city is picked.
	 */
	private String cityName = "";
	String keyword = "";
	/**
	 * One-based page number that loadData sends. It is raised by the scroll handler and reset to 1
	 * when the city changes.
	 */
	int page = 1;
	/**
	 * Backing rows for buildAdapter, which is built from this list. Changes to it are followed by
	 * notifyDataSetChanged.
	 */
	ArrayList<Build> builds = new ArrayList<Build>();
	/**
	 * Pagination stops once this is false, because the scroll handler checks it before loading
	 * another page.
	 */
	boolean hasMore = true;
	/**
	 * 房型
	 */
	private List<Area> houseTypes = new ArrayList<Area>();
	/**
	 * Receives what BuildListTask posts, and is created with this activity so it can reach it.
	 */
	Handler handler = new YbgdHandler(this);
	TextView typeView;
	PopupWindow typePopup;
	@Override
	protected void onCreate(Bundle b){
		super.onCreate(b);
		setContentView(R.layout.zxlcgongdiactivity);
		initViews();
		loadData();
			
	}
	private void initViews(){
		titleView = (TextView) findViewById(R.id.title_tv);
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		loadingBar = (ProgressBar) findViewById(R.id.progress);
		titleView.setText("样板工地参观");
		leftButton.setText("返回");
		leftButton.setOnClickListener(this);
		rightButton.setVisibility(View.GONE);
		gongdiList = (ListView) findViewById(R.id.lv_gongdi);
		cityView = (TextView) findViewById(R.id.tv_chengshi);
		typeView = (TextView) findViewById(R.id.tv_fangxing);
		cityView.setOnClickListener(this);
		typeView.setOnClickListener(this);
		
		// The city tab starts in the pressed style. setBackgroud later moves that style to
		// whichever tab is tapped.
		cityView.setBackgroundResource(R.drawable.tukutop_pressd);
		buildAdapter = new BuildAdapter(this, builds,true);
		gongdiList.setAdapter(buildAdapter);
		gongdiList.setOnScrollListener(this);
		// The application's area list is copied, then an "all types" entry with id -1 is put at
		// index 0 so it heads the popup list.
		houseTypes.addAll(To8toApplication.getInstance().getAreas());
		houseTypes.add(0, new Area(-1, "全部房型", ""));
		// Must run after houseTypes is filled, because createFilterPopup hands that list to the
		// filter adapter. The view is built once and reused by every popup.
		this.popupView = createFilterPopup();
	}
	@Override
	public void onClick(View view) {
		Intent i = null;
		switch(view.getId()){
		case R.id.btn_left:
			// When there is no network, MainTabActivity2 is started before this screen closes, so
			// the user lands on the main tabs.
			NetworkUtil nu = new NetworkUtil();
			if (!nu.isNetworkAvailable(this)) {
				i = new Intent();
				i.setClass(this, MainTabActivity2.class);
				startActivity(i);
			}
			finish();
			break;
		case R.id.tv_fangxing:
			setBackgroud(view);
			// A new PopupWindow is made on each tap around the same popupView: screen width wide,
			// 400 px tall, and focusable.
			typePopup = new PopupWindow(popupView, Constants.SCREEN_WIDTH, 400,true);
			typePopup.setFocusable(true);
			typePopup.setOutsideTouchable(true);
			// A non-null background lets the outside-touchable setting dismiss the popup on a
			// touch outside it.
			typePopup.setBackgroundDrawable(new BitmapDrawable());
			// The popup is as wide as the screen, so this offset is zero; for a 720 px screen it
			// is 720/2 - 720/2 = 0.
			int offsetX = Constants.SCREEN_WIDTH / 2
					- typePopup.getWidth() / 2;
			typePopup.showAsDropDown(typeView, offsetX, 0);
			break;
		case R.id.tv_chengshi:
			setBackgroud(view);
			i = new Intent();
			i.setClass(this, SelectCityActivity.class);
			startActivityForResult(i, REQUEST_CODE_CITY);
			break;
		
		}
		
	}
	/**
	 * Both tabs are reset to normal and then the tapped view is set to pressed, so only one tab
	 * looks selected.
	 */
	public void setBackgroud(View v){
		typeView.setBackgroundResource(R.drawable.tukutop_normal);
		cityView.setBackgroundResource(R.drawable.tukutop_normal);
		v.setBackgroundResource(R.drawable.tukutop_pressd);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000 is the code this screen treats as a picked city; the name comes from the "name"
		// extra.
		if(resultCode==1000){
			cityName = data.getStringExtra("name");
			cityView.setText(cityName);
			// Page, rows and adapter are reset before loading, so the new city's first page does
			// not get appended to the old city's rows.
			page = 1;
			builds.clear();
			buildAdapter.notifyDataSetChanged();
			loadData();
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fetches the next page only when scrolling has stopped, the last row is visible, no load
		// is running and more pages remain. The page is bumped first because loadData reads the field.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& loadingBar.getVisibility() != View.VISIBLE
				&& view.getLastVisiblePosition() == view.getCount() - 1 && hasMore) {
			page++;
			loadData();
		}
		
	}
	
	private View createFilterPopup(){
		View popup = getLayoutInflater().inflate(R.layout.ybgd_popu_qy, null);
		filterList = (ListView) popup.findViewById(R.id.filter_lv);
		filterList.setOnItemClickListener(new FilterItemClickListener(this));
		filterAdapter = new FilterAdapter(this);
		filterAdapter.setSelectedName("全部房型");
		filterAdapter.setData(houseTypes);
		filterList.setAdapter(filterAdapter);
		return popup;
	}
	
	public void loadData(){
		// The bar is shown before the thread starts, and the scroll handler reads that visibility
		// to avoid starting an overlapping load.
		loadingBar.setVisibility(View.VISIBLE);
		new Thread(new BuildListTask(handler, page,"",cityName,keyword)).start();
	}
	@Override
	public void onBackPressed() {
		// Back follows the same rule as the left button: with no network, the main tabs are opened
		// first.
		NetworkUtil nu = new NetworkUtil();
		if (!nu.isNetworkAvailable(this)) {
			Intent i = new Intent();
			i.setClass(this, MainTabActivity2.class);
			startActivity(i);
		}
		finish();
		super.onBackPressed();
	}
}
