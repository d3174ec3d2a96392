/*
 * Collects the details for a renovation quote: layout, room counts, grade, style, location, status
 * and floor area. Each row opens a picker dialog whose listener class gets this activity and the
 * label to update. The room dialog uses four wheels, the region dialog a province wheel coupled to
 * a city wheel, and the other rows one wheel. The activity keeps display texts and string codes as
 * package fields, seeded with defaults, that the dialogs read to preselect entries. The submit
 * button checks the area and status, then asks for a phone number in a dialog whose confirm
 * listener gets that input field.
 */
package com.lorvelia.assistant.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.adapter.OptionAdapter;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.view.numberpicker.NumberPicker;
import com.lorvelia.bean.Area;
import com.lorvelia.bean.City;
import com.lorvelia.bean.OptionItem;
import com.lorvelia.bean.Province;
import com.lorvelia.util.AreaLoader;
import com.lorvelia.util.NumericKeyListener;

import java.util.ArrayList;
import java.util.List;

public class ZxlcbjActivity extends BaseActivity implements View.OnClickListener {
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	private RelativeLayout layoutHuxing, layoutStyle, layoutDangci,
			layoutSummary, layoutLocation, layoutStatus;
	TextView statusView;
	String[] cityNames;
	ProgressDialog progressDialog;

	/**
	 * Default display texts for the four room wheels. showRoomDialog preselects each wheel by
	 * finding this text in its array, so a text not in the array selects the first entry.
	 */
	String roomText = "一房"; // 户型
	String kitchenText = "一厨";// 厨房
	String hallText = "一厅";// 客厅
	String bathText = "一卫";// 卫生间
	/**
	 * Codes start at fixed defaults. Within this file only showRegionDialog changes any of them,
	 * setting provinceCode and cityCode when a name matches.
	 */
	String typeCode = "13";
	String kitchenCountCode = "1";
	String hallCountCode = "1";
	String bathCountCode = "1";
	String provinceCode = "14";
	String roomCountCode = "1";
	String styleCode = "1";
	String dangciCode = "1";
	String cityCode = "130";

	private TextView huxingView;
	private TextView dangciView;
	private TextView areaView;
	private TextView locationView;
	private TextView summaryView;
	private TextView extraView;
	EditText areaEdit;
	String statusValue;
	private String fallbackRegion;
	private String fallbackCity;
	private String fallbackArea;
	private String fallbackStatus;
	/**
	 * Each single-option dialog passes one of these codes to SingleOptionPickerListener so it
	 * knows which field changed. The style dialog uses floorPickerCode (1), layout 8, grade 10 and
	 * status 12.
	 */
	int floorPickerCode = 1;
	private int regionRequestCode = 2;
	private int roomRequestCode = 3;
	private int hallRequestCode = 4;
	private int kitchenRequestCode = 5;
	private int bathRequestCode = 6;
	private int balconyRequestCode = 7;
	int huxingRequestCode = 8;
	private int fieldRequestCode = 9;
	int dangciRequestCode = 10;
	private int extraRequestCode = 11;
	int statusRequestCode = 12;

	/**
	 * Default names used to preselect the region wheels. If no entry has the same name, index 0 is
	 * shown and the codes keep their earlier values.
	 */
	String cityName = "深圳";
	String provinceName = "广东";
	int selectedIndex;
	/**
	 * Replaced each time a single-option dialog opens, so it holds only the options of the most
	 * recent one.
	 */
	String[] currentOptions;
	/**
	 * Filled from the application's style list when the style row is tapped; its names become the
	 * options of that picker.
	 */
	List<Area> cityList;
	private String[] provinceNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxlcbjactivity);
		initViews();
	}

	private void initViews() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交...");
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(R.string.zxlcbj);
		rightButton.setText("获取报价");
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		layoutHuxing = (RelativeLayout) findViewById(R.id.mx_relativeLayout2);
		layoutStyle = (RelativeLayout) findViewById(R.id.mx_relativeLayout3);
		layoutDangci = (RelativeLayout) findViewById(R.id.mx_relativeLayout4);
		layoutSummary = (RelativeLayout) findViewById(R.id.mx_relativeLayout5);
		layoutLocation = (RelativeLayout) findViewById(R.id.mx_relativeLayout6);
		layoutStatus = (RelativeLayout) findViewById(R.id.mx_relativeLayout7);
		layoutHuxing.setOnClickListener(this);
		layoutStyle.setOnClickListener(this);
		layoutDangci.setOnClickListener(this);
		layoutSummary.setOnClickListener(this);
		layoutLocation.setOnClickListener(this);
		layoutStatus.setOnClickListener(this);
		huxingView = (TextView) findViewById(R.id.item_et_hx);
		dangciView = (TextView) findViewById(R.id.item_et_zxdc);
		areaView = (TextView) findViewById(R.id.item_et_ftw);
		locationView = (TextView) findViewById(R.id.item_et_zxlocation);
		summaryView = (TextView) findViewById(R.id.item_et_zxfg);
		areaEdit = (EditText) findViewById(R.id.item_et_symj);
		statusView = (TextView) findViewById(R.id.item_et_zxstatus);
		areaEdit.setKeyListener(new NumericKeyListener());
		// The room label starts as the four default texts joined together, for example one room,
		// one hall, one kitchen and one bath.
		areaView.setText(roomText + hallText + kitchenText + bathText);
		summaryView.setText("简约");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.mx_relativeLayout2: // 户型
			hideKeyboard();
			showSingleOptionDialog(R.array.select_dialog_huxing,
					layoutDangci, huxingView, null, huxingRequestCode);
			break;
		case R.id.mx_relativeLayout3: // 房厅厨卫
			hideKeyboard();
			showRoomDialog(areaView);
			break;
		case R.id.mx_relativeLayout4: // 档次
			hideKeyboard();
			showSingleOptionDialog(R.array.select_dialog_dangci,
					layoutDangci, dangciView, null, dangciRequestCode);
			break;
		case R.id.mx_relativeLayout5: // 风格
		{
			hideKeyboard();
			// The style names come from the application object at tap time, so the picker always
			// shows the list as it is at that moment.
			cityList = To8toApplication.getInstance().styleList;
			String[] names = new String[cityList.size()];
			for (int i = 0; i < cityList.size(); i++) {
				names[i] = cityList.get(i).name;
			}

			showSingleOptionDialog(0, layoutSummary,
					summaryView, names, floorPickerCode);
			break;

		}
		case R.id.mx_relativeLayout6: { // 地址
			hideKeyboard();
			showRegionDialog(locationView, layoutLocation);

			break;
		}
		case R.id.mx_relativeLayout7: { // 状态
			hideKeyboard();
			Resources res = getResources();
			String[] strArray = res.getStringArray(R.array.popu_zxzt_array);
			// Opening the status dialog at once sets the label to the first status, even if the
			// dialog is dismissed without a choice. This also clears the placeholder that the
			// submit check looks for.
			statusValue = strArray[0];
			statusView.setText(strArray[0]);
			showSingleOptionDialog(R.array.popu_zxzt_array,
					layoutStatus, statusView, strArray, statusRequestCode);
			break;
		}
		case R.id.btn_right: {
			// The area must be non-empty and the status must no longer show its placeholder text.
			// Either failure shows a toast and returns before the phone dialog.
			if(areaEdit.getText().toString().equals("")){
				Toast.makeText(this, "请输入面积", 1500).show();
				return;
			}
			if(statusView.getText().toString().equals("选择你的装修状态")){
				Toast.makeText(this, "请请选择装修状态", 1500).show();
				return;
			}
			// The phone field accepts only what NumericKeyListener allows, and the same listener
			// guards the area field.
			final EditText editText = new EditText(this);
			editText.setHint("请输入您接收报价的手机号码");
			editText.setHintTextColor(Color.parseColor("#a19e9e"));
			editText.setKeyListener(new NumericKeyListener());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			param.leftMargin = 10;
			param.rightMargin = 10;
			// The confirm listener gets the phone field so it can read the number when OK is
			// pressed; cancel gets only the activity.
			AlertDialog.Builder confirm = new AlertDialog.Builder(this)
					.setView(editText)
					.setTitle("报价将以短信发送到您手机上")
					.setPositiveButton("确定",
							new ConfirmSendListener(ZxlcbjActivity.this,
									editText))
					.setNegativeButton("取消",
							new CancelSendListener(ZxlcbjActivity.this));
			AlertDialog alert = confirm.create();
			alert.show();

			break;
		}

		default:
			break;
		}
	}

	public void showOptionListDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.threepikerpopuwindow, null);
		ListView listView = (ListView) layout.findViewById(R.id.mlist);
		List<OptionItem> optionItems = new ArrayList<OptionItem>();
		OptionItem item = new OptionItem(0, "阳台", false);
		OptionItem item1 = new OptionItem(0, "厨房", false);
		optionItems.add(item);
		optionItems.add(item1);
		listView.setAdapter(new OptionAdapter(optionItems, this));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setView(layout);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Builds the four room wheels from fixed five-entry arrays. Each wheel has its own listener
	 * that receives its array and the shared label, and each is preselected from the matching
	 * current text.
	 */
	public void showRoomDialog(final TextView view) {
		final String[] roomArray = new String[] { "一房", "二房", "三房", "四房", "五房" };
		final String[] kitchenArray = new String[] { "一厨", "二厨", "三厨", "四厨",
				"五厨" };
		final String[] hallArray = new String[] { "一厅", "二厅", "三厅", "四厅", "五厅" };
		final String[] bathArray = new String[] { "一卫", "二卫", "三卫", "四卫", "五卫" };

		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.threepikerpopuwindow, null);

		final NumberPicker roomPicker = (NumberPicker) layout
				.findViewById(R.id.numberPicker1);
		NumberPicker kitchenPicker = (NumberPicker) layout
				.findViewById(R.id.numberPicker3);
		NumberPicker countryPicker = (NumberPicker) layout
				.findViewById(R.id.numberPicker2);
		NumberPicker publicPicker = (NumberPicker) layout
				.findViewById(R.id.numberPicker4);

		// 注册监听
		roomPicker
				.setOnValueChangedListener(new RoomPickerListener(this,
						roomArray, view)); // 房间

		kitchenPicker.setOnValueChangedListener(new KitchenPickerListener(this,
				kitchenArray, view)); // 厨房
		countryPicker.setOnValueChangedListener(new HallPickerListener(this,
				hallArray, view)); // 客厅
		publicPicker.setOnValueChangedListener(new BathPickerListener(this,
				bathArray, view)); // 卫生间

		// 初始化每个选择项的选中项
		String selectValue1 = roomText;
		// The preselection follows the current text. For example, if hallText is "二厅",
		// indexOfOption returns 1 and the hall wheel starts on its second entry.
		roomPicker.setValue(indexOfOption(roomArray, selectValue1));
		String selectValue2 = kitchenText;
		kitchenPicker.setValue(indexOfOption(kitchenArray, selectValue2));
		String selectValue3 = hallText;
		countryPicker.setValue(indexOfOption(hallArray, selectValue3));
		String selectValue4 = bathText;
		publicPicker.setValue(indexOfOption(bathArray, selectValue4));

		roomPicker.setFocusable(true);
		kitchenPicker.setFocusable(true);
		countryPicker.setFocusable(true);
		publicPicker.setFocusable(true);
		roomPicker.setFocusableInTouchMode(true);
		countryPicker.setFocusableInTouchMode(true);
		publicPicker.setFocusableInTouchMode(true);
		kitchenPicker.setFocusableInTouchMode(true);
		roomPicker.setFocusable(true);
		kitchenPicker.setFocusable(true);
		countryPicker.setFocusable(true);
		publicPicker.setFocusable(true);

		roomPicker.setDisplayedValues(roomArray);
		countryPicker.setDisplayedValues(hallArray);
		publicPicker.setDisplayedValues(bathArray);
		kitchenPicker.setDisplayedValues(kitchenArray);

		// Each wheel's range becomes 0 to length − 1, so 0 to 4 for five entries, one index per
		// entry.
		roomPicker.setMaxValue(roomArray.length - 1);
		countryPicker.setMaxValue(hallArray.length - 1);
		publicPicker.setMaxValue(bathArray.length - 1);
		kitchenPicker.setMaxValue(kitchenArray.length - 1);

		AlertDialog dialog = new AlertDialog.Builder(ZxlcbjActivity.this)
				.create();
		dialog.setView(layout, 0, 0, 0, 0);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Returns the index of the first entry equal to optionValue, or 0 when none matches. For
	 * example, "三卫" in the bath array gives 2 and an unknown text gives 0.
	 */
	public int indexOfOption(String options[], String optionValue) {
		for (int i = 0; i < options.length; i++) {
			if (optionValue.equals(options[i])) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Loads the province list from AreaLoader each time it is called. It finds the province named
	 * provinceName and, inside that province, the city named cityName, then sets both wheels to
	 * them.
	 */
	public void showRegionDialog(final TextView view,
			final View linearLayout) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.twopikerpopuwindow, null);
		final NumberPicker provincePicker = (NumberPicker) layout
				.findViewById(R.id.province);
		final NumberPicker cityPicker2 = (NumberPicker) layout
				.findViewById(R.id.city);
		List<Province> provinceList = new AreaLoader().loadProvinces(this);
		provinceNames = new String[provinceList.size()];
		int selectedProvinceIndex = 0;
		for (int i = 0; i < provinceNames.length; i++) {
			{

				provinceNames[i] = provinceList.get(i).getName();
				// The loop does not stop at a match, so if two provinces have the same name the
				// last one wins and its code replaces provinceCode.
				if (provinceNames[i].equals(provinceName)) {
					provinceCode = provinceList.get(i).getCode();
					selectedProvinceIndex = i;
				}
			}
		}

		provincePicker.setFocusable(true);
		provincePicker.setFocusableInTouchMode(true);
		provincePicker.setFocusable(true);
		provincePicker.setDisplayedValues(provinceNames);
		provincePicker.setMaxValue(provinceNames.length - 1);
		provincePicker.setValue(selectedProvinceIndex);
		provincePicker.setMinValue(0);
		// The city wheel first shows the cities of the preselected province, or of the first
		// province when none matched.
		List<City> cityList = provinceList.get(selectedProvinceIndex)
				.getCities();
		int selectedCityIndex = 0;
		cityNames = new String[cityList.size()];
		for (int i = 0; i < cityList.size(); i++) {
			cityNames[i] = cityList.get(i).name;
			if (cityNames[i].equals(cityName)) {
				selectedCityIndex = i;
				cityCode = cityList.get(i).code;
			}
		}
		cityPicker2.setFocusable(true);
		cityPicker2.setFocusableInTouchMode(true);
		cityPicker2.setFocusable(true);
		cityPicker2.setDisplayedValues(cityNames);
		cityPicker2.setMaxValue(cityNames.length - 1);
		cityPicker2.setMinValue(0);
		cityPicker2.setWrapSelectorWheel(true);
		// The province listener gets the city wheel and the city listener gets the province wheel
		// and the list, which links the two columns. Both listeners write to the same location
		// label.
		provincePicker
				.setOnValueChangedListener(new ProvincePickerListener(this,
						provinceList, view, cityPicker2));
		cityPicker2.setOnValueChangedListener(new CityPickerListener(this,
				view, provinceList, provincePicker));

		cityPicker2.setValue(selectedCityIndex);
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setView(layout, 0, 0, 0, 0);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}

	/**
	 * Uses the area field's window token, so it hides the keyboard the area field opened before
	 * any picker dialog covers the screen.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(areaEdit.getWindowToken(), 0);
	}

	/**
	 * When optionsArray is non-null it is used and resource is ignored, as in the style dialog,
	 * which passes 0. Otherwise the string array with that resource id is loaded.
	 */
	public void showSingleOptionDialog(int resource, View indicator,
			final TextView viewToBeSaved, String[] optionsArray, int requestCode) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.piker_oneitem, null);
		NumberPicker numberPicker = (NumberPicker) layout
				.findViewById(R.id.numberPicker);
		numberPicker.setFocusable(true);
		numberPicker.setFocusableInTouchMode(true);
		numberPicker.setFocusable(true);
		if (optionsArray != null) {
			currentOptions = optionsArray;
		} else {
			currentOptions = getResources().getStringArray(resource);
		}
		numberPicker.setDisplayedValues(currentOptions);
		// Wrapping is turned off, so the wheel stops at the first and last options instead of
		// cycling through them.
		numberPicker.setWrapSelectorWheel(false);
		numberPicker.setMaxValue(currentOptions.length - 1);
		numberPicker.setMinValue(0);
		numberPicker.setOnValueChangedListener(new SingleOptionPickerListener(
				this, viewToBeSaved, requestCode));
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setView(layout, 0, 0, 0, 0);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.show();
	}
}
