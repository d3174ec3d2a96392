/*
 * Shows a company's review summary above a four-tab pager of review lists. Setup runs initData and
 * then initView: initView measures the tab indicator in initImage, requests the summary through
 * CompanyApi and builds the pager. The static CommentResponseForm hands the response to refreshUI,
 * which fills the scores, star bars and per-tab counts. Tab clicks and page swipes both go through
 * changeSelectedView to recolor the tab labels, and the page listener slides the indicator one tab
 * width per position. companyId and companyName are read from the start bundle and saved back
 * under the same keys when state is saved.
 */
package com.lorvelia.steward.ui.company;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvelia.api.CompanyApi;
import com.lorvelia.api.entity.company.TCompanyComment;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.FragmentListAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.ui.web.TWebActivity;

import java.util.ArrayList;

/**
 * 评论
 * 
 */
@SuppressWarnings("deprecation")
public class TFindCompanyCommentActivity extends TBaseActivity implements View.OnClickListener {
	private CompanyApi tFindCompanyAPI;
	private CommentResponseForm responseform;

	private LinearLayout allLinearLayout;
	private LinearLayout goodLinearLayout;
	private LinearLayout commonLinearLayout;
	private LinearLayout badLinearLayout;

	private View indexView;

	private RatingBar ratingBarDesign, ratingBarService, ratingBarWork;
	private TextView txtNumAll, txtNumGood, txtNumCommon, txtNumBad;
	private TextView txtDesign, txtService, txtWork;
	private TextView txtTitleAll, txtTitleGood, txtTitleCommon, txtTitleBad;

	private ViewPager commentViewPager;
	private ArrayList<Fragment> fragmentList;

	/**
	 * indexWidth is the indicator's layout width, and offset is the gap on each side that centers
	 * it in a quarter of the screen; initImage sets both, and PageChangeListener reads them when
	 * it is constructed.
	 */
	private int indexWidth;
	private int offset;
	/**
	 * Pager position where the indicator currently sits, used as the start point of the next slide
	 * animation.
	 */
	private int currIndex;

	private String companyId; // 公司Id
	private String companyName; // 公司Name

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_company_comment);
		initData();
		initView();
	}

	@Override
	protected void initParam(Bundle savedInstanceState) {
		super.initParam(savedInstanceState);
		// These keys must match the ones written in onSaveInstanceState so that a recreated screen
		// reloads the same company.
		companyId = savedInstanceState.getString("companyId");
		companyName = savedInstanceState.getString("companyName");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("companyId", companyId);
		outState.putString("companyName", companyName);
	}

	@Override
	public void initData() {
		// Without a company id there is nothing to request, so the screen is closed.
		if (TextUtils.isEmpty(companyId)) {
			finish();
		}
		tFindCompanyAPI = new CompanyApi();
		// Callbacks receive the activity as a parameter, and the presenter class is static, so it
		// holds no implicit reference to this instance.
		responseform = new CommentResponseForm(this, true);
	}

	@Override
	public void initView() {
		commentViewPager = (ViewPager) findView(R.id.comment_viewpager);

		allLinearLayout = (LinearLayout) findView(R.id.all_linearlayout);
		goodLinearLayout = (LinearLayout) findView(R.id.good_linearlayout);
		commonLinearLayout = (LinearLayout) findView(R.id.common_linearlayout);
		badLinearLayout = (LinearLayout) findView(R.id.bad_linearlayout);

		// Each listener carries its pager position: 0 all, 1 good, 2 common, 3 bad.
		allLinearLayout.setOnClickListener(new TabClickListener(0));
		goodLinearLayout.setOnClickListener(new TabClickListener(1));
		commonLinearLayout.setOnClickListener(new TabClickListener(2));
		badLinearLayout.setOnClickListener(new TabClickListener(3));

		ratingBarDesign = (RatingBar) findView(R.id.ratingbar_design);
		ratingBarService = (RatingBar) findView(R.id.ratingbar_service);
		ratingBarWork = (RatingBar) findView(R.id.ratingbar_work);

		txtDesign = (TextView) findView(R.id.txt_design_value);
		txtService = (TextView) findView(R.id.txt_service_value);
		txtWork = (TextView) findView(R.id.txt_work_value);

		indexView = findView(R.id.index_view);
		txtNumAll = (TextView) findView(R.id.txt_num_all);
		txtNumBad = (TextView) findView(R.id.txt_num_bad);
		txtNumCommon = (TextView) findView(R.id.txt_num_common);
		txtNumGood = (TextView) findView(R.id.txt_num_good);

		txtTitleAll = (TextView) findView(R.id.txt_title_all);
		txtTitleBad = (TextView) findView(R.id.txt_title_bad);
		txtTitleCommon = (TextView) findView(R.id.txt_title_common);
		txtTitleGood = (TextView) findView(R.id.txt_title_good);

		// initImage must run before initViewPager, because the PageChangeListener created there
		// computes tabWidth from offset and indexWidth at construction; in the other order the
		// width would be fixed at zero.
		initImage();

		loadData();

		initViewPager();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.comment_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_desc) {
			// Opens an in-app web page that explains the reputation score.
			TWebActivity.start(context, "口碑评分说明", "http://mobileapi.homeapp.example/smallapp.php?module=h5&action=scoredesc&version=2.5");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void loadData() {
		// Only the summary is handled here; the review lists are left to the fragments, which
		// receive the company through their arguments.
		tFindCompanyAPI.getCompanyReviews(true, 1, 1, companyId, "0", "0", responseform);
	}

	@Override
	protected void onReload() {
		loadData();
		initViewPager();
	}

	private void refreshUI(TCompanyComment comment) {
		// Empty strings are skipped, so the layout's default text and rating stay in place; a
		// non-empty value must parse as a number or Float.valueOf throws. Each score is halved
		// before conversion, e.g. "7.5" becomes 3.75, which transForRating turns into 3.625.
		if (!comment.getDesign().equals("")) {
			txtDesign.setText(comment.getDesign());
			ratingBarDesign.setRating(transForRating(Float.valueOf(comment.getDesign()) / 2));
		}

		if (!comment.getService().equals("")) {
			txtService.setText(comment.getService());
			ratingBarService.setRating(transForRating(Float.valueOf(comment.getService()) / 2));
		}

		if (!comment.getWork().equals("")) {
			txtWork.setText(comment.getWork());
			float work = Float.valueOf(comment.getWork()) / 2;
			ratingBarWork.setRating(transForRating(work));
		}

		// The counts are shown as text only, as the numbers on the four tabs.
		if (!comment.getAllNum().equals("")) {
			txtNumAll.setText(comment.getAllNum());
		}

		if (!comment.getGoodNum().equals("")) {
			txtNumGood.setText(comment.getGoodNum());
		}

		if (!comment.getCommonNum().equals("")) {
			txtNumCommon.setText(comment.getCommonNum());
		}

		if (!comment.getBadNum().equals("")) {
			txtNumBad.setText(comment.getBadNum());
		}
	}

	// Any fractional part becomes 0.25 plus half of it, so that stars show in quarter steps.
	private float transForRating(float rating) {
		// Works on the decimal text of the float: the part before the dot is kept whole, and the
		// digits after it are read back as a fraction. For example, 2.2 gives 2 + 0.25 + 0.1 =
		// 2.35, 2.5 gives 2 + 0.25 + 0.25 = 2.5, and 4.0 has a zero fraction and stays 4.0.
		String numString = rating + "";
		// Appending ".0" ensures the split below always yields two parts.
		if (!numString.contains(".")) {
			numString = numString + ".0";
		}

		String[] arrayString = numString.split("\\.");
		float substance = Float.valueOf(arrayString[0]);
		float numb = Float.valueOf("0." + arrayString[1]);
		float weight;
		if (numb == 0) {
			weight = 0.0f;
		} else {
			weight = 0.25f + (numb / 2);
		}
		return substance + weight;
	}

	private void initViewPager() {
		// Each fragment's type is its pager position plus one (1 all, 2 good, 3 common, 4 bad),
		// matching the tab order.
		fragmentList = new ArrayList<Fragment>();

		Fragment allFragment = new CompanyCommentFragment();
		Bundle allBundle = new Bundle();
		allBundle.putInt("type", 1);
		allBundle.putString("companyId", companyId);
		allBundle.putString("companyName", companyName);
		allFragment.setArguments(allBundle);

		Fragment goodFragment = new CompanyCommentFragment();
		Bundle goodBundle = new Bundle();
		goodBundle.putInt("type", 2);
		goodBundle.putString("companyId", companyId);
		goodBundle.putString("companyName", companyName);
		goodFragment.setArguments(goodBundle);

		Fragment mediumFragment = new CompanyCommentFragment();
		Bundle mediumBundle = new Bundle();
		mediumBundle.putInt("type", 3);
		mediumBundle.putString("companyId", companyId);
		mediumBundle.putString("companyName", companyName);
		mediumFragment.setArguments(mediumBundle);

		Fragment lowFragment = new CompanyCommentFragment();
		Bundle lowBundle = new Bundle();
		lowBundle.putInt("type", 4);
		lowBundle.putString("companyId", companyId);
		lowBundle.putString("companyName", companyName);
		lowFragment.setArguments(lowBundle);

		fragmentList.add(allFragment);
		fragmentList.add(goodFragment);
		fragmentList.add(mediumFragment);
		fragmentList.add(lowFragment);

		// An offscreen limit equal to the page count keeps all four fragments alive while the user
		// moves between tabs.
		commentViewPager.setOffscreenPageLimit(fragmentList.size());
		commentViewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragmentList));
		commentViewPager.setCurrentItem(0);
		// A new listener is built on each call, so its tabWidth reflects the measurements taken in
		// initImage.
		commentViewPager.setOnPageChangeListener(new PageChangeListener());
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between neighbouring tab centers. With a 1080 px screen and a 100 px indicator,
		 * offset is 85 and tabWidth is 85*2 + 100 = 270, one quarter of the screen.
		 */
		private int tabWidth = offset * 2 + indexWidth;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			changeSelectedView(arg0);
			// TranslateAnimation deltas are relative to the view's laid-out position, so both ends
			// are absolute multiples of tabWidth; currIndex is updated only after it has served as
			// the start point.
			Animation animation = new TranslateAnimation(tabWidth * currIndex, tabWidth * arg0, 0, 0);

			currIndex = arg0;
			// Fill-after keeps the indicator drawn at its end position once the 200 ms slide
			// finishes.
			animation.setFillAfter(true);
			animation.setDuration(200);
			indexView.startAnimation(animation);
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	public void initImage() {
		// The width is read from the layout params, so the offset math only holds if the layout
		// gives the indicator a fixed pixel width.
		indexWidth = indexView.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each of the four tabs spans a quarter of the screen width, and offset is half of what
		// remains after the indicator, which centers it.
		offset = (dm.widthPixels / 4 - indexWidth) / 2;
	}

	private void changeSelectedView(int position) {
		// The selected tab's count and title take the main color and the other three take light
		// black; a position outside 0 to 3 changes nothing.
		switch (position) {
		case 0:
			txtNumAll.setTextColor(context.getResources().getColor(R.color.main_color));
			txtTitleAll.setTextColor(context.getResources().getColor(R.color.main_color));
			txtNumGood.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtTitleGood.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtNumCommon.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtTitleCommon.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtNumBad.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtTitleBad.setTextColor(context.getResources().getColor(R.color.main_light_black));
			break;
		case 1:
			txtNumAll.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtTitleAll.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtNumGood.setTextColor(context.getResources().getColor(R.color.main_color));
			txtTitleGood.setTextColor(context.getResources().getColor(R.color.main_color));
			txtNumCommon.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtTitleCommon.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtNumBad.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtTitleBad.setTextColor(context.getResources().getColor(R.color.main_light_black));
			break;
		case 2:
			txtNumAll.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtTitleAll.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtNumGood.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtTitleGood.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtNumCommon.setTextColor(context.getResources().getColor(R.color.main_color));
			txtTitleCommon.setTextColor(context.getResources().getColor(R.color.main_color));
			txtNumBad.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtTitleBad.setTextColor(context.getResources().getColor(R.color.main_light_black));
			break;
		case 3:
			txtNumAll.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtTitleAll.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtNumGood.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtTitleGood.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtNumCommon.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtTitleCommon.setTextColor(context.getResources().getColor(R.color.main_light_black));
			txtNumBad.setTextColor(context.getResources().getColor(R.color.main_color));
			txtTitleBad.setTextColor(context.getResources().getColor(R.color.main_color));
			break;
		}
	}

	private class TabClickListener implements View.OnClickListener {
		private int index = 0;

		public TabClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Colors change at once, and setCurrentItem then makes the pager report the new page,
			// which slides the indicator.
			changeSelectedView(index);
			commentViewPager.setCurrentItem(index);
		}
	}

	// ************************** 网络框架回调处理 **************************
	private static class CommentResponseForm extends ActivityPresenter {
		public CommentResponseForm(TFindCompanyCommentActivity activity, boolean isToast) {
			super(activity, isToast);
		}

		@Override
		public void onResponse(Object activity, TDataResult httpResult) {
			// Both callback entry points cast the activity and end in onCommentResult.
			this.onCommentResult((TFindCompanyCommentActivity) activity, httpResult);
		}

		@Override
		public void onActivityResponse(TBaseActivity activity, TDataResult httpResult) {
			this.onCommentResult((TFindCompanyCommentActivity) activity, httpResult);
		}

		public void onCommentResult(TFindCompanyCommentActivity context, TDataResult<TCompanyComment> httpResult) {
			// The base presenter's handling runs first on every response; refreshUI runs only when
			// data is present.
			super.onActivityResponse(context, httpResult);

			if (httpResult != null && httpResult.getData() != null) {
				TCompanyComment companyComment = httpResult.getData();
				context.refreshUI(companyComment);
			}
		}
	}

	// ************************** 网络框架回调处理 **************************

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this page to the event tracker each time it becomes visible.
		iEvent.onPageResume(this, "1_20250_8_10018");
	}

}
