/*
 * Lists the articles of one category in a pull-to-refresh list and opens the detail screen for a
 * tapped row. The category pair (type and onetype) and the title come from the intent extras, and
 * the rows are held in articles, which backs the adapter. loadArticles sends a GET request for
 * page number page with pageSize rows to HttpRequester, with an ArticleListCallback to handle the
 * reply, and the first load is started 400 ms after creation by a DelayedLoadHandler. page,
 * articles, adapter and listView are package-private, so the refresh listener and callback classes
 * in this package can reach them.
 */
package com.lorvelia.assistant.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvelia.adapter.ArticleAdapter;
import com.lorvelia.assistant.activity.network.HttpRequester;
import com.lorvelia.assistant.activity.network.RequestParams;
import com.lorvelia.bean.ArticleBean;
import com.lorvelia.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	PullToRefreshListView listView;
	List<ArticleBean> articles;
	ArticleAdapter adapter;
	private String type;
	private String oneType;
	private Context context;
	/**
	 * Page numbers start at 1 and are sent as the "p" parameter, with pageSize sent as "per_page".
	 */
	int page = 1;
	private int pageSize = 20;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articles);
		context = this;
		Button leftView = (Button) findViewById(R.id.btn_left);
		TextView rightView = (TextView) findViewById(R.id.btn_right);
		TextView titleView = (TextView) findViewById(R.id.title_tv);
		rightView.setVisibility(View.GONE);
		leftView.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.articlelist);
		ListView refreshListView = listView.getRefreshableView();
		refreshListView.setOnItemClickListener(this);
		articles = new ArrayList<ArticleBean>();
		adapter = new ArticleAdapter(articles, this);
		refreshListView.setAdapter(adapter);
		type = getIntent().getExtras().getString("type");
		oneType = getIntent().getExtras().getString("onetype");
		titleView.setText(getIntent().getExtras().getString("typename"));
		loadingDialog = new ProgressDialog(context);

		// BOTH allows pulling from the top and from the bottom, and each pull is reported to
		// ArticleRefreshListener.
		listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new ArticleRefreshListener(this));
		// The delayed message with what = 1 starts the first load 400 ms later rather than inside
		// onCreate.
		new DelayedLoadHandler(this).sendEmptyMessageDelayed(1, 400);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The content is passed empty; the detail screen loads the article by its kid.
		bundle.putCharSequence("content", "");
		// The list position counts one row ahead of articles, so position 1 maps to
		// articles.get(0), and a position of 0 would index -1 and throw.
		bundle.putCharSequence("title", articles.get(position - 1).getTitle());
		bundle.putString("kid", articles.get(position - 1).getKid());
		bundle.putString("url", articles.get(position - 1).getUrl());

		ActivityNavigator.navigate(this, ArticleDetailActivity.class, bundle);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * 加载装修必读的列表
	 * @param typeStr 请求类型，同时传给请求方法
	 */
	public void loadArticles(final String typeStr) {
		RequestParams params = new RequestParams();
		params.put("url",
				"http://www.decorhome.example/mobileapp/xnjz/index.php?controller=zxbd&action=list");
		params.put("requestype", "get");
		params.put("p", "" + page);
		params.put("per_page", pageSize + "");
		params.put("stype", type);
		params.put("btype", oneType);
		// typeStr is the receiver of equals, so a null typeStr throws here; only "1" leads to the
		// listView.g() call.
		if (typeStr.equals("1")) {
			listView.g();
		}
		new HttpRequester().send(params, new ArticleListCallback(this), this, typeStr);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent
		.onPageStart("装修必读列表页面");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent
		.onPageEnd("装修必读列表页面");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
