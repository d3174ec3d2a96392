/*
 * Shows a swipeable full-screen pager of pictures passed in the intent or taken from PicCache, and
 * animates them in from and back out to a source view. onCreate runs initData, then initView, then
 * initAnimation. initData builds imageUrls and the adapter, and initView either fills the pager at
 * once or first replaces imageUrls from a diary request. The fields index, animInfo and converUrl
 * are shared state. They are updated by page changes, by the picture event listener and by a
 * successful cover update, and the popup menu, exit animation, download and share actions read
 * them. The activity closes through the animator's onExitEnd callback rather than directly on
 * back.
 */
package com.lorvelia.steward.ui.locale;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.polites.android.GestureImageView;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.entity.locale.TDiaryDetail;
import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.api.entity.locale.TLocaleDetail;
import com.lorvelia.api.entity.locale.TPic;
import com.lorvelia.api.network.ApiException;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.c.model.ShareParams;
import com.lorvelia.c.share.LoginPlatform;
import com.lorvelia.c.share.WeiboLoginPlatform;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.ImagePagerAdapter;
import com.lorvelia.steward.common.PicCache;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.db.LocaleDao;
import com.lorvelia.steward.entity.TPicAnimInfo;
import com.lorvelia.steward.ui.pic.anim.PicAnimListener;
import com.lorvelia.steward.ui.pic.anim.PicAnimator;
import com.lorvelia.steward.ui.pic.event.TPicEvent;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.DensityUtil;
import com.lorvelia.steward.util.PageUrls;
import com.lorvelia.steward.util.ShareDialog;
import com.lorvelia.steward.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Several actions (download, share, set cover, open detail) act on viewPager.getCurrentItem(), so
 * they always use the picture on screen at the time of the click.
 */
public class TLocaleAlumBigPicActivity extends TBaseActivity implements View.OnClickListener {


    TextView progress, subprogress, title;

    private ViewPager viewPager;

    protected RelativeLayout actionBarTop;
    protected RelativeLayout imgMore;
    private ArrayList<TPic> imageUrls;

    /**
     * Position of the visible page: set from the "index" extra and updated in onPageSelected; also
     * the start page passed to setCurrentItem.
     */
    private int index;
    private RelativeLayout imgBack;
    private TextView txtTitle;
    private LocalePopWindow popWindow;
    private String converUrl;
    private View bottomView;
    private ImagePagerAdapter pagerAdapter;
    /**
     * When true, bottomView starts hidden and the tap-toggle never animates or shows it.
     */
    private boolean shouldHideBottom;
    private PicAnimator picAnimationHelper;
    private TPicAnimInfo animInfo;
    private ImageView imgAnim;
    private RelativeLayout picContentView;
    private boolean isNew;
    /**
     * Set when any picture is not a network image; initView then reloads the list from the server
     * before building the pager.
     */
    private boolean shouldReload;
    private TLocale locale;

    /**
     * Reacts to the animator: the pager and container become visible once the enter animation
     * ends, and the activity finishes only when the exit animation ends.
     */
    private PicAnimator.AnimatorCallback onPicAnimationListener = new PicAnimator.AnimatorCallback() {
        @Override
        public void onEnterStart() {
        }

        @Override
        public void onEnterEnd() {
            viewPager.setVisibility(View.VISIBLE);
            picContentView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onExitStart() {
            viewPager.setVisibility(View.GONE);
        }

        @Override
        public void onExitEnd() {
            picContentView.setVisibility(View.GONE);
            finish();
        }
    };


    /**
     * Receives animation info posted back for the newly selected page, so exit() animates towards
     * the picture currently shown rather than the one first opened.
     */
    protected PicAnimListener onPicScrollListener = new PicAnimListener() {
        @Override
        public void onAnimInfo(TPicAnimInfo info) {
            TLocaleAlumBigPicActivity.this.animInfo = info;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locale_alumbigpic);
        // initData may call finish() on an empty list; the isFinishing check stops initView and
        // initAnimation, which both index imageUrls, from running on it.
        initData();
        if (isFinishing()) {
            return;
        }
        initView();
        actionBar.hide();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tuku_top));
        // Must follow initView because the animator needs imgAnim and picContentView, which
        // initView looks up.
        initAnimation();
        if (getIntent().hasExtra("converurl")) {
            converUrl = getIntent().getStringExtra("converurl");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onEvent(this, "1_20250_5_10011");
    }

    /**
     * Starts the enter animation from the "anim" extra toward the original-size URL of the
     * starting picture; the pager stays hidden until onEnterEnd.
     */
    private void initAnimation() {
        picAnimationHelper = new PicAnimator(this, imgAnim);
        picAnimationHelper.setTargetView(picContentView);
        picAnimationHelper.setListener(onPicAnimationListener);
        animInfo = (TPicAnimInfo) getIntent().getSerializableExtra("anim");
        picAnimationHelper.playOpen(animInfo, imageUrls.get(index).getorgUrl());

    }

    @Override
    public void initData() {

        // Reads the launch extras; "imageUrls" wins over the shared PicCache.pics list, and the
        // entries are copied into a fresh list so later clear/addAll calls do not touch the
        // source.
        locale = (TLocale) getIntent().getSerializableExtra("locale");
        index = getIntent().getIntExtra("index", 0);
        isNew = getIntent().getBooleanExtra("isnew", false);
        shouldHideBottom = getIntent().getBooleanExtra("hide", false);
        imageUrls = new ArrayList<TPic>();
        if (getIntent().hasExtra("imageUrls")) {
            imageUrls.addAll((ArrayList<TPic>) getIntent().getSerializableExtra("imageUrls"));
        } else {
            imageUrls.addAll(PicCache.pics);
        }
        // local images mean the diary has to be loaded from the server
        for (TPic tPic : imageUrls) {
            if (!tPic.isNetImg()) {
                shouldReload = true;
            }
        }

        if (imageUrls == null || (imageUrls != null && imageUrls.size() == 0)) {

            finish();
        }
        pagerAdapter = new ImagePagerAdapter(this, imageUrls);
        // A tap on a page toggles the chrome: if the top bar is visible it and the bottom panel
        // slide out, otherwise both slide back in. The bottom panel is skipped when
        // shouldHideBottom is set, and visibility of the top bar changes even when context is null
        // and no animation runs.
        pagerAdapter.setClickListener(new ImagePagerAdapter.PageClickListener() {
            @Override
            public void onPageClick() {
                if (actionBarTop.getVisibility() == View.VISIBLE) {
                    actionBarTop.setVisibility(View.GONE);
                    Animation loadAnimation;
                    if (context != null) {
                        if (!shouldHideBottom) {
                            loadAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom);
                            bottomView.setVisibility(View.GONE);
                            bottomView.startAnimation(loadAnimation);
                        }
                        loadAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out_to_top);
                        actionBarTop.startAnimation(loadAnimation);
                    }
                } else {
                    actionBarTop.setVisibility(View.VISIBLE);
                    Animation loadAnimation;
                    if (context != null) {
                        loadAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_top);
                        if (!shouldHideBottom) {
                            Animation bottomAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
                            bottomView.setVisibility(View.VISIBLE);
                            bottomView.startAnimation(bottomAnimation);

                        }
                        actionBarTop.startAnimation(loadAnimation);
                    }
                }
            }
        });
    }

    /**
     * Fills the three info labels; an empty or null sub-name hides subprogress instead of leaving
     * a blank row. Because the title is concatenated onto "", a null title is shown as the text
     * "null".
     */
    public void setInfor(String proName, String subProgName, String title1) {
        progress.setText(proName);
        if (TextUtils.isEmpty(subProgName)) {
            subprogress.setVisibility(View.GONE);
        } else {
            subprogress.setText(subProgName);
            subprogress.setVisibility(View.VISIBLE);
        }

        title.setText("" + title1);

    }


    @Override
    public void initView() {

        picContentView = (RelativeLayout) findView(R.id.container);
        imgAnim = (ImageView) findView(R.id.img_anim);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        // Counter shows the one-based page over the total, e.g. index 2 of 5 pictures reads "3/5"
        // with the current number enlarged.
        txtTitle.setText(Html.fromHtml("<big color='#00000000'>" + (index + 1) + "</big>/" + imageUrls.size()));
        bottomView = findView(R.id.loclae_info);

        if (shouldHideBottom) {
            bottomView.setVisibility(View.GONE);
        }

        // Opens the detail screen for this locale, passing the diary id of the picture currently
        // in view, and records a tracking event that depends on isNew.
        bottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TLocaleDetailActivity.class);
                intent.putExtra("localeid", locale.getLocalid());
                intent.putExtra("diary_id", imageUrls.get(viewPager.getCurrentItem()).getDiaryId());
                new LocaleActionTracker(isNew, 0).trackEvent8();
                context.startActivity(intent);
            }
        });

        progress = (TextView) findViewById(R.id.progress);
        subprogress = (TextView) findViewById(R.id.subprogress);
        title = (TextView) findViewById(R.id.title);
        viewPager = (ViewPager) findView(R.id.certificate_viewpager);
        // Either path ends in initPagerData; with shouldReload it is delayed until
        // getDiaryDetail's response arrives, so the pager is empty while loading.
        if (shouldReload) {
            getDiaryDetail();
        } else {
            initPagerData();
        }

        actionBarTop = (RelativeLayout) findView(R.id.action_bar_top);
        imgBack = (RelativeLayout) findView(R.id.img_back);
        imgMore = (RelativeLayout) findView(R.id.img_more);
        imgMore.setOnClickListener(this);
        imgBack.setOnClickListener(this);

    }

    /**
     * Binds the pager: shows the info of the picture at index, sets a 10dp page gap, installs the
     * page-change listener and then attaches the adapter and jumps to index. Called again after a
     * diary reload, so it resets the listener and adapter each time.
     */
    public void initPagerData() {
        TPic imageInfo = imageUrls.get(index);
        setInfor(imageInfo.getProgressName(), imageInfo.getSubProgressName(), imageInfo.getTitle());
        int pageMargin = DensityUtil.dip2px(10, getResources());

        viewPager.setPageMargin(pageMargin);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs before index is updated, so it resets the zoomable view of the page being
                // left, not the new one.
                resetImageView();
                index = position;
                txtTitle.setText(Html.fromHtml("<big color='#00000000'>" + (position + 1) + "</big>/" + imageUrls.size()));
                TPic tPic = imageUrls.get(position);
                setInfor(tPic.getProgressName(), tPic.getSubProgressName(), tPic.getTitle());
                // Broadcasts the new position with onPicScrollListener attached, giving a
                // subscriber the chance to return matching TPicAnimInfo for the exit animation.
                de.greenrobot.event.EventBus.getDefault().post(new TPicEvent(onPicScrollListener, position, 6));
            }
        });

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(index);
    }

    /**
     * Pages are looked up by the tag "GestureImageView" plus their position; if that page is not
     * currently in the pager's views, nothing is done.
     */
    private void resetImageView() {
        GestureImageView gestureImageView = (GestureImageView) viewPager.findViewWithTag("GestureImageView" + index);
        if (gestureImageView != null)
            gestureImageView.f();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.more) {
            showPopWindow();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public void showPopWindow() {
        // The popup is built once per activity, so the owner flag, computed as whether the user's
        // live id equals this locale's id, is fixed at first use.
        if (popWindow == null) {
            String liveId = AppServices.getInstance().getSessionStore(context).getUser().getLiveId();
            popWindow = new LocalePopWindow(context, new LocalePopWindow.ActionListener() {
                @Override
                public void onCollect() {
                    // Collect acts as a toggle: mode 0 is sent when the locale already has a row
                    // in LocaleDao, mode 1 otherwise.
                    CollectManager collectManager = new CollectManager(context, 4);
                    collectManager.setRepository(new LocaleDao(context));
                    boolean hasCollect = hasCollect();
                    collectManager.sendCollect(locale.getLocalid(), locale, hasCollect ? 0 : 1);
                    popWindow.dismiss();
                }

                @Override
                public void onShare() {
                    share();
                    popWindow.dismiss();
                }

                @Override
                public void onDownload() {
                    downloadPic();
                    popWindow.dismiss();
                }

                @Override
                public void onSetCover() {
                    setConver();
                    popWindow.dismiss();
                }
            }, liveId != null&&liveId.equals(locale.getLocalid()));
        }
        // Collected state is re-read from the database on every show, since a collect action may
        // have changed it since the popup was built.
        boolean hasCollect = hasCollect();
        popWindow.setCollected(hasCollect);
        popWindow.showAsDropDown(imgMore, -DensityUtil.dip2px(12, getResources()), 0);
        // For the owner, the set-cover entry is disabled when the current picture's original URL
        // already equals converUrl, the cover known from the launch extra or the last successful
        // update.
        if (popWindow.isOwner) {
            if (converUrl != null && imageUrls.get(viewPager.getCurrentItem()).getorgUrl().equals(converUrl)) {
                popWindow.setConverEnabled(false);
            } else {
                popWindow.setConverEnabled(true);
            }
        }

    }

    /**
     * The URL is captured at call time so a later page swipe does not change which picture the
     * callback records as the cover.
     */
    public void setConver() {
        final String orgUrl = imageUrls.get(viewPager.getCurrentItem()).getorgUrl();
        LiveApi liveApi = new LiveApi();
        CallbackListener<String> callbackListener = new CallbackListener<String>() {
            @Override
            public void onCacheResponse(TDataResult<String> result) {

            }

            @Override
            public void onResponse(TDataResult<String> result) {
                onConverSaved(result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }

            // On success converUrl is updated, which disables set-cover for this picture next
            // time, and a broadcast of type URL with the new address is sent on the
            // "com.lorvelia.localedetail" action for the detail screen's receiver.
            public void onConverSaved(TDataResult<String> tDataResult) {
                converUrl = orgUrl;
                Intent intent = new Intent();
                intent.putExtra(LocaleDetailBroadCastReciver.EXTRA_TYPE, LocaleDetailBroadCastReciver.TYPE_URL);
                intent.putExtra("url", orgUrl);
                intent.setAction("com.lorvelia.localedetail");
                sendBroadcast(intent);
            }
        };
        liveApi.updateLiveCover(AppServices.getInstance().getSessionStore(context).getToken(), AppServices.getInstance().getSessionStore(context).getUser().getLiveId(), orgUrl, callbackListener);
    }

    /**
     * Copies the current picture from the image service's cache file into PageUrls.collectDir;
     * nothing happens if external storage is not mounted or the picture has no cache file yet.
     */
    public void downloadPic() {
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            File desDir = new File(PageUrls.collectDir);
            if (!desDir.exists())
                desDir.mkdirs();
            String url = imageUrls.get(viewPager.getCurrentItem()).getUrl();
            File file = AppServices.getInstance().getImageService(context).getCacheFile(url);
            if (file.exists()) {
                try {
                    // The substring keeps the leading slash, e.g. a URL ending in "/a/p.jpg"
                    // yields "/p.jpg".
                    String fileName = url.substring(url.lastIndexOf("/"), url.length());
                    AppUtils.copyFile(file.getPath(), PageUrls.collectDir + "/" + fileName);
                    Uri uri = Uri
                            .parse("file://" + PageUrls.collectDir + "/" + fileName);
                    // Asks the media scanner to index the copied file so it appears in the device
                    // gallery.
                    context.sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            uri));
                    ToastUtil.showToast("已保存至" + PageUrls.collectDir + "/");
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast("保存失败，请重试");
                }

            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                exit();
                break;
            case R.id.img_more:
                showPopWindow();
                break;

        }
    }

    /**
     * Back does not call super; it goes through exit() so the closing animation runs and onExitEnd
     * finishes the activity.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    /**
     * Collected means LocaleDao holds at least one row whose localid equals this locale's id; a
     * null or empty result means not collected.
     */
    public boolean hasCollect() {
        LocaleDao localeDao = new LocaleDao(context);
        List<TLocale> tLocales = localeDao.query("localid", locale.getLocalid());
        if (tLocales != null && tLocales.size() > 0)
            return true;
        else
            return false;
    }

    public int save(TLocale tLocale) {
        LocaleDao localeDao = new LocaleDao(context);
        return localeDao.save(tLocale);
    }

    public int delete() {
        LocaleDao localeDao = new LocaleDao(context);
        return localeDao.deleteById("localid", locale.getLocalid());
    }

    ShareDialog shareDialogUtil;

    public void share() {
        // Link is built from the locale id once per share; the image is read inside each provider,
        // so it matches the page shown when a platform is picked.
        final String shareUrl = "http://m.homedecor.example/riji/" + locale.localid + "#from=app";
        shareDialogUtil = new ShareDialog();
        shareDialogUtil.setDataProvider(new ShareDialog.ShareDataProvider() {
            @Override
            public ShareParams getSinaShareData() {
                ShareParams shareParams = new ShareParams();
                shareParams.setTitle("");
                shareParams.setSummary("在#装修管家#发现这张装修效果图很不错，分享给大家~ ");
                shareParams.setImageUrl(imageUrls.get(viewPager.getCurrentItem()).getUrl());
                shareParams.setTargetUrl(shareUrl);
                return shareParams;
            }

            @Override
            public ShareParams getWeChatShareData() {
                ShareParams shareParams = new ShareParams();
                shareParams.setTitle("分享精美装修效果图");
                shareParams.setSummary("在装修管家发现这张装修图片很不错，分享给大家~");
                shareParams.setImageUrl(imageUrls.get(viewPager.getCurrentItem()).getUrl());
                shareParams.setTargetUrl(shareUrl);
                return shareParams;
            }

            @Override
            public ShareParams getQqShareData() {
                ShareParams shareParams = new ShareParams();
                shareParams.setTitle("分享精美装修效果图");
                shareParams.setSummary("在装修管家发现这张装修图片很不错，分享给大家~");
                shareParams.setImageUrl(imageUrls.get(viewPager.getCurrentItem()).getUrl());
                shareParams.setTargetUrl(shareUrl);
                return shareParams;
            }

            @Override
            public ShareParams getWxCircleShareData() {
                ShareParams shareParams = new ShareParams();
                shareParams.setTitle("分享精美装修效果图");
                shareParams.setSummary("在装修管家发现这张装修图片很不错，分享给大家~");
                shareParams.setImageUrl(imageUrls.get(viewPager.getCurrentItem()).getUrl());
                shareParams.setTargetUrl(shareUrl);
                return shareParams;
            }
        });
        shareDialogUtil.showShareDialog(TLocaleAlumBigPicActivity.this);
    }

    /**
     * Passes the result on to the Weibo SSO handler only when the share dialog exists, its share
     * manager uses a WeiboLoginPlatform with a handler, and data is non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // forward the Weibo SSO result to its handler
        if (shareDialogUtil != null && shareDialogUtil.getSinaShareHelper() != null && shareDialogUtil.getSinaShareHelper().getShareManager() != null) {
            LoginPlatform loginPlatform = shareDialogUtil.getSinaShareHelper().getShareManager().platform;
            if (loginPlatform != null && loginPlatform instanceof WeiboLoginPlatform) {
                WeiboLoginPlatform platform = (WeiboLoginPlatform) loginPlatform;
                if (platform != null && platform.ssoHandler != null && data != null) {
                    platform.ssoHandler.handleActivityResult(requestCode, resultCode, data);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces the passed-in pictures with the server's copy, looked up by the locale id and the
     * diary id of the first picture. A non-empty diary list makes the first diary's images the new
     * imageUrls and rebinds the pager. An empty list shows a toast and finishes, and an error only
     * hides the loading view.
     */
    public void getDiaryDetail() {

        showLoadView();
        CallbackListener<TLocaleDetail> callbackListener = new CallbackListener<TLocaleDetail>() {
            @Override
            public void onCacheResponse(TDataResult<TLocaleDetail> result) {

            }

            @Override
            public void onResponse(TDataResult<TLocaleDetail> result) {
                onDiaryLoaded(result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (context != null) {
                    hideLoadView();
                }
                if (error instanceof ApiException) {
                }
            }

            public void onDiaryLoaded(TDataResult<TLocaleDetail> tDataResult) {
                // Context is checked before touching views so a response arriving without a
                // context does no UI work.
                if (context != null) {

                    hideLoadView();
                    if (tDataResult.getData().getDiaryList()!=null&&tDataResult.getData().getDiaryList().size()>0){
                        TDiaryDetail tDiaryDetail = tDataResult.getData().getDiaryList().get(0);
                        if (tDiaryDetail != null && tDiaryDetail.getImgs() != null) {
                            imageUrls.clear();
                            imageUrls.addAll(tDiaryDetail.getImgs());
                            initPagerData();
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }else{
                        ToastUtil.showToast("该日记已被删除");
                        finish();
                    }

                }
            }
        };
        LiveApi liveApi = new LiveApi();
        String token = AppServices.getInstance().getSessionStore(context).getToken();
        liveApi.getLocaleDiary(locale.getLocalid(), token, imageUrls.get(0).getDiaryId(), true, token, null, callbackListener);
    }


    /**
     * Guards exit(): the first call starts the closing animation from the current page's original
     * URL with the latest animInfo, and later calls do nothing, so repeated back presses do not
     * restart it.
     */
    private boolean isExit;
    public void exit(){
        if (!isExit) {
            picAnimationHelper.playOpenWithImage(animInfo, imageUrls.get(viewPager.getCurrentItem()).getorgUrl());
        }
        isExit = true;
    }
}
