/*
 * Shows one question with its best answer, other answers and related questions, and lets the user
 * collect, share, answer, add a supplement or rate. onCreate wires the views from intent extras
 * and then calls loadQuestionDetail, which starts a GET request whose result goes to
 * QuestionDetailCallback; loadOtherQuestions and rateAnswer hand their results to their own
 * callbacks in the same way. The show methods read the shared fields questionDetail, bestAnswer
 * and answers, so those fields must be filled before each show method is called. When the type
 * extra is 1, the bottom answer button is hidden, and while no best answer exists the "满意" label
 * and the supplement link are enabled.
 */
package com.lorvelia.assistant.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.bean.AnswerDetail;
import com.lorvelia.bean.AnswerSummary;
import com.lorvelia.bean.Question;
import com.lorvelia.bean.QuestionDetail;
import com.lorvelia.dao.CollectDao;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.ApiUrls;
import com.lorvelia.util.ImageLoaderUtil;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ShareUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Wd_QuestionDetaileActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * otherAnswerLayout receives one inflated row per answer; otherQuestionLayout receives one row
	 * per related question.
	 */
	private LinearLayout otherAnswerLayout, otherQuestionLayout;
	/**
	 * Read from the "type" extra with default 0; only the value 1 is tested, in initViews,
	 * showAnswers and showQuestionDetail.
	 */
	int type;
	List<AnswerDetail> answers;
	QuestionDetail questionDetail;
	/**
	 * Null means no best answer has been chosen; showBestAnswer dereferences it, so call that
	 * method only after this field is set.
	 */
	AnswerDetail bestAnswer;
	private TextView bottomButton;
	AnswerSummary answerSummary;
	private Question question;
	/**
	 * Question id from the "ask_id" extra; it is sent with the detail, related-question and rating
	 * requests and passed to the supplement screen.
	 */
	private String askId;
	ProgressDialog progressDialog;
	private ImageLoader imageLoader;
	private LinearLayout shareLayout, collectLayout;
	/**
	 * Request code for the supplement screen; onActivityResult matches on it.
	 */
	private static final int REQUEST_CODE_ADD_SUPPLEMENT = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wd_questiondetaile);
		initViews();

		loadQuestionDetail();
	}

	private void initViews() {
		Intent intent = getIntent();

		((TextView) findViewById(R.id.title_tv)).setText("问题页");
		TextView textView = (TextView) findViewById(R.id.wd_qsttype);
		((TextView) findViewById(R.id.wd_title)).setText(intent
				.getStringExtra("title"));
		type = getIntent().getIntExtra("type", 0);

		((TextView) findViewById(R.id.wd_username_time)).setText(intent
				.getStringExtra("user_time"));
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		findViewById(R.id.btn_left).setOnClickListener(
				new BackClickListener(this));
		otherAnswerLayout = (LinearLayout) findViewById(R.id.wd_otheranser);
		otherQuestionLayout = (LinearLayout) findViewById(R.id.wd_otherask);
		answers = new ArrayList<AnswerDetail>();
		askId = getIntent().getStringExtra("ask_id");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载...");

		shareLayout = (LinearLayout) findViewById(R.id.wd_sharelayout);
		collectLayout = (LinearLayout) findViewById(R.id.wd_collectlayout);

		shareLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);

		// Serialized Question from the "question" extra; collect, share and the answer button all
		// read it, so the extra must be present.
		question = (Question) getIntent().getExtras().getSerializable(
				"question");
		bottomButton = (TextView) findViewById(R.id.wd_detaile_bottomcenter);
		bottomButton.setOnClickListener(this);

		// INVISIBLE hides the answer button's container but keeps its space in the layout.
		if (type == 1) {
			findViewById(R.id.wd_detaile_bottomcenter_layout).setVisibility(
					View.INVISIBLE);
		}

		imageLoader = ImageLoaderUtil.getImageLoader();

		((TextView) findViewById(R.id.title_tv)).setText("问题页");
	}

	/**
	 * Makes the best-answer block visible and fills it from bestAnswer; the rating label in that
	 * block opens CommentClickListener.
	 */
	public void showBestAnswer() {

		TextView textView2, textView3;
		findViewById(R.id.wd_bestresult).setVisibility(View.VISIBLE);
		textView2 = (TextView) findViewById(R.id.wd_user_time);
		textView3 = (TextView) findViewById(R.id.content);
		TextView pingjia = (TextView) findViewById(R.id.wd_pingjia);
		pingjia.setOnClickListener(new CommentClickListener(this));
		textView3.setText(bestAnswer.getContent());
		textView2.setText(bestAnswer.getUserName() + " | " + bestAnswer.getTime());

	}

	public void showAnswers() {
		// Clearing first means a repeated call after answers changes rebuilds the list instead of
		// stacking duplicate rows.
		otherAnswerLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(this);
		int index = 0;
		for (AnswerDetail answer : answers) {
			View answerView = inflater.inflate(R.layout.wd_anserlistitem, null);
			TextView contentView = (TextView) answerView
					.findViewById(R.id.content);
			TextView timeView = (TextView) answerView
					.findViewById(R.id.wd_user_time);
			contentView.setText(answer.getContent());
			timeView.setText(answer.getUserName() + " | " + answer.getTime());

			if (answer.getImageUrl().contains("http://")) {
				ImageView imageView = (ImageView) answerView
						.findViewById(R.id.img);
				imageLoader.displayImage(answer.getImageUrl(), imageView,
						ImageLoaderUtil.getDisplayOptions());
			}

			TextView pingjia = (TextView) answerView
					.findViewById(R.id.wd_pingjia);
			// The tag stores the answer id on the label view itself.
			pingjia.setTag(answer.getId());

			// With type 1 and no best answer, the label text becomes "满意"; AnswerRateClickListener
			// receives both the answer and this label.
			if (type == 1 && bestAnswer == null) {
				pingjia.setText("满意");
			}

			pingjia.setOnClickListener(new AnswerRateClickListener(this,answer,pingjia));
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			// A 1dp top margin separates the rows; the side margins are 0dp.
			int topMagin = NetworkUtil.dpToPx(this, 1);
			int leftMagin = NetworkUtil.dpToPx(this, 0);
			linearParams.setMargins(leftMagin, topMagin, leftMagin, 0);
			otherAnswerLayout.addView(answerView, linearParams);
			index++;
		}

		updateSectionVisibility();
	}

	/**
	 * Appends rows without clearing otherQuestionLayout, so each call adds to whatever rows are
	 * already there.
	 */
	public void showOtherQuestions(List<Question> questions) {
		LayoutInflater inflater = LayoutInflater.from(this);
		int index = 0;
		for (Question question : questions) {
			View questionView = inflater.inflate(R.layout.wd_otheraskitem, null);
			TextView titleView = (TextView) questionView
					.findViewById(R.id.wd_otheraskitem_title);
			TextView timeView = (TextView) questionView
					.findViewById(R.id.wd_otheraskitem_user_time);
			titleView.setText(question.getTitle());
			timeView.setText(question.getUserName() + " | " + question.getTime());
			questionView.setClickable(true);
			// OtherQuestionClickListener receives the row view, whose tag holds that Question.
			questionView.setTag(question);
			questionView.setOnClickListener(new OtherQuestionClickListener(this, questionView));
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			int topMagin = NetworkUtil.dpToPx(this, 1);
			int leftMagin = NetworkUtil.dpToPx(this, 0);
			linearParams.setMargins(leftMagin, topMagin, leftMagin, 0);
			otherQuestionLayout.addView(questionView, linearParams);
			index++;
		}
	}

	public void loadQuestionDetail() {
		// The dialog is shown before the request starts; nothing in this method dismisses it.
		progressDialog.show();

		RequestParams params = new RequestParams();
		params.put("url", ApiUrls.QUESTION_DETAIL_URL);
		params.put("ask_id", askId);
		params.put("requestype", "get");
		HttpRequester requester = new HttpRequester();
		requester.request(params, new QuestionDetailCallback(this), this, "");
	}

	public void loadOtherQuestions() {
		RequestParams params = new RequestParams();
		params.put("url", ApiUrls.OTHER_QUESTIONS_URL);
		// This request sends the id under "askid", while the detail and rating requests use
		// "ask_id".
		params.put("askid", askId);
		params.put("requestype", "get");
		HttpRequester requester = new HttpRequester();
		requester.request(params, new OtherQuestionsCallback(this), this, "");
	}

	/**
	 * Only ever makes sections visible: the answers section when answers is non-empty, and the
	 * related-question section on every call.
	 */
	public void updateSectionVisibility() {
		if (answers != null && answers.size() > 0) {
			findViewById(R.id.otheranserlayout).setVisibility(View.VISIBLE);
		}

		findViewById(R.id.otherasklayout).setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.wd_collectlayout:
			CollectDao collectDao = new CollectDao(this);
			// Stores the intent's Question through CollectDao and confirms with a toast; no check
			// for an existing copy is made here.
			collectDao.insert(question);
			Toast.makeText(this, "已收藏", Toast.LENGTH_LONG).show();
			break;
		case R.id.wd_sharelayout:
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Fragment prev = getSupportFragmentManager()
					.findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			// The share text is the question title with an address built from the question id
			// appended directly, with no separator.
			ShareUtil.share(this, "", "装修管家", question.getTitle()
					+ "http://www.askhome.example/ask/k" + question.getId() + ".html");
			break;
		case R.id.wd_detaile_bottomcenter:
			Bundle bundle = new Bundle();
			// Passes the Question's own id, not askId, to tell the answer screen which question to
			// answer.
			bundle.putString("askid", question.getId());
			ActivityNavigator
					.start(this, Wd_ToAnserActivity.class, bundle);
			break;
		case R.id.wd_tobuchong:
			bundle = new Bundle();
			bundle.putString("askid", askId);
			// Started for a result so that onActivityResult can put the returned supplement text
			// on screen.
			ActivityNavigator.startForResult(this, Wd_ToBuchongActivity.class, bundle, REQUEST_CODE_ADD_SUPPLEMENT);
			break;
		default:
			break;
		}

	}

	public void showQuestionDetail() {
		ImageView imageView = (ImageView) findViewById(R.id.wd_img);

		if (questionDetail.getImageUrl() != null
				&& questionDetail.getImageUrl().contains("http://")) {
			imageLoader.displayImage(questionDetail.getImageUrl(), imageView,
					ImageLoaderUtil.getDisplayOptions());
		}

		// The supplement link appears only when type is 1, no best answer exists, and the
		// supplement is non-null but blank after trimming; a null supplement keeps it hidden.
		if (type == 1 && bestAnswer == null
				&& questionDetail.getSupplement() != null
				&& questionDetail.getSupplement().trim().length() < 1) {
			TextView buchongView = (TextView) findViewById(R.id.wd_tobuchong);
			buchongView.setVisibility(View.VISIBLE);
			buchongView.setOnClickListener(this);
		}

		TextView buchongView = (TextView) findViewById(R.id.wd_buchong);
		// The description needs more than 2 characters after trimming: "abc" is shown, "ab" is
		// not.
		if (questionDetail.getDescription() != null
				&& questionDetail.getDescription().trim().length() > 2) {
			buchongView.setText(questionDetail.getDescription());
			buchongView.setVisibility(View.VISIBLE);
			findViewById(R.id.xuxian).setVisibility(View.VISIBLE);
		}
		// A supplement longer than 2 trimmed characters overwrites the description text in the
		// same view; only the description branch above changes the view's visibility.
		if (questionDetail.getSupplement() != null
				&& questionDetail.getSupplement().trim().length() > 2) {
			buchongView.setText(questionDetail.getSupplement());
		}
	}

	/**
	 * Posts the question id, the current user's uid, the answer id and the answer author's id;
	 * RateCallback receives the rated answer.
	 */
	public void rateAnswer(AnswerDetail answer) {
		RequestParams params = new RequestParams();
		params.put("url", ApiUrls.RATE_ANSWER_URL);
		params.put("ask_id", askId);
		params.put("uid", To8toApplication.uid);
		params.put("anid", answer.getId());
		params.put("auid", answer.getUserId());

		params.put("requestype", "post");
		progressDialog.show();
		HttpRequester requester = new HttpRequester();
		requester.request(params, new RateCallback(this, answer), this, "");
	}
	
	 @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	// Only results that carry data and request code 101 are handled, and the text is
	    	// replaced from the "buchong" extra only when resultCode is 2.
	    	if (data != null) {
	          switch (requestCode) {
	          case REQUEST_CODE_ADD_SUPPLEMENT:
	        	  TextView tobuchongView = (TextView)findViewById(R.id.wd_buchong);
	          	if(resultCode==2){
	          		tobuchongView.setText(data.getStringExtra("buchong"));
	          	}
	          	break;
	          }
	     }
	 super.onActivityResult(requestCode, resultCode, data);
	}
}
