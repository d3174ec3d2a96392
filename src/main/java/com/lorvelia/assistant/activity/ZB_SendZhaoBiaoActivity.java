/*
 * A tender-request form with name, phone, area, note and a budget picked from the application's
 * budget options. submit validates the fields, shows a progress dialog and posts them through
 * HttpRequester to ApiUrls.ZHAO_BIAO_URL, with a SubmitCallback bound to this activity. Other
 * buttons dial the service line, open ZB_NewListActivity, or go back. An analytics event is logged
 * on every submit tap.
 */
package com.lorvelia.assistant.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.net.ApiUrls;
import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.util.AreaLoader;
import com.lorvelia.util.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;

/**
 * 发标界面
 * 
 */
public class ZB_SendZhaoBiaoActivity extends BaseActivity implements
		OnClickListener {
	private Button submitButton;
	private TextView titleInfo;
	private EditText nameEdit, phoneEdit, areaEdit, noteEdit;
	private TextView viewListButton;
	private TextView serviceCountView;
	/**
	 * Shown by submit just before the request is sent.
	 */
	ProgressDialog submitDialog;
	private Button leftButton,rightButton;
    private RelativeLayout budgetLayout;
    /**
     * Label shown in the budget row before any budget is chosen.
     */
    String defaultBudget="请选择装修预算";
    /**
     * Sent as "zxys"; starts at "0", so a form sent before any budget change sends "0".
     */
    String budgetValue ="0";
    TextView budgetText;
	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.zb_fazhaobiao);
		initViews();
	}

	private void initViews() {
		titleInfo = (TextView) findViewById(R.id.zb_titleinfo);
		submitButton = (Button) findViewById(R.id.tosubmit);
		submitButton.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.item_et_name);
		phoneEdit = (EditText) findViewById(R.id.item_et_phone);
		areaEdit = (EditText) findViewById(R.id.item_et_area);
		noteEdit = (EditText) findViewById(R.id.note);
		titleInfo
				.setText(Html
						.fromHtml("<font color='#f18626'>提示:</font><font color='#fafafa'>发布后，示例装修网将安排三家正规装修公司免费进行户型设计及做报价;足不出户，货比三家，如果对方案不满意，不需要选择和装修公司签约。</font>"));
	
		
		rightButton=(Button)findViewById(R.id.btn_right);
		rightButton.setBackgroundResource(R.drawable.btn_call);
		rightButton.setOnClickListener(this);
		leftButton = (Button) findViewById(R.id.btn_left);
		leftButton.setOnClickListener(this);
		
		TextView titleTopTextView = (TextView) findViewById(R.id.title_tv);
		titleTopTextView.setText("发招标");
		
        this.budgetLayout=(RelativeLayout) findViewById(R.id.relayout_budget);
        this.budgetLayout.setOnClickListener(this);
        budgetText = (TextView)findViewById(R.id.tv_yusuan);
        budgetText.setText(defaultBudget);
		submitDialog = new ProgressDialog(this);
		submitDialog.setMessage("正在提交中...");
		this.viewListButton=(TextView)findViewById(R.id.looknewzhaobiao);
		this.viewListButton.setOnClickListener(this);
		
		this.serviceCountView=(TextView)findViewById(R.id.fwnmber);
		// Puts the application's helped-owner count inside the fixed text.
		this.serviceCountView.setText("(已帮"+To8toApplication.HELPED_COUNT+"家业主服务)");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			// Hands the fixed service number to NetworkUtil.callPhone together with this activity.
			NetworkUtil.callPhone("4000000000", this);
			break;
        case R.id.relayout_budget://点击预算
        	// Choice labels follow the order of the application's budget options, so a picked index
        	// maps back to the same budget. Item 0 is checked by default.
        	int length = To8toApplication.getInstance().ysOptions.size();
        	String[] items = new String[length];
        	// Three options would give an array of their three names in list order, indexed 0 to
        	// 2.
        	for(int i = 0 ; i<length;i++){
        		items[i] =To8toApplication.getInstance().ysOptions.get(i).name;
        	}
            // 设置基本弹出对话框
            new AlertDialog.Builder(this)
                    .setSingleChoiceItems(items, 0,
                            new BudgetSelectListener(this,items))
                    .setTitle("请选择预算")
                    .setPositiveButton("取消",
                            new BudgetCancelListener(this))
                    .setNegativeButton("确定",
                            new BudgetConfirmListener(this)).show();
            break;

		case R.id.tosubmit:
			// Logged before submit runs, so taps whose validation fails are counted too.
			MobclickAgent.onEvent(ZB_SendZhaoBiaoActivity.this,
					"index_fzb_qdfb");
			submit();
			break;
		case R.id.looknewzhaobiao:
			Intent intent = new Intent();
			intent.setClass(ZB_SendZhaoBiaoActivity.this,
					ZB_NewListActivity.class);
			startActivity(intent);
			break;

		}
	}

	public void submit() {
		// Nothing is sent and no dialog appears unless every required field passes.
		if (validateInput()) {
			submitDialog.show();
			RequestParams rp = new RequestParams();
			// The field values go as entered; the budget goes as the stored budgetValue, not the
			// visible label.
			rp.put("phone", phoneEdit.getText().toString());
			rp.put("username", nameEdit.getText().toString());
			rp.put("oarea", areaEdit.getText().toString());
			rp.put("zxys", budgetValue);
			rp.put("demo", noteEdit.getText().toString());
			rp.put("sid", "84");
			rp.put("url", ApiUrls.ZHAO_BIAO_URL);
			rp.put("requestype", "post");
			HttpRequester hr = new HttpRequester();
			// An empty string goes as the reset marker.
			hr.send(rp, new SubmitCallback(this), this, "");
		}

	}

	/**
	 * 检查用户输入是否有错漏，全部填写正确才允许提交
	 */
	public boolean validateInput() {
		// The checks run in order and stop at the first failure with a toast: name, phone present,
		// phone format, area. An empty name with a bad phone reports only the name. Budget and
		// note are not checked.
		boolean isValidate = false;
		if ("".equals(nameEdit.getText().toString())) {
			Toast.makeText(this, "请输入您的称呼", 2000).show();
		} else if ("".equals(phoneEdit.getText().toString())) {
			Toast.makeText(this, "请输入您的电话", 2000).show();
		} else if (!NetworkUtil.isMobile(phoneEdit.getText().toString())) {
			Toast.makeText(this, "请输入正确的手机号码", 2000).show();
		} else if ("".equals(areaEdit.getText().toString())) {
			Toast.makeText(this, "请输入装修面积", 2000).show();
		} else
			isValidate = true;
		return isValidate;
	}

	/**
	 * Reads the bundled config asset into a string and hands it to AreaLoader.parseConfig; an
	 * IOException is printed and the method returns.
	 */
	public void loadConfig() {
		String data;
		InputStream is;
		try {
			is = getResources().getAssets().open("to8toconfig.txt");
			data = new NetworkUtil().readStream(is);
			AreaLoader al = new AreaLoader();
			al.parseConfig(data);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

}
