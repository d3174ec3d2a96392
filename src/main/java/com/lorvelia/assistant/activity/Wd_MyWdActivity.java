/*
 * Hub screen for the user's questions, answers and collections: it shows three counts and opens
 * the matching list screens. The collection count is read from CollectDao during creation, and
 * loadCounts fetches the question and answer counts from the server. The question and answer rows
 * require a non-empty uid and open the login screen otherwise; the collection row opens
 * Wd_MyCollectActivity without that check.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.bean.Question;
import com.lorvelia.db.CollectDao;
import com.lorvelia.util.ApiUrls;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的问答
 */
public class Wd_MyWdActivity extends BaseActivity {

	TextView questionCountView;
	TextView answerCountView;
	private TextView collectCountView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wd_mywdactivity);

		questionCountView = (TextView) findViewById(R.id.mytw);
		answerCountView = (TextView) findViewById(R.id.myhd);
		collectCountView = (TextView) findViewById(R.id.mysc);
		// Starts at "0", so a null from getAll still leaves a number on screen.
		collectCountView.setText("0");

		CollectDao dao = new CollectDao(this);
		List<Question> collectedQuestions = dao.getAll();
		if (collectedQuestions != null) {
			// Shows the number of stored questions, for example "3" when getAll returns three.
			collectCountView.setText("" + collectedQuestions.size());
		}

		findViewById(R.id.mytwlayout).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty uid sends the user to login and returns, so Wd_MyAskActivity is
						// not started.
						if (To8toApplication.uid.equals("")) {
							startActivity(new Intent(
									Wd_MyWdActivity.this,
									To8toLoginActivity.class));
							return;
						}
						startActivity(new Intent(
								Wd_MyWdActivity.this,
								Wd_MyAskActivity.class));
					}
				});

		findViewById(R.id.myhdlayout).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same check as the question row: an empty uid opens login instead of
						// Wd_MyAnserActivity.
						if (To8toApplication.uid.equals("")) {
							startActivity(new Intent(
									Wd_MyWdActivity.this,
									To8toLoginActivity.class));
							return;
						}
						startActivity(new Intent(
								Wd_MyWdActivity.this,
								Wd_MyAnserActivity.class));
					}
				});

		findViewById(R.id.mysclayout).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(
								Wd_MyWdActivity.this,
								Wd_MyCollectActivity.class));
					}
				});

		findViewById(R.id.btn_left).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_tv)).setText("我的问答");

		loadCounts();
	}

	/**
	 * Reads askCount and repayCount from one GET request carrying type "1" and the current uid. It
	 * runs once per onCreate, and a JSON error leaves both views with their layout text.
	 */
	public void loadCounts() {
		RequestParams params = new RequestParams();
		params.put("url", ApiUrls.USER_WD_COUNT_URL);
		params.put("type", "1");
		params.put("uid", To8toApplication.uid);
		params.put("requestype", "get");
		new HttpRequester().request(params, new HttpRequestListener() {
			@Override
			public void onComplete(JSONObject result, Object reserved) {
				try {
					questionCountView.setText(result.getString("askCount"));
					answerCountView.setText(result.getString("repayCount"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, this, "");
	}
}
