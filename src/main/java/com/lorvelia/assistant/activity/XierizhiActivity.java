/*
 * Screen for writing a diary entry: a title, a category picked in SelectTypeActivity, and body
 * text. Captured or picked image paths are posted to DiaryPictureHandler as message 100, and
 * imagePaths is only read and pruned here. On publish the fields are validated and paths no longer
 * found in the body are dropped. Then either the first remaining image goes to uploadFile with
 * DiaryPictureUploadCallback, or, with no images, postDiary sends the entry with attachment "0".
 * postDiary reads typeId, userId, subject and content, so onClick must fill these before it runs.
 */
package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.http.FileParam;
import com.lorvelia.assistant.activity.http.HttpRequester;
import com.lorvelia.assistant.activity.http.RequestParams;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class XierizhiActivity extends BaseActivity implements OnClickListener {
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	private TextView typeButton;
	private ImageView cameraButton;
	private String userId;

	private EditText titleEdit;
	EditText contentEdit;
	/**
	 * Empty until SelectTypeActivity returns a type id, and publishing is refused while it is
	 * empty.
	 */
	private String typeId = "";

	private String subject;
	/**
	 * Read by postDiary, so it holds the body text captured at the last publish tap.
	 */
	public String content;

	public InputMethodManager inputMethodManager;
	List<String> imagePaths = new ArrayList<String>();
	ProgressDialog progressDialog;
	
	private String extraText;
	/**
	 * Receives image paths from onActivityResult as message 100.
	 */
	Handler handler = new DiaryPictureHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xierizhiactivity);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Read once here and sent as uid by postDiary.
		userId = To8toApplication.getInstance().getUserId();
		initViews();
		
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton= (Button) findViewById(R.id.btn_right);

		typeButton = (TextView) findViewById(R.id.item_btn_xz);
		titleView = (TextView) findViewById(R.id.title_tv);
		cameraButton = (ImageView) findViewById(R.id.btn_camera);
		titleEdit = (EditText) findViewById(R.id.item_title);
		contentEdit = (EditText) findViewById(R.id.item_tv_nr);
		titleView.setText("写日记");
		rightButton.setText("发表");

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		typeButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// Toggles the soft keyboard with HIDE_NOT_ALWAYS before closing the screen.
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.btn_right:
			subject = titleEdit.getText().toString();
			content = contentEdit.getText().toString();

			// Checks run in the order title, category, body, and the first failure shows a toast
			// and stops. Trimming applies to the check only, so whitespace-only text is rejected
			// but the untrimmed text is what gets sent.
			if ("".equals(subject.trim())) {
				new ToastUtil(this, "请输入标题");
				return;
			}
			if ("".equals(typeId)) {
				new ToastUtil(this, "请选择日记分类");
				return;
			}
			if ("".equals(content.trim())) {
				new ToastUtil(this, "请输入内容");
				return;
			}
			
			// This dialog stays up during the upload; postDiary dismisses it and shows its own.
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("请稍等...");
			progressDialog.show();
			// drop images whose path no longer appears in the text
			int i = 0;
			// After a removal, i is stepped back so the element that shifted into slot i is
			// checked next. With [a, b] and a body containing only b, a is removed at i=0, i
			// returns to 0, and b is kept.
			while(i<imagePaths.size()) {
				String temp = imagePaths.get(i);
				if (!content.contains(temp)) {
					imagePaths.remove(temp);
					i--;
				}
				i++;
			}
			// Only the first path is handed to uploadImages. What happens to the other images and
			// to the final post is left to DiaryPictureUploadCallback.
			if (imagePaths.size() > 0) {
				uploadImages(imagePaths);
			}else {
				postDiary("0");
			}
			
			break;
		case R.id.item_btn_xz:
			Intent intentType = new Intent();
			intentType.setClass(this, SelectTypeActivity.class);
			// The result comes back under request code 100 and is handled in onActivityResult.
			startActivityForResult(intentType, 100);
			break;
		case R.id.btn_camera:
			// Dialog id 1 is built in onCreateDialog.
			showDialog(1);
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Lists the items of select_dialog_items; PhotoSourceListener handles a choice and
		// CancelListener handles the negative button.
		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle("选择照片").setNegativeButton("取消", new CancelListener(this))
					.setItems(R.array.select_dialog_items, new PhotoSourceListener(this));
			dialog = builder.create();
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String filePath;
		switch (requestCode) {
		case 100:
			// Only result code 200 updates the category. A null typeid resets it to empty and
			// leaves the old label on the button.
			if (resultCode == 200) {
				typeId = data.getExtras().getString("typeid");
				if (typeId == null) {
					typeId = "";
					break;
				}
				String typeName = data.getExtras().getString("name");
				typeButton.setText(typeName);
			}
			break;
		case 3023:
			if (resultCode == Activity.RESULT_OK) {
				// The 3023 branch takes the file from NetworkUtil.photoFile and the 3024 branch
				// resolves the Uri in data. Both forward the path to the handler as message 100
				// instead of handling it here.
				filePath = NetworkUtil.photoFile.getPath();
				Message msg = handler.obtainMessage();
				msg.obj = filePath;
				msg.what = 100;
				handler.sendMessage(msg);
			}
			break;
		case 3024:
			if (data != null) {
				filePath = NetworkUtil.pickedImagePath(this, data.getData());
				Message msg = handler.obtainMessage();
				msg.obj = filePath;
				msg.what = 100;
				handler.sendMessage(msg);
			}
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void uploadImages(List<String> files) {
		// Sends only the path at index 0, with tag "0"; the callback receives that path and tag.
		uploadFile(files.get(0), String.valueOf(0));
	}

	public void uploadFile(String filePath, String tag) {
		RequestParams uploadFiles = new RequestParams();
		// The file goes in field filedata, while the target address and the "post" requestype
		// travel as ordinary params beside it.
		uploadFiles.putFile("filedata", new FileParam(
				new File(filePath)));
		uploadFiles.put("requestype", "post");
		uploadFiles
				.put("url",
						"http://www.decor.example/mobileapp/api.php?app=zxgj-posts&action=uploadfile");
		HttpRequester request = new HttpRequester();
		DiaryPictureUploadCallback callback = new DiaryPictureUploadCallback(this, filePath, tag);
		request.execute(uploadFiles, callback, this,
				tag);

	}

	/**
	 * attachment is "0" when no images remain at publish time, and PostCallback receives the
	 * server result.
	 */
	public void postDiary(String attachment) {
		RequestParams requestParams = new RequestParams();
		requestParams.put("typeid", typeId);
		requestParams.put("uid", userId);
		requestParams.put("subject", subject);
		requestParams.put("message", content);
		requestParams.put("requestype", "post");
		requestParams.put("attachment", attachment);
		requestParams
				.put("url",
						"http://www.decor.example/mobileapp/zxdiary.php?action=postthread");
		// Dismisses the dialog from onClick, if any, before showing a fresh one, so only one stays
		// on screen.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍等...");
		progressDialog.show();
		HttpRequester request = new HttpRequester();
		PostCallback postdiary = new PostCallback(this);
		request.execute(requestParams, postdiary, this, "");
	}
}
