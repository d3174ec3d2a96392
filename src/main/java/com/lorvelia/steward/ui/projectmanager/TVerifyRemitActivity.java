/*
 * Form for reporting a bank remittance for one order (yid). The user fills in payer name, amount,
 * channel, date and time, and attaches exactly one image. The date and time pickers both write
 * into curCalendar. The channel comes back from a list picker as an index into bankEntities. The
 * image comes from either the album picker or the camera. On submit, PaymentApi.uploadVerifyMoney
 * sends everything, and RemitResponseListener routes the reply to netVerifyRemitResponse or
 * dismisses the progress dialog on failure.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.database.entity.verify.TStateEntity;
import com.lorvelia.api.PaymentApi;
import com.lorvelia.api.entity.config.TBankEntity;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.comm.util.BitmapDecoder;
import com.lorvelia.steward.BaseFormActionBarActivity;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageGridController;
import com.lorvelia.steward.core.PriceInputFilter;
import com.lorvelia.steward.core.PriceInputWatcher;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.ui.selectpic.TMultipleImageSelectActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.ConfigCache;
import com.lorvelia.steward.util.PageUrls;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 申请核实汇款信息页
 */
public class TVerifyRemitActivity extends BaseFormActionBarActivity implements View.OnClickListener {

    /**
     * Starts without a result and without fromType; Bundle.getInt then yields 0 for it in
     * initParam.
     */
    public static void startActivity(Context context,String yid){
    	Intent intent=new Intent(context,TVerifyRemitActivity.class);
    	intent.putExtra("yid", yid);
    	context.startActivity(intent);
    }    
    
    /**
     * Starts for a result. The caller receives RESULT_OK only after the user acknowledges a
     * successful submission.
     */
    public static void startActivity(Activity activity,String yid,int fromType,int requestCode){
    	Intent intent=new Intent(activity,TVerifyRemitActivity.class);
    	intent.putExtra("yid", yid);
    	intent.putExtra("fromType",fromType);
    	activity.startActivityForResult(intent, requestCode);
    }    
    
	private TextView txtRemitChannel;
	private TextView txtRemitDate;
	private TextView txtRemitTime;
	private EditText editRemitName;
	private EditText editRemitPrice;
	/**
	 * Used only for the displayed date text; the submitted time is taken from curCalendar.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy年MM月dd日");
	private ProgressDialog progressDialog;
	/**
	 * Accumulates the remittance moment. Date picks set year, month and day, and time picks set
	 * hour and minute. Because initData clears it, seconds and milliseconds stay zero.
	 */
	private Calendar curCalendar;
	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;
	private String uid;
	private List<TBankEntity> bankEntities;
	/**
	 * -1 means no channel has been chosen yet. Any other value is a position in bankEntities
	 * returned by the picker.
	 */
	private int curBankIndex = -1;
	public static final int IMG_CAMERA_REQUEST = 1;
	public static final int IMG_ALBUM_REQUEST = 2;
	private GridView gridAddImg;
	private ImageGridController addImageManager;
	private int fromType;
	/**
	 * Caps the image grid at one image. selectImages asks the album for MAX_NUMBER minus the
	 * images already held.
	 */
	public static final int MAX_NUMBER = 1;
	private String yid;
	/**
	 * Path the camera app is told to write to. It is saved with the instance state because the
	 * activity can be recreated while the camera is open, and onCamraResult needs the path
	 * afterwards.
	 */
	private String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_remit);
		initData();
		initView();
	}

	@Override
	public void initData() {
		curCalendar = Calendar.getInstance();
		// Clearing resets every field, so the submitted timestamp carries no leftover seconds or
		// milliseconds from the current instant.
		curCalendar.clear();
		bankEntities = ConfigCache.getInstance()
				.getItemConfig(getApplicationContext()).getBankEntities();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在核实汇款信息···");
		uid=AppServices.getInstance().getSessionStore(getApplicationContext()).getUid();
	}

	@Override
	public void initView() {
		gridAddImg = (GridView) findView(R.id.grid_add_img);
		editRemitName = (EditText) findView(R.id.edit_remit_name);
		editRemitPrice = (EditText) findView(R.id.edit_remit_price);
		txtRemitChannel = (TextView) findView(R.id.edit_remit_channel);
		txtRemitDate = (TextView) findView(R.id.edit_remit_date);
		txtRemitTime = (TextView) findView(R.id.edit_remit_time);

		findView(R.id.linear_remit_channel).setOnClickListener(this);
		findView(R.id.linear_remit_date).setOnClickListener(this);
		findView(R.id.linear_remit_time).setOnClickListener(this);

		editRemitName.addTextChangedListener(getTextWatcher());
		editRemitPrice.addTextChangedListener(getTextWatcher());
		PriceInputFilter filter=new PriceInputFilter();
		editRemitPrice.setFilters(new InputFilter[]{filter});
		editRemitPrice.addTextChangedListener(new PriceInputWatcher(filter));
		addImageManager = new ImageGridController(gridAddImg, imageLoader);
		addImageManager.setAddClickListener(onAddImageListener);
		addImageManager
				.setMaxNum(MAX_NUMBER);
	}

	@Override
	protected void initParam(Bundle args) {
		super.initParam(args);
		yid = args.getString("yid");
		fromType = args.getInt("fromType");
		iEvent.onEvent("3001225_7_6_9");
		iEvent.onEvent("3001225_7_9_4");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		addImageManager.saveState(outState);
		outState.putString("yid", yid);
		outState.putInt("fromType", fromType);
		outState.putString("fileName", fileName);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		addImageManager.restoreState(savedInstanceState);
		fileName=savedInstanceState.getString("fileName");
	}
	
	private void setRemitDate(Calendar calendar) {
		txtRemitDate.setText(dateFormat.format(calendar.getTime()));
		checkMenu();
	}

	private void setRemitTime(int hour, int minutes) {
		// Zero-pads both parts; for example, hour 9 and minute 5 display as "09:05".
		txtRemitTime.setText(String.format("%1$02d:%2$02d", hour, minutes));
		checkMenu();
	}

	private void setBank() {
		// Needs curBankIndex to be a valid position in bankEntities; callers set it before calling
		// this.
		txtRemitChannel.setText(bankEntities.get(curBankIndex).getName());
		checkMenu();
	}

	@Override
	protected boolean checkData() {
		// The form counts as complete only when every field has text and the amount is not zero.
		// For example, "0.00" parses to 0 and is rejected.
		return !(TextUtils.isEmpty(editRemitName.getText())
				|| TextUtils.isEmpty(editRemitPrice.getText())
				||  Float.parseFloat(editRemitPrice.getText().toString()) == 0
				|| TextUtils.isEmpty(txtRemitChannel.getText())
				|| TextUtils.isEmpty(txtRemitDate.getText()) || TextUtils
					.isEmpty(txtRemitTime.getText()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		iEvent.recordContextEvent(this, "1_20250_9_10036");
	}

	@Override
	protected int getListenerMenuItemId() {
		return R.id.action_submit;
	}

	@Override
	protected int getMenuResId() {
		return R.menu.submit;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			if (requestCode == IMG_CAMERA_REQUEST) {
				// 从相机返回的数据
				onCamraResult(data);
			} else if (requestCode == IMG_ALBUM_REQUEST) {
				// The album picker returns its choices as a serialized List<LocalFile> under
				// "localFiles"; each path is added to the grid.
				if (data.hasExtra("localFiles")) {
					List<LocalFile> list = (List<LocalFile>) data
							.getSerializableExtra("localFiles");
					for (LocalFile file : list) {
						addImageManager.addImage(file.getPath());
					}
				}
			}else if(requestCode==SelectItemActivity.REQUEST_CODE){
				if(data!=null){
					int[] result=SelectItemActivity.getResultData(data.getExtras());
					// The channel picker runs with maxCount 1, so only the first position is used
					// as the bank index.
					if(result.length>0){
						curBankIndex=result[0];
						setBank();
					}
				}
			}else {
				// Any other request code is passed to the image grid controller to handle.
				addImageManager.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Ignores the intent and reads the photo from fileName, because takePhoto asked the camera to
	 * write there. The photo is decoded scaled to 250x250 bounds and written as a JPEG at quality
	 * 100 under a millisecond-based name in cameraDir. If decoding returns null, nothing is added.
	 * Nothing happens at all when external storage is not mounted.
	 */
	public void onCamraResult(Intent data) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String uuid = System.currentTimeMillis() + ".jpg";
			Bitmap bitmap = BitmapDecoder.decodeScaled(fileName, 250, 250);
			if (bitmap == null) {
				return;
			}
			File file = new File(PageUrls.cameraDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			String thumFileName = PageUrls.cameraDir + "/" + uuid;
			FileOutputStream b = null;
			try {
				b = new FileOutputStream(thumFileName);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (b != null) {
					try {
						b.flush();
						b.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			LocalFile file2 = new LocalFile(fileName);
			file2.setThumpath(thumFileName);
			addImageManager.addImage(file2.getPath());
		}
	}

	public void showPicSelectDialog() {
		new AlertDialog.Builder(context)
				.setItems(new String[] { "相册", "相机" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Index 0 is the first list entry, the album; any other index
								// opens the camera.
								if (which == 0) {
									selectImages();
								} else {
									takePhoto();
								}
							}

						}).create().show();
	}

	public void selectImages() {
		Intent intent = new Intent(this, TMultipleImageSelectActivity.class);
		intent.putExtra("maxnumber", MAX_NUMBER - addImageManager.size());
		startActivityForResult(intent, IMG_ALBUM_REQUEST);
	}

	/**
	 * Creates a unique path from the current milliseconds and makes sure the folder exists. It
	 * then passes the path as EXTRA_OUTPUT, so the full photo lands there rather than in the
	 * returned intent.
	 */
	public void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String uuid = System.currentTimeMillis() + ".jpg";
		fileName = PageUrls.cameraDir + "/" + uuid;
		File file = new File(PageUrls.cameraDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				fileName)));
		startActivityForResult(intent, IMG_CAMERA_REQUEST);
	}
	

	private View.OnClickListener onAddImageListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showPicSelectDialog();
		}

	};

	/**
	 * The dialog is built once and reused, so its maximum date stays at midnight of the day it was
	 * first opened.
	 */
	private void showDateDialog() {
		if (datePickerDialog == null) {
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			calendar.clear();
			calendar.set(year, month, day);
			datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							Calendar curDate = Calendar.getInstance();
							curDate.clear();
							curDate.set(year, monthOfYear, dayOfMonth);
							// Both values are midnight of their day, so picking the maximum day
							// compares equal and is accepted. Only a later day is rejected with a
							// toast.
							if (curDate.getTimeInMillis() > view.getMaxDate()) {
								toast("选择日期不正确");
								return;
							}
							// Sets only year, month and day, so an hour and minute already picked
							// are kept.
							curCalendar.set(year, monthOfYear, dayOfMonth);
							setRemitDate(curDate);
						}
					}, year, month, day);
			datePickerDialog.getDatePicker().setMaxDate(
					calendar.getTimeInMillis());
		}
		datePickerDialog.show();
	}

	private void showTimeDialog() {
		// Built once, opening at the current hour and minute in 24-hour mode.
		if (timePickerDialog == null) {
			Calendar calendar = Calendar.getInstance();
			timePickerDialog = new TimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							curCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
							curCalendar.set(Calendar.MINUTE, minute);
							setRemitTime(hourOfDay, minute);
						}

					}, calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), true);
		}
		timePickerDialog.show();
	}

	private void selectBank() {
		TObjectSelectActivity.ListSelectBuilder<TBankEntity> builder=new TObjectSelectActivity.ListSelectBuilder<TBankEntity>(this);
		builder.putItems(bankEntities);
		builder.setTitle2("汇款渠道")
				.setChoiceHint("请选择汇款渠道").setMaxCount(1);
		// Marks the current channel as preselected when one exists; -1 means nothing is marked.
		if(curBankIndex!=-1)builder.setSelectItems(new int[]{curBankIndex});
		builder.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_remit_channel:
			selectBank();
			break;
		case R.id.linear_remit_date:
			showDateDialog();
			break;
		case R.id.linear_remit_time:
			showTimeDialog();
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_submit:
			// Submission needs an image. The confirmation dialog appears only after this check
			// passes.
			if(addImageManager.isEmpty()){
				toast("请至少选择一张图片");
				return true;
			}
			AppUtils.showTitledOkDialog(this, "提示", "确定提交核实汇款信息吗？", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					iEvent.onEvent("3001225_7_8_1");
					// Shown before the request. It is dismissed by netVerifyRemitResponse, or by
					// RemitResponseListener on failure or network error.
					progressDialog.show();
					netVerifyRemit();
				}
			});
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	private void netVerifyRemit(){
		// The amount is sent as the typed text and the channel as the bank's id. The time is sent
		// in whole seconds: for example, 1700000000000 milliseconds from curCalendar becomes
		// "1700000000".
		PaymentApi.uploadVerifyMoney(uid, yid, editRemitName.getText().toString(), editRemitPrice.getText().toString(), 
		String.valueOf(bankEntities.get(curBankIndex).getId()), 
		String.valueOf(curCalendar.getTimeInMillis()/1000), addImageManager.getImages(),
		new RemitResponseListener(this));
	}
	
	private void netVerifyRemitResponse(int state){
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		// A status of 0 means failure. Any other value counts as success and shows a dialog whose
		// button sets RESULT_OK and closes the screen.
		if(state==0){
			toast("核实汇款信息失败");
		}else{
			AppUtils.showCongratulationDialog(this, "提交成功", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					iEvent.onEvent("3001225_7_6_10");
					iEvent.onEvent("3001225_7_9_5");
					setResult(RESULT_OK);
					finish();
				}
			});
		}
	}

	/**
	 * Receives the upload reply. Live and cached results both go through handleRemitResult to the
	 * activity's status handler. Failures and network errors only dismiss the progress dialog,
	 * after the base presenter's own failure handling.
	 */
	private static class RemitResponseListener extends ActivityPresenter{

		
		public RemitResponseListener(TVerifyRemitActivity activity) {
			super(activity, false);
		}

		@Override
		public void onSuccess(Object tag, TDataResult result) {
			handleRemitResult((TVerifyRemitActivity) tag, result);
		}

		@Override
		public void onCacheData(TBaseActivity activity, TDataResult cacheData) {
			handleRemitResult((TVerifyRemitActivity) activity,cacheData);
		}
		
		public void handleRemitResult(TVerifyRemitActivity activity,TDataResult<TStateEntity> result){
			// Base cache handling runs first, then the entity's status is handed to the activity.
			super.onCacheData(activity, result);
			activity.netVerifyRemitResponse(result.getData().getStatus());
		}
		
		protected void hideProgress(TVerifyRemitActivity activity) {
			super.onFailure(activity);
			if(activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
			}
		}
		
		@Override
		protected void onFailure(TBaseActivity context) {
			hideProgress((TVerifyRemitActivity) context);
		}
		
		@Override
		protected void onNetError(Object tag) {
			hideProgress((TVerifyRemitActivity) tag);
		}
	}
}
