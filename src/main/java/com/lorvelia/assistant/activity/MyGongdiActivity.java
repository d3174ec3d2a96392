/*
 * Lists the user's Build entries, with a button on each row whose label and enabled state follow
 * the entry's status. With a non-empty cookie, BuildListTask loads page 1 on a worker thread and
 * is given handler; otherwise the list is read from BuildStorage. The add links and the right
 * button open LongLoginActivity, and a result code of 2 appends the returned entry to the list.
 * GongdiAdapter reads the buildList field on every call, so reassigning or appending to it and
 * then calling notifyDataSetChanged updates the screen.
 */
package com.lorvelia.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.network.BuildListTask;
import com.lorvelia.bean.Build;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.BuildStorage;

import java.util.ArrayList;
import java.util.List;

public class MyGongdiActivity extends BaseActivity implements OnClickListener {

	private ListView gongdiList;
	Button rightButton;
	List<Build> buildList;
	GongdiAdapter gongdiAdapter;
	FrameLayout progressLayout;
	/**
	 * Page number passed to BuildListTask.
	 */
	private int pageIndex = 1;
	/**
	 * Created on the UI thread and passed to BuildListTask, so any messages the task posts to it
	 * are handled on the UI thread.
	 */
	private Handler handler = new GongdiHandler(this);// 工地列表handler

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mygongdiactivity);
		To8toApplication.getInstance();
		// The static cookie decides below whether the list is loaded remotely or from local
		// storage.
		String cookie = To8toApplication.cookie;
		Button leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		TextView titleView = (TextView) findViewById(R.id.title_tv);
		listLayout = (LinearLayout) findViewById(R.id.layout1);
		leftButton.setOnClickListener(this);
		titleView.setText("选择工地");
		if (!To8toApplication.getInstance().getUserId().equals("")) {

		}
		rightButton.setText("添加工地");
		rightButton.setOnClickListener(this);
		gongdiList = (ListView) findViewById(R.id.mygongdilist);
		buildList = new ArrayList<Build>();
		gongdiAdapter = new GongdiAdapter(this);
		gongdiList.setAdapter(gongdiAdapter);
		progressLayout = (FrameLayout) findViewById(R.id.mprogress);
		// Hidden by default and shown only when a remote load is started.
		progressLayout.setVisibility(View.GONE);
		if (!"".equals(cookie)) {
			progressLayout.setVisibility(View.VISIBLE);
			// Runs on a new thread so the request does not block the UI thread; the data comes
			// back through handler, not as a return value.
			BuildListTask gd = new BuildListTask(handler, pageIndex, cookie, "", "");
			new Thread(gd).start();
		} else {
			// 取本地列表数据
			buildList = new BuildStorage(this).getAll();
			gongdiAdapter.notifyDataSetChanged();
		}
		addGongdiLabel = (TextView) findViewById(R.id.tianjiagongdi);
		applyLabel = (TextView) findViewById(R.id.shenqinggongdi);
		addGongdiLabel.setClickable(true);
		applyLabel.setClickable(true);
		addGongdiLabel.setOnClickListener(this);
		applyLabel.setOnClickListener(this);
		applyLabel.setText(Html.fromHtml("还没开通？免费<font color='#f18626'>[申请开通]</font>"));
		addGongdiLabel.setText(Html.fromHtml("还没有工地？点击<font color='#f18626'>[添加工地]</font>随时随地查看工地进展"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tianjiagongdi:
			// With a user id set, the login screen opens with save=false and request code 1, and
			// this screen stays open to receive the result; otherwise this screen closes after
			// opening it.
			if (!"".equals(To8toApplication.getInstance().getUserId())) {
				Intent intent = new Intent();
				intent.putExtra("save", false);
				intent.setClass(MyGongdiActivity.this, LongLoginActivity.class);
				startActivityForResult(intent, 1);
			} else {
				ActivityNavigator.navigate(MyGongdiActivity.this, LongLoginActivity.class, null);
				this.finish();
			}
			break;
		case R.id.shenqinggongdi:
			ActivityNavigator.navigate(MyGongdiActivity.this, LongApplyActivity.class, null);
			break;
		case R.id.btn_right:
			// Same flow as the add link above.
			if (!"".equals(To8toApplication.getInstance().getUserId())) {
				Intent intent = new Intent();
				intent.putExtra("save", false);
				intent.setClass(MyGongdiActivity.this, LongLoginActivity.class);
				startActivityForResult(intent, 1);
			} else {
				ActivityNavigator.navigate(MyGongdiActivity.this, LongLoginActivity.class, null);
				this.finish();
			}
			break;
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_sq:
			ActivityNavigator.navigate(MyGongdiActivity.this, LongApplyActivity.class, null);
			break;
		default:
			break;
		}
	}

	public void onGongdiItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 with data adds a row, and the new Build gets status 1 so its button
		// reads 查看 and is enabled. The address extra must be present because toString() is called
		// on it.
		if (resultCode == 2 && data != null) {
			Build build = new Build();
			build.setStatus("1");
			build.setAddress(data.getStringExtra("address").toString());
			build.setGongdiId(data.getStringExtra("gongdiid"));
			// Duplicates are found through Build's equals, and a duplicate leaves the list
			// unchanged.
			if (buildList.contains(build)) {
				return;
			} else {
				buildList.add(build);
				gongdiAdapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class GongdiAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public GongdiAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return buildList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return buildList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The position also serves as the row id.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// Recycled rows are reused, so every field set below must be set again for each
			// position.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.mygongdi_item, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.name);
			// getAddress must be non-null because of trim(); for example, an address " A " is
			// shown as 小区名称:A.
			name.setText("小区名称:" + buildList.get(position).getAddress().trim());
			Button look = (Button) convertView.findViewById(R.id.look);
			// Status 1 enables the button, and 0 and -1 disable it with their own labels; any
			// other status leaves the text and enabled state from the recycled row or the layout.
			if (buildList.get(position).getStatus().equals("1")) {
				look.setText("查看");
				look.setEnabled(true);
			}
			if (buildList.get(position).getStatus().equals("0")) {
				look.setText("申请中");
				look.setEnabled(false);
			}
			if (buildList.get(position).getStatus().equals("-1")) {
				look.setText("申请失败");
				look.setEnabled(false);
			}

			// A new listener on each bind carries the current position, so a recycled button acts
			// on the row it now shows.
			look.setOnClickListener(new LookClickListener(this, position));

			return convertView;
		}
	}

	private TextView applyLabel, addGongdiLabel;
	LinearLayout listLayout;

}
