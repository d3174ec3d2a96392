/*
 * Shows one picture set fetched from the network in a swipeable pager, with a title, a page
 * counter and share actions. initData reads the set and an optional start page from the Intent and
 * creates the lists and helpers. initView then flattens the set into singlePics through
 * setMultiPic and jumps to the start page. The pager adapter, the counter and the share listener
 * all read the same singlePics list and currMultiPic. Tapping a picture toggles the top bar and
 * slides the bottom panel.
 */
package com.lorvelia.steward.ui.pic;

import android.app.ProgressDialog;
import android.text.Spannable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.api.PictureApi;
import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.BasePicPagerAdapter;
import com.lorvelia.steward.adapter.PicPagerAdapter;
import com.lorvelia.steward.ui.pic.tracking.NetPicEventTracker;
import com.lorvelia.steward.ui.pic.tracking.OnPicActivityClickListener;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TBigMultiNetPicActivity extends
        PicViewerActivity {

    private LinearLayout bottomLayout;
    /**
     * Flat list of the current set's pictures; this same object is passed to PicPagerAdapter and
     * returned by getSinglePics, so it is refilled in place rather than replaced.
     */
    private List<TSinglePic> singlePics;// 当前套图
    /**
     * Sets keyed by their oldcid; setMultiPic adds the shown set and getMultiPics exposes the map.
     */
    private HashMap<String, TMultiPic> multiPicHashMap;
    private TextView txtTitle, txtIndex;
    private PictureApi tPictureAPI;

    private TMultiPic currMultiPic;
    private ShareDialog tShareDialogUtil;
    private ProgressDialog progressDialog;
    /**
     * Page to open, from the Intent's position extra; -1 means none, and initView then does not
     * move the pager.
     */
    private int position = -1;

    @Override
    protected BasePicPagerAdapter<TSinglePic> createPagerAdapter() {
        // Receives singlePics, so the list must already exist; initData creates it before calling
        // super.initData.
        return new PicPagerAdapter(context, singlePics);
    }

    @Override
    protected OnPicActivityClickListener createOnPicActivityClickListener() {
        return new NetPicEventTracker(context);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_big_multi_pic);
    }

    @Override
    public void initData() {
        currMultiPic = (TMultiPic) getIntent().getSerializableExtra(
                "multiPic");
        position = getIntent().getIntExtra("position", -1);
        // finish() does not return from this method: with no set the rest still runs, and
        // setMultiPic later skips the null.
        if (currMultiPic == null)
            finish();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        tShareDialogUtil = new ShareDialog();
        multiPicHashMap = new HashMap<>();
        singlePics = new ArrayList<>();
        tPictureAPI = new PictureApi();

        super.initData();

        ((PicPagerAdapter) basePageAdapter).setOnTapListener(onBtnClickListener);
    }

    /**
     * Flattens a set into singlePics: each picture gets a 1-based index, the set's total, a link
     * back to the set and the set's oldcid as cid. For example, three pictures with rows "12" get
     * indices 1, 2 and 3, each with total 12. rows must parse as an int, or Integer.parseInt
     * throws NumberFormatException, and an empty info list makes get(0) throw. A null set changes
     * nothing.
     */
    private void setMultiPic(TMultiPic currMultiPic) {
        if (currMultiPic != null) {
            this.currMultiPic = currMultiPic;
            singlePics.clear();
            singlePics.addAll(this.currMultiPic.getInfo());
            for (int i = 0; i < singlePics.size(); i++) {
                singlePics.get(i).setIndex(i + 1);
                singlePics
                        .get(i)
                        .setTotalSize(
                                Integer.parseInt(this.currMultiPic
                                        .getRows()));
                singlePics.get(i).setMultiPic(this.currMultiPic);
                singlePics.get(i).setCid(this.currMultiPic.getOldcid());
            }
            // The first picture becomes current and drives the counter, e.g. "1" and "/12".
            currPic = singlePics.get(0);
            multiPicHashMap.put(this.currMultiPic.getOldcid(),
                    this.currMultiPic);
            txtTitle.setText(this.currMultiPic.getTitle());
            Spannable spannable = AppUtils.buildTwoSizeText(String.valueOf(currPic.getIndex()), "/"+currPic.getTotalSize(), 24, 16);
            txtIndex.setText(spannable);
            // The adapter's list was changed in place, so a data-changed notice is enough to
            // redraw the pager.
            basePageAdapter.notifyDataSetChanged();
        }
    }



    @Override
    public void initView() {
        super.initView();
        txtTitle = (TextView) findView(R.id.txt_multi_pic_title);
        bottomLayout = (LinearLayout) findView(R.id.bottom_linearlayout);
        txtIndex = (TextView) findView(R.id.txt_multi_pic_index);

        // setMultiPic writes to txtTitle and txtIndex, so it has to come after the lookups above.
        setMultiPic(currMultiPic);
        if (position != -1) {
            // false jumps straight to the page without the scroll animation.
            picViewPager.setCurrentItem(position, false);
        }
    }

    /**
     * 关闭加载动画
     */
    private void dismissProgressDialog(){
        if(progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }



    @Override
    protected List<TSinglePic> getSinglePics() {
        return singlePics;
    }

    @Override
    protected void doPageSelected(int position) {
        // The counter reads currPic rather than position; e.g. a current picture with index 4 and
        // total 12 shows "4" and "/12".
        Spannable spannable = AppUtils.buildTwoSizeText(String.valueOf(currPic.getIndex()), "/"+currPic.getTotalSize(), 24, 16);
        txtIndex.setText(spannable);

        // On the adapter's last page (position 12 when getCount() is 13) the bottom panel and the
        // more button are hidden and the share-detail event is logged; every other page shows them
        // again.
        if(position == basePageAdapter.getCount()-1){
            MobclickAgent.onEvent(this, "pic_multi_net_share_detail");
            bottomLayout.setVisibility(View.GONE);
            imgMore.setVisibility(View.GONE);
        }
        else{
            bottomLayout.setVisibility(View.VISIBLE);
            imgMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    protected HashMap<String, TMultiPic> getMultiPics() {
        return multiPicHashMap;
    }

    @Override
    protected int setCurrType() {
        return 5;
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onEvent(this, "1_20250_3_10004");
    }



    @Override
    protected MoreOptionPopup initOptionPopupWindow() {
        return new MoreOptionPopup(context, false);
    }

    /**
     * Each share target uses the first picture's filename and the set's web URL, then logs its own
     * event.
     */
    private PicPagerAdapter.ShareListener onBtnClickListener = new PicPagerAdapter.ShareListener() {

        @Override
        public void onWechatCircleClick() {
            // The title is the share_multi_pic_title string followed by the set's title; get(0)
            // throws on a set with no pictures.
            tShareDialogUtil.shareToWxCircle(context, getString(R.string.share_multi_pic_title)+ currMultiPic.getTitle(),
                    getString(R.string.share_multi_pic_wx),
                    currMultiPic.getInfo().get(0).getFilename(),
                    currMultiPic.getWebUrl());
            MobclickAgent.onEvent(TBigMultiNetPicActivity.this, "pic_multi_net_share_detail_wxcircle");
        }

        @Override
        public void onWechatClick() {
            tShareDialogUtil.shareToWeChat(context, getString(R.string.share_multi_pic_title)+ currMultiPic.getTitle(),
                    getString(R.string.share_multi_pic_wx),
                    currMultiPic.getInfo().get(0).getFilename(),
                    currMultiPic.getWebUrl());
            MobclickAgent.onEvent(TBigMultiNetPicActivity.this, "pic_multi_net_share_detail_weixin");
        }

        @Override
        public void onQqClick() {
            tShareDialogUtil.shareToSina(context, getString(R.string.share_multi_pic_sina),
                    getString(R.string.share_multi_pic_sina),
                    currMultiPic.getInfo().get(0).getFilename(),
                    currMultiPic.getWebUrl());
            MobclickAgent.onEvent(TBigMultiNetPicActivity.this, "pic_multi_net_share_detail_sina");
        }
    };


    @Override
    public BasePicPagerAdapter.OnTapListener createOnImgClickListener() {
        // Toggles the bars: hiding the top bar slides bottomLayout down by designLayout's measured
        // height over 300 ms; showing it reverses that slide from the same offset.
        return new BasePicPagerAdapter.OnTapListener() {
            @Override
            public void onTap() {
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
                            // Ends the slide on bottomLayout, then hides designLayout, so the
                            // panel disappears only after it has moved off screen.
                            bottomLayout.clearAnimation();
                            designLayout.setVisibility(View.GONE);
                        }
                    });
                    bottomLayout.startAnimation(animation);
                } else {
                    actionBarTop.setVisibility(View.VISIBLE);
                    Animation animation = new TranslateAnimation(0f, 0f, designLayout.getMeasuredHeight(), 0f);
                    animation.setDuration(300);
                    // designLayout becomes visible before the slide starts, so it is on screen
                    // while bottomLayout moves up.
                    designLayout.setVisibility(View.VISIBLE);
                    bottomLayout.startAnimation(animation);
                }
            }
        };
    }
}
