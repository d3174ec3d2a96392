/*
 * Lets the user pick a city from a list grouped under pinyin letter headers and returns it to the
 * caller with result code 1000. A background thread builds the rows from the application's cities
 * and hands them to the main thread through timeoutHandler, which then has updateHandler refresh
 * the adapter. Typing filters a snapshot on another thread, and the result is applied only if the
 * text is still current. The letter bar jumps to a header and shows a floating hint that hides
 * after a second. When the activity has a parent and no city is known, the Baidu location client
 * finds the current city and stores it in the application.
 */
package com.lorvelia.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.adapter.CityAdapter;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.widgetwater.MyLetterListView;
import com.lorvelia.bean.Area;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.PinyinUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SelectCityActivity extends BaseActivity implements View.OnClickListener {

	private ListView cityListView;
	RelativeLayout rootLayout;
	EditText searchEdit;
	ProgressBar progressBar;
	com.baidu.location.LocationClient locationClient;
	private WindowManager windowManager;
	private TextView hintView;
	private Handler hideHandler;
	Handler timeoutHandler;
	private HideHintTask hideHintTask;
	private MyLetterListView letterListView;

	private Button leftButton;
	private Button rightButton;
	private TextView titleView;

	private ArrayList<String> pinyinList = new ArrayList<String>();
	/**
	 * letters holds each first pinyin letter that has a header; items holds the adapter's rows,
	 * String headers mixed with Area cities, located city first; both are changed only on the main
	 * thread.
	 */
	private ArrayList<String> letters;
	ArrayList<Object> items;
	CityAdapter cityAdapter;

	/**
	 * Set by a list tap; the confirm button returns it only when it is non-null.
	 */
	private Area selectedCity;

	public LocationListener locationListener = new LocationListener();

	private long lastTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcityactivity);
		letters = new ArrayList<String>();
		items = new ArrayList<Object>();
		hideHintTask = new HideHintTask();
		// Message 1 forwards to updateHandler to refresh the list; message 100 hides the progress
		// bar and is sent at once, after a delay, or when location succeeds.
		timeoutHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 1:
					updateHandler.sendEmptyMessage(1);
					break;

				case 100:
					progressBar.setVisibility(View.GONE);
					break;
				}
			}
		};

		cityListView = (ListView) findViewById(R.id.lv_city);
		rootLayout = (RelativeLayout) findViewById(R.id.relative);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		letterListView = (MyLetterListView) findViewById(R.id.letter);
		letterListView.getBackground().setAlpha(100);

		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("城市");
		leftButton.setText("返回");
		rightButton.setText("确定");
		
		rightButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);

		searchEdit = (EditText) findViewById(R.id.et_search);
		searchEdit.addTextChangedListener(searchWatcher);

		letterListView.setOnTouchingLetterChangedListener(new LetterTouchListener());
		cityAdapter = new CityAdapter(this, items, letters);
		cityListView.setAdapter(cityAdapter);

		cityListView.setOnItemClickListener(new CityItemClickListener());

		hideHandler = new Handler();
		hintView = (TextView) LayoutInflater.from(this).inflate(R.layout.char_hint, null);
		hintView.setVisibility(View.INVISIBLE);
		hintView.setBackgroundResource(R.drawable.bg_list_sel_alpha);
		hintView.getBackground().setAlpha(125);
		// Cities are grouped off the main thread; loadCities hands the results back through
		// timeoutHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				loadCities();
			}
		}).start();

		// The hint floats over the activity window and, being neither touchable nor focusable,
		// never takes input from the list or letter bar; onDestroy must remove it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this.getSystemService(WINDOW_SERVICE);
		windowManager.addView(hintView, lp);
		
		findViewById(R.id.btn_right).setVisibility(View.GONE);
	}

	/**
	 * Inserts a lowercase header string before the first Area of each new pinyin letter. For
	 * pinyin "beijing", "baoding", "chengdu" this gives "b", Beijing, Baoding, "c", Chengdu, with
	 * letters "b" and "c", and the located city then goes in front.
	 */
	public void loadCities() {
		List<Area> areas = To8toApplication.getInstance().getCities();
		if (areas != null) {
			final ArrayList<Object> newItems = new ArrayList<Object>();
			final ArrayList<String> newLetters = new ArrayList<String>();
			final ArrayList<String> newPinyin = new ArrayList<String>();
			for (Area area : areas) {
				// A header is added only the first time a letter appears, so areas end up grouped
				// under headers only if getCities returns them ordered by pinyin.
				if (!newLetters.contains(area.pinyin.substring(0, 1).toLowerCase())) {
					String priex = area.pinyin.substring(0, 1).toLowerCase();
					newItems.add(priex);
					newLetters.add(priex);
				}
				newItems.add(area);
				newPinyin.add(PinyinUtil.toPinyin(area.name)[0].toLowerCase());
			}
			// The located city is an Area with id 0 and empty pinyin, placed above the first
			// header.
			newItems.add(0, new Area(0, To8toApplication.getInstance().getLocationCity(), ""));
			// The lists are appended on the main thread, and this runnable is queued before
			// message 1 on the same handler, so the data is in place before the adapter is
			// notified.
			timeoutHandler.post(new Runnable() {
				@Override
				public void run() {
					items.addAll(newItems);
					letters.addAll(newLetters);
					pinyinList.addAll(newPinyin);
				}
			});
			timeoutHandler.sendEmptyMessage(1);
		}
	}

	private class HideHintTask implements Runnable {
		@Override
		public void run() {
			hintView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addView in onCreate; without it the overlay would outlive the activity.
		windowManager.removeView(hintView);
	}

	Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				cityAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private ArrayList<Object> filterCities(String chars, ArrayList<Object> items) {
		ArrayList<Object> filterItems = new ArrayList<Object>();
		Iterator<Object> iterator = items.iterator();
		while (iterator.hasNext()) {
			Object item = iterator.next();
			if (item instanceof Area) {
				String city = ((Area) item).name;
				String pinyin = ((Area) item).pinyin.toLowerCase();
				// Names are matched against the query as typed, while pinyin is lowercased first;
				// an empty query matches every Area, since every string contains "".
				if (city != null && city.contains(chars))
					filterItems.add(item);
				// The contains check stops an Area that matches both ways from being added twice;
				// header strings are never kept.
				if (pinyin != null && (pinyin.contains(chars)) && !filterItems.contains(item)) {
					filterItems.add(item);
				}
			}
		}
		return filterItems;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Stops any running location and drops a pending delayed hide before leaving.
			if (locationClient != null && locationClient.isStarted()) {
				locationClient.stop();
			}
			timeoutHandler.removeMessages(100);
			finish();
			break;

		case R.id.btn_right:
			if(selectedCity != null){
				Intent intent = new Intent();
				intent.putExtra("name", selectedCity.name);
				intent.putExtra("id", Integer.valueOf(selectedCity.id));
				setResult(1000, intent);
				finish();
			}
			break;

		}
	}

	private TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		}

		@Override
		public void afterTextChanged(final Editable s) {
			final String query = s.toString();
			// The filter runs on a copy of items, so the background thread never iterates the list
			// the main thread may be changing.
			final ArrayList<Object> snapshot = new ArrayList<Object>(items);
			new Thread(new Runnable() {
				@Override
				public void run() {
					final ArrayList<Object> filterItems = filterCities(query, snapshot);
					updateHandler.post(new Runnable() {
						@Override
						public void run() {
							// Applied only if the box still holds this query, so a slower filter
							// for older text cannot overwrite a newer result.
							if (query.equals(searchEdit.getText().toString())) {
								cityAdapter.setFilterItems(filterItems);
								cityAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			}).start();
		}
	};

	@Override
	protected void onResume() {

		// Type 0 is treated as no network: the progress bar is hidden after 3000 ms and no
		// location starts.
		if (NetworkUtil.getNetworkType((Context) this) != 0) {
			if (!MainTabActivity2.cityResolved && getParent() != null) {
				// Built with the parent activity's context, so locating starts only when this
				// activity is hosted inside another; cityResolved skips it once a city has been
				// found.
				locationClient = new com.baidu.location.LocationClient(getParent());
				locationClient.registerLocationListener(locationListener);
				configureLocation();
				locationClient.start();
			} else {
				timeoutHandler.sendEmptyMessage(100);
			}
		} else {
			timeoutHandler.sendEmptyMessageDelayed(100, 3000);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Stopping here keeps the repeating scan from running while the activity is paused.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
		super.onPause();
	}

	final void configureLocation() {

		com.baidu.location.LocationClientOption option = new com.baidu.location.LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		// Repeats location requests every 6000 ms until the client is stopped.
		option.setScanSpan(6000);
		locationClient.setLocOption(option);
	}

	class LetterTouchListener implements
			MyLetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(String s) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(s);
			// Headers are the lowercase letters stored in items, so indexOf finds the header row
			// to jump to.
			int position = items.indexOf(s.toLowerCase());
			cityListView.setSelection(position);
			// Removing and re-posting restarts the timer, so the hint hides 1000 ms after the last
			// letter change.
			hideHandler.removeCallbacks(hideHintTask);
			hideHandler.postDelayed(hideHintTask, 1000);
		}
	}

	public class LocationListener implements com.baidu.location.BDLocationListener {
		@Override
		public void onReceiveLocation(com.baidu.location.BDLocation location) {
			if (location == null)
				return;
			String address = location.getCity();
			if (address != null && !"".equals(address)) {
				// Strips the 市 character, so "成都市" becomes "成都", before storing it as the location
				// city.
				String city = address.replace("市", "");
				To8toApplication.getInstance().setLocationCity(city);
				// Marks the city as found for later onResume calls, then unregisters and stops so
				// no further fixes arrive.
				MainTabActivity2.cityResolved = true;
				cityAdapter.notifyDataSetChanged();
				timeoutHandler.sendEmptyMessage(100);
				locationClient.unRegisterLocationListener(locationListener);
				locationClient.stop();
			}

		}

		@Override
		public void onReceivePoi(com.baidu.location.BDLocation location) {
		}
	}

	public class CityItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			// Until a search sets the adapter's filtered list, positions index items directly,
			// headers and the located-city entry included. After it they index the filtered list,
			// which holds only Areas (every Area once the query is emptied again).
			if (cityAdapter.getFilterItems() == null) {
				selectedCity = (Area) items.get(position);
			} else {
				selectedCity = (Area) cityAdapter.getFilterItems().get(position);
			}
			
			// Returns result code 1000 with name and id, the same as the confirm button.
			if(selectedCity != null){
				Intent intent = new Intent();
				intent.putExtra("name", selectedCity.name);
				intent.putExtra("id", selectedCity.id);
				setResult(1000, intent);
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
		timeoutHandler.removeMessages(100);
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first ACTION_DOWN of a back press cleans up and finishes; the key event still
		// goes on to super.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0){
			if (locationClient != null && locationClient.isStarted()) {
				locationClient.stop();
			}
			timeoutHandler.removeMessages(100);
			finish();
		}
	    return super.onKeyDown(keyCode, event);
	}
}
