/*
 * Loads the topic layout and finds its pull-to-refresh list. The activity implements the library's
 * two-way refresh listener, with separate callbacks for pull-down and pull-up.
 */
package com.lorvelia.assistant.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ZhuanTiActivity extends BaseActivity implements
		OnRefreshListener2<ListView> {
	private PullToRefreshListView listView;
	private ListView innerListView;
	private boolean loading;
	/**
	 * Paging state: offset starts at 0 and pageSize is 15.
	 */
	private int offset = 0;
	private int pageSize = 15;
	/**
	 * The handler is created with this activity.
	 */
	Handler handler=new ZhuanTiHandler(ZhuanTiActivity.this);
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_zhuti);
		listView = (PullToRefreshListView) findViewById(R.id.mpulltolistview);
	}


	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
}
