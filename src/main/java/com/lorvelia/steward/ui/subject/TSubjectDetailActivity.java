/*
 * Subject detail screen: it reads the subject id from its Intent, requests the detail through
 * SubjectApi and, in onResponse, fills a pager with an intro page followed by the content pages.
 * onCreate runs initInfo, initToolBar, initView and initData in that order, because initView
 * registers a listener on the CollectManager that initInfo creates, and onResponse appends to the
 * list that initView allocates. Toolbar actions for collecting and sharing do nothing until a
 * response with content sets isClick. Scrolling hides those actions on the final page.
 * onActivityResult either jumps to the page chosen in the big-image viewer or passes the result to
 * the Weibo login.
 */
package com.lorvelia.steward.ui.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvelia.api.SubjectApi;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.api.entity.subjectDetail.TContent;
import com.lorvelia.api.entity.subjectDetail.TSubjectDetail;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.c.model.ShareParams;
import com.lorvelia.c.share.LoginPlatform;
import com.lorvelia.c.share.WeiboLoginPlatform;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.core.CollectToggle;
import com.lorvelia.steward.ui.pic.FadeTranslatePageTransformer;
import com.lorvelia.steward.ui.subject.detail.SubjectPagerAdapter;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.EventStatistics;
import com.lorvelia.steward.util.PreferenceHelper;
import com.lorvelia.steward.util.ShareDialog;
import com.lorvelia.steward.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题详情
 */
public class TSubjectDetailActivity extends TBaseActivity implements ViewPager.OnPageChangeListener, CallbackListener<TSubjectDetail>, SubjectDetailFirstFragment.PageKeyClickListener {
    private CollectToggle collectMenuItem;

    public void onPageScrollStateChanged(int i) {
    }

    private String shareImageUrl;
    private String shareTitle;
    /**
     * Subject id from the Intent, used for every detail request; getSubjectId returns this id even
     * after mCollectId becomes the article id.
     */
    public String mId;
    private String mCollectId;
    private String shareContent;
    private CollectManager mCollectManager;
    private MenuItem mShareMenuItem;
    private ViewPager mViewPager;
    private List<TContent> mContent;
    private ShareParams shareInfo;
    public TSubjectDetail mSubjectDetail;
    private String shareUrl;
    private SubjectPagerAdapter mAdapter;
    private Serializable mObject;
    /**
     * Collection state: 1 shows the filled icon, any other value the empty one (see
     * showCollectState).
     */
    private int mCollectFlag;
    /**
     * Whether the menu items are currently shown, so they are re-shown once on leaving the final
     * page and not on every scroll callback.
     */
    private boolean isShowMenu;
    /**
     * Content count plus one, set in onResponse; a settled scroll at this pager index hides the
     * menu.
     */
    public int pageLast;
    private android.view.MenuItem mCollectMenuItem;
    /**
     * Set only in onResponse when content arrived; until then onMenuItemClick returns false and
     * ignores both actions.
     */
    private boolean isClick;
    private LinearLayout loadingView;
    private ShareDialog shareDialogUtil;
    private SubjectDetailFirstFragment fragment;
    /**
     * Time of the last accepted collect tap; starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_detail);
        initInfo();
        initToolBar();
        initView();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.subject, menu);
        // Both items stay null until this runs, which is why onPageScrolled and showCollectState
        // check mCollectMenuItem first.
        mCollectMenuItem = menu.findItem(R.id.subject_collect);
        mShareMenuItem = menu.findItem(R.id.subject_share);
        return true;
    }

    private void initInfo() {
        Intent intent = getIntent();
        // This must exist before initView, which registers a result listener on it.
        mCollectManager = new CollectManager(this, 5);
        mId = intent.getStringExtra("subject_id");
        mCollectId = mId;
    }

    private void initToolBar() {
        Toolbar mToolBar = (Toolbar) findViewById(R.id.id_toolbar);
        mToolBar.setTitle("专题详情");
        this.setSupportActionBar(mToolBar);
        mToolBar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_darker);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TSubjectDetailActivity.this.finish();
            }
        });
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(android.view.MenuItem menuItem) {
                // Returning false leaves the event unhandled, so taps before data loads have no
                // effect.
                if (isClick) {
                    switch (menuItem.getItemId()) {
                        case R.id.subject_collect:
                            // Ignore repeated taps within 500 ms
                            long currentClickTime = SystemClock.elapsedRealtime();
                            if (currentClickTime - lastClickTime >= 500) {
                                lastClickTime = currentClickTime;
                                // Builds the collect payload from the loaded detail; the thumbnail
                                // is the first content image, which needs a non-empty content
                                // list.
                                TSubject subjectInfo = new TSubject();
                                subjectInfo.setTitle(mSubjectDetail.getTitle());
                                subjectInfo.setArticle_id(mSubjectDetail.getArticle_id());
                                subjectInfo.setFilename(mSubjectDetail.getContent().get(0).getImg());
                                subjectInfo.setIsCollection(Integer.valueOf(mSubjectDetail.getIsCollection()));
                                // The flag toggles between 1 and 0, and any other value becomes 1;
                                // the new value is sent and then drawn.
                                mCollectFlag = (mCollectFlag == 1 ? 0 : 1);
                                mCollectManager.sendCollect(mCollectId, subjectInfo, mCollectFlag);
                                showCollectState();
                                // Without a uid the icon is reset to uncollected even though the
                                // flag was flipped.
                                if (getUid() == null) {
                                    mCollectMenuItem.setIcon(R.drawable.icon_top_sc);
                                }
                            }
                            break;
                        case R.id.subject_share:
                            // A new dialog is made for each tap and kept in the field so
                            // onActivityResult can reach its Sina helper.
                            shareDialogUtil = new ShareDialog();
                            shareDialogUtil.setDataProvider(shareSubjectCallBack);
                            shareDialogUtil.showShareDialog(TSubjectDetailActivity.this);
                            break;
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void showCollectState(){
        if(mCollectMenuItem != null){
            if(mCollectFlag == 1){
                mCollectMenuItem.setIcon(R.drawable.icon_top_sc_on);
            }else{
                mCollectMenuItem.setIcon(R.drawable.icon_top_sc);
            }
        }
    }

    @Override
    public void initData() {
        // The reply arrives on this activity through onResponse, onErrorResponse or
        // onCacheResponse.
        SubjectApi api = new SubjectApi();

        api.getSubjectDetail(mId, getUid(), this);
    }

    @Override
    public void initView() {
        mContent = new ArrayList<>();
        mViewPager = (ViewPager) findView(R.id.id_view_pager);
        loadingView = (LinearLayout) findView(R.id.linear_loading);
        mViewPager.addOnPageChangeListener(this);
        // The listener only stores the flag; the icon changes later, when showCollectState runs
        // after a tap or when the menu is shown again.
        mCollectManager.setResultListener(new CollectManager.FavoriteListener() {
            @Override
            public void onFavoriteResult(String id, int flag) {
                mCollectFlag = flag;
            }
        });
        loadingView.setVisibility(View.VISIBLE);
        mCollectManager.collect(this, mCollectId);
        fragment = new SubjectDetailFirstFragment();
        fragment.setPageKeyClickListener(this);
        // The first argument, true, draws pages in reverse order while the transformer runs.
        mViewPager.setPageTransformer(true, new FadeTranslatePageTransformer());
    }

    @Override
    protected void onReload() {
        super.onReload();
        // This issues the same request again, and its reply appends to mContent.
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 88 is the result from TBigSubjectDetailActivity; its one-based image
        // position matches this pager, where index 0 is the intro page.
        if (requestCode == 88 && resultCode == RESULT_OK) {
            // If the extra is missing, this defaults to 1, the first content page.
            int pagerPos = data.getIntExtra("pagerPos", 1);
            mViewPager.setCurrentItem(pagerPos, true);
        } else {
            // Forward the result to the Weibo SSO login if a Sina share is in progress
            if (shareDialogUtil != null) {
                if (shareDialogUtil.getSinaShareHelper() != null) {
                    if (shareDialogUtil.getSinaShareHelper().getLoginHelper() != null) {
                        LoginPlatform platform = shareDialogUtil.getSinaShareHelper().getLoginHelper().loginPlatform;
                        if (platform != null && platform instanceof WeiboLoginPlatform) {
                            WeiboLoginPlatform weiboLoginPlatform = (WeiboLoginPlatform) platform;
                            if (weiboLoginPlatform != null && weiboLoginPlatform.ssoHandler != null) {
                                if (data != null) {
                                    weiboLoginPlatform.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs for every result, including both branches above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
        // An offset of 0 means the page has settled at index i; before the menu is created,
        // nothing happens.
        if (0 == v && mCollectMenuItem != null) {
            // With 5 images pageLast is 6, so settling on index 6 hides both actions, while
            // settling on any other index shows them again once and redraws the collect icon.
            if (pageLast == i) {
                mCollectMenuItem.setVisible(false);
                mShareMenuItem.setVisible(false);
                isShowMenu =false;
            } else {
                if (!isShowMenu) {
                    mCollectMenuItem.setVisible(true);
                    mShareMenuItem.setVisible(true);
                    isShowMenu = true;
                    showCollectState();
                }
            }
        }
    }

    @Override
    public void onPageSelected(int i) {
        if (i == 0) {
            // This sets the intro page's key listener again each time index 0 is selected.
            mAdapter.getIntroFragment().setPageKeyClickListener(this);
        }
        if (i == 1) {
            // Reaching the first content page stores 1 under SUBJECT_SHOW_NUM and hides the intro
            // page's key.
            PreferenceHelper.putInt("SUBJECT_SHOW_NUM", 1);
            if (mAdapter.getIntroFragment() != null) {
                mAdapter.getIntroFragment().hidePageKey();
            }
        }
    }

    @Override
    public void onPageKeyClick() {
        // The intro page's key smooth-scrolls to index 1, the first content page.
        mViewPager.setCurrentItem(1, true);
    }

    /**
     * ShareDialog calls one method per platform; each builds ShareParams from the title, summary,
     * image and link set in onResponse, so their values are null before a response.
     */
    private ShareDialog.ShareDataProvider shareSubjectCallBack = new ShareDialog.ShareDataProvider() {

        @Override
        public ShareParams getWeChatShareData() {
            shareInfo = new ShareParams(shareTitle, shareContent, getShareImageUrl(), shareUrl);
            MobclickAgent.onEvent(TSubjectDetailActivity.this, "subject_detail_share_wechat");
            return shareInfo;
        }

        @Override
        public ShareParams getSinaShareData() {
            // Sina gets fixed text built around the title instead of the summary, and the share is
            // recorded with three event trackers.
            shareInfo = new ShareParams(shareTitle, "我在#装修管家#发现了“" + shareTitle + "”这套精美装修图集，一起来欣赏下吧~", getShareImageUrl(), shareUrl);
            String eventId = "3001225_2_4_6";
            iEvent.onEvent(eventId);
            EventStatistics.onEventValue("SHARE_SUBJECT_SINA");
            MobclickAgent.onEvent(TSubjectDetailActivity.this, "subject_detail_share_sina");
            return shareInfo;
        }

        @Override
        public ShareParams getWxCircleShareData() {
            shareInfo = new ShareParams(shareTitle, shareContent, getShareImageUrl(), shareUrl);
            MobclickAgent.onEvent(TSubjectDetailActivity.this, "subject_detail_share_friendster");
            return shareInfo;
        }

        @Override
        public ShareParams getQqShareData() {
            // Content is cut to at most 38 characters
            int length = 38;
            // A null or empty summary becomes "", giving empty QQ content; a 50-character summary
            // is cut to its first 38 characters, and a 20-character one is kept whole.
            if (TextUtils.isEmpty(shareContent)) {
                shareContent = "";
            }
            if (shareContent.length() <= 38) {
                length = shareContent.length();
            }
            shareInfo = new ShareParams(shareTitle, shareContent.substring(0, length), getShareImageUrl(), shareUrl);
            return shareInfo;
        }


    };

    @Override
    public void onCacheResponse(TDataResult<TSubjectDetail> response) {
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // The loading view is hidden before either error view is shown.
        loadingView.setVisibility(View.INVISIBLE);
        // 0 means no network connection
        if (AppUtils.getNetworkType((Context) this) == 0) {
            showNetErrorView();
        } else {
            ToastUtil.showToast(this,error.getMessage());
            showEmptyView(R.drawable.empty_pic, error.getMessage());
        }
    }

    @Override
    public void onResponse(TDataResult<TSubjectDetail> response) {
        mSubjectDetail = response.getData();
        if (mSubjectDetail != null) {
            // Content is appended, and a new adapter is built on each successful response.
            mContent.addAll(mSubjectDetail.getContent());
            mAdapter = new SubjectPagerAdapter(getSupportFragmentManager(), mContent, mSubjectDetail);
            mViewPager.setAdapter(mAdapter);
            // From here on, collect calls and the share link use the article id instead of the
            // Intent id.
            mCollectId = mSubjectDetail.getArticle_id();
            shareTitle = mSubjectDetail.getTitle();
            shareContent = mSubjectDetail.getSummary();
            // This assumes at least one content item; the first image becomes the share image.
            shareImageUrl = mContent.get(0).getImg();
            pageLast = mContent.size()+1;
            shareUrl = "http://m.homedecor.example/xiaoguotu/topic/" + mCollectId + ".html#from=app";
        }else{
            loadingView.setVisibility(View.GONE);
            showEmptyView(R.drawable.empty_pic, "服务器错误！");
        }
        // The intro page's listener is set again on the new adapter; a null response skips this
        // because no adapter exists yet.
        if (mAdapter != null && mAdapter.getIntroFragment() != null) {
            mAdapter.getIntroFragment().setPageKeyClickListener(this);
        }
        // Only non-empty content hides the loading view and enables the menu; an empty list leaves
        // the loading view visible and the actions disabled.
        if (mContent.size() > 0) {
            loadingView.setVisibility(View.GONE);
            isClick = true;
        }
    }

    /**
     * The list is created in initView, so it is empty, not null, before a response.
     */
    public List<TContent> getContent() {
        return mContent;
    }

    public String getShareImageUrl() {
        return shareImageUrl;
    }

    public String getSubjectId() {
        return mId;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
