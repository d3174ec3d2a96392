/*
 * Shows questions related to a title passed in the Intent and lets the user either leave or post
 * that title as a new question. onCreate puts the title in a list header, attaches AnswerAdapter
 * to the shared answers list and calls loadAnswers once. loadAnswers fetches one page from the
 * related-question endpoint and appends the parsed Answer rows. The continue-ask button leads to
 * submitQuestion, which posts the title with the user's uid and city and an optional file. On
 * success the returned qid goes to shareQuestion, which builds share text and posts it to the
 * targets the application flags enable.
 */
package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.net.FileParam;
import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.bean.Answer;
import com.lorvelia.util.ApiUrls;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 相关问题
 */
public class Wd_AboutQuestionActivity extends Activity implements
		OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Its text comes from the Intent's "title" extra and is used three ways: as the header line,
	 * as the content that submitQuestion posts, and as the start of the share text.
	 */
	private TextView titleView;
	private TextView hintView;
	private TextView footerView;
	PullToRefreshListView pullListView;
	private ListView listView;
	AnswerAdapter adapter;
	List<Answer> answers;
	ProgressDialog progressDialog;
	/**
	 * Set only in submitQuestion, from the "filepath" extra.
	 */
	private File attachment;

	/**
	 * Incremented before each request in loadAnswers, so the first request asks for page 1 and
	 * later calls ask for 2, 3 and so on.
	 */
	private int pageIndex = 0;
	private int pageSize = 15;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wd_aboutquestion);
		View header = LayoutInflater.from(this).inflate(
				R.layout.wd_about_listheader, null);
		titleView = (TextView) header.findViewById(R.id.title);
		titleView.setText(getIntent().getStringExtra("title"));
		findViewById(R.id.btn_left).setOnClickListener(this);
		findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);

		pullListView = (PullToRefreshListView) findViewById(R.id.listview);
		listView = pullListView.getRefreshableView();
		// The header is added as a non-selectable row ahead of the answer rows in list positions,
		// which is why onItemClick subtracts one.
		listView.addHeaderView(header, null, false);
		pullListView.setMode(PullToRefreshBase.Mode.g);
		// The listener registered here has empty bodies, so pulling the list starts no request;
		// the activity's own onPullDownToRefresh and onPullUpToRefresh are not the ones given to
		// the list.
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
		answers = new ArrayList<Answer>();
		// The adapter holds this same list instance, so rows appended to answers appear once
		// notifyDataSetChanged runs.
		adapter = new AnswerAdapter(answers, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one from position to step past the header row added above before
				// indexing answers.
				Answer answer = answers.get(position - 1);
				Intent intent = new Intent(Wd_AboutQuestionActivity.this,
						Wd_AnswerDetailActivity.class);
				intent.putExtra("title", answer.getTitle());
				intent.putExtra("content", answer.getContent());
				intent.putExtra("anid", answer.getId());
				// Joins name and time with " | ", the same format AnswerAdapter shows in each row.
				intent.putExtra("user_time", answer.getUserName() + " | " + answer.getTime());
				startActivity(intent);
			}
		});

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍候");

		listView.setDividerHeight(Color.parseColor("#00000000"));

		findViewById(R.id.wd_havesolved).setOnClickListener(this);
		findViewById(R.id.wd_continueask).setOnClickListener(this);

		// The argument "1" makes loadAnswers show the progress dialog; within this class this is
		// the only call to loadAnswers.
		loadAnswers("1");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.wd_havesolved:
			this.finish();
			break;
		case R.id.wd_continueask:
			// When the uid check passes, the question is posted; otherwise the login screen opens
			// and nothing is submitted.
			if (To8toApplication.uid != "") {
				submitQuestion();
			} else {
				startActivity(new Intent(this, To8toLoginActivity.class));
			}
			break;
		}
	}

	/**
	 * Posts the header title as a new question in a POST to ASK_QUESTION_URL, with uid and city
	 * taken from the application. The file named by the "filepath" extra is attached under
	 * "filename" only when that extra is present and the file exists. The callback dismisses the
	 * dialog before it reads the result code.
	 */
	public void submitQuestion() {
		RequestParams params = new RequestParams();
		params.put("url", ApiUrls.ASK_QUESTION_URL);
		params.put("uid", To8toApplication.uid);
		params.put("city", To8toApplication.city);
		params.put("content", titleView.getText().toString());

		if (getIntent().getStringExtra("filepath") != null) {
			attachment = new File(getIntent().getStringExtra("filepath"));
			if (attachment.exists()) {
				params.put("filename", new FileParam(attachment));
			}
		}

		progressDialog.show();
		params.put("requestype", "post");
		new HttpRequester().request(params, new HttpRequestListener() {
			@Override
			public void onComplete(JSONObject result, Object reserved) {
				progressDialog.dismiss();
				try {
					int result_code = result.getInt("code");
					// Code 0 reads qid and hands it to shareQuestion, and code 99 shows a toast
					// about illegal characters. Any other code, or a JSON error, leaves the screen
					// as it was and shows no message.
					if (result_code == 0) {
						String qid = result.getString("qid");
						shareQuestion(To8toApplication.shareToQzone,
								To8toApplication.shareToSina, qid);
					} else if (result_code == 99) {
						Toast.makeText(Wd_AboutQuestionActivity.this, "你有非法字符",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, this, "");
	}

	/**
	 * Fetches the next page of questions related to the "title" extra, pageSize rows at a time,
	 * and appends every parsed Answer to answers. Passing "1" shows the progress dialog, and the
	 * callback dismisses it whether or not parsing succeeds. Rows are never cleared here, so each
	 * call grows the list by one page.
	 */
	public void loadAnswers(String p) {
		if (p.equals("1")) {
			progressDialog.show();
		}
		pageIndex += 1;
		RequestParams params = new RequestParams();
		params.put("url", ApiUrls.RELATED_QUESTION_URL);
		params.put("requestype", "get");
		params.put("q", getIntent().getStringExtra("title"));
		params.put("perpage", String.valueOf(pageSize));
		params.put("p", String.valueOf(pageIndex));
		new HttpRequester().request(params, new HttpRequestListener() {
			@Override
			public void onComplete(JSONObject result, Object reserved) {
				progressDialog.dismiss();
				try {
					int totalCount = result.getJSONObject("pagination").getInt(
							"totalCount");
					JSONArray jsonArray = result.getJSONArray("data");
					int itemCount = jsonArray.length();
					// notifyDataSetChanged runs only when the page held at least one row; an empty
					// "data" array leaves the list untouched.
					if (itemCount > 0) {
						for (int i = 0; i <= jsonArray.length() - 1; i++) {
							JSONObject jsonObject = jsonArray
									.getJSONObject(i);
							Answer ans = new Answer().parse(jsonObject);
							answers.add(ans);
						}
						adapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, this, "");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * Shares the question through the service returned by UMServiceFactory, using the title
	 * followed by a link built from id. The two flags are checked separately. With both true, the
	 * QZONE post runs first and then the SINA post; with both false, only the share text is set.
	 * Every listener passed to a post has empty bodies, so no outcome is shown on screen.
	 */
	public void shareQuestion(boolean socialQzone, boolean socialSina, String id) {
		UMSocialService mController = UMServiceFactory.getUMSocialService(
				"com.umeng.share", RequestType.SOCIAL);
		// The share text is the title with the question page address appended; the address ends in
		// the qid followed by ".html".
		mController.a(titleView.getText() + "http://www.homeapp.example/ask/k" + id + ".html");

		if (socialQzone) {
			mController.a().b(
					new SHARE_MEDIA[] { SHARE_MEDIA.QZONE });
			mController.a().a(Wd_AboutQuestionActivity.this,
					"http://m.homeapp.example");
			mController.a().d(
					new com.umeng.socialize.c.a_2(Wd_AboutQuestionActivity.this));
			mController.a(Wd_AboutQuestionActivity.this,
					SHARE_MEDIA.QZONE, new SocializeListeners.SocializeClientListener() {
						@Override
						public void onStart() {

						}

						@Override
						public void onComplete(int arg0,
								SocializeEntity arg1) {
						}
					});
		}
		if (socialSina) {
			mController.a(Wd_AboutQuestionActivity.this,
					SHARE_MEDIA.SINA,
					new SocializeListeners.SocializeClientListener() {
						@Override
						public void onStart() {

						}

						@Override
						public void onComplete(int arg0,
								SocializeEntity arg1) {
						}
					});
		}
	}

	/**
	 * Renders the answers list. It keeps the activity's list by reference, so getCount follows
	 * every append made in loadAnswers.
	 */
	class AnswerAdapter extends BaseAdapter {

		private List<Answer> items;
		private LayoutInflater inflater;

		public AnswerAdapter(List<Answer> items, Context context) {
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as it is, but its three text views are looked up again on
			// every call.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.wd_aboutquestion_item, null);

			}
			TextView titleView = (TextView) convertView
					.findViewById(R.id.wd_about_item_ask);
			TextView contentView = (TextView) convertView
					.findViewById(R.id.wd_about_item_anser);
			TextView timeView = (TextView) convertView.findViewById(R.id.usertime);
			Answer item = items.get(position);
			// Title and content are placed inside an HTML string, so Html.fromHtml interprets any
			// markup in them along with the colored 问/答 prefixes.
			titleView.setText(Html.fromHtml("<font color=#18ab02>问：</font>"
					+ item.getTitle()));
			contentView.setText(Html.fromHtml("<font color=#0e7092>答：</font>"
					+ item.getContent()));
			timeView.setText(item.getUserName() + " | " + item.getTime());
			return convertView;
		}
	}

	class AskRequestListener implements IRequestListener {

		@Override
		public void onComplete(final JSONObject response, Object state) {
		}

		@Override
		public void onIOException(IOException e, Object state) {
		}

		@Override
		public void onMalformedURLException(final MalformedURLException e,
				Object state) {
		}

		@Override
		public void onJSONException(final JSONException e, Object state) {
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e,
				Object state) {
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e,
				Object state) {
		}

		@Override
		public void onUnknowException(Exception e, Object state) {
		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state) {
		}

		@Override
		public void onNetworkUnavailableException(
				NetworkUnavailableException e, Object state) {
		}
	}
}
