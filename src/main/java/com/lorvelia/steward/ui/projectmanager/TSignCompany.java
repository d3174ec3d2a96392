/*
 * Collects a signing form for one company (contract start and end dates, a total price and, unless
 * the company's status extra is "1", exactly MAX_NUMBER photos) and sends it through
 * CompanyServiceApi.submitSign. A draft TSignCom is read from preferences as JSON in initData,
 * overlaid with the ids from the launching Intent, and written back in onDestroy, so unsent
 * entries carry over to the next visit. Every text edit and every image add or removal calls
 * checkData, which enables or disables the confirm button and copies the price into the draft.
 * Tapping confirm only runs the form validator; its success callback calls submit, and
 * SubmitCallback hides the progress dialog and, on a statue of 1, returns RESULT_OK to the caller.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.mobsandgeeks.saripaar.annotation.NumberRule;
import com.lorvelia.api.CompanyServiceApi;
import com.lorvelia.api.entity.brackgroud.TSignCom;
import com.lorvelia.api.entity.brackgroud.TStatue;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.comm.util.BitmapDecoder;
import com.lorvelia.comm.util.PrefsHelper;
import com.lorvelia.steward.BaseActionBarActivity;
import com.lorvelia.steward.adapter.PhotoGridAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.ImageGridController;
import com.lorvelia.steward.core.PriceInputFilter;
import com.lorvelia.steward.core.PriceInputWatcher;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.custom.CalendarGridView;
import com.lorvelia.steward.custom.TParentFocusEditView;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.ui.own.FormValidationListener;
import com.lorvelia.steward.ui.own.FormValidator;
import com.lorvelia.steward.ui.selectpic.TMultipleImageSelectActivity;
import com.lorvelia.steward.util.PageUrls;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TSignCompany extends BaseActionBarActivity implements View.OnClickListener {

	public PrefsHelper tSharePreferenceUtil;
	public static final int IMG_CAMERA_REQUEST = 1;
	public static final int IMG_ALBUM_REQUEST = 2;
	/**
	 * Caps the photo grid and is also the exact count that checkData requires before enabling
	 * submit while photos are shown. selectImages passes the remaining room to the picker, for
	 * example 3 - 1 already added = 2.
	 */
	public static final int MAX_NUMBER = 3;
	public ProgressDialog progressDialog;
	Gson gson;
	private ImageGridController addImageManager;
	private CalendarGridView gridView;
	private ActionBarLayout mActionBarLayout;
	private TextView textView1;
	private TextView textView2;
	/**
	 * Rejects prices that are not strictly between 0 and 100000000; the check runs when
	 * validationHelper.validate is called from the confirm button.
	 */
	@NumberRule(gt = 0.0, lt = 100000000.0, type = NumberRule.NumberType.DOUBLE, order = 1,message = "请输入0.01元～1亿之间的数")
	private TParentFocusEditView editView;
	/**
	 * Path the camera app is told to write to. It is set by takePhoto and read back by
	 * onCameraResult, so it is also saved in onSaveInstanceState, because the activity can be
	 * recreated while the camera is in front.
	 */
	private String fileName;
	private FormValidator validationHelper;
	private TSignCom mTSignCom;
	/**
	 * False when the status extra is "1". The upload area is then hidden, the draft's pics are
	 * cleared and the photo count no longer affects the confirm button.
	 */
	private boolean mShowPic = true;
	private LinearLayout uploadFile;//上传文件
	private TextView textViewTips;
	/**
	 * Shared by both date labels and the price field, so any change to them re-evaluates the
	 * confirm button.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			checkData();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private View.OnClickListener onAddImageListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Moves focus to the tip label and hides the keyboard before the album/camera chooser
			// opens, so the price field no longer holds focus behind the dialog.
			textViewTips.requestFocus();
			hideSoftInput();
			showPicSelectDialog();
		}
	};

	/**
	 * Only the ids, name, zxbyh and status are passed as extras; the status travels under
	 * "isFallCity", which initData reads back. Dates, price and photos come from the stored draft
	 * instead.
	 */
	public static void start(Activity activity, TSignCom tSignCom, int requestCode){
		Intent intent = new Intent();
		intent.putExtra("comId", tSignCom.comId);
		intent.putExtra("productId", tSignCom.productId);
		intent.putExtra("comName", tSignCom.comName);
		intent.putExtra("zxbyh", tSignCom.zxbyh);
		intent.putExtra("isFallCity", tSignCom.comStatue);
		intent.setClass(activity, TSignCompany.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("fileName", fileName);
		outState.putSerializable("mTSignCom", mTSignCom);
		addImageManager.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		// The fileName key is always written by onSaveInstanceState, even when its value is null,
		// so its presence shows that this activity's own state was saved.
		addImageManager.restoreState(savedInstanceState);
		
		if(savedInstanceState.containsKey("fileName")){
			fileName = savedInstanceState.getString("fileName");
			mTSignCom = (TSignCom) savedInstanceState.getSerializable("mTSignCom");
			// Setting the labels fires textWatcher, so the button state is recomputed from the
			// restored dates.
			textView1.setText(mTSignCom.showStartTime);
			textView2.setText(mTSignCom.showEndTime);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_company);

		// initData must run first, because initView reads the draft's status, pics, dates and
		// price.
		this.initData();
		this.initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		iEvent.onPageResume(this, "1_20250_9_10035");

	}

	@Override
	public void initData() {
		gson = new Gson();
		tSharePreferenceUtil = new PrefsHelper(context);
		// Same key that onDestroy writes the draft to.
		String tSignComStr = tSharePreferenceUtil.getString("tsigncom");
		if (!TextUtils.isEmpty(tSignComStr)) {//如果不为空，取出当前TSignCom对象
			mTSignCom = gson.fromJson(tSignComStr, TSignCom.class);
		}
		if (mTSignCom == null) {
			mTSignCom = new TSignCom();
		}
		if (mTSignCom.pics == null) {
			mTSignCom.pics = new ArrayList<>();
		}
		// The Intent's values always replace those in the stored draft; only dates, price and
		// photos come from the saved JSON.
		mTSignCom.comId = getIntent().getStringExtra("comId");
		mTSignCom.productId = getIntent().getStringExtra("productId");
		mTSignCom.zxbyh = getIntent().getStringExtra("zxbyh");
		mTSignCom.comName = getIntent().getStringExtra("comName");
		mTSignCom.comStatue = getIntent().getStringExtra("isFallCity");

	}

	@Override
	public void initView() {

		mActionBarLayout = getActionBarView();
		mActionBarLayout.setConfirmOnclickListener(this);
		mActionBarLayout.setConfirmBtnText("提交");
		mActionBarLayout.setTitleText("提交签约装修公司");

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("提交中···");

		gridView = (CalendarGridView) findView(R.id.gridAddImg);
		addImageManager = new ImageGridController(gridView, this.imageLoader);
		addImageManager.setAddClickListener(onAddImageListener);
		// Adding or removing a photo changes the count that checkData compares against MAX_NUMBER.
		addImageManager.setListener(new ImageGridController.ImageGridListener () {
			@Override
			public void onImagesAdded(List<String> images, PhotoGridAdapter adapter) {
			checkData();
			}

			@Override
			public void onImageRemoved(List<String> images, PhotoGridAdapter adapter) {
				checkData();
			}
		});
		addImageManager.setMaxNum(MAX_NUMBER);
		uploadFile = (LinearLayout) findView(R.id.uploadFile);
		textView1 = (TextView) findView(R.id.signValue1);
		textView2 = (TextView) findView(R.id.signValue2);
		editView = (TParentFocusEditView) findView(R.id.totalPrice);
		
		//监听
		textView1.addTextChangedListener(textWatcher);
		textView2.addTextChangedListener(textWatcher);
		editView.addTextChangedListener(textWatcher);
		
		//设置点击选择文本
		textView1.setOnClickListener(this);
		textView2.setOnClickListener(this);
		editView.setOnClickListener(this);
		
		// 验证初始化
		validationHelper = new FormValidator(this);
		editView.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
		validationHelper.setValidationCallback(new FormValidationListener.ValidationSuccessCallback() {

			@Override
			public void onSucceeded() {
				submit();
			}

		});


		if("1".equals(mTSignCom.comStatue)){
			mShowPic = false;
		}else {
			mShowPic = true;
		}
	
		if (mShowPic) {
			uploadFile.setVisibility(View.VISIBLE);
			addImageManager.addImages(mTSignCom.pics);
		}else {
			// Clearing here keeps photos out of the draft that is later submitted and saved while
			// the upload area is hidden.
			mTSignCom.pics.clear();
			uploadFile.setVisibility(View.GONE);
		}
		
		textView1.setText(mTSignCom.showStartTime);
		textView2.setText(mTSignCom.showEndTime);
		// These setText calls already trigger textWatcher, which is why mActionBarLayout has to be
		// assigned before this point.
		editView.setText(mTSignCom.totalPrice);

		textViewTips = (TextView) findView(R.id.companySelectTip);
		// Focus goes to the tip label so the price field does not take focus and open the keyboard
		// when the screen opens.
		textViewTips.requestFocus();
		
		PriceInputFilter inputFilter = new PriceInputFilter();
		editView.setFilters(new InputFilter[] { inputFilter });
		editView.addTextChangedListener(new PriceInputWatcher(inputFilter));

		// Sets the initial confirm button state explicitly from the restored values.
		checkData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.barConfirm://提交
			// Only starts validation; submit runs from the validator's success callback.
			showDialog(context);
			break;
		case R.id.signValue1://点击选择时间1
			showDateSelectDialog(textView1,context);
			hideSoftInput();
			textViewTips.requestFocus();
			break;
			
		case R.id.signValue2://点击选择时间2
			showDateSelectDialog(textView2,context);
			hideSoftInput();
			textViewTips.requestFocus();
			break;

		default:
			break;
		}
	}
	
	private void showDialog(Context conntext){
		validationHelper.validate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, including after a successful submit or a configuration change, so
		// the current grid images are always written back into the stored draft.
		mTSignCom.pics= addImageManager.getImages();//对图片进行处理
		String TSignComStr = gson.toJson(mTSignCom);
		tSharePreferenceUtil.putString("tsigncom", TSignComStr);//存储
	}

	private void submit() {

		// Shows the progress dialog, which SubmitCallback.onFinish2 hides again.
		showDialog("提交中...");
		iEvent.onEvent("3001225_7_7_3");
		if (!mShowPic) {
			iEvent.onEvent("3001225_7_7_5");
		}else {
			iEvent.onEvent("3001225_7_7_7");
		}
		// The grid is the source of truth for photos; it is copied into the draft right before
		// sending.
		mTSignCom.pics = addImageManager.getImages();
		CompanyServiceApi.submitSign(mTSignCom, new SubmitCallback(this));
	}

	private void submitSuccess(){
		toast("提交成功");
		iEvent.onEvent("3001225_7_7_4");
		if (!mShowPic) {
			iEvent.onEvent("3001225_7_7_6");
		}else {
			iEvent.onEvent("3001225_7_7_8");
		}

		// The caller (for example TSpruceSafeSelect) checks for RESULT_OK to close itself as well.
		setResult(Activity.RESULT_OK);
		finish();
	}

	private void checkData(){
		// Enabled only when the price and both dates are non-empty and, while photos are shown,
		// exactly MAX_NUMBER images are present. Example: price "5000" with both dates set and 2
		// photos leaves it disabled, and a third photo enables it.
		if (TextUtils.isEmpty(editView.getText().toString()) || TextUtils.isEmpty(textView1.getText().toString()) || TextUtils.isEmpty(textView2.getText().toString())) {
			mActionBarLayout.getConfirmBtn().setEnabled(false);
		}else{
			if (!mShowPic) {
				mActionBarLayout.getConfirmBtn().setEnabled(true);
			}else {
				if (addImageManager.getImages().size()==MAX_NUMBER) {
					mActionBarLayout.getConfirmBtn().setEnabled(true);
				}else {
					mActionBarLayout.getConfirmBtn().setEnabled(false);
				}
			}

		}
		// The trimmed price is copied only when the field is non-empty, so clearing the field
		// leaves the previous price in the draft.
		if (!TextUtils.isEmpty(editView.getText().toString())) {
			mTSignCom.totalPrice = editView.getText().toString().trim();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled camera shot or album pick adds nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == IMG_CAMERA_REQUEST) {// 照相获取图片
				onCameraResult(data);
			} else if (requestCode == IMG_ALBUM_REQUEST){//相册获取
				
				// The album picker returns its picks as a LocalFile list under "localFiles"; each
				// path is appended to the grid.
				if (data.hasExtra("localFiles")) {
					List<LocalFile> localFiles = (List<LocalFile>) data.getSerializableExtra("localFiles");
					for (LocalFile file : localFiles) {
						addImageManager.addImage(file.getPath());
					}
				}
				
			}else {
				// Any other request code is passed on to the grid controller.
				addImageManager.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 获取照相图片
	 * @param intent
	 */
	public void onCameraResult(Intent intent) {

		// Requires mounted external storage; otherwise it only logs and nothing is added.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			// 以系统当前时间来保存文件名称
			String imgName = System.currentTimeMillis() + ".jpg";
			// Decodes the camera output at fileName through BitmapDecoder with a 250x250 target
			// and re-encodes it as a JPEG at quality 100 into a new timestamped file in the same
			// folder, which becomes the thumbnail path.
			Bitmap bm = BitmapDecoder.decodeScaled(fileName, 250, 250);
			File file = new File(PageUrls.cameraDir);
			if (!file.exists()) {
				file.mkdirs();
			}
			String fileName2 = PageUrls.cameraDir + "/" + imgName;
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(fileName2);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (Exception x) {
				x.printStackTrace();
			} finally {
				try {
					// The stream is flushed and closed in finally, so the thumbnail file is
					// released even if compress throws.
					if (out != null) {
						out.flush();
						out.close();
					}
				} catch (IOException x) {
					x.printStackTrace();
				}
			}

			// The LocalFile built from the camera path supplies the path added to the grid, and
			// the scaled copy is set as its thumbnail.
			LocalFile loclaFile = new LocalFile(fileName);
			loclaFile.setThumpath(fileName2);
			addImageManager.addImage(loclaFile.getPath());
		} else {
			Log.i("osme", "SD card is not avaiable/writeable right now.");
		}
	}
	

	/**
	 * 显示对话框
	 */
	public void showPicSelectDialog() {

		new AlertDialog.Builder(context).setItems(new String[] { "相册", "相机" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 opens the album; any other index opens the camera.
						if (which == 0) {
							selectImages();
						} else {
							takePhoto();
						}
					}
				}).create().show();
	}

	/**
	 * 选择相册
	 */
	public void selectImages() {
		Intent intent = new Intent(this, TMultipleImageSelectActivity.class);
		// Asks the picker for only the free slots left in the grid.
		intent.putExtra("maxnumber", MAX_NUMBER - addImageManager.size());
		startActivityForResult(intent, IMG_ALBUM_REQUEST);
	}

	/**
	 * 选择拍照
	 */
	public void takePhoto() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 以系统当前时间来保存文件名称
		String imgName = System.currentTimeMillis() + ".jpg";
		// Kept in a field because the camera result Intent is not read for a path; onCameraResult
		// uses this value instead.
		fileName = PageUrls.cameraDir + "/" + imgName;
		File file = new File(PageUrls.cameraDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		// EXTRA_OUTPUT makes the camera app write the full image to this file.
		openCameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(fileName)));
		startActivityForResult(openCameraIntent, IMG_CAMERA_REQUEST);
	}

	/**
	 * 时间选择dialog
	 * @param textView 选择的值
	 * @param context
	 */
	public void showDateSelectDialog(final TextView textView, Context context) {
		// Starts at the current moment, which gives the picker's initial date. It is reused for
		// the default maximum and then to convert the chosen date to seconds.
		final Calendar calendarB = Calendar.getInstance();

		DatePickerDialog dateDlg = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,
							int month, int day) {

					}
				}, calendarB.get(Calendar.YEAR), calendarB
						.get(Calendar.MONTH), calendarB.get(Calendar.DATE));

		// Calendar months are zero-based, so 11 is December; the default upper limit is 31
		// December 2036 at the current time of day.
		calendarB.set(2036, 11, 31);

		long max = calendarB.getTimeInMillis();

		if (textView.getId() == R.id.signValue1) {//合同时间设置
			// Dates in the draft are stored in seconds, so they are multiplied by 1000 for the
			// picker. The start picker is capped at a chosen end date, and the end picker starts
			// no earlier than a chosen start date.
			if (mTSignCom.endTime > 0) {//上次选择的合同结束时间
				max = mTSignCom.endTime*1000;
			}
		}else if (textView.getId() == R.id.signValue2) {//合同时间设置
			if (mTSignCom.startTime>0) {//上次选择的合同开始时间
				dateDlg.getDatePicker().setMinDate(mTSignCom.startTime*1000);
			}
		}
		dateDlg.getDatePicker().setMaxDate(max);
		dateDlg.setButton(DialogInterface.BUTTON_POSITIVE, "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The date is read from the picker when the positive button is pressed;
						// the OnDateSetListener above does nothing.
						DatePickerDialog dialog_date = (DatePickerDialog) dialog;
						int year_dialog = dialog_date.getDatePicker().getYear();
						int month_dialog = dialog_date.getDatePicker()
								.getMonth();
						int day_dialog = dialog_date.getDatePicker()
								.getDayOfMonth();
						// The month is shown one-based, so picker month 0 is displayed as 1.
						String startDate = year_dialog + "年"
								+ (month_dialog + 1) + "月" + day_dialog + "日";
						textView.setText(startDate);

						// set keeps the current time of day, and dividing by 1000 stores whole
						// seconds, the same unit the limits above expect.
						calendarB.set(year_dialog, month_dialog,
								day_dialog);
						if (textView.getId() == R.id.signValue1) {//合同时间设置
							if (mTSignCom!=null) {
								mTSignCom.startTime = calendarB.getTimeInMillis()/1000;
								mTSignCom.showStartTime = startDate;
							}
						}else if (textView.getId() == R.id.signValue2) {//合同时间设置
							if (mTSignCom!=null) {
								mTSignCom.showEndTime = startDate;
								mTSignCom.endTime = calendarB.getTimeInMillis()/1000;
							}
						}

					}
				});

		dateDlg.show();
	}

	public void hideProgressDialog() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Overload of showDialog(Context), which only runs validation; this one updates the progress
	 * text and shows the dialog only if it is not already visible.
	 */
	public void showDialog(String message) {
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}
	
	/**
	 * Presenter callback for submitSign; it calls back into the enclosing activity to hide the
	 * dialog, show toasts and finish.
	 */
	public class SubmitCallback extends ActivityPresenter<TSignCompany, TStatue> {

		public SubmitCallback(TSignCompany activity) {
			super(activity);
		}

		@Override
		protected void onFinish2(TSignCompany activity) {
			super.onFinish2(activity);
			hideProgressDialog();
		}
		
		@Override
		public void onSuccess(TSignCompany activity, TDataResult<TStatue> response) {
			super.onSuccess(activity, response);

			TStatue status = response.getData();
			// A statue of 1 counts as success; any other value shows a failure toast and leaves
			// the form open so the user can submit again.
			if (status.getStatue() == 1) {
				submitSuccess();
			}else{
				toast("提交失败");
			}
		}
		
		@Override
		public void onError(TSignCompany activity, VolleyError error) {
			super.onError(activity, error);
			// A network error also shows the failure toast; the form and the draft stay as they
			// were.
			toast("提交失败");
		}

	}
}
