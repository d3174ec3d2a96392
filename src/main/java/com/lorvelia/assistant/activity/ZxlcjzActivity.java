/*
 * Collects one expense entry (name, unit price, quantity, remark, one of six fee types and a date)
 * and either inserts it as a new Bill or rewrites the Bill passed in the "data" extra. The price
 * and quantity fields are filled by PriceTextWatcher as the user types. The save button copies the
 * other fields, runs validateInput and then computeTotal, and saves only when computeTotal found
 * no parse error. save(true) inserts through DataLoader and save(false) updates through it; both
 * hand the Bill back with result code 2 and finish, so the caller must start this screen for a
 * result.
 */
package com.lorvelia.assistant.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.bean.Bill;
import com.lorvelia.util.DataLoader;
import com.lorvelia.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ZxlcjzActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Id passed to showDialog for the fee-type picker; onCreateDialog builds the dialog for this
	 * id.
	 */
	private static final int DIALOG_TYPE = 0;
	EditText nameEdit;
	EditText priceEdit;
	EditText quantityEdit;
	EditText remarkEdit;
	private TextView totalView;// 总价格
	TextView typeView;// 类型
	TextView dateView;// 日期
	private String name = "";// 材料名称
	String price = "";// 材料单价
	String quantity = "";// 材料数量
	private String total = "";// 总价
	private String date = "";// 日期
	private String remark = "";// 备注
	private boolean isUpdate;// 是否是更新流程

	private String note;
	/**
	 * Fee type code 1 to 6, as in typeName; it starts at 1 and is overwritten from the loaded bill
	 * when editing.
	 */
	int type;// 费用类型(有六类)
	private boolean ready = true;

	Handler handler = new ItemHandler(this);
	private Bill bill;
	private boolean fromZxmx;
	/**
	 * Zero-based position in the fee-type list; save(true) stores it plus one as the new bill's
	 * type.
	 */
	int selectedTypeIndex;
	ProgressDialog progressDialog;
	boolean pending;
	private TextWatcher priceWatcher = new PriceTextWatcher(this);// 监听器

	private Button leftButton;
	private Button rightButton;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxlcjzactivity);
		MobclickAgent.onEvent(this, "zxlcjz_in");
		initViews();
	}

	private void initViews() {

		fromZxmx = getIntent().getBooleanExtra("fromzxmx", false);
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(R.string.zxlcjz);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.item_et_ml);
		priceEdit = (EditText) findViewById(R.id.item_et_dj);
		quantityEdit = (EditText) findViewById(R.id.item_et_sl);
		remarkEdit = (EditText) findViewById(R.id.item_et_bz);
		totalView = (TextView) findViewById(R.id.item_tv_price);
		typeView = (TextView) findViewById(R.id.item_tv_type);
		dateView = (TextView) findViewById(R.id.item_tv_date);
		priceEdit.addTextChangedListener(priceWatcher);
		quantityEdit.addTextChangedListener(priceWatcher);
		dateView.setOnClickListener(new DateClickListener());
		typeView.setOnClickListener(this);
		// When this extra is true the save button takes the update branch of save, which writes
		// into the bill from the "data" extra, so editing needs both extras.
		isUpdate = getIntent().getBooleanExtra("isupdate", false);
		note = "";

		rightButton.setText("保存");
		enableEditing();
		// Defaults to the first fee type; loadItem runs afterwards, so an existing bill overrides
		// it.
		type = 1;
		typeView.setText("设计费");
		bill = (Bill) getIntent().getSerializableExtra("data");
		if (bill != null) {
			loadItem();
		}
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int date = calendar.get(Calendar.DATE);
		// New entries show today's date as year-month-day with the zero-based month shifted by one
		// and no zero padding, so month index 2 shows as 3; an existing bill keeps its stored date
		// string.
		String dateString = "";
		if (bill != null) {
			dateString = bill.getDate();
		} else {
			dateString = year + "-" + (month + 1) + "-" + date;
		}
		dateView.setText(dateString);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交...");

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.btn_left:
			finish();
			break;
		case R.id.item_tv_type:
			showDialog(DIALOG_TYPE);
			break;
		case R.id.btn_right:
			MobclickAgent.onEvent(this, "jizhang");
			name = nameEdit.getText().toString();
			date = dateView.getText().toString();
			remark = remarkEdit.getText().toString();
			// validateInput returns the first message that applies, checking name, price,
			// quantity, type and date in that order; an empty string means nothing was found and
			// the toast is skipped.
			String errorCheck = validateInput();
			if (errorCheck.length() > 0) {
				new ToastUtil(ZxlcjzActivity.this, errorCheck);
				break;
			}
			// computeTotal parses price and quantity again and sets hasError on a bad number,
			// which blocks saving here after its own toast.
			computeTotal();
			if (!hasError) {
				if (isUpdate) {
					save(false);
				} else {
					save(true);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the form into the bill being edited and returns it with result code 2 and
	 * updatesuccess, like the update branch of save but without calling DataLoader.update.
	 */
	final void updateItem() {
		name = nameEdit.getText().toString();
		date = dateView.getText().toString();
		remark = remarkEdit.getText().toString();
		bill.setDate(date);
		bill.setQuantity(quantity);
		bill.setRemark(remark);
		bill.setPrice(price);
		bill.setName(name);
		// Float.parseFloat throws on a malformed price or quantity, so both must already be valid
		// numbers.
		float p = Float.parseFloat(price);
		float q = Float.parseFloat(quantity);
		bill.setTotal("" + (p * q));
		bill.setType("" + type);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", bill);
		intent.putExtra("updatesuccess", true);
		intent.putExtras(bundle);
		setResult(2, intent);
		finish();
	}

	private String validateInput() {
		String error = "";

		// Name, price and quantity must already be in the fields; onClick refreshes name, while
		// price and quantity come from the text watcher.
		if (name.length() == 0) {
			error = "请输入名称";
		} else if (price.length() == 0) {
			error = "请输入单价";
		} else if (quantity.length() == 0) {
			error = "请输入数量";
		} else if ("费用类型".equals(type)) {
			error = "请选择费用类型";
		} else if ("年-月-日".equals(date)) {
			error = "请选择日期";
		}
		return error;
	}

	private boolean hasError;

	/**
	 * Parses price and quantity separately so each failure gets its own toast, and a failed value
	 * stays 0. For example, price 12.5 with quantity abc shows 0.0, while 12.5 and 4 show 50.0.
	 * Empty or null inputs show 0 and leave hasError false.
	 */
	final void computeTotal() {
		hasError = false;
		if (price != null && quantity != null && price.length() > 0
				&& quantity.length() > 0) {
			float p = 0;
			try {
				p = Float.valueOf(price);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				new ToastUtil(ZxlcjzActivity.this, "请输入正确格式的单价信息");
				hasError = true;
			}
			float q = 0;
			try {

				q = Float.valueOf(quantity);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				new ToastUtil(ZxlcjzActivity.this, "请输入正确格式的数量信息");
				hasError = true;
			}
			total = p * q + "";
			totalView.setText(total);
		} else {
			totalView.setText("0");
		}
	}

	public String textOf(EditText editText) {
		return editText == null ? "" : editText.getText().toString();
	}

	/**
	 * Starts from today's date, taken when the listener is created; when a bill is being edited,
	 * each click replaces it with the bill's stored date.
	 */
	public class DateClickListener implements View.OnClickListener {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);// 当前年份
		int month = calendar.get(Calendar.MONTH);// 当前月份
		int day = calendar.get(Calendar.DATE);// 当前日期

		@Override
		public void onClick(View arg0) {
			// 如果是更新则显示当前的日期到datePickDlg中
			if (bill != null) {
				/*
				 * 构造datepickDlg的时候可以传入默认的年月日, 月分是从0开始的, 小心点
				 */
				String date = bill.getDate().trim();
				// Expects the stored date as year-month-day separated by hyphens. The month is
				// made zero-based for DatePickerDialog, so 3 becomes 2. A string of any other
				// shape throws when parsed.
				String[] dates = date.split("-");
				year = Integer.parseInt(dates[0]);
				month = Integer.parseInt(dates[1]) - 1;
				day = Integer.parseInt(dates[2]);
			}
			DatePickerDialog datePickerDialog = new DatePickerDialog(
					ZxlcjzActivity.this, new DateSetListener(this), year, month,
					day);
			datePickerDialog.show();
		}

	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
		case DIALOG_TYPE:
			// When editing, the preselected row is type minus one, so type 3 checks the third
			// entry; for a new entry the first row is checked. Android builds this dialog once per
			// id and reuses it on later showDialog calls, so the checked row is fixed at first
			// build.
			int checkedIndex = 0;
			if (bill != null) {
				checkedIndex = type - 1;
				selectedTypeIndex = type - 1;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("费用类型");
			builder.setSingleChoiceItems(R.array.zxlc_ys_title,
					checkedIndex, new TypeSelectListener(this));
			builder.setPositiveButton("确定", new ConfirmListener(this));
			builder.setNegativeButton("取消", new CancelListener(this));
			AlertDialog dlg = builder.create();
			dialog = dlg;
			break;

		}

		return dialog;
	}

	/**
	 * Makes all four text fields editable with select-all on focus and puts the first focus on the
	 * name field.
	 */
	private void enableEditing() {
		nameEdit.setCursorVisible(true);
		nameEdit.setFocusableInTouchMode(true);
		nameEdit.setFocusable(true);
		nameEdit.setSelectAllOnFocus(true);
		nameEdit.requestFocus();

		priceEdit.setCursorVisible(true);
		priceEdit.setFocusableInTouchMode(true);
		priceEdit.setFocusable(true);
		priceEdit.setSelectAllOnFocus(true);

		quantityEdit.setCursorVisible(true);
		quantityEdit.setFocusableInTouchMode(true);
		quantityEdit.setFocusable(true);
		quantityEdit.setSelectAllOnFocus(true);

		remarkEdit.setCursorVisible(true);
		remarkEdit.setFocusableInTouchMode(true);
		remarkEdit.setFocusable(true);
		remarkEdit.setSelectAllOnFocus(true);
	}

	private void disableEditing() {
		nameEdit.clearFocus();
		nameEdit.setFocusable(false);
		nameEdit.setCursorVisible(false);

		priceEdit.clearFocus();
		priceEdit.setFocusable(false);
		priceEdit.setCursorVisible(false);

		quantityEdit.clearFocus();
		quantityEdit.setFocusable(false);
		quantityEdit.setCursorVisible(false);

		remarkEdit.clearFocus();
		remarkEdit.setFocusable(false);
		remarkEdit.setCursorVisible(false);
	}

	/**
	 * Fills the form from bill; the stored type string must parse as an integer or
	 * Integer.parseInt throws.
	 */
	public void loadItem() {
		nameEdit.setText(bill.getName());
		priceEdit.setText(bill.getPrice());
		quantityEdit.setText(bill.getTotal());
		quantityEdit.setText(bill.getQuantity());
		typeView.setText(typeName(Integer.parseInt(bill.getType())));
		dateView.setText(bill.getDate());
		totalView.setText(bill.getTotal());
		remarkEdit.setText(bill.getRemark());
		type = Integer.parseInt(bill.getType());
	}

	/**
	 * Maps fee codes 1 to 6 to their labels; any other code gives an empty string.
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
	 * true builds and inserts a new Bill; false overwrites the fields of the bill being edited and
	 * updates it.
	 */
	public void save(boolean freshUser) {

		if (freshUser) {
			Bill bill = new Bill();
			bill.setName(nameEdit.getText().toString());
			bill.setDate(dateView.getText().toString());
			// Only new entries get a creation time, formatted as 24-hour hours and minutes.
			bill.setTime(new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date()));
			bill.setQuantity(quantity);
			bill.setRemark(remarkEdit.getText().toString());
			bill.setPrice(price);
			float p = Float.parseFloat(price);
			float q = Float.parseFloat(quantity);
			bill.setTotal("" + (p * q));
			// Type comes from the list position chosen in the dialog, so index 0 is stored as 1.
			bill.setType("" + (selectedTypeIndex + 1));

			bill.setUid(To8toApplication.getInstance().getUid());
			Intent intent = new Intent();
			// DataLoader.insert returns a long that is narrowed to int and stored as the string
			// id, so the caller receives the bill with its new id.
			int id = (int) DataLoader.insert(6, bill, this, null);
			Bundle bundle = new Bundle();
			bill.setId(id + "");
			bundle.putSerializable("data", bill);
			intent.putExtra("newitem", true);
			intent.putExtras(bundle);

			// Result code 2 with newitem tells the caller a bill was added; the update branch uses
			// the same code with updatesuccess.
			setResult(2, intent);
			finish();
		} else {
			name = nameEdit.getText().toString();
			date = dateView.getText().toString();
			remark = remarkEdit.getText().toString();
			bill.setDate(date);
			bill.setQuantity(quantity);
			bill.setRemark(remark);
			bill.setPrice(price);
			bill.setName(name);
			// The total is stored as the string of the float product, so 2.5 and 4 give 10.0.
			float p = Float.parseFloat(price);
			float q = Float.parseFloat(quantity);
			bill.setTotal("" + (p * q));// 计算总价格
			bill.setType("" + type);
			DataLoader.update(this, bill);

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", bill);
			intent.putExtra("updatesuccess", true);
			intent.putExtras(bundle);
			setResult(2, intent);
			finish();
		}
	}
}
