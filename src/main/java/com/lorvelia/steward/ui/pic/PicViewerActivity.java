/*
 * Runs a full-screen swipeable picture viewer that subclasses configure with a layout, the
 * pictures to page through, a map of picture sets keyed by cid, a type code, an options popup and
 * a tracking listener. onCreate builds data before views, then plays a scale-in for type codes up
 * to 4. Each page change resets the page being left, asks PicCollectionManager to load collection
 * state and may post a TPicEvent, whose listener can return new animation info for the scale-out
 * in exit. Popup actions toggle collections, open share dialogs or save to the gallery, each
 * reported to the tracking listener first.
 */
package com.lorvelia.steward.ui.pic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.polites.android.GestureImageView;
import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.c.model.ShareParams;
import com.lorvelia.c.share.LoginPlatform;
import com.lorvelia.c.share.WeiboLoginPlatform;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.BasePicPagerAdapter;
import com.lorvelia.steward.entity.TPicAnimInfo;
import com.lorvelia.steward.ui.pic.anim.PicAnimListener;
import com.lorvelia.steward.ui.pic.anim.PicAnimator;
import com.lorvelia.steward.ui.pic.event.TPicEvent;
import com.lorvelia.steward.ui.pic.tracking.OnPicActivityClickListener;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.DensityUtil;
import com.lorvelia.steward.util.ShareDialog;

import java.util.HashMap;
import java.util.List;

public abstract class PicViewerActivity extends TBaseActivity implements View.OnClickListener {

    protected RelativeLayout actionBarTop;
    private RelativeLayout imgBack;
    private TPicAnimInfo animInfo;
    private ImageView imgAnim;
    private RelativeLayout picContentView;
    private PicAnimator picAnimationHelper;
    protected RelativeLayout imgMore;
    protected LinearLayout designLayout;
    protected ViewPager picViewPager;
    /**
     * Start page, read from the "index" extra in initData, with 0 as the default.
     */
    protected int currIndex;
    /**
     * Last scroll state the pager reported; it is written only in onPageScrollStateChanged.
     */
    protected int currState;
    /**
     * Page currently shown; onPageSelected uses its old value to find the page being left before
     * updating it.
     */
    private int currPosition;
    protected PicCollectionManager tPicHelper;
    protected TSinglePic currPic;
    private MoreOptionPopup optionPopupWindow;
    private ShareDialog shareDialogUtil;
    private OnPicActivityClickListener onPicActivityClickListener;

    private BasePicPagerAdapter.OnTapListener onImgClickListener;
    protected BasePicPagerAdapter<TSinglePic> basePageAdapter;

    /**
     * Type code from setCurrType. Codes 3 and 4 treat pages as members of picture sets, and 1 and
     * 2 treat them as standalone pictures. Every code up to 4 plays the scale-in, but only 1 to 4
     * play the scale-out in exit.
     */
    private int type;
    /**
     * Set index last announced with a TPicEvent. Starting at -1 makes the first set seen on a page
     * change post an event, unless its index is also -1.
     */
    private int multiPosition = -1;

    /**
     * 放大缩小动画的监听器
     */
    private PicAnimator.AnimatorCallback onPicAnimationListener = new PicAnimator.AnimatorCallback() {
        @Override
        public void onEnterStart() {
        }

        @Override
        public void onEnterEnd() {
            // The pager and content stay hidden while the animated copy grows and appear only once
            // it ends.
            picViewPager.setVisibility(View.VISIBLE);
            picContentView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onExitStart() {
            // Hiding the pager when exit starts leaves only the animated image on screen while it
            // shrinks.
            picViewPager.setVisibility(View.GONE);
        }

        @Override
        public void onExitEnd() {
            picContentView.setVisibility(View.GONE);
            // When exit chose to animate, the activity finishes only here, after the scale-out.
            finish();
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData creates the adapter and the type code that initView and the
        // check below need, and initView sets the currPic that initAnimation reads.
        setContentView();
        actionBar.hide();
        initData();
        initView();
        // Codes up to 4 animate in; the others show the content at once, because onEnterEnd will
        // never run for them.
        if (type <= 4) {
            initAnimation();
        } else {
            //不加入动画效果
            picViewPager.setVisibility(View.VISIBLE);
            picContentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化动画效果设置
     */
    private void initAnimation() {
        //设置动画的入场效果
        picAnimationHelper = new PicAnimator(this, imgAnim);
        picAnimationHelper.setTargetView(picContentView);
        picAnimationHelper.setListener(onPicAnimationListener);
        //传递过来的动画信息
        if (currPic != null) {
            // This animation info drives the scale-in and is reused for the scale-out unless
            // onPicScrollListener replaces it.
            animInfo = (TPicAnimInfo) getIntent().getSerializableExtra("anim");
            // The animated image loads a thumbnail address derived from the file name:
            // appendNameSuffix adds a suffix, then only the first /case/ segment is replaced by
            // /smallcase/. exit derives its address the same way.
            String imgUrl = AppUtils.appendNameSuffix(currPic.getFilename(), "284").replaceFirst("/case/", "/smallcase/");
            picAnimationHelper.playScaleIn(animInfo, imgUrl);
        } else {
            // With no current picture there is nothing to animate, so the views are shown
            // directly.
            picViewPager.setVisibility(View.VISIBLE);
            picContentView.setVisibility(View.VISIBLE);
        }
    }

    @Override public void initData() {
        currIndex = getIntent().getIntExtra("index", 0);
        basePageAdapter = createPagerAdapter();
        // The popup may be null, in which case no listener is attached.
        optionPopupWindow = initOptionPopupWindow();
        if (optionPopupWindow != null) {
            optionPopupWindow.setListener(onOptionClickListenr);
        }
        shareDialogUtil = new ShareDialog();
        onPicActivityClickListener = createOnPicActivityClickListener();
        tPicHelper = new PicCollectionManager(context);
        onImgClickListener = createOnImgClickListener();
        basePageAdapter.setOnTapListener(onImgClickListener);
        // The type code is read last, after the adapter, popup and helpers exist.
        type = setCurrType();
    }

    @Override public void initView() {

        actionBarTop = (RelativeLayout) findView(R.id.action_bar_top);

        imgBack = (RelativeLayout) findView(R.id.img_back);
        imgMore = (RelativeLayout) findView(R.id.img_more);
        imgAnim = (ImageView) findView(R.id.img_anim);
        picContentView = (RelativeLayout) findView(R.id.pic_content_view);
        imgMore.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        designLayout = (LinearLayout) findView(R.id.btn_design_layout);
        ((TextView) findView(R.id.btn_design_layout).findViewById(R.id.txt_baojia_title)).setText(getString(R.string.service_baojia));
        designLayout.setOnClickListener(this);
        picViewPager = (ViewPager) findView(R.id.pic_viewpager);

        //设置图片的空隙
        int pageMargin = DensityUtil.dpToPx(30,this.getResources());
        // A 30 dp gap between pages, converted to pixels for the screen density.
        picViewPager.setPageMargin(pageMargin);
        picViewPager.setAdapter(basePageAdapter);
        // The page-change listener is added after this line, so the start page never reaches
        // onPageSelected; the block at the end of this method does its loading instead.
        picViewPager.setCurrentItem(currIndex);
        currPosition = currIndex;
        currPic = basePageAdapter.getItem(currIndex);
        picViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override public void onPageScrolled(int position, float positionOffset,
                                                 int positionOffsetPixels) {
                doPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override public void onPageSelected(int position) {
                // currPic moves to the new page first, while currPosition still holds the old
                // page, so resetImageView acts on the page being left.
                currPic = basePageAdapter.getItem(position);
                //图片重置
                resetImageView();
                currPosition = position;
                if (currPic != null) {
                    doPageSelected(position);
                    // For set types, an event is posted only when the swipe crosses into another
                    // set, while collection state for the set is loaded on every page change.
                    if (type == 4 || type == 3) {
                        //多图处理
                        if (getCurrMultiPic() != null) {
                            //套图索引变化时发送事件
                            if (multiPosition != getCurrMultiPic().getCurrMultiIndex()) {
                                de.greenrobot.event.EventBus.getDefault().post(
                                    new TPicEvent(onPicScrollListener,
                                        getCurrMultiPic().getCurrMultiIndex(), type));
                            }
                            multiPosition = getCurrMultiPic().getCurrMultiIndex();
                            tPicHelper.ensureMultiLoaded(getCurrMultiPic().getOldcid());
                        }
                    } else if (type == 2 || type == 1) {
                        // Standalone types post an event with the pager position on every page
                        // change.
                        de.greenrobot.event.EventBus.getDefault().post(
                            new TPicEvent(onPicScrollListener, position, type));

                    }
                    // The picture's own collection state is loaded whenever the new page has a
                    // picture.
                    tPicHelper.ensureSingleLoaded(currPic.getPid());
                }
            }

            @Override public void onPageScrollStateChanged(int state) {
                currState = state;
            }
        });

        // Does for the start page what onPageSelected does for later pages, but posts no event.
        if (currPic != null) {
            if ((type == 4 || type == 3) && getCurrMultiPic() != null) {
                tPicHelper.ensureMultiLoaded(getCurrMultiPic().getOldcid());
            }
            tPicHelper.ensureSingleLoaded(currPic.getPid());
        }
    }

    protected BasePicPagerAdapter<TSinglePic> createPagerAdapter() {
        // Default adapter over the subclass's picture list; a subclass can override this to supply
        // another adapter.
        return new BasePicPagerAdapter<>(context, getSinglePics());
    }

    /**
     * 重置图片缩放。
     */
    private void resetImageView() {

        // Pages are found by the tag "GestureImageView" plus their position; a page that is no
        // longer attached gives null and is skipped.
        GestureImageView imageView = (GestureImageView) picViewPager.findViewWithTag("GestureImageView" + currPosition);

        if (imageView != null) {
            imageView.f();
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                exit();
                break;
            case R.id.btn_design_layout:
                onPicActivityClickListener.onFreeDesign();
                break;
            case R.id.img_more:
                showMoreOption();
                break;
            default:
                break;
        }
    }

    /**
     * Back goes through exit, so the scale-out plays before the activity finishes.
     */
    public void onBackPressed() {
        exit();
    }

    /**
     * 退出查看界面，这里做退出动画。
     */
    public void exit() {
        // Set types scale out to the thumbnail of the first picture in the current set, and
        // standalone types to the current picture. picAnimationHelper exists for these codes
        // because initAnimation ran for them. Other codes, or missing data, finish at once.
        if (type == 4 || type == 3) {
            if (getCurrMultiPic() != null && getCurrMultiPic().getInfo() != null
                && getCurrMultiPic().getInfo().get(0) != null) {
                String currImgUrl = AppUtils.appendNameSuffix(
                    getCurrMultiPic().getInfo().get(0).getFilename(), "284").replaceFirst("/case/", "/smallcase/");
                picAnimationHelper.playScaleOut(animInfo, currImgUrl);
            } else {
                finish();
            }
        } else if (type == 2||type==1) {
            //设置退出动画
            if (currPic != null) {
                String imgUrl = AppUtils.appendNameSuffix(currPic.getFilename(), "284").replaceFirst("/case/", "/smallcase/");
                picAnimationHelper.playScaleOut(animInfo, imgUrl);
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * 展示右侧的更多option布局
     */
    protected void showMoreOption() {
        // Nothing opens without a current picture. Because the popup is reused, its labels are
        // synced to the current collection state each time it opens.
        if (currPic != null) {
            if (tPicHelper.isSingleCollected(currPic)) {
                optionPopupWindow.setCollected(true);
            } else {
                optionPopupWindow.setCollected(false);
            }
            // Set labels are updated only when the current picture belongs to a set.
            if (getCurrMultiPic() != null) {
                if (tPicHelper.isMultiCollected(getCurrMultiPic())) {
                    optionPopupWindow.setMultiCollected(true);
                } else {
                    optionPopupWindow.setMultiCollected(false);
                }
            }
            // Anchored at the top right with a 10 dp inset, just below the more button: e.g. a
            // button measured at 48 px gives a 68 px offset from the top.
            optionPopupWindow.showAtLocation(imgMore, Gravity.RIGHT | Gravity.TOP, DensityUtil.dpToPx(10,getResources()), imgMore.getMeasuredHeight()+20);
        }
    }

    /**
     * Each action reports to the tracking listener first, even when currPic is null, then acts on
     * the current picture or its set.
     */
    private MoreOptionPopup.MoreOptionListener onOptionClickListenr = new MoreOptionPopup.MoreOptionListener() {
        @Override public void onCollect() {
            onPicActivityClickListener.onCollectSingle();
            if (currPic != null) {
                tPicHelper.toggleSingle(currPic);
            }
        }

        @Override public void onCollectMulti() {
            onPicActivityClickListener.onCollect();
            // The set is toggled only when the current picture belongs to one.
            if (currPic != null && getCurrMultiPic() != null) {
                tPicHelper.toggleMulti(getCurrMultiPic());
            }
        }

        @Override public void onShare() {
            onPicActivityClickListener.onShareSingle();
            if (currPic != null) {
                // The provider is swapped before each show, so the dialog pulls single-picture
                // data here and set data after onShareMulti.
                shareDialogUtil.setDataProvider(setSingleCallBack);
                shareDialogUtil.showShareDialog(context);
            }
        }

        @Override public void onShareMulti() {
            onPicActivityClickListener.onShare();
            if (currPic != null && getCurrMultiPic() != null) {
                shareDialogUtil.setDataProvider(setMultiCallBack);
                shareDialogUtil.showShareDialog(context);
            }
        }

        @Override public void onDownload() {
            onPicActivityClickListener.onDownloadSingle();
            if (currPic != null) {
                // The image is saved from the picture's file name through AppUtils.
                AppUtils.saveImageToGallery(context, currPic.getFilename());
            }
        }
    };

    /**
     * 单图的分享内容
     */
    private ShareDialog.ShareDataProvider setSingleCallBack = new ShareDialog.ShareDataProvider() {
        // Each getter builds its params when the dialog asks for them and fires that channel's
        // tracking event at that moment, reading currPic then rather than when the dialog opened.
        @Override public ShareParams getSinaShareData() {
            ShareParams shareData = new ShareParams();
            shareData.setTitle(getString(R.string.share_single_pic_title));
            shareData.setSummary(getString(R.string.share_single_pic_sina));
            shareData.setImageUrl(currPic.getFilename());
            shareData.setTargetUrl(currPic.getWebUrl());
            onPicActivityClickListener.onShareSinaSingle();
            return shareData;
        }

        @Override public ShareParams getQqShareData() {
            ShareParams shareData = new ShareParams();
            shareData.setTitle(getString(R.string.share_single_pic_title));
            shareData.setSummary(getString(R.string.share_single_pic_qq));
            shareData.setImageUrl(currPic.getFilename());
            shareData.setTargetUrl(currPic.getWebUrl());
            // The QQ channel reports through onIgnoredF.
            onPicActivityClickListener.onIgnoredF();
            return shareData;
        }

        @Override public ShareParams getWeChatShareData() {
            ShareParams shareData = new ShareParams();
            shareData.setTitle(getString(R.string.share_single_pic_title));
            shareData.setSummary(getString(R.string.share_single_pic_wx));
            shareData.setImageUrl(currPic.getFilename());
            shareData.setTargetUrl(currPic.getWebUrl());
            onPicActivityClickListener.onShareWeixinSingle();
            return shareData;
        }

        @Override public ShareParams getWxCircleShareData() {
            ShareParams shareData = new ShareParams();
            shareData.setTitle(getString(R.string.share_single_pic_title));
            shareData.setSummary(getString(R.string.share_single_pic_wx));
            shareData.setImageUrl(currPic.getFilename());
            shareData.setTargetUrl(currPic.getWebUrl());
            onPicActivityClickListener.onShareWxCircleSingle();
            return shareData;
        }
    };

    /**
     * 套图的分享内容
     */
    private ShareDialog.ShareDataProvider setMultiCallBack = new ShareDialog.ShareDataProvider() {

        // Set params combine the title prefix with the set title, the set's page address and the
        // first picture's image; the summary is filled even when there is no set.
        @Override public ShareParams getSinaShareData() {
            ShareParams shareData = new ShareParams();
            if (getCurrMultiPic() != null) {
                TMultiPic p = getCurrMultiPic();
                shareData.setTitle(getString(R.string.share_multi_pic_title) + p.getTitle());
                shareData.setTargetUrl(p.getWebUrl());
                shareData.setImageUrl(p.getInfo().get(0).getFilename());
            }
            shareData.setSummary(getString(R.string.share_multi_pic_sina));
            onPicActivityClickListener.onShareSina();
            return shareData;
        }

        @Override public ShareParams getQqShareData() {
            ShareParams shareData = new ShareParams();
            if (getCurrMultiPic() != null) {
                TMultiPic p = getCurrMultiPic();
                shareData.setTitle(getString(R.string.share_multi_pic_title) + p.getTitle());
                shareData.setTargetUrl(p.getWebUrl());
                shareData.setImageUrl(p.getInfo().get(0).getFilename());
            }
            shareData.setSummary(getString(R.string.share_multi_pic_qq));
            // The QQ channel reports through onIgnoredJ.
            onPicActivityClickListener.onIgnoredJ();
            return shareData;
        }

        @Override public ShareParams getWeChatShareData() {
            ShareParams shareData = new ShareParams();
            if (getCurrMultiPic() != null) {
                TMultiPic p = getCurrMultiPic();
                shareData.setTitle(getString(R.string.share_multi_pic_title) + p.getTitle());
                shareData.setTargetUrl(p.getWebUrl());
                shareData.setImageUrl(p.getInfo().get(0).getFilename());
            }
            shareData.setSummary(getString(R.string.share_multi_pic_wx));
            onPicActivityClickListener.onShareWeixin();
            return shareData;
        }

        @Override public ShareParams getWxCircleShareData() {
            ShareParams shareData = new ShareParams();
            if (getCurrMultiPic() != null) {
                TMultiPic p = getCurrMultiPic();
                shareData.setTitle(getString(R.string.share_multi_pic_title) + p.getTitle());
                shareData.setTargetUrl(p.getWebUrl());
                shareData.setImageUrl(p.getInfo().get(0).getFilename());
            }
            shareData.setSummary(getString(R.string.share_multi_pic_wx));
            onPicActivityClickListener.onShareWxCircle();
            return shareData;
        }
    };

    protected PicAnimListener onPicScrollListener = new PicAnimListener() {
        // This listener travels inside every TPicEvent. A receiver that calls onAnimInfo replaces
        // animInfo, so the next scale-out uses the newest info rather than the intent's.
        @Override public void onAnimInfo(TPicAnimInfo info) {
            animInfo = info;
        }
    };

    /**
     * Passes login results to the Weibo SSO handler, but only when the share dialog's Sina helper
     * logged in through a WeiboLoginPlatform and result data is present; super runs in every case.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //登陆平台判断
        //新浪专用
        if (shareDialogUtil != null && shareDialogUtil.getSinaShareHelper() != null
            && shareDialogUtil.getSinaShareHelper().getShareData() != null) {
            LoginPlatform lp = shareDialogUtil.getSinaShareHelper().getShareData().loginPlatform;

            if (lp != null && lp instanceof WeiboLoginPlatform) {
                WeiboLoginPlatform sinaLoginPlatform = (WeiboLoginPlatform) lp;

                if (sinaLoginPlatform != null && sinaLoginPlatform.ssoHandler != null) {
                    if (data != null) {
                        sinaLoginPlatform.ssoHandler.handleActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private TMultiPic getCurrMultiPic() {
        // Looks up the set by the current picture's cid; it is null when there is no map, no
        // current picture or no set for that cid.
        return getMultiPics() != null && currPic != null ? getMultiPics().get(currPic.getCid()) : null;
    }

    protected abstract void setContentView();

    public abstract BasePicPagerAdapter.OnTapListener createOnImgClickListener();

    /**
     * Read once, by createPagerAdapter during initData.
     */
    protected abstract List<TSinglePic> getSinglePics();

    /**
     * Read on every getCurrMultiPic call, so changes to the map take effect at the next lookup.
     */
    protected abstract HashMap<String, TMultiPic> getMultiPics();

    protected abstract OnPicActivityClickListener createOnPicActivityClickListener();

    /**
     * Called on each page change after currPic is updated, and only when the new page has a
     * picture.
     */
    protected abstract void doPageSelected(int position);

    protected abstract void doPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels);

    /**
     * Called during initData; a null return leaves no listener attached.
     */
    protected abstract MoreOptionPopup initOptionPopupWindow();

    /**
     * Called at the end of initData; the returned code chooses the animation and event paths
     * described at the type field.
     */
    protected abstract int setCurrType();

}
