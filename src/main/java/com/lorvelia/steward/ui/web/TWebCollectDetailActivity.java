/*
 * Shows an article, subject or strategy page in the inherited web view and adds collect, share and
 * scroll-position behaviour around it. The start overloads put the collect type, the item object,
 * url, title and optionally ptag or isPush into the Intent; onCreate casts the object by type (3
 * article, 5 subject, 8 strategy) to fill the share fields and collect id and to choose a share
 * data provider. The options menu builds a CollectToggle that checks and toggles the collect state
 * for that id, and the share item opens ShareDialog, which pulls ShareParams from the chosen
 * provider. The scroll offset is restored in onCreate and saved in onDestroy under the key from
 * getPositionKey.
 */
package com.lorvelia.steward.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvelia.api.entity.knowledge.TArticle;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.api.entity.strategy.TStrategyEntity;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.c.model.ShareParams;
import com.lorvelia.c.share.LoginPlatform;
import com.lorvelia.c.share.WeiboLoginPlatform;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.core.CollectToggle;
import com.lorvelia.steward.custom.TScrollWebView;
import com.lorvelia.steward.util.EventStatistics;
import com.lorvelia.steward.util.PageUrls;
import com.lorvelia.steward.util.PreferenceHelper;
import com.lorvelia.steward.util.ShareDialog;
import com.lorvelia.steward.util.ViewBigImgHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

/**
 * 带有WebView的界面，
 * 这样的界面通常带有收藏和分享功能
 */
public class TWebCollectDetailActivity extends TWebActivity implements View.OnClickListener {


    /**
     * Intent extra keys for the item object and the collect type; onCreate reads the type with 0
     * as its default.
     */
    public static final String INTENT_OBJECT = "OBJECT";
    public static final String INTENT_COLLECT_TYPE = "COLLECT_TYPE";

    /**
     * Selects the per-type branches in onCreate, onResume and the menu handler; only 3, 5 and 8
     * have branches, and any other value skips them.
     */
    private int mCollectType;


    /**
     * Cast in onCreate to TArticle, TSubject or TStrategyEntity according to mCollectType, so a
     * start caller must pass an object matching the type or the cast throws ClassCastException.
     */
    private Serializable mObject;

    private CollectManager mCollectManager;
    /**
     * Id used for collect requests and for the scroll key; only the type 3 and 5 branches set it.
     */
    private String mCollectId;
    private int mCollectFlag;

    /**
     * 收藏菜单
     */
    private MenuItem mCollectMenuItem;


    /**
     * 分享对话框对象
     */
    private ShareDialog shareDialogUtil;


    /**
     * 显示大图工具类
     */
    private ViewBigImgHelper viewBigImgHelper;

    /**
     * 分享的内容
     */
    private String shareContent;
    /**
     * 分享内容的地址
     */
    private String shareUrl;
    /**
     * 分享内容的标题
     */
    private String shareTitle;

    private String ptag = "";

    /**
     * Time of the last accepted collect click, on the elapsedRealtime clock.
     */
    private long lastClickTime = 0L;

    /**
     * Built in onCreateOptionsMenu and used by the collect handler, so it stays null until the
     * menu has been created.
     */
    private CollectToggle collectMenuItem;
    /**
     * Holds the ShareParams most recently built by either provider.
     */
    private ShareParams shareInfo;
    private boolean isPush;

    /**
     * Sets no collect type, so onCreate reads 0, which matches no case: no share data or collect
     * id is set, and the key from getPositionKey is built from the url with type 0.
     */
    public static void start(Context context, Serializable object, String title, String SubjectUrl) {
        Intent intent = new Intent();
        intent.setClass(context, TWebCollectDetailActivity.class);
        intent.putExtra(INTENT_OBJECT, object);
        intent.putExtra("url", SubjectUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * The type decides how onCreate casts the object, so type and object must agree.
     */
    public static void start(Context context, int type, Serializable object, String title, String subjectUrl) {
        Intent intent = new Intent();
        intent.setClass(context, TWebCollectDetailActivity.class);
        intent.putExtra(INTENT_COLLECT_TYPE, type);
        intent.putExtra(INTENT_OBJECT, object);
        intent.putExtra("url", subjectUrl);
        intent.putExtra("title", title);
        context.startActivity(intent);

    }

    /**
     * Also passes ptag, which onCreate reads only when the extra is present; otherwise the field
     * keeps its empty default.
     */
    public static void start(Context context, int type, Serializable object, String title, String subjectUrl, String ptag) {
        Intent intent = new Intent();
        intent.setClass(context, TWebCollectDetailActivity.class);
        intent.putExtra(INTENT_COLLECT_TYPE, type);
        intent.putExtra(INTENT_OBJECT, object);
        intent.putExtra("url", subjectUrl);
        intent.putExtra("title", title);
        intent.putExtra("ptag", ptag);
        context.startActivity(intent);

    }


    /**
     * Same extras as the plain typed overload, but started with startActivityForResult so the
     * caller's onActivityResult receives requestCode.
     */
    public static void start(Activity activity, int type, Serializable object, String title, String subjectUrl, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, TWebCollectDetailActivity.class);
        intent.putExtra(INTENT_COLLECT_TYPE, type);
        intent.putExtra(INTENT_OBJECT, object);
        intent.putExtra("url", subjectUrl);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * isPush only changes which page event onResume reports for type 3.
     */
    public static void start(Context context, int type, Serializable object, String title, String subjectUrl, boolean isPush) {
        Intent intent = new Intent();
        intent.setClass(context, TWebCollectDetailActivity.class);
        intent.putExtra(INTENT_COLLECT_TYPE, type);
        intent.putExtra(INTENT_OBJECT, object);
        intent.putExtra("url", subjectUrl);
        intent.putExtra("title", title);
        intent.putExtra("isPush", isPush);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();

        // Read before the switch and before getPositionKey, because both depend on the type.
        mCollectType = intent.getIntExtra(INTENT_COLLECT_TYPE, 0);
        mObject = intent.getSerializableExtra(INTENT_OBJECT);
        isPush = intent.getBooleanExtra("isPush",false);
        // Bound to the inherited webView; the image URLs it gathers from the page feed
        // getShareImageUrl for subjects.
        viewBigImgHelper = new ViewBigImgHelper(this, new Handler());

        viewBigImgHelper.bindWebView(webView);
        shareDialogUtil = new ShareDialog();

        mCollectManager = new CollectManager(this, mCollectType);
        if (getIntent().hasExtra("ptag")) {
            ptag = getIntent().getStringExtra("ptag");
        }
        switch (mCollectType) {

            case 3:

                TArticle article = (TArticle) mObject;
                shareTitle = article.getTitle();
                shareContent = article.getDescription();
                // Share link built from the article id; for example aid 123 gives a link ending in
                // z123.html#from=app.
                shareUrl = "http://m.homeguide.example/yezhu/z" + article.getAid() + ".html#from=app";
                mCollectId = article.getAid();
                shareDialogUtil.setDataProvider(shareArticleCallBack);
                findView(R.id.btn_design_layout).setVisibility(View.GONE);
                break;
            case 5:

                TSubject subject = (TSubject) mObject;
                mCollectId = subject.getArticle_id();
                shareTitle = subject.getTitle();
                shareContent = subject.getContent();
                shareUrl = "http://m.homeguide.example/xiaoguotu/topic/" + subject.getArticle_id() + ".html#from=app";
                shareDialogUtil.setDataProvider(shareSubjectCallBack);
                // Only subjects show the design button and register this activity as its listener.
                findView(R.id.btn_design_layout).setVisibility(View.VISIBLE);
                findView(R.id.btn_design_layout).setOnClickListener(this);
                break;
            // Type 8 never sets mCollectId, so its collect requests use null and its scroll key
            // uses the url; the collect menu item is hidden for this type in onCreateOptionsMenu.
            case 8:
                TStrategyEntity strategyEntity = (TStrategyEntity) mObject;
                shareTitle = strategyEntity.getTitle();
                shareContent = strategyEntity.getPage_description();
                // Strategies share the page url itself instead of a link built from an id.
                shareUrl = getIntent().getStringExtra("url");
                shareDialogUtil.setDataProvider(shareArticleCallBack);
                findView(R.id.btn_design_layout).setVisibility(View.GONE);
                // For strategies the bottom quote bar is shown and both of its buttons get this
                // activity as listener.
                findView(R.id.btn_bottom_baojia).setVisibility(View.VISIBLE);
                findView(R.id.linear_btn_sheji).setOnClickListener(this);
                findView(R.id.linear_btn_baojia).setOnClickListener(this);
                break;
        }
        // Restores the saved offset, default 0, and must run after the switch because mCollectId
        // is set there; an article with aid 123 gives the key "123,3".
        webView.setScrollY(PreferenceHelper.getInt3(getPositionKey(), 0));
        final View bottomButton = findView(R.id.btn_bottom_baojia);
        webView.setOnScrollChangedCallback(new TScrollWebView.ScrollChangedCallback() {
            @Override
            public void onScroll(int x, int y, int oldX, int oldY) {
                // offsetY is negative when y grows, that is when scrolling down the page, and
                // positive when scrolling back up; oldY 200 and y 250 give -50, so the bar slides
                // out.
                int offsetY = oldY - y;
                // The visibility checks make each slide run once per change of direction instead
                // of on every scroll event.
                if (offsetY < 0 && bottomButton.getVisibility() == View.VISIBLE) {
                    bottomButton.setVisibility(View.GONE);
                    Animation animation = AnimationUtils.loadAnimation(TWebCollectDetailActivity.this , R.anim.slide_out_to_bottom);
                    animation.setDuration(1000);
                    bottomButton.startAnimation(animation);
                } else if (offsetY > 0 && bottomButton.getVisibility() == View.GONE) {
                    bottomButton.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(TWebCollectDetailActivity.this ,R.anim.slide_in_from_bottom);
                    animation.setDuration(1000);
                    bottomButton.startAnimation(animation);
                }
            }
        });
    }

    private String getPositionKey() {
        // Falls back to the page url when there is no collect id, as for type 8 and unhandled
        // types; onDestroy reuses the same key to save the offset.
        return (mCollectId != null ? mCollectId : getIntent().getStringExtra("url")) + "," + mCollectType;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports one page event per type; type 3 reports a different event when opened from a
        // push.
        switch (mCollectType) {

            case 3:
                if (isPush){
                    iEvent.onPageEvent(this,"1_20250_3_10008");
                }else {
                    iEvent.onPageEvent(this, "1_20250_3_10003");
                }
                break;
            case 5:
                iEvent.onPageEvent(this, "1_20250_3_10006");
                break;

        }

    }

    @Override
    protected int getLayoutResId() {

        // Layout holding the web view, the design button and the bottom quote bar that onCreate
        // looks up.
        return R.layout.activity_web_subject;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.article_collect:
                // elapsedRealtime is monotonic; a click less than 500 ms after the last accepted
                // one is ignored without moving lastClickTime, so a click at 1000 ms blocks one at
                // 1300 ms but not one at 1500 ms.
                long nowTime = SystemClock.elapsedRealtime();
                if (nowTime - lastClickTime < 500) {
                    //太频繁了
                    return ret;
                }
                lastClickTime = nowTime;
                switch (mCollectType) {

                    case 3:
                        iEvent.onEvent("3001225_2_3_1");
                        break;
                    case 5:
                        onStatisticserEventValue("subject_detail_collect");
                        break;

                }
                // Toggles the collect state for mCollectId with the item object, using the toggle
                // built in onCreateOptionsMenu.
                collectMenuItem.toggleCollect(mCollectId, mObject);
                ret = true;
                break;
            case R.id.article_share:
                // Sharing needs a non-empty url; otherwise the item is still consumed and nothing
                // happens.
                if (!TextUtils.isEmpty(url)) {
                    shareDialogUtil.showShareDialog(this);
                    switch (mCollectType) {

                        case 3:
                            iEvent.onEvent("3001225_2_3_2");
                            EventStatistics.onEventValue("SHARE_ARTICLE");
                            break;
                        case 5:
                            onStatisticserEventValue("subject_detail_share");
                            break;
                    }
                    ret = true;
                }
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }


    /**
     * 根据专题的大图数量返回分享的图片
     *
     * @return
     */
    private String getShareImageUrl() {
        // Uses the first big image gathered from the page, or the default image URL resource when
        // none was found.
        return viewBigImgHelper.getImageUrls().size() == 0 ? getString(R.string.img_url) : viewBigImgHelper.getImageUrls().get(0);
    }

    /**
     * activity跳转之后返回的处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwards the result to the Weibo authorize handler only when the share dialog's sina
        // helper has a WeiboLoginPlatform as its login platform and data is present; the base
        // handling runs in every case.
        if (shareDialogUtil != null && shareDialogUtil.getSinaShareHelper() != null && shareDialogUtil.getSinaShareHelper().getLoginHelper() != null) {
            LoginPlatform ws = shareDialogUtil.getSinaShareHelper().getLoginHelper().loginPlatform;
            WeiboLoginPlatform platform = null;//微博登录对象
            if (ws != null && ws instanceof WeiboLoginPlatform) {
                platform = (WeiboLoginPlatform) ws;
            }
            if (platform != null && platform.authHandler != null && data != null) {
                platform.authHandler.onAuthorizeResult(requestCode, resultCode, data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.article, menu);
        // 收藏按钮
        mCollectMenuItem = menu.findItem(R.id.article_collect);
        // The toggle wraps the collect menu item and the collect manager, so the collect handler
        // depends on this method having run.
        collectMenuItem = new CollectToggle(this, mCollectMenuItem, mCollectManager);

        // Strategies hide the collect item; the state request below still runs for every type.
        if (mCollectType == 8) {
            mCollectMenuItem.setVisible(false);
        }

        // 请求检查收藏状态
        collectMenuItem.requestCollect(mCollectId);
        return super.onCreateOptionsMenu(menu);
    }

    private void showCollectState() {
        if (mCollectMenuItem != null) {
            mCollectMenuItem.setVisible(true);
            if (mCollectFlag == 1) {
                mCollectMenuItem.setIcon(R.drawable.icon_top_sc_on);
            } else {
                mCollectMenuItem.setIcon(R.drawable.icon_top_sc);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the collect manager, then stores the current scroll offset under the same key
        // onCreate read it from.
        mCollectManager.reset();
        PreferenceHelper.putInt(getPositionKey(), webView.getScrollY());
    }

    @Override
    public void onClick(View v) {
        // Each button opens the common web screen with a PageUrls base plus a fixed path and
        // fragment and a title from resources; only the buttons registered in onCreate for the
        // current type reach here.
        switch (v.getId()) {
            case R.id.btn_design_layout:
                TCommWebActivity.start(context, PageUrls.zxbjUrl + "30032_2_5_1#from=app&type=inner", getString(R.string.service_baojia));
                break;

            case R.id.linear_btn_sheji:
                TCommWebActivity.start(context, PageUrls.szZbUrl + "30032_1_7_396#from=app&type=inner", getString(R.string.service_free_design));
                break;
            case R.id.linear_btn_baojia:
                TCommWebActivity.start(context, PageUrls.zxbjUrl + "30022_1_7_397#from=app&type=inner", getString(R.string.service_baojia));
                break;
        }
    }

    /**
     * 文章分享回调接口
     */
    private ShareDialog.ShareDataProvider shareArticleCallBack = new ShareDialog.ShareDataProvider() {
        // Both providers are instance field initializers, so they exist before onCreate passes one
        // to setDataProvider. This one serves types 3 and 8; every channel builds a fresh
        // ShareParams with the fixed article image, stores it in shareInfo and logs events.
        @Override
        public ShareParams getWeChatShareData() {
            EventStatistics.onEventValue("SHARE_ARTICLE_WECHAT");
            iEvent.onEvent("3001225_2_3_3");
            shareInfo = new ShareParams(shareTitle, shareContent, getString(R.string.img_url_share_article), shareUrl);
            return shareInfo;
        }

        @Override
        public ShareParams getWxCircleShareData() {

            iEvent.onEvent("3001225_2_3_4");
            EventStatistics.onEventValue("SHARE_ARTICLE_WXCIRCLE");
            shareInfo = new ShareParams(shareTitle, shareContent, getString(R.string.img_url_share_article), shareUrl);
            return shareInfo;
        }

        @Override
        public ShareParams getQqShareData() {

            // Null or empty content becomes empty, then the QQ summary is cut to at most 38
            // characters: 50 characters give the first 38, while 20 give all 20.
            if (TextUtils.isEmpty(shareContent)) {
                shareContent = "";
            }
            int length = 38;
            length = shareContent.length() <= length ? shareContent.length() : length;
            String content = shareContent.substring(0, length);
            shareInfo = new ShareParams(shareTitle, content, getString(R.string.img_url_share_article), shareUrl);
            EventStatistics.onEventValue("SHARE_ARTICLE_QQ");
            iEvent.onEvent("3001225_2_3_5");
            return shareInfo;
        }

        @Override
        public ShareParams getSinaShareData() {
            // The Sina text is a fixed sentence with the title inserted, not the description.
            String content = "我在#装修管家#发现“" + shareTitle + "”这篇装修相关文章很有用，分享给大家~";
            shareInfo = new ShareParams(shareTitle, content, getString(R.string.img_url_share_article), shareUrl);
            EventStatistics.onEventValue("SHARE_ARTICLE_SINA");
            iEvent.onEvent("3001225_2_3_6");
            return shareInfo;
        }
    };
    /**
     * 专题shareHelper的回调接口，用于给shareHelper提供分享参数
     */
    private ShareDialog.ShareDataProvider shareSubjectCallBack = new ShareDialog.ShareDataProvider() {
        // Serves subjects (type 5) with the same fields as the article provider, but the image
        // comes from getShareImageUrl, so it follows the images found in the page.
        @Override
        public ShareParams getWeChatShareData() {
            shareInfo = new ShareParams(shareTitle, shareContent, getShareImageUrl(), shareUrl);
            MobclickAgent.onEvent(TWebCollectDetailActivity.this, "subject_detail_share_wechat");
            return shareInfo;
        }

        @Override
        public ShareParams getWxCircleShareData() {
            shareInfo = new ShareParams(shareTitle, shareContent, getShareImageUrl(), shareUrl);
            MobclickAgent.onEvent(TWebCollectDetailActivity.this, "subject_detail_share_friendster");
            return shareInfo;
        }

        @Override
        public ShareParams getQqShareData() {
            // Same 38-character QQ cut as the article provider; no events are logged for this
            // channel.
            if (TextUtils.isEmpty(shareContent)) {
                shareContent = "";
            }
            int length = 38;
            length = shareContent.length() <= length ? shareContent.length() : length;
            String content = shareContent.substring(0, length);
            shareInfo = new ShareParams(shareTitle, content, getShareImageUrl(), shareUrl);
            return shareInfo;
        }

        @Override
        public ShareParams getSinaShareData() {
            // The Sina text embeds the subject title in a fixed sentence, and three separate
            // events are logged.
            String content = "我在#装修管家#发现了“" + shareTitle + "”这套精美装修图集，一起来欣赏下吧~";
            shareInfo = new ShareParams(shareTitle, content, getShareImageUrl(), shareUrl);
            iEvent.onEvent("3001225_2_4_6");
            EventStatistics.onEventValue("SHARE_SUBJECT_SINA");
            MobclickAgent.onEvent(TWebCollectDetailActivity.this, "subject_detail_share_sina");
            return shareInfo;
        }
    };

}
