/*
 * Writes a comment on the answer whose id arrives in the "anid" extra. SubmitCommentClickListener
 * is given this activity, and submitComment checks the length, then either opens login with
 * request code 2 or posts uid, anid and content through SubmitCommentCallback.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.ApiUrls;

public class Wd_ToCommentActivity extends BaseActivity {
	private EditText contentEdit;
	private String answerId;
	private int loginRequestCode = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wd_tocomment);
		TextView TextView=(TextView)findViewById(R.id.btn_right);
		answerId = getIntent().getStringExtra("anid");
		TextView.setText("提交");
		TextView.setOnClickListener(new SubmitCommentClickListener(this));
		findViewById(R.id.btn_left).setOnClickListener(new BackClickListener(this));
		contentEdit = (EditText) findViewById(R.id.wd_coment);
	}
	
	 /**
	  * Any returning result, whatever its request code or result code, retries submitComment when
	  * the shared uid is non-empty; otherwise it reports a login failure.
	  */
	 @Override
     protected void onActivityResult(int requestCode, int resultCode,
                     Intent data) {
             if (!To8toApplication.uid.equals("")) {
                     submitComment();
             }else{
                     Toast.makeText(this, "登录失败",
                                     Toast.LENGTH_LONG).show();
             }
             super.onActivityResult(requestCode, resultCode, data);
     }
     
	/**
	 * Package-private, so classes in this package can call it.
	 */
	final void submitComment(){
		// Text under 6 characters, such as 5, only shows a toast; 6 or more characters proceed to
		// the login check.
		if (contentEdit.getText().toString().length() < 6) {
			Toast.makeText(this, "请确认内容不少于6个字", Toast.LENGTH_LONG).show();
		}
			else {
			
	                if (To8toApplication.uid.equals("")) {
                        ActivityNavigator.startForResult(
                                        this, To8toLoginActivity.class, null,
                                        loginRequestCode);
	                }
	                else{
	                	RequestParams params = new RequestParams();
						params.put("url", ApiUrls.SUBMIT_COMMENT_URL);
						params.put("uid", To8toApplication.uid);
						params.put("anid", answerId);
						params.put("content", contentEdit.getText().toString());
						
						// Unlike the answer screen, this screen shows no progress dialog for its
						// request.
						params.put("requestype", "post");
						HttpRequester requester = new HttpRequester();
						requester.request(params, new SubmitCommentCallback(this), this, "");

	                }
				
			
		
		}
	}
}
