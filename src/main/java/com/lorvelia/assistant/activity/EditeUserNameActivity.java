/*
 * Provides the screen for editing the user's name. initViews looks up the title-bar buttons,
 * delete button, title and text field and sets their labels. bindListeners then attaches separate
 * save, cancel and delete listeners, each given this activity. handler is a UserNameHandler built
 * with the activity when the instance is constructed.
 */
package com.lorvelia.assistant.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 修改用户名
 */
public class EditeUserNameActivity extends BaseActivity{
	private Button leftButton;
	private Button rightButton;
	private Button deleteButton;
	private TextView titleView;
	EditText nameEdit;
	Handler handler=new UserNameHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must precede setContentView, since window features cannot be requested after content is
		// set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editeusername);
		initViews();
		// Runs after initViews, because the listeners attach to the buttons it looks up.
		bindListeners();
    }
	
	private void initViews(){
	    leftButton=(Button)findViewById(R.id.btn_left);
	    rightButton=(Button)findViewById(R.id.btn_right);
	    deleteButton=(Button)findViewById(R.id.deletename);
	    titleView=(TextView)findViewById(R.id.title_tv);
	    nameEdit=(EditText)findViewById(R.id.useredite);
	    rightButton.setText("完成");
	    titleView.setText(R.string.editenick);
	}
	
	private void bindListeners(){
		rightButton.setOnClickListener(new SaveNameListener(this));
		leftButton.setOnClickListener(new CancelNameListener(this));
		deleteButton.setOnClickListener(new DeleteNameListener(this));
	}
}
