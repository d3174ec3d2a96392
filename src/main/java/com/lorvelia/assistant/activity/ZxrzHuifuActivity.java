/*
 * Sends a reply to a diary thread, optionally with one photo. The title, thread id and parent post
 * id come from intent extras. The camera icon opens a chooser that starts either the camera or a
 * gallery pick, and their results reach the handler. The handler stores the image path in filePath
 * and shows a thumbnail. The publish button uploads the text, ids, user id and any image through
 * UploadRequester behind a progress dialog, then acts on the data field of the JSON reply.
 */
package com.lorvelia.assistant.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.network.FileParam;
import com.lorvelia.assistant.activity.network.ICallback;
import com.lorvelia.assistant.activity.network.RequestParams;
import com.lorvelia.assistant.activity.network.UploadRequester;
import com.lorvelia.comm.util.BitmapDecoder;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 日志回复
 */

public class ZxrzHuifuActivity extends BaseActivity implements View.OnClickListener {
	
	private Button leftButton;
	private Button sendButton;
	private TextView titleText;
	
	private EditText replyEdit;
	public String tid,pid;
	public String uid;
	/**
	 * Sent as the type parameter of every reply.
	 */
	public String type="0";
	public String content;
	/**
	 * Empty means no image. The handler sets it after a capture or pick.
	 */
	public String filePath="";
	public InputMethodManager inputMethodManager;
	ProgressDialog progressDialog;
	ImageView cameraIcon;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxrzhuifuactivity);
		// The user id is read once here and sent as uid with each reply.
		uid=To8toApplication.getInstance().getUid();
		inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		MobclickAgent.onEvent(this, "diary_reply");
		initViews();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		leftButton=(Button)findViewById(R.id.btn_left);
		sendButton=(Button)findViewById(R.id.btn_right);
		titleText=(TextView)findViewById(R.id.title_tv);
		replyEdit=(EditText)findViewById(R.id.et_hf);
		cameraIcon=(ImageView)findViewById(R.id.iv_camera);
		leftButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		cameraIcon.setOnClickListener(this);
		sendButton.setText("发表");
		
		// The extras must carry hint, tid and pid. The hint is used both as the title and as the
		// input hint, and ZxrzInfoActivity passes an empty pid for a plain reply.
		Bundle bundle=getIntent().getExtras();
		String title=bundle.getString("hint");
		titleText.setText(title);
		tid=bundle.getString("tid");
		pid=bundle.getString("pid");
		replyEdit.setHint(title);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_left:
			// The keyboard is toggled with HIDE_NOT_ALWAYS before the screen closes.
			inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			finish();
			break;
		case R.id.btn_right:
			content=replyEdit.getText().toString();
			// Only an exactly empty string is rejected, so whitespace-only text is still sent.
			if("".equals(content)){
				new ToastUtil(this, "请输入回复内容");
			}else{
				//隐藏输入法
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				
				RequestParams params=new RequestParams();
				//判断是否有图
				 if(!"".equals(filePath)){
					 // The chosen image goes up as the filename part.
					 File file=new File(filePath);
					 params.put("filename", new FileParam(file));
				 }
				params.put("type", this.type);
				params.put("tid", this.tid);
				params.put("uid", this.uid);
				params.put("message", this.content);
				// pid is put only when it is not the empty string, so a reply to the whole thread
				// carries no pid value, while a reply to one floor does.
				if(!"".equals(pid)){
					params.put("pid", this.pid);
				}
				
				params.put("rurl", "http://www.decorapp.example/mobileapp/zxdiary.php?action=replythread");
				// The dialog is dismissed in both the result and the error callbacks below.
				progressDialog=new ProgressDialog(this);
				progressDialog.setMessage("请稍等...");  
				progressDialog.show(); 
				UploadRequester sendRequest=new UploadRequester();
				sendRequest.send(params, new ICallback() {
					
					@Override
					public void call(Object result) {
						// The result is read as a JSONObject whose data string decides the
						// outcome. noLogin opens the login screen, SUCCESS_MAIN shows a success
						// toast, and any other value shows nothing. In all three cases the screen
						// then finishes, while a missing data field keeps it open with a
						// parse-error toast.
						JSONObject obj=(JSONObject)result;
						try {
							String message=obj.getString("data");
							if("noLogin".equals(message)){
								new ToastUtil(ZxrzHuifuActivity.this, "您还未登陆，请登陆");
								Intent intent=new Intent();
								intent.setClass(ZxrzHuifuActivity.this, To8toLoginActivity.class);
								startActivity(intent);
							}else if("SUCCESS_MAIN".equals(message)){
								new ToastUtil(ZxrzHuifuActivity.this, "回复成功");
							}
							progressDialog.dismiss();
							ZxrzHuifuActivity.this.finish();
						} catch (JSONException e) {
							progressDialog.dismiss();
							new ToastUtil(ZxrzHuifuActivity.this, "解析Json时出错");
							e.printStackTrace();
						}
					}
					
					@Override
					public void onError(Exception e) {
						// An upload error also closes the screen. The toast still uses this
						// activity as its context after finish.
						progressDialog.dismiss();
						ZxrzHuifuActivity.this.finish();
						new ToastUtil(ZxrzHuifuActivity.this, "上传出错");
					}
				}, this);
			}
			break;
			case R.id.iv_camera:
				// Dialog id 1 is built by onCreateDialog. The case then falls through to default,
				// which only breaks.
				showDialog(1);
			default:
				break;
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		// Returns null for any id other than 1. Android builds a managed dialog once and reuses it
		// on later showDialog(1) calls.
		AlertDialog dialog=null;
		switch(id){
			case 1:
				dialog=new AlertDialog.Builder(ZxrzHuifuActivity.this)
				.setTitle("选择照片")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setItems(R.array.select_dialog_items, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch(which){
						// Item 0 captures a photo into NetworkUtil.cameraFile under request code
						// 3023. Item 1 picks any image under 3024. onActivityResult handles both.
						case 0:
							Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							String path=NetworkUtil.cameraFile.getPath();
							captureIntent.putExtra(Intent.EXTRA_TITLE,path);
							captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
									.fromFile(NetworkUtil.cameraFile));
							startActivityForResult(captureIntent, 3023);
							break;
						case 1:
							Intent i = new Intent(Intent.ACTION_GET_CONTENT,
									null);
							i.setType("image/*");
							startActivityForResult(i, 3024);
							break;
						default:
							break;
						}
					}
				})
				.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Message message;
		switch(requestCode){
			case 3023:
				// The camera writes into the file given as EXTRA_OUTPUT, so that file's path names
				// the image rather than the returned intent.
				if(resultCode==RESULT_OK){
					String key=NetworkUtil.cameraFile.getPath();
					// Both request codes post message 100, so storing the path and updating the
					// icon always go through the handler.
					message=handler.obtainMessage();
					message.obj=key;
					message.what=100;
					handler.sendMessage(message);
				}
			break;
			case 3024:
				// Only the returned intent is checked here, not resultCode. A pick with no data is
				// ignored.
				if(data!=null){
					String key=NetworkUtil.pickedImagePath(this, data.getData());
					message=handler.obtainMessage();
					message.obj=key;
					message.what=100;
					handler.sendMessage(message);
				}
			break;
		}
	}
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			if(msg.what==100){
				// filePath is replaced even by an empty path, which then sends the reply without
				// an image.
				filePath=(String)msg.obj;
				if(!"".equals(filePath)){
					// The photo is decoded at the icon's size. decodeScaled returns null when the
					// file cannot be decoded, and setImageBitmap(null) then clears the icon.
					Bitmap bt= BitmapDecoder.decodeScaled(filePath, cameraIcon.getLayoutParams().width,
							cameraIcon.getLayoutParams().height);
					cameraIcon.setImageBitmap(bt);
				}
			}
		};
	};
	
	@Override
	public void finish() {
		super.finish();
	}
}
