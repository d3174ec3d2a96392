/*
 * Shows the msg string extra of the launching intent and cancels the notification with id 19891028
 * on create. onResume sets the text again from getIntent. Back goes to MainTabActivity2 with a
 * toast when To8toApplication has no user, or otherwise opens YHJActivity and finishes.
 */
package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.app.To8toApplication;

public class TestActivity extends Activity {
	TextView messageView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me);
		messageView=(TextView)findViewById(R.id.msg);
		messageView.setText(getIntent().getStringExtra("msg"));
		NotificationManager notificationManager=(NotificationManager)getSystemService(
				Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(19891028);
		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	protected void onResume() {
		messageView.setText(getIntent().getStringExtra("msg"));
		super.onResume();
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(To8toApplication.getUser()==null){
				Intent intent = new Intent();
				intent.setClass(this, MainTabActivity2.class);
				startActivity(intent);
				Toast.makeText(this, "空的", 2000).show();
			}else{
				Intent intent = new Intent();
				intent.setClass(this, YHJActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
				startActivity(intent);	
				finish();
			}		
		}
		// The key is still passed to super, so default back handling runs after either branch.
		return super.onKeyDown(keyCode, event);
	}
}
