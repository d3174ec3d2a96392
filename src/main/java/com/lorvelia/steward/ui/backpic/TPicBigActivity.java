/*
 * Pages full-screen through the shared PicLoader's flattened photo list in a ViewPager. Opened
 * without a live id, it reuses the photos the list screen already loaded and jumps to the given
 * position at once; opened with one, it starts its own load and jumps when the first page arrives.
 * Dragging near the end fetches more, tapping a photo slides the top bar and bottom caption out or
 * back in, and the more button opens a popup that saves the current photo. It releases the loader
 * on destroy only if it started the load itself.
 */
package com.lorvelia.steward.ui.backpic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.api.entity.brackgroud.TPicInfo;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.BasePicPagerAdapter;
import com.lorvelia.steward.ui.pic.DownloadOptionPopup;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.DensityUtil;

public class TPicBigActivity extends TBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, PicLoader.PicLoadListener {

    private PicLoader tPicLoader;
    private ViewPager mViewPager;
    private BasePicPagerAdapter<TPicInfo> mBasePicPagerAdapter;
    protected RelativeLayout actionBarTop;
    private RelativeLayout imgBack;
    protected RelativeLayout imgMore;

    private DownloadOptionPopup optionPopupWindow;

    private LinearLayout bottomInfo;
    private TextView bottomTxtInfo;
    private TextView bottomTxtNum;

    /**
     * position indexes the flattened photo list, not the groups.
     */
    public static void start(Context context, int position, String liveId) {
        Intent start = new Intent();
        start.setClass(context, TPicBigActivity.class);
        start.putExtra("position", position);
        start.putExtra("liveId", liveId);
        context.startActivity(start);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_big_pic);
        initView();
        initData();
    }

    private int position;
    /**
     * Latest pager scroll state, so more pages are requested only while the user drags.
     */
    protected int currState;

    @Override
    public void initData() {
        position = getIntent().getIntExtra("position", 0);
        tPicLoader.setLiveId(getIntent().getStringExtra("liveId"));
        // Without an id, the list must already hold the photo at position; get() throws otherwise.
        if (!tPicLoader.hasLiveId()) {
            mViewPager.setCurrentItem(position, false);
            setInfo(tPicLoader.getPicInfos().get(position).getDemo(), "" + (position + 1));
        }
    }

    @Override
    public void initView() {
        tPicLoader = PicLoader.getInstance();

        mViewPager = findView(R.id.common_pic_viewpager);
        // The adapter is bound to the loader's list itself, so notifyDataSetChanged is enough
        // after each page.
        mBasePicPagerAdapter = new BasePicPagerAdapter<>(this, tPicLoader.getPicInfos());
        mBasePicPagerAdapter.setOnTapListener(onImgClickListener);
        mViewPager.setAdapter(mBasePicPagerAdapter);
        mViewPager.setOnPageChangeListener(this);


        tPicLoader.addListener(this);
        actionBarTop = findView(R.id.action_bar_top);
        imgBack = findView(R.id.img_back);
        imgMore = findView(R.id.img_more);
        imgMore.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        optionPopupWindow = new DownloadOptionPopup(this);
        optionPopupWindow.setListener(new DownloadOptionPopup.DownloadOptionListener() {
            @Override
            public void onDownload() {
                AppUtils.saveImageToGallery(TPicBigActivity.this, mBasePicPagerAdapter.getUrl(mViewPager.getCurrentItem()));
            }
        });
        bottomInfo = findView(R.id.bottomInfo);
        bottomTxtInfo = findView(R.id.bottomTxtInfo);
        bottomTxtNum = findView(R.id.bottomTxtNum);

    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Fires while dragging, either on the item half a page size from the end or on the last
        // item; with 60 photos and pageSize 30 that is item 45 or 59. The && terms bind before the
        // ||.
        if (currState == ViewPager.SCROLL_STATE_DRAGGING && mViewPager.getCurrentItem() == mBasePicPagerAdapter.getCount() - tPicLoader.getPageSize() / 2
                || currState == ViewPager.SCROLL_STATE_DRAGGING && mViewPager.getCurrentItem() == mBasePicPagerAdapter.getCount() - 1) {
            tPicLoader.loadNextPage();
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;

        // The caption and counter follow the selected page, and the counter is one-based.
        setInfo(tPicLoader.getPicInfos().get(position).getDemo(), "" + (position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        currState = state;
    }


    BasePicPagerAdapter.OnTapListener onImgClickListener = new BasePicPagerAdapter.OnTapListener() {
        @Override
        public void onTap() {
            // Visible bars are hidden and slid off by their measured heights over 300 ms, the top
            // bar up and the caption down; hidden bars are shown and slid back in.
            if (actionBarTop.getVisibility() == View.VISIBLE) {
                actionBarTop.setVisibility(View.GONE);
                bottomInfo.setVisibility(View.GONE);
                Animation bottomAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, bottomInfo.getMeasuredHeight());
                bottomAnimation.setDuration(300);
                bottomInfo.startAnimation(bottomAnimation);

                Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -actionBarTop.getMeasuredHeight());
                animation.setDuration(300);
                bottomInfo.startAnimation(bottomAnimation);
                actionBarTop.startAnimation(animation);
            } else {
                actionBarTop.setVisibility(View.VISIBLE);
                bottomInfo.setVisibility(View.VISIBLE);

                Animation bottomAnimation = new TranslateAnimation(0.0f, 0.0f, bottomInfo.getMeasuredHeight(), 0.0f);
                bottomAnimation.setDuration(300);
                Animation animation = new TranslateAnimation(0.0f, 0.0f, -actionBarTop.getMeasuredHeight(), 0.0f);
                animation.setDuration(300);
                bottomInfo.startAnimation(bottomAnimation);
                actionBarTop.startAnimation(animation);
            }
        }
    };


    private void setInfo(String info, String sNum) {
        bottomTxtInfo.setText(info);
        // E.g. position 4 with 120 rows passes "5" and "/120" with sizes 24 and 16.
        Spannable span = AppUtils.buildTwoSizeText(sNum, "/" + tPicLoader.getAllRows(), 24, 16);
        bottomTxtNum.setText(span);
    }


    @Override
    public void onLoadingStart() {
        if (tPicLoader.getPage() == 0) {
            showLoadView();
        }

    }

    @Override
    public void onLoadingSuccess() {
        hideLoadView();
        mBasePicPagerAdapter.notifyDataSetChanged();
        // Only the first page of this screen's own load positions the pager; later pages just
        // extend it.
        if (tPicLoader.hasLiveId() && tPicLoader.getPage() == 1) {
            mViewPager.setCurrentItem(position, false);
            setInfo(tPicLoader.getPicInfos().get(position).getDemo(), "" + (position + 1));
        }

    }

    @Override
    public void onLoadingFail() {
        hideLoadView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_more:
                // Anchored top-right, 10 dp in from the edge and 20 px below the button's height.
                optionPopupWindow.showAtLocation(imgMore, Gravity.RIGHT | Gravity.TOP, DensityUtil.dpToPx(10, getResources()), imgMore.getMeasuredHeight() + 20);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen always unregisters, but it releases the loader only when it did its own load,
        // so a list screen beneath keeps its data.
        tPicLoader.removeListener(this);
        if (tPicLoader.hasLiveId()) {
            tPicLoader.release();
        }
    }
}
