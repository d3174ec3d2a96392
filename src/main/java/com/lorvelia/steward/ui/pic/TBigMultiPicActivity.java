/*
 * Shows the pictures of several sets in one pager, opening at the first picture of a chosen set
 * and labelling each page with its set's title and position. Data comes from the shared
 * MultiPicDataManager.initCallback() loader, whose flat picture list and map of sets back
 * getSinglePics and getMultiPics. initData turns the incoming set position into a flat page index.
 * initView fills in the title and counter for that set, or finishes when there are no sets. A page
 * whose picture index is 0 is an advertisement that opens a web page when tapped.
 */
package com.lorvelia.steward.ui.pic;

import android.text.Spannable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.BasePicPagerAdapter;
import com.lorvelia.steward.ui.pic.tracking.LocalPicEventTracker;
import com.lorvelia.steward.ui.pic.tracking.OnPicActivityClickListener;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.PageUrls;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class TBigMultiPicActivity extends PagedPicActivity<TMultiPic> {

    /**
     * Sets taken from basePicHelper; when the list is empty, both initData and initView finish the
     * screen.
     */
    private List<TMultiPic> tempMultiPics;
    /**
     * Position of the set chosen when the screen opened, copied from currIndex before initData
     * overwrites it.
     */
    private int multiIndex;
    private TextView txtTitle, txtIndex;
    private LinearLayout bottomLayout;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_big_multi_pic);
    }

    @Override
    protected PagedDataLoader<TMultiPic> initPicHelper() {
        // Every call goes to MultiPicDataManager.initCallback(), so a subclass that replaces this
        // source also overrides getSinglePics and getMultiPics to keep them in step.
        return MultiPicDataManager.initCallback();
    }

    @Override
    protected List<TSinglePic> getSinglePics() {
        return MultiPicDataManager.initCallback().getSinglePics();
    }

    @Override
    protected HashMap<String, TMultiPic> getMultiPics() {
        return MultiPicDataManager.initCallback().getMultiPicMap();
    }

    @Override
    protected int setCurrType() {
        return 3;
    }

    @Override
    protected void doPageSelected(int position) {
        txtTitle.setText(currPic.getMultiTitle());
        // Index 0 marks the advertisement page, which gets no counter; otherwise, e.g., index 2
        // with total 8 shows "2" and "/8".
        if (currPic.getIndex() == 0) {
            txtIndex.setVisibility(View.INVISIBLE);
        } else {
            txtIndex.setVisibility(View.VISIBLE);
            Spannable spannable = AppUtils.buildTwoSizeText(String.valueOf(currPic.getIndex()), "/"+currPic.getTotalSize(), 24, 16);
            txtIndex.setText(spannable);
        }

    }


    @Override
    protected MoreOptionPopup initOptionPopupWindow() {
        return new MoreOptionPopup(context, false);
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
                if (currPic.getIndex() == 0) {
                    // On the advertisement page the click is logged, the design page opens in
                    // TCommWebActivity, and the return skips the bar toggle.
                    MobclickAgent.onEvent(context, "pic_mult_bigpic_ad");
                    TCommWebActivity.start(context, PageUrls.appointmentUrl + "30032_2_4_838#from=app&type=inner", "0元户型设计");
                    return;
                }
                // Same toggle as the network set viewer: hiding slides bottomLayout down by
                // designLayout's height over 300 ms and hides designLayout at the end; showing
                // makes designLayout visible and slides it back up.
                if (actionBarTop.getVisibility() == View.VISIBLE) {
                    actionBarTop.setVisibility(View.GONE);
                    Animation animation = new TranslateAnimation(0f, 0f, 0f, designLayout.getMeasuredHeight());
                    animation.setDuration(300);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            bottomLayout.clearAnimation();
                            designLayout.setVisibility(View.GONE);
                        }
                    });
                    bottomLayout.startAnimation(animation);
                } else {
                    actionBarTop.setVisibility(View.VISIBLE);
                    Animation animation = new TranslateAnimation(0f, 0f, designLayout.getMeasuredHeight(), 0f);
                    animation.setDuration(300);
                    designLayout.setVisibility(View.VISIBLE);
                    bottomLayout.startAnimation(animation);
                }
            }
        };

    }



    @Override
    public void initView() {
        super.initView();
        txtTitle = (TextView) findView(R.id.txt_multi_pic_title);
        txtIndex = (TextView) findView(R.id.txt_multi_pic_index);
        bottomLayout = (LinearLayout) findView(R.id.bottom_linearlayout);

        // The counter starts at "1" over the chosen set's rows, e.g. "1" and "/8"; with no sets
        // the screen finishes.
        if (tempMultiPics != null && tempMultiPics.size() > 0) {
            Spannable spannable = AppUtils.buildTwoSizeText("1", "/"+tempMultiPics.get(multiIndex).getRows(), 24, 16);
            txtIndex.setText(spannable);
            txtTitle.setText(tempMultiPics.get(multiIndex).getTitle());
        } else {
            finish();
        }
    }

    @Override
    protected OnPicActivityClickListener createOnPicActivityClickListener() {
        return new LocalPicEventTracker(context);
    }

    @Override
    public void initData() {
        super.initData();
        // The sets are read from the helper only after the inherited initData has run.
        tempMultiPics = basePicHelper.getDataList();
        if (tempMultiPics.size() > 0) {
            // currIndex arrives as the set's position and is turned into the flat page of that
            // set's first picture: the tab's pages have one more page after each set, the
            // collected sets' pages (TBigMultiNullPicActivity) none.
            multiIndex = currIndex;
            // For example, if currIndex is 1 and the second set's first picture sits at flat
            // position 6, multiIndex becomes 1 and currIndex becomes 6. indexOf returns -1 when
            // that picture is not in getSinglePics(), and get(0) throws on a set with no pictures.
            currIndex = getSinglePics().indexOf(tempMultiPics.get(multiIndex).getInfo().get(0));
        } else {
            finish();
        }
    }


    @Override
    protected void onResume() {

        super.onResume();
        iEvent.onEvent(this, "1_20250_4_10003");

    }
}
