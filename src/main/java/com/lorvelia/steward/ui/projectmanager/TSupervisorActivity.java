/*
 * Lets the user pick a reservation day, one to three days ahead, and a time slot, then submits a
 * supervision reservation for a project. onCreate inflates the layout, initData loads the slot
 * list, user id and progress dialog, and initView wires the click handlers and shows tomorrow with
 * the first slot. Date picks are stored in curCalendar and slot picks in curReserveTime. The OK
 * button of the confirm dialog reads both and passes them to onSubmitSupervisor.
 * SupervisorCallback hides the progress dialog and routes the returned status to
 * netReserveResponse, which on success sets RESULT_OK and finishes; subclasses can swap the
 * layout, the confirm message and the submission.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.database.entity.verify.TStateEntity;
import com.lorvelia.api.SupervisorReserveApi;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseActionBarActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.ConfigCache;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Description :预约监理页面
 * 1)	进入此页面时需要传递如下参数：1预约监理的项目id，2当前项目的工程阶段状态
 */
public class TSupervisorActivity extends BaseActionBarActivity implements View.OnClickListener {

	/** 此时间仅供参考为一天的毫秒数 */
	private static final long ONE_DAY_MILLIS = 1000 * 60 * 60 * 24;
	/** 此时间仅供参考为三天的毫秒数 */
	private static final long THREE_DAY_MILLIS = ONE_DAY_MILLIS * 3;

	/** 预约日期和时间 */
	private LinearLayout linearReserveDate, linearReserveTime;
	/** 预约日期和时间 */
	private TextView txtReserveDate, txtReserveTime;
	/** 预约日期参数 */
	private String uid, yid, gcjd;
	/**
	 * -1 when the bundle has no fromType; statisticsChecker and statisticsCheckerSuccess are only
	 * called when it differs from -1.
	 */
	private int fromType;
	/**
	 * Date last accepted by setReserveDate; getReserveDate formats it for submission.
	 */
	private Calendar curCalendar;
	/** 格式化日期数据 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	private ProgressDialog progressDialog;

	/** 可选的预约时间段 */
	private List<String> reserveTimes;
	/**
	 * Index into reserveTimes; starting at 0 makes initView show the first slot, so an empty slot
	 * list would make that get(0) throw.
	 */
	private int curReserveTime = 0;

	/**
	 * Text of the submit confirmation; subclasses replace it through setAffirmDialogMsg during
	 * initData, before the button can be pressed.
	 */
	private String affirmDialogMsg = "确定预约监理验收吗？";
	/** 跳转方法 */
	public static void startActivity(Context context, String yid, String gcjd, int fromType){
		Intent intent = new Intent(context, TSupervisorActivity.class);
		intent.putExtra("yid", yid);
		intent.putExtra("gcjd", gcjd);
		intent.putExtra("fromType", fromType);
		context.startActivity(intent);
	}

	public static void startActivity(Activity activity, String yid, String gcjd, int fromType,int code){
		Intent intent = new Intent(activity, TSupervisorActivity.class);
		intent.putExtra("yid", yid);
		intent.putExtra("gcjd", gcjd);
		intent.putExtra("fromType", fromType);
		activity.startActivityForResult(intent,code);
	}
	/** 统计检查条目*/
	private void statisticsChecker(String gcjd, int from){
		// A null or non-numeric gcjd makes parseInt throw NumberFormatException; states other than
		// 2 to 5 record nothing, and from 0 picks the first event id of each pair.
		int state = Integer.parseInt(gcjd);
		switch (state) {
			case 2:
				iEvent.onEvent(from == 0 ? "3001225_7_6_25" : "3001225_7_9_18");
				break;
			case 3:
				iEvent.onEvent(from == 0 ? "3001225_7_6_27" : "3001225_7_9_20");
				break;
			case 4:
				iEvent.onEvent(from == 0 ? "3001225_7_6_29" : "3001225_7_9_22");
				break;
			case 5:
				iEvent.onEvent(from == 0 ? "3001225_7_6_31" : "3001225_7_9_24");
				break;
		}
	}

	/**
	 * 统计检查完成
	 */
	private void statisticsCheckerSuccess(String gcjd, int from){
		int state = Integer.parseInt(gcjd);
		switch (state) {
			case 2:
				iEvent.onEvent(from == 0 ? "3001225_7_6_26" : "3001225_7_9_19");
				break;
			case 3:
				iEvent.onEvent(from == 0 ? "3001225_7_6_28" : "3001225_7_9_21");
				break;
			case 4:
				iEvent.onEvent(from == 0 ? "3001225_7_6_30" : "3001225_7_9_23");
				break;
			case 5:
				iEvent.onEvent(from == 0 ? "3001225_7_6_32" : "3001225_7_9_25");
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initData();
		initView();
	}

	protected int getLayoutId() {
		return R.layout.activity_supervisor;
	}

	/** 读取传入参数 */
	@Override
	protected void initParam(Bundle savedInstanceState) {
		super.initParam(savedInstanceState);
		// Keys match the extras put by the startActivity helpers; getInt falls back to -1 so the
		// stage statistics are skipped when fromType is absent.
		yid = savedInstanceState.getString("yid");
		gcjd = savedInstanceState.getString("gcjd");
		fromType = savedInstanceState.getInt("fromType", -1);
		if(fromType != -1){
			statisticsChecker(gcjd, fromType);
		}
	}

	@Override
	public void initData() {
		// Slot labels come from the cached item config; their order fixes the index stored in
		// curReserveTime.
		reserveTimes = ConfigCache.getInstance().getItemConfig(getApplicationContext()).getReserveTimes();
		uid = AppServices.getInstance().getSessionStore(getApplicationContext()).getUid();
		getActionBarView().setTitleText(getTitle());
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在预约监理···");
	}

	@Override
	public void initView() {
		getActionBarView().setConfirmOnclickListener(onMenuClick);
		getActionBarView().setConfirmBtnText("提交");

		linearReserveDate = (LinearLayout) findView(R.id.linear_reserve_date);
		linearReserveTime = (LinearLayout) findView(R.id.linear_reserve_time);

		txtReserveDate = (TextView) findView(R.id.txt_reserve_date);
		txtReserveTime = (TextView) findView(R.id.txt_reserve_time);

		linearReserveDate.setOnClickListener(this);
		linearReserveTime.setOnClickListener(this);

		// 默认为下一天
		Calendar calendar = Calendar.getInstance();
		// Adding one DATE rolls over month and year, for example 31 Dec becomes 1 Jan of the next
		// year.
		calendar.add(Calendar.DATE, 1);

		setReserveDate(calendar);
		setReserveTime(reserveTimes.get(curReserveTime));
	}

	public void setAffirmDialogMsg(String msg){
		affirmDialogMsg = msg;
	}

	/** 设置显示时间 */
	private void setReserveDate(Calendar calendar) {
		txtReserveDate.setText(dateFormat.format(calendar.getTime()));
		this.curCalendar = calendar;
	}

	/** 获取预约日期 */
	private String getReserveDate() {
		// Submission uses yyyy-MM-dd, while the text view shows the yyyy年MM月dd日 form built by the
		// dateFormat field.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		return dateFormat.format(curCalendar.getTime());
	}

	/** 设置显示时间 */
	private void setReserveTime(String reserveTime) {
		txtReserveTime.setText(reserveTime);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_reserve_date:
			showDateDialog();
			break;
		case R.id.linear_reserve_time:
			selectReserveTime();
			break;
		}
	}

	private DatePickerDialog datePickerDialog;

	private void showDateDialog() {
		// The dialog is built once and reused, so its min and max bounds stay those computed on
		// the first open.
		if (datePickerDialog == null) {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int monthOfYear = calendar.get(Calendar.MONTH);
			int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			
			/**初始化minDate和maxDate*/
			calendar.clear();
			calendar.set(year, monthOfYear, dayOfMonth);
			datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					Calendar calendarTmp = Calendar.getInstance();
					calendarTmp.clear();
					// Builds the picked day at midnight so it compares exactly with the
					// midnight-based bounds; with the example above, 11 to 13 Mar pass and 10 or
					// 14 Mar fall to the toast.
					calendarTmp.set(year, monthOfYear, dayOfMonth);
					
					/**三天之后的日期代表最大的预约日期*/
					if(calendarTmp.getTimeInMillis() < view.getMinDate() || calendarTmp.getTimeInMillis() > view.getMaxDate()){
						toast("请选择1-3的日期");
					}else{
						setReserveDate(calendarTmp);
					}
				}
			}, year, monthOfYear, dayOfMonth);

			datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis() + THREE_DAY_MILLIS);
			datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis() + ONE_DAY_MILLIS);
		}
		datePickerDialog.show();
	}

	private void selectReserveTime() {
		// The chosen slot is read back in onActivityResult under request code 1123; the current
		// index is preselected and at most one item may be picked.
		new TStringSelectActivity.Builder(this).setItems(reserveTimes).setTitle2("预约时段").setChoiceHint("请选择预约时段").setMaxCount(1).setSelectItems(new int[] { curReserveTime }).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		case 1123:
			if (data != null) {
				int[] selectResult = TStringSelectActivity.getResultData(data.getExtras());
				// An empty selection keeps the previous slot.
				if (selectResult.length > 0) {
					curReserveTime = selectResult[0];
					setReserveTime(reserveTimes.get(curReserveTime));
				}
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		iEvent.onPageEvent(this, "1_20250_9_10041");
	}

	/**
	 * Confirm button handler; on OK it submits the current user, project, stage, formatted date
	 * and slot label through the overridable onSubmitSupervisor.
	 */
	private View.OnClickListener onMenuClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AppUtils.showTitledOkDialog(TSupervisorActivity.this, "提示", affirmDialogMsg, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onSubmitSupervisor(uid, yid, gcjd, getReserveDate(), reserveTimes.get(curReserveTime));
				}
			});
		}
	};

	protected void onSubmitSupervisor(String uid, String yid, String gcjd, String date, String time){
		netReserveSupervisor(uid, yid, gcjd, date, time);
	}

	public void showProgressDialog(String msg){
		progressDialog.setMessage(msg);
		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
	}
	public void dismissProgressDialog(){
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}


	/** 网络请求 */

	private void netReserveSupervisor(String uid, String yid, String gcjd, String date, String time) {
		// Shows the dialog without resetting its message, so it keeps whatever text was last set
		// by initData or showProgressDialog.
		progressDialog.show();
		SupervisorReserveApi.reserveSupervisor(uid, yid, gcjd, date, time, new SupervisorCallback(this));
	}
	
	/**
	 * Static, so it holds no implicit reference to the activity; the activity reaches each
	 * callback as the target argument.
	 */
	private static class SupervisorCallback extends ActivityPresenter<TSupervisorActivity, TStateEntity> {

		public SupervisorCallback(TSupervisorActivity activity) {
			super(activity, false);
		}

		@Override
		public void onResult(TSupervisorActivity target, TDataResult<TStateEntity> responseObj) {
			super.onResult(target, responseObj);
			// Status 1 leads to the success dialog, 0 to a failure toast, and any other value does
			// nothing.
			target.netReserveResponse(responseObj.getData().getStatus());
		}
		
		@Override
		protected void onComplete(TSupervisorActivity target) {
			super.onComplete(target);
			// Dismissal happens in onComplete, so the progress dialog is closed whichever way the
			// request ends there.
			if(target.progressDialog.isShowing()){
				target.progressDialog.dismiss();
			}
		}
	}
	
	/** 
	 * 预约结果，1成功，0失败. 如果1则返回,-1
	 */
	private void netReserveResponse(int status){
		switch (status) {
		case 1:
			AppUtils.showCongratulationDialog(TSupervisorActivity.this, "预约成功", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				    /** 统计交付意向完成 */
					if(fromType != -1){
						statisticsCheckerSuccess(gcjd, fromType);
					}
					TSupervisorActivity.this.setResult(Activity.RESULT_OK);
					TSupervisorActivity.this.finish();
				}
			});
			break;
		case 0:
			toast("预约监理失败");
			break;
		default:
			break;
		}
	}
}
