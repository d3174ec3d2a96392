/*
 * First-launch guide page where the user picks a decoration phase from StyleData.phaseImages,
 * shown as pages in a ViewPager. Each page has a large image, a hidden selection mark and a small
 * button. Tapping the button on a page that is not current scrolls to that page, and tapping it
 * again on the now-current page marks it selected. Selection lives in ItemTag tags on the marks in
 * selectImgs, and at most one is selected at a time. The confirm button maps the selected image to
 * a progress filter's type id, saves a UserFirstLunchSelectState, increments the start count and
 * opens TMainActivity.
 */
package com.lorvelia.steward.ui.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.entity.UserFirstLunchSelectState;

import java.util.ArrayList;
import java.util.List;

public class TDecoratedActivity extends GuideAnimationActivity implements View.OnClickListener {
	private Context mContext;
	private GuidePagerAdapter mViewPageAdapter;
	private ViewPager mViewPager;
	/**
	 * phaseViews and selectImgs are filled in the same loop, so index i in each refers to page i
	 * and to StyleData.phaseImages[i].
	 */
	private ArrayList<View> phaseViews = new ArrayList<View>();
	private LayoutInflater mLayoutInflater;
	private FrameLayout frameTxt;
	private ArrayList<ImageView> selectImgs = new ArrayList<>();
	private TextView completeBut;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decorated);
		mContext = getApplicationContext();
		actionBar.hide();
		initView();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		completeBut = (TextView) findViewById(R.id.is_decorate_but);
		completeBut.setOnClickListener(this);
		frameTxt = (FrameLayout) findViewById(R.id.frame_txt);
		// txtAppearAnim comes from GuideAnimationActivity.
		frameTxt.startAnimation(txtAppearAnim);

		mViewPager = (ViewPager) findViewById(R.id.decorate_viewpager);
		mLayoutInflater = LayoutInflater.from(mContext);
		View[] mViewArr;
		// With no phase images, no pages are inflated and the pager gets no adapter.
		if (StyleData.phaseImages.length > 0) {

			mViewArr = new View[StyleData.phaseImages.length];
			for (int i = 0; i < StyleData.phaseImages.length; i++) {
				mViewArr[i] = mLayoutInflater.inflate(R.layout.phase_viewpager_item, null);
				ImageView frameImg = (ImageView) mViewArr[i].findViewById(R.id.viewpager_frame_img);
				// 设置图片
				frameImg.setBackgroundResource(StyleData.phaseImages[i]);
				ImageView selectImg = (ImageView) mViewArr[i].findViewById(R.id.viewpager_select_img);
				ImageView btnImg = (ImageView) mViewArr[i].findViewById(R.id.viewpager_btn_img);
				// The button's tag is the page index, boxed as an Integer, which onClick casts
				// back to int.
				btnImg.setTag(i);

				ItemTag itemTag = new ItemTag();
				itemTag.setPosition(i);
				itemTag.setSelected(false);
				// Every mark starts with an unselected ItemTag; getSelectPosition casts each tag
				// and so depends on this.
				selectImg.setTag(itemTag);

				// 小图设置点击事件
				btnImg.setOnClickListener(this);

				selectImgs.add(selectImg);
				phaseViews.add(mViewArr[i]);
			}

			mViewPageAdapter = new GuidePagerAdapter(phaseViews);
			mViewPager.setAdapter(mViewPageAdapter);
			// An offscreen limit equal to the page count keeps every page attached instead of
			// letting the pager drop distant ones.
			mViewPager.setOffscreenPageLimit(phaseViews.size());
			mViewPager.setPageMargin((int) context.getResources().getDimension(R.dimen.decorate_margin));
		}
	}

	// 关闭当前界面
	private void finishActivity() {
		// Result code 2000 is what the caller receives when the user backs out of this page.
		setResult(
				2000
		);
		finish();
	}

	// 按钮可用
	private void setCompleteButEnable() {
		// The confirm button is enabled on the first selection and nothing here disables it again.
		if (!completeBut.isEnabled()) {
			completeBut.setEnabled(true);
		}
	}

	// 判断选中的是那一项
	private boolean isCurrentItem(int position) {

		// Returns true only when the position is already the current page; otherwise it scrolls
		// there and returns false, so the first tap on a side page only centres it.
		boolean isCurrent;
		if (mViewPager.getCurrentItem() == position) {
			isCurrent = true;
		} else {
			mViewPager.setCurrentItem(position);
			isCurrent = false;
		}
		return isCurrent;
	}

	// 显示选中图片
	private void setSelectImg(View selectView) {

		setCompleteButEnable();

		ItemTag currentTag = (ItemTag) selectView.getTag();
		// 上一次选择的item，默认为-1
		int post = getSelectPosition();
		// 当前中间图片所对应的item
		int newPos = currentTag.getPosition();

		// Tapping the page that is already selected changes nothing. Example: mark 1 selected,
		// page 3 tapped gives post=1 and newPos=3, so mark 1 is hidden and untagged and mark 3 is
		// shown.
		if (newPos != post) {

			if (post != -1) {	//如果之前已选择了一个
				selectImgs.get(post).setTag(new ItemTag(post, false));	//将之前选择的item设置为未选择
				selectImgs.get(post).setVisibility(View.INVISIBLE);	//将之前选择的item的选中状态取消
			}
			// 对当前的设置为true,并且做显示处理
			selectImgs.get(newPos).setTag(new ItemTag(newPos, true));
			selectImgs.get(newPos).setVisibility(View.VISIBLE);

		}
	}


	/**
	 * Returns the first index whose tag is selected, or -1 when none is.
	 */
	private int getSelectPosition() {

		int result = -1;
		for (int i = 0; i < selectImgs.size(); i++) {
			ItemTag cuTag = (ItemTag) selectImgs.get(i).getTag();
			if (cuTag.getSelected()) {
				result = i;
				return result;
			}
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		finishActivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void registerAnimLister() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case (R.id.is_decorate_but):		//选定按钮之后，进入到主界面
				//判断用户选择的阶段Id
				String progressId = "";
				// The loop keeps the type id of the last filter whose value equals the one
				// StyleData.findByImage(2, ...) gives for the selected image; it stays "" when
				// nothing matches.
				List<TBaseFilter> sty_list = mTFilterCollection.getProgress();
				for (TBaseFilter filter : sty_list) {
					progressId = filter.getValue().equals(StyleData.findByImage(2,StyleData.phaseImages[getSelectPosition()]).value) ? filter.getTypeId() : progressId;
				}
				UserFirstLunchSelectState userState = new UserFirstLunchSelectState();
				userState.setHousTypeId("0");
				userState.setStyle1("0");
				userState.setStyle1("0");
				userState.setStyle1("0");
				// 启动次数加1
				setStartCount(getStartCount() + 1);
				// An unmatched phase is stored as "0", the same placeholder used for the fields
				// this page does not ask about.
				userState.setProgressId(progressId.equals("") ? "0" : progressId);
				AppServices.getInstance().getSessionStore(getApplication()).saveSelectState(userState);
				startActivity(new Intent(this,TMainActivity.class));
				break;
			case (R.id.viewpager_btn_img):	//小图按钮的点击
				// The tag read here is the page index set in initView.
				if (isCurrentItem((int) v.getTag())) {
					setSelectImg(selectImgs.get((int) v.getTag()));
				}
				break;

			default:
				break;
		}
	}
}
