/*
 * Shows the questions the signed-in user asked, as a paged list of Question rows fetched from the
 * user-question endpoint with type 2. Half a second after onCreate, the handler calls
 * setRefreshing(true) on the list. Pull-down resets page, loading and noMoreData and loads page 1
 * in place of the list; pull-up appends the next page. Each request takes a new requestSerial
 * value, and callbacks from an older request return at once, so only the newest response changes
 * page, loading or the list. Tapping a row opens Wd_QuestionDetaileActivity with the question.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvelia.adapter.QuestionAdapter;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.bean.Question;
import com.lorvelia.util.ApiUrls;
import com.lorvelia.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Wd_MyAskActivity extends BaseActivity implements
		OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	PullToRefreshListView pullListView;

	List<Question> questions;

	QuestionAdapter adapter;

	private ListView listView;
	private int totalCount;
	/**
	 * The list size after the last accepted response; it is compared with totalCount to decide
	 * when everything has been loaded.
	 */
	private int loadedCount;
	int page;
	int pageCount;
	int pageSize = 20;

	private DisplayImageOptions options;

	/**
	 * Set when a request is sent and cleared by the current request's callback, or by a pull-down.
	 */
	boolean loading;
	boolean noMoreData;
	/**
	 * Incremented per request; a callback acts only if its captured value still equals this field.
	 */
	private int requestSerial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wd_myask);

		findViewById(R.id.btn_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Wd_MyAskActivity.this.finish();
			}
		});
		findViewById(R.id.btn_right).setVisibility(View.GONE);

		initViews();
		handler.sendEmptyMessageDelayed(1, 500);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				pullListView.setRefreshing(true);
				break;
			}
		}
	};

	private void initViews() {
		pullListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		pullListView.setOnRefreshListener(this);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		questions = new ArrayList<Question>();
		options = ImageLoaderUtil.getDefaultOptions();
		adapter = new QuestionAdapter(this, questions, options);
		listView = pullListView.getRefreshableView();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		((TextView) findViewById(R.id.title_tv)).setText("我的提问");
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void loadQuestions(final String p) {
		// While a request is running, onRefreshComplete() is called on the list and no new request is sent.
		if (loading) {
			pullListView.onRefreshComplete();
			return;
		}
		if (p.equals("1")) {
			pullListView.setRefreshing(true);
		}
		// page moves forward before the request is built. After a pull-down has set it to 0, the
		// request asks for page 1.
		page += 1;
		RequestParams params = new RequestParams();
		params.put("url", ApiUrls.USER_QUESTION_URL);
		params.put("p", String.valueOf(page));
		params.put("pg", String.valueOf(pageSize));
		params.put("uid", To8toApplication.uid);
		params.put("type", String.valueOf(2));
		params.put("requestype", "get");
		loading = true;
		// Example: request 2 is still running when a pull-down sends request 3. The response to 2
		// then finds 2 != 3 and returns, so it neither clears loading nor rolls page back.
		final int serial = ++requestSerial;
		new HttpRequester().request(params, new HttpRequestListener() {
			@Override
			public void onComplete(JSONObject result, Object reserved) {
				if (serial != requestSerial) {
					return;
				}
				loading = false;
				pullListView.BackRefresh(p);

				try {
					totalCount = result.getJSONObject("pagination").getInt(
							"totalCount");
					pageCount = result.getJSONObject("pagination").getInt(
							"pageCount");
					// noMoreData becomes true once page reaches pageCount, for example page 3 of
					// 3.
					if (page >= pageCount) {
						noMoreData = true;
					}

					JSONArray jsonArray = result.getJSONArray("data");
					// A load from the top takes the place of the list.
					if (p.equals("1")) {
						questions.clear();
					}
					int itemCount = jsonArray.length();
					if (itemCount > 0) {
						for (int i = 0; i <= jsonArray.length() - 1; i++) {
							JSONObject jsonObject = jsonArray
									.getJSONObject(i);
							Question question = new Question()
									.parse(jsonObject);
							questions.add(question);
						}
						adapter.notifyDataSetChanged();
					}
					// With 20 rows per page and a totalCount of 45, the third page brings the list
					// to 45, and only then does the "已加载全部" (all loaded) text go to the list's t
					// method.
					loadedCount = questions.size();
					if (loadedCount >= totalCount) {
						pullListView.t("已加载全部");
					}
				} catch (JSONException e) {
					// A parse failure undoes the page step, and for a pull-up the error text
					// prefixed "c0:" goes to the list's t method.
					page -= 1;
					if (p.equals("0")) {
						pullListView.t("c0:" + e.getMessage());
					}
				}
			}

			@Override
			public void onHttpError() {
				if (serial != requestSerial) {
					return;
				}
				loading = false;
				// Undoes the page step, so a failed page 2 leaves page at 1 and the next pull-up
				// asks for 2 again.
				page -= 1;
				pullListView.BackRefresh(p);
			}
		}, this, p);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one from position before indexing questions.
		Question question = questions.get(position - 1);
		Intent intent = new Intent(this,
				Wd_QuestionDetaileActivity.class);
		intent.putExtra("type", 1);
		intent.putExtra("title", question.getTitle());
		intent.putExtra("user_time", question.getUserName() + " | "
				+ question.getTime());
		intent.putExtra("ask_id", question.getId());
		intent.putExtra("question", question);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		// Clearing loading lets this pull-down go out even during another request; the serial
		// check discards whichever response is older.
		loading = false;
		noMoreData = false;
		loadQuestions("1");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadQuestions("0");
	}

}
