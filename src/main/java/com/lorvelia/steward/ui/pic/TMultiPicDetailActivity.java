/*
 * Shows one picture set, fetched from the server by the id that start() puts in the intent, inside
 * the shared PicViewerActivity pager. initData checks the id, shows a progress dialog that the
 * user cannot cancel, and creates the empty singlePics list that the pager adapter wraps. initView
 * finds the views and then sends the request. The success callback copies the first returned set
 * into singlePics in place, numbers the pictures and notifies the adapter. Page changes update the
 * counter and hide the bottom bar and more button on the adapter's last page. Taps slide the
 * bottom area out or back in.
 */
package com.lorvelia.steward.ui.pic;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.api.PictureApi;
import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.BasePicPagerAdapter;
import com.lorvelia.steward.adapter.PicPagerAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.ui.pic.tracking.NetPicEventTracker;
import com.lorvelia.steward.ui.pic.tracking.OnPicActivityClickListener;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 说明：网络图片 -- 套图详情
 */
public class TMultiPicDetailActivity extends PicViewerActivity {

    private PictureApi tPictureAPI;
    private String id;
    private TMultiPic currMultiPic; // 当前套图
    private ShareDialog tShareDialogUtil;
    private ProgressDialog progressDialog;
    /**
     * Filled only by setMultiPic and handed to the base class through getMultiPics.
     */
    private HashMap<String, TMultiPic> multiPicHashMap;// 用来存储套图数据，key为套图cid

    /**
     * Built in initData and reused by every loadPic call, including reloads.
     */
    private CallbackListener<List<TMultiPic>> responseform;

    /**
     * Created once; the adapter from createPagerAdapter holds this same list, so setMultiPic must
     * clear and refill it, not replace it.
     */
    private List<TSinglePic> singlePics;// 套图下的单图集合

    private TextView txtTitle;
    private LinearLayout bottomLayout;
    private TextView txtIndex;


    //分享的监听
    private PicPagerAdapter.ShareListener onBtnClickListener = new PicPagerAdapter.ShareListener() {

        // Each share uses the set title behind a fixed prefix, the first picture's filename and
        // the set's web link, then logs its own analytics event; currMultiPic must already be
        // loaded.
        @Override
        public void onWechatCircleClick() {
            tShareDialogUtil.shareToWxCircle(context,
                    getString(R.string.share_multi_pic_title) + currMultiPic.getTitle(),
                    getString(R.string.share_multi_pic_wx),
                    currMultiPic.getInfo().get(0).getFilename(),
                    currMultiPic.getWebUrl());
            MobclickAgent.onEvent(TMultiPicDetailActivity.this, "pic_multi_net_share_detail_wxcircle");
        }

        @Override
        public void onWechatClick() {
            tShareDialogUtil.shareToWeChat(context,
                    getString(R.string.share_multi_pic_title) + currMultiPic.getTitle(),
                    getString(R.string.share_multi_pic_wx),
                    currMultiPic.getInfo().get(0).getFilename(),
                    currMultiPic.getWebUrl());
            MobclickAgent.onEvent(TMultiPicDetailActivity.this, "pic_multi_net_share_detail_weixin");
        }

        @Override
        public void onQqClick() {
            // The same sina string is passed as both the title and the text.
            tShareDialogUtil.shareToSina(context,
                    getString(R.string.share_multi_pic_sina),
                    getString(R.string.share_multi_pic_sina),
                    currMultiPic.getInfo().get(0).getFilename(),
                    currMultiPic.getWebUrl());
            MobclickAgent.onEvent(TMultiPicDetailActivity.this, "pic_multi_net_share_detail_sina");
        }
    };

    public static void start(Context context, String id) {
        Intent intent = new Intent();
        intent.setClass(context, TMultiPicDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected BasePicPagerAdapter<TSinglePic> createPagerAdapter() {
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
        id = getIntent().getStringExtra("id");
        // A missing or empty id ends the activity, since there is nothing to request.
        if (TextUtils.isEmpty(id)) {
            finish();
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        // The dialog cannot be dismissed by the user; only the error or success callback closes
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        tShareDialogUtil = new ShareDialog();
        multiPicHashMap = new HashMap<>();
        singlePics = new ArrayList<>();
        tPictureAPI = new PictureApi();
        responseform = new ActivityPresenter<TMultiPicDetailActivity, List<TMultiPic>>(this, true) {

            @Override
            public void onError(TMultiPicDetailActivity tBaseActivity, com.android.volley.VolleyError networkError) {
                super.onError(tBaseActivity, networkError);
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(TMultiPicDetailActivity tBaseActivity, TDataResult<List<TMultiPic>> tDataResult) {
                super.onSuccess(tBaseActivity, tDataResult);
                dismissProgressDialog();
                // Only the first set in the response is shown. Null or empty data leaves the pager
                // as it was, though the dialog is still closed.
                if (tDataResult != null && tDataResult.getData() != null && !tDataResult.getData().isEmpty()) {
                    setMultiPic(tDataResult.getData().get(0));
                }
            }
        };

        // Runs after singlePics and the other fields exist. The cast below expects basePageAdapter
        // to be the PicPagerAdapter from createPagerAdapter, set up by this call.
        super.initData();


        ((PicPagerAdapter) basePageAdapter).setOnTapListener(onBtnClickListener);
    }

    /**
     * 设置套图数据
     */
    private void setMultiPic(TMultiPic multiPic) {
        if (multiPic != null) {
            currMultiPic = multiPic;
            singlePics.clear();
            singlePics.addAll(currMultiPic.getInfo());
            for (int i = 0; i < singlePics.size(); i++) {
                //只有取到rows中返回的数据，才可以设置下面的东西
                singlePics.get(i).setIndex(i + 1);
                // Every picture gets the same total, rows plus one; for example, rows "8" gives a
                // total of 9, while index counts 1, 2, 3 up the list. A non-numeric rows value
                // makes parseInt throw NumberFormatException.
                singlePics.get(i).setTotalSize(Integer.parseInt(currMultiPic.getRows()) + 1);
                singlePics.get(i).setMultiPic(currMultiPic);
                singlePics.get(i).setCid(currMultiPic.getOldcid());
            }
            // Requires getInfo() to hold at least one picture; the counter starts from the first.
            currPic = singlePics.get(0);
            multiPicHashMap.put(currMultiPic.getOldcid(), currMultiPic);

            // Safe to touch the views here because the request that leads to this call is only
            // sent at the end of initView, after the lookups.
            txtTitle.setText(currMultiPic.getTitle());

            // With the example above, the first picture shows "1/9", with the number larger than
            // the total.
            Spannable spanText = AppUtils.buildTwoSizeText(String.valueOf(currPic.getIndex()),
                    "/" + currPic.getTotalSize(), 24, 16);
            txtIndex.setText(spanText);

            // 回调适配器，刷新数据
            basePageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        super.initView();
        txtTitle = (TextView) findView(R.id.txt_multi_pic_title);
        bottomLayout = (LinearLayout) findView(R.id.bottom_linearlayout);

        txtIndex = (TextView) findView(R.id.txt_multi_pic_index);

        // Must come after the findView calls, since the response writes to txtTitle and txtIndex.
        loadPic();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected void onReload() {
        super.onReload();
        // Sends the same request again with the stored id and listener.
        loadPic();
    }

    private void loadPic() {
        tPictureAPI.getMultiPicRows(getUid(), id, responseform);
    }

    @Override
    protected List<TSinglePic> getSinglePics() {
        return singlePics;
    }

    @Override
    protected void doPageSelected(int position) {
        // The counter is read from currPic, not from position.
        Spannable spanText = AppUtils.buildTwoSizeText(String.valueOf(currPic.getIndex()),
                "/" + currPic.getTotalSize(), 24, 16);
        txtIndex.setText(spanText);
        // On the adapter's last page an event is logged and the bottom bar and more button are
        // hidden; any other page shows them again.
        if (position == basePageAdapter.getCount() - 1) {
            iEvent.onEvent("3001225_2_6_7");
            bottomLayout.setVisibility(View.GONE);
            imgMore.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            imgMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    protected MoreOptionPopup initOptionPopupWindow() {
        return new MoreOptionPopup(context, false);
    }

    @Override
    public BasePicPagerAdapter.OnTapListener createOnImgClickListener() {
        return new BasePicPagerAdapter.OnTapListener() {
            @Override
            public void onTap() {
                // Hiding: the top bar goes at once, and the bottom bar slides down by
                // designLayout's measured height over 300 ms. When the slide ends, the animation
                // is cleared and designLayout is set to GONE.
                if (actionBarTop.getVisibility() == View.VISIBLE) {
                    actionBarTop.setVisibility(View.GONE);

                    Animation animation = new TranslateAnimation(0, 0, 0,
                            designLayout.getMeasuredHeight());
                    animation.setDuration(300);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            bottomLayout.clearAnimation();
                            designLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    bottomLayout.startAnimation(animation);
                } else {
                    actionBarTop.setVisibility(View.VISIBLE);
                    // Showing: designLayout is made visible first, so the bottom bar can be seen
                    // sliding up from that offset to its place.
                    Animation animation = new TranslateAnimation(0, 0,
                            designLayout.getMeasuredHeight(), 0);
                    animation.setDuration(300);

                    designLayout.setVisibility(View.VISIBLE);
                    bottomLayout.startAnimation(animation);
                }
            }
        };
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
        // Logs a page-resume event on every resume, not only the first.
        iEvent.onPageResume(this, "1_20250_3_10004");
    }
}
