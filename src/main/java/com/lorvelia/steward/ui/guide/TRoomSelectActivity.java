/*
 * First-launch guide page for choosing a house type from StyleData.houseImages, built on the same
 * pager-and-mark pattern as the decoration page. Tapping the large image on a side page scrolls to
 * it, and tapping it on the current page selects it. Selection is kept in ItemTag tags on the
 * marks held in btnImgs. Confirm maps the selected image to a home-type filter's type id and saves
 * it together with the first entry of the "style" intent extra. It then increments the start count
 * and opens TMainActivity.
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

public class TRoomSelectActivity extends GuideAnimationActivity implements
		View.OnClickListener {

	private Context mContext;
	private ArrayList<ImageView> btnImgs = new ArrayList<>();
	private TextView completeBut;
	private FrameLayout frameTxt;
	private GuidePagerAdapter mViewPageAdapter;
	private ViewPager mViewPager;
	private ArrayList<View> houseItems = new ArrayList<View>();
	private LayoutInflater mLayoutInflater;
	/**
	 * The three-element default is replaced in initData by the "style" string-array extra; only
	 * style[0] is read later.
	 */
	private String style[] = new String[3];		//风格的数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_select);
		mContext = getApplicationContext();
		getSupportActionBar().hide();
		initView();
		// initData runs after initView here, and style is only read when the confirm button is
		// clicked.
		initData();
	}

	@Override
	public void initData() {
		// 从上个界面获取数据信息
		style = getIntent().getStringArrayExtra("style");
	}

	@Override
	public void initView() {
		mLayoutInflater = LayoutInflater.from(mContext);
		mViewPager = (ViewPager) findViewById(R.id.bedroom_viewpager);
		// Index i in houseItems and btnImgs refers to the same page and to
		// StyleData.houseImages[i].
		for(int i = 0; i < StyleData.houseImages.length; i++){
			View view = mLayoutInflater.inflate(R.layout.house_viewpager_item,
					null);
			
			// 中间图片
			ImageView frameImg = (ImageView) view.findViewById(R.id.house_frame_img);
			frameImg.setBackgroundResource(StyleData.houseImages[i]);
			ImageView btnImg = (ImageView) view.findViewById(R.id.house_btn_img);

			frameImg.setOnClickListener(this);

			// The large image carries the page index, and the mark carries the ItemTag that
			// getSelectPosition reads.
			frameImg.setTag(i);
			btnImg.setTag(new ItemTag(i, false));
			btnImgs.add(btnImg);

			houseItems.add(view);
		}
			mViewPageAdapter = new GuidePagerAdapter(houseItems);
			mViewPager.setAdapter(mViewPageAdapter);
			// An offscreen limit equal to the page count keeps all house pages attached.
			mViewPager.setOffscreenPageLimit(houseItems.size());
				mViewPager.setPageMargin((int) context.getResources().getDimension(R.dimen.room_select_margin));

		completeBut = (TextView) findViewById(R.id.bedroom_but);
		completeBut.setOnClickListener(this);
		frameTxt = (FrameLayout) findViewById(R.id.frame_txt);
		frameTxt.startAnimation(txtAppearAnim);
	}

	@Override
	public void registerAnimLister() {

	}

	// 关闭当前界面
	private void finishActivity() {
		// Result code 2000 is what the caller receives when the user backs out.
		setResult(
				2000
		);
		finish();
	}

	// 按钮可用
	private void setCompleteButEnable() {
		if (!completeBut.isEnabled()) {
			completeBut.setEnabled(true);
		}
	}

	// 判断选中的是那一项
	private boolean isCurrentItem(int position) {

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

		// Example: mark 0 selected and image 2 tapped on the current page gives post=0 and
		// newPos=2, so mark 0 is hidden and mark 2 is shown with a selected tag.
		if (newPos != post) {

			if (post != -1) {	//如果之前已选择了一个
				btnImgs.get(post).setTag(new ItemTag(post, false));	//将之前选择的item设置为未选择
				btnImgs.get(post).setVisibility(View.INVISIBLE);	//将之前选择的item的选中状态取消
			}
			// 对当前的设置为true,并且做显示处理
			btnImgs.get(newPos).setTag(new ItemTag(newPos, true));
			btnImgs.get(newPos).setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Returns the first index whose mark is tagged as selected, or -1 when none is.
	 */
	private int getSelectPosition() {

		int result = -1;
		for (int i = 0; i < btnImgs.size(); i++) {
			ItemTag cuTag = (ItemTag) btnImgs.get(i).getTag();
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
	public void onClick(View v) {
		switch (v.getId()) {
		case (R.id.bedroom_but):		//选定按钮之后，进入到主界面

			// 卧室的参数
			String progressId = "";
			List<TBaseFilter> sty_list = mTFilterCollection.getHomeTypes();
			for (TBaseFilter filter : sty_list) {

				// Keeps the type id of the last home-type filter whose value matches
				// StyleData.findByImage(3, ...) for the selected image.
				progressId = filter.getValue().equals(StyleData.findByImage(3,StyleData.houseImages[getSelectPosition()]).value) ? filter.getTypeId() : progressId;
			}
			// 将信息保存到本地
			UserFirstLunchSelectState userState = new UserFirstLunchSelectState();
			// An unmatched house type, or an empty first style, is stored as "0"; progress is
			// always "0" from this page.
			userState.setHousTypeId(progressId.equals("") ? "0" : progressId);
			userState.setStyle1(style[0].equals("") ? "0" : style[0]);
			userState.setProgressId("0");
			AppServices.getInstance().getSessionStore(getApplication()).saveSelectState(userState);
			// 启动次数加1
			setStartCount(getStartCount() + 1);
			startActivity(new Intent(this, TMainActivity.class));
			break;
		case (R.id.house_frame_img):
			// The tag read here is the page index set on the large image in initView.
			if (isCurrentItem((int) v.getTag())) {
				setSelectImg(btnImgs.get((int) v.getTag()));
			}
			break;

		default:
			break;
		}

	}

}
