/*
 * Lets the user view and edit six renovation budget amounts in a table, and shows their sum. The
 * table's rows are built from a string array, and the saved values are loaded into them on create.
 * The right title button switches between a read-only mode and an edit mode. Leaving edit mode
 * parses all six fields, shows the total and saves the raw strings through DataLoader. If any
 * value fails to parse, the screen stays in edit mode and nothing is saved.
 */
package com.lorvelia.assistant.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.bean.Budget;
import com.lorvelia.util.DataLoader;
import com.lorvelia.util.ToastUtil;

import java.util.Map;

/**
 * 装修预算
 *
 */
public class ZxlcysActivity extends BaseActivity implements View.OnClickListener {

	public static final int NONE = 0;
	private LinearLayout motherLayout;
	private ImageView askIcon;
	FrameLayout progressLayout;
	private TextView titleText;
	TextView totalText;
	private Button leftButton;
	private Button rightButton;
	/**
	 * One input per table row, filled by initTable in title order. Indexes 0 to 5 hold the design,
	 * company, main material, soft furnishing, appliance and other fees in onClick,
	 * loadSavedValues and saveValues.
	 */
	EditText[] views = new EditText[6];
	private String[] titles;
	private LayoutInflater inflater;
	/**
	 * True while the fields are read-only, so the next right-button click enters edit mode.
	 * onClick flips it only after a mode change succeeds.
	 */
	private boolean editing = true;
	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};
	/**设计费*/
	String designFee;
	/**装修公司*/
	String companyFee;
	/**主材*/
	String materialFee;
	/**软装*/
	String softFee;
	/**家电*/
	String applianceFee;
	/**其他*/
	String otherFee;
	/**输入的费用格式不正确*/
	private boolean invalid;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxlcysactivity);
		inflater = getLayoutInflater();
		initViews();
		// Runs after initViews so the six EditTexts exist. The loaded text stays read-only because
		// initViews has already disabled editing.
		loadSavedValues();
	}

	private void initViews() {
		titles = getResources().getStringArray(R.array.zxlc_ys_title);
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		titleText = (TextView) findViewById(R.id.title_tv);
		motherLayout = (LinearLayout) findViewById(R.id.zxlc_ys_layout);
		totalText = (TextView) findViewById(R.id.tv_zys);
		initTable();
		titleText.setText(R.string.zxlcys);
		rightButton.setText("编辑");
		// Fields start locked, which matches editing being true and the 编辑 label.
		disableEditing();
		askIcon = (ImageView) findViewById(R.id.zxlc_iv_ask);
		askIcon.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		progressLayout = (FrameLayout) findViewById(R.id.mprogress);
		progressLayout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			// All six fees are read on every right-button click, with empty fields turned into
			// "0". Only the save branch uses them, and it reads them again on its own click.
			designFee = getInputText(views[0]);
			companyFee = getInputText(views[1]);
			materialFee =  getInputText(views[2]);
			softFee =  getInputText(views[3]);
			applianceFee =  getInputText(views[4]);
			otherFee =  getInputText(views[5]);
			if (editing) {
				rightButton.setText("保存");
				enableEditing();
			} else {
				calculateTotal();
				// A parse failure returns before editing flips, so the screen keeps its 保存 label
				// and its editable fields, and nothing is stored.
				if(invalid){
					return;
				}
				saveValues();
				rightButton.setText("编辑");
				disableEditing();
			}
			editing = !editing;
			break;
		case R.id.zxlc_iv_ask:
			// Any earlier help dialog with the "dialog" tag is removed in the same transaction.
			// Adding the transaction to the back stack lets Back pop it.
			FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
			Fragment f = getSupportFragmentManager().findFragmentByTag("dialog");
			if (f != null)
				tran.remove(f);
			tran.addToBackStack(null);
			HelpDialogFragment helpDialog = new HelpDialogFragment();
			helpDialog.show(tran, "dialog");
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化表格
	 */
	private void initTable() {
		// Each title adds one row. A separator goes between rows but not after the last one, so
		// three titles give row, line, row, line, row.
		for (int i = 0; i < titles.length; i++) {
			LinearLayout item = (LinearLayout) inflater.inflate(
					R.layout.zxlc_table_item, null);
			TextView text = (TextView) item.findViewById(R.id.item_title);
			views[i] = (EditText) item.findViewById(R.id.item_et);
			views[i].addTextChangedListener(watcher);
			text.setText(titles[i]);

			LinearLayout line = (LinearLayout) inflater.inflate(
					R.layout.item_line, null);
			motherLayout.addView(item);
			if (i == titles.length - 1) {
				break;
			}
			motherLayout.addView(line);
		}
	}

	public String getInputText(EditText et){
		
		// A null EditText or empty text yields "0", so a blank field counts as zero in the total
		// and is saved as "0".
		String result = "0";
		if (et != null) {
			if (!TextUtils.isEmpty(et.getText().toString()))
				result = et.getText().toString();
		}
		return result;
	}

	/**
	 * 计算总价
	 */
	final void calculateTotal() {
		
		// Reset first so that an earlier failure does not block a later valid save. Example:
		// "1200", "0", "300.5", "0", "0", "0" sum to 1500.5 and show as 总预算:1500.5. Text such as
		// "12a" in any field throws instead, shows the toast and sets invalid, and the old total
		// stays on screen.
		this.invalid = false;
		try {
			// The null and length checks give 0 for a fee that was never read from its field.
			float n1 = (designFee != null && designFee.length() > 0) ? Float
					.valueOf(designFee) : 0.0f;
			float n2 = (companyFee != null && companyFee.length() > 0) ? Float
					.valueOf(companyFee) : 0.0f;
			float n3 = (materialFee != null && materialFee.length() > 0) ? Float
					.valueOf(materialFee) : 0.0f;
			float n4 = (softFee != null && softFee.length() > 0) ? Float
					.valueOf(softFee) :0.0f;
			float n5 = (applianceFee != null && applianceFee.length() > 0) ? Float
					.valueOf(applianceFee) : 0.0f;
			float n6 = (otherFee != null && otherFee.length() > 0 ) ? Float
					.valueOf(otherFee) : 0.0f;
	
			n1 += n2;
			n1 += n3;
			n1 += n4;
			n1 += n5;
			n1 += n6;
			totalText.setText("总预算:" + n1);
		} catch (NumberFormatException ex) {
			new ToastUtil(this, "请输入正确格式的预算费用");
			this.invalid = true;
		}
		
	}

	/**
	 * 可以被输入
	 */
	private void enableEditing() {
		for (EditText et : views) {
			et.setCursorVisible(true);
			et.setFocusableInTouchMode(true);
			// Select-all on focus makes typing replace the shown amount instead of appending to
			// it.
			et.setSelectAllOnFocus(true);
			et.setEnabled(true);
		}
		// The first fee field takes focus so the user can start typing at once.
		views[0].requestFocus();
	}

	/**
	 * 无法被输入
	 */
	final void disableEditing() {
		for (EditText et : views) {
			// Focus is cleared before disabling, so no field keeps the cursor while read-only.
			et.clearFocus();
			et.setCursorVisible(false);
			et.setEnabled(false);
			et.setFocusable(false);
		}
	}

	interface Callback {
		void call();
	}

	public void loadSavedValues() {
		// Reads the record stored under the same key 7 that saveValues writes. Each field shows
		// its map entry turned into text by string concatenation.
		Map<String, Object> map = (Map<String, Object>) DataLoader.query(
				7, this, null, null);
		views[0].setText(map.get("sheji")+"");
		views[1].setText(map.get("zhuangxiugongsi")+"");
		views[2].setText(map.get("zhucai")+"");
		views[3].setText(map.get("ruanzhuang")+"");
		views[4].setText(map.get("jiadian")+"");
		views[5].setText(map.get("qita")+"");
	}
	
	
	public void saveValues(){
		// Stores the six strings as typed, with "0" for empty fields, not the parsed floats. It
		// runs only after calculateTotal has accepted all six.
		Budget yusuan=new Budget();
		yusuan.setDesignFee(this.designFee);
		yusuan.setCompanyFee(this.companyFee);
		yusuan.setMaterialFee(this.materialFee);
		yusuan.setSoftFee(this.softFee);
		yusuan.setApplianceFee(this.applianceFee);
		yusuan.setOtherFee(this.otherFee);
		DataLoader.save(7, yusuan, this, null);
	}
	
}
