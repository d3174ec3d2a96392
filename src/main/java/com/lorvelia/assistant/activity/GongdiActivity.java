/*
 * Lists a company's building sites, one page at a time, for the "cid" given in the intent.
 * loadData shows the progress bar and starts a BuildListTask on a new thread with pageIndex and
 * the company id; BuildsHandler receives its results. Reaching the last row asks for the next
 * page, using the progress bar's visibility as the busy flag so that only one request is in
 * flight.
 */
package com.lorvelia.assistant.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvelia.adapter.BuildAdapter;
import com.lorvelia.assistant.activity.network.BuildListTask;
import com.lorvelia.bean.Build;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;

import java.util.ArrayList;

public class GongdiActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	private TextView titleView;
	private Button backButton, callButton;
	private String companyId, subNumber;
	/**
	 * The first request asks for page 1; it is incremented before each further request.
	 */
	private int pageIndex = 1;
	private ListView listView;
	BuildAdapter buildAdapter;
	/**
	 * When false, reaching the end shows a toast instead of loading.
	 */
	boolean hasMore = true;
	ArrayList<Build> builds = new ArrayList<Build>();
	ProgressBar progressBar;
	Handler handler = new BuildsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongdiactivity);
		companyId = getIntent().getExtras().getString("cid");
		subNumber = getIntent().getExtras().getString("subnumber");
		initViews();
		loadData();

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_tv);
		backButton = (Button) findViewById(R.id.btn_left);
		callButton = (Button) findViewById(R.id.btn_right);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		titleView.setText("工地");
		backButton.setText("公司详情");
		callButton.setBackgroundResource(R.drawable.btn_call);
		backButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_gongdi);
		buildAdapter = new BuildAdapter(this, builds,false);
		listView.setAdapter(buildAdapter);
		listView.setOnScrollListener(this);
		// An extension of "0" hides the call button, as in the other company screens.
		if ("0".equals(subNumber)) {
			callButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			GongdiActivity.this.finish();
			break;
		case R.id.btn_right:
			NetworkUtil.callPhone("4000000001p"+subNumber, this);
			break;
		}

	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs on any scroll-state change while the last row is visible. A single scroll passes
		// through several states, so nothing is requested while a page is still loading.
		if (view.getLastVisiblePosition() == view.getCount() - 1
				&& progressBar.getVisibility() != View.VISIBLE) {
			if (hasMore) {
				pageIndex++;
				loadData();
			} else {
				new ToastUtil(this, "没有更多信息了...");
			}

		}

	}

	public void loadData() {
		// The bar is made visible before the thread starts, so the scroll check sees the load as
		// busy at once.
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new BuildListTask(handler, pageIndex, companyId, "", "")).start();
	}

}
