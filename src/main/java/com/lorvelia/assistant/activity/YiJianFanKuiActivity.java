/*
 * A feedback form that checks the text length and the contact format before sending. A valid entry
 * is sent by a FeedbackTask on a new thread, which reports to a FeedbackHandler bound to this
 * activity.
 */
package com.lorvelia.assistant.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.assistant.activity.net.FeedbackTask;
import com.lorvelia.util.NetworkUtil;

public class YiJianFanKuiActivity extends BaseActivity implements OnClickListener {

	private Button leftButton, rightButton;
	private EditText contactEdit;
	private EditText contentEdit;
	/**
	 * Gets FeedbackTask's messages and also the delayed message 1 queued on submit.
	 */
	private Handler handler=new FeedbackHandler(this);
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.yijianfankui);
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		rightButton.setText("提交");
		TextView titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(R.string.aboutus);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		titleView.setText("意见反馈");
		contactEdit = (EditText) findViewById(R.id.lianxifangshi);
		contentEdit = (EditText) findViewById(R.id.content);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
            // Feedback needs at least 3 characters; "ab" is refused with a toast asking for more.
            if (contentEdit.getText() != null
                    && contentEdit.getText().toString().length() >= 3) {
                // The contact passes if any one of the email, QQ or mobile checks accepts it, and
                // each check gets the same text.
                if (NetworkUtil.isEmail(contactEdit.getText().toString())||
                        NetworkUtil.isQq(contactEdit.getText().toString())||
                        NetworkUtil.isMobile(contactEdit.getText().toString())) {
                    new Thread(new FeedbackTask(handler,
                            contentEdit.getText().toString(), contactEdit
                            .getText().toString())).start();
                    // Message 1 is queued 2000 ms after the send starts, whether or not the task
                    // has finished by then.
                    handler.sendEmptyMessageDelayed(1,2000);
                    
                } else {
                    Toast.makeText(this, "请输入正确的邮箱/手机/qq", 1500).show();
                }
            } else {
                Toast.makeText(this, "再多输入点吧", 1500).show();

            }
			break;
		}
	}

	
}
