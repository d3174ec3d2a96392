/*
 * Shows single pictures from the shared SinglePicLoader.initCallback() loader in a pager, with no
 * set data behind them. Tapping a picture toggles the top bar and slides the bottom design panel
 * in or out using XML animations. The exception is a page whose picture index is -1, which opens a
 * web page instead. initData finishes the screen when the loader has no pictures.
 */
package com.lorvelia.steward.ui.pic;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.BasePicPagerAdapter;
import com.lorvelia.steward.ui.pic.tracking.OnPicActivityClickListener;
import com.lorvelia.steward.ui.pic.tracking.SinglePicEventTracker;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.steward.util.PageUrls;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 单独打开
 */

public class TBigSinglePicActivity extends PagedPicActivity<TSinglePic> {

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_big_single_pic);
    }

    @Override
    protected PagedDataLoader<TSinglePic> initPicHelper() {
        // Uses the same shared loader as getSinglePics, so the pager and the list agree.
        return SinglePicLoader.initCallback();
    }


    @Override
    protected List<TSinglePic> getSinglePics() {
        return SinglePicLoader.initCallback().getDataList();
    }

    @Override
    protected HashMap<String, TMultiPic> getMultiPics() {
        // There are no sets on this screen, so callers of getMultiPics get null here.
        return null;//单个图片
    }

    @Override
    protected int setCurrType() {
        return 1;
    }

    @Override
    protected MoreOptionPopup initOptionPopupWindow() {
        return new MoreOptionPopup(context, true);
    }

    /**
     * 单图点击获取SupportActionBar
     */
    @Override
    public BasePicPagerAdapter.OnTapListener createOnImgClickListener() {
        return  new BasePicPagerAdapter.OnTapListener() {
            @Override
            public void onTap() {
                //免费设计广告图片
                if (currPic.getIndex() == -1) {
                    // Index -1 marks the advertisement page: the click is logged, the design page
                    // opens, and the toggle is skipped.
                    MobclickAgent.onEvent(context, "pic_mult_bigpic_ad");
                    TCommWebActivity.start(context, PageUrls.appointmentUrl + "30032_2_4_838#from=app&type=inner", "0元户型设计");
                    return;
                }
                if (actionBarTop.getVisibility() == View.VISIBLE) {
                    actionBarTop.setVisibility(View.GONE);
                    // Loading an animation needs a context; without one, only the top bar changes.
                    if (context != null) {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
                        // designLayout is hidden in onAnimationEnd, as in the multi-set viewers.
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation a) {
                            }

                            @Override
                            public void onAnimationEnd(Animation a) {
                                // Checked again at the end because a tap during the slide may have
                                // shown the bar again; hiding designLayout then would leave it
                                // hidden while the bar is visible.
                                if (actionBarTop.getVisibility() != View.VISIBLE) {
                                    designLayout.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation a) {
                            }
                        });
                        designLayout.startAnimation(animation);
                    }
                } else {
                    actionBarTop.setVisibility(View.VISIBLE);
                    if (context != null) {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
                        // designLayout is made visible before the slide-in starts, so the
                        // animation is drawn.
                        designLayout.setVisibility(View.VISIBLE);
                        designLayout.startAnimation(animation);
                    }
                }
            }
        };

    }



    @Override
    protected OnPicActivityClickListener createOnPicActivityClickListener() {
        return new SinglePicEventTracker(context);
    }

    @Override
    public void initData() {
        super.initData();
        // A null helper, a null list or an empty list each close the screen; nothing else follows
        // in this method.
        if (basePicHelper == null || basePicHelper.getDataList() == null || basePicHelper.getDataList().size() == 0)
            finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onEvent(this, "1_20250_4_10004");
    }

}
