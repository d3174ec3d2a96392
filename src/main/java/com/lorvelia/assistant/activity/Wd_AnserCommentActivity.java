/*
 * Lists the comments on one answer, whose id arrives in the "anid" extra, and lets the user add a
 * comment. Pulling down resets page to 0 and calls loadComments("1"), which replaces the list.
 * Pulling up calls loadComments("0"), which appends the next page of pageSize comments. The right
 * button opens Wd_CommentActivity for the same answer, and a result code of 2 from it reloads from
 * the top. CommentAdapter reads the same comments list that the request callbacks fill.
 */
package com.lorvelia.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.bean.Comment;
import com.lorvelia.util.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//评论列表页
public class Wd_AnserCommentActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	PullToRefreshListView pullListView;

	List<Comment> comments;
	CommentAdapter adapter;
	TextView tipView;
	String answerId;

	/**
	 * The number of the last page requested. 0 means nothing has been fetched yet, so the next
	 * request asks for page 1.
	 */
	private int page = 0;
	private int pageSize = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.wd_ansercomment);
		findViewById(R.id.btn_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns result code 1 to the caller when the user leaves through this button.
				setResult(1);
				finish();
			}
		});
		TextView rightButton = (TextView) findViewById(R.id.btn_right);
		rightButton.setText("评价");
		rightButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Wd_AnserCommentActivity.this,
						Wd_CommentActivity.class);
				intent.putExtra("anid", answerId);
				// Uses request code 1. onActivityResult checks only the result code, not this
				// value.
				startActivityForResult(intent, 1);
			}
		});
		comments = new ArrayList<Comment>();
		adapter = new CommentAdapter(comments, this);
		pullListView = (PullToRefreshListView) findViewById(R.id.listview);
		pullListView.getRefreshableView().setAdapter(adapter);
		answerId = getIntent().getStringExtra("anid");
		pullListView.setOnRefreshListener(this);
		tipView = (TextView) findViewById(R.id.tishi);
		// Half a second later the handler calls setRefreshing(true) on the list; nothing else in
		// onCreate starts a load.
		handler.sendEmptyMessageDelayed(1, 500);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Field initializers run when the activity object is built, before onCreate, so handler
	 * already exists when onCreate posts to it even though it is declared below.
	 */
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

	/**
	 * p "1" starts from the top with the indicator on, and "0" fetches the next page. p is passed
	 * to BackRefresh and to the requester. The page counter moves forward before the request and
	 * back if the request or parsing fails.
	 */
	public void loadComments(final String p) {
		if (p.equals("1")) {
			pullListView.setRefreshing(true);
		}
		page += 1;
		RequestParams params = new RequestParams();
		params.put("url", ApiUrls.ANSWER_COMMENT_URL);
		params.put("anid", answerId);
		params.put("requestype", "get");
		// The page size is sent under the key "pg" and the page number under "p".
		params.put("pg", String.valueOf(pageSize));
		params.put("p", String.valueOf(page));
		new HttpRequester().request(params, new HttpRequestListener() {
			@Override
			public void onComplete(JSONObject result, Object reserved) {
				// BackRefresh is called with p before parsing starts, so it runs both on success
				// and on a JSON failure.
				pullListView.BackRefresh(p);
				try {
					int totalCount = result.getJSONObject("pagination").getInt(
							"totalCount");
					JSONArray jsonArray = result.getJSONArray("data");
					// A load from the top takes the place of the list.
					if (p.equals("1")) {
						comments.clear();
					}
					int itemCount = jsonArray.length();
					if (itemCount > 0) {
						for (int i = 0; i <= jsonArray.length() - 1; i++) {
							JSONObject jsonObject = jsonArray
									.getJSONObject(i);
							Comment comment = new Comment().parse(jsonObject);
							comments.add(comment);
							// The tip view is hidden and the list shown as soon as any comment
							// arrives; an empty page leaves both as they were.
							tipView.setVisibility(View.GONE);
							pullListView.setVisibility(View.VISIBLE);
						}
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					page -= 1;
					if (p.equals("0")) {
						pullListView
								.t("c1:" + e.getMessage());
					}
					// On a parse failure the list is hidden and the tip view shows the error text
					// prefixed with "c1:". For a pull-up, the same text is also passed to the
					// list's t method.
					tipView.setVisibility(View.VISIBLE);
					pullListView.setVisibility(View.GONE);
					tipView.setText("c1:" + e.getMessage());
				}
			}

			// Rolls back the page number so the next pull-up asks for the same page again; for
			// example, a failed page 3 returns page to 2.
			public void onHttpError() {
				page -= 1;
				pullListView.BackRefresh(p);
			}
		}, this, p);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		loadComments("1");
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadComments("0");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 reloads from the top; any other result keeps the current list.
		if (resultCode == 2) {
			page = 0;
			loadComments("1");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Holds the activity's comments list by reference, so the rows it shows follow the clears and
	 * appends made in loadComments once notifyDataSetChanged runs.
	 */
	class CommentAdapter extends BaseAdapter {

		private List<Comment> comments;
		private LayoutInflater inflater;

		public CommentAdapter(List<Comment> items, Context context) {
			this.comments = items;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.wd_commentitem, null);

			}
			TextView contentView = (TextView) convertView
					.findViewById(R.id.wd_commentcontent);
			TextView timeView = (TextView) convertView
					.findViewById(R.id.wd_user_time);
			Comment comment = comments.get(position);
			contentView.setText(comment.getContent());
			timeView.setText(comment.getUserName() + " | "
					+ comment.getTime());
			return convertView;
		}
	}
}
