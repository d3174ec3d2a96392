/*
 * Runs the app's main screen: a ViewPager fed by MainPagerAdapter holds four pages (home,
 * pictures, company list, own) linked to a TTabBar, and each page's refresh2 runs the first time
 * it becomes the primary page. onCreate calls initView before initData because initData uses the
 * overlay views and tab bar. A full-screen overlay slides a card down from above while fading in a
 * black backdrop. On first launch the card leads to a fixed web page; on later launches it shows
 * the first banner of an ad request, unless that ad was dismissed earlier. Network broadcasts
 * toggle an error banner, and back must be pressed twice within one second to exit the process.
 */
package com.lorvelia.steward;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.lorvelia.api.AdApi;
import com.lorvelia.api.entity.index.TIndexAdEntity_new;
import com.lorvelia.api.entity.index.TIndexEntity;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.ApiClient;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.TLockScreenBroadcastReceiver;
import com.lorvelia.steward.core.UserStore;
import com.lorvelia.steward.custom.TTabBar;
import com.lorvelia.steward.map.TNetworkBroadcastReceiver;
import com.lorvelia.steward.ui.company.CompanyListFragment;
import com.lorvelia.steward.ui.home.HomeFragment;
import com.lorvelia.steward.ui.own.OwnFragment;
import com.lorvelia.steward.ui.pic.PicMainFragment;
import com.lorvelia.steward.ui.stack.ActivityStack;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.steward.update.check.UpdateChecker;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.PageUrls;
import com.lorvelia.steward.util.PreferenceHelper;
import com.lorvelia.steward.util.PushRecommendHelper;
import com.lorvelia.steward.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TMainActivity extends TBaseActivity implements View.OnClickListener {
    /**
     * Time in milliseconds of the last back press; it starts at 0, so the first press always only
     * shows the toast.
     */
    private long mExitTime; //记录退出的时间
    private TTabBar tabBar;
    private ViewPager viewpager;
    private HomeFragment mTIndexFragment;
    private PicMainFragment tPicFragment;
    private CompanyListFragment companyFragment;
    private OwnFragment ownFragment;
    /**
     * Pages in tab order; index 0 to 3 must match titles, icons and loaded in MainPagerAdapter and
     * the analytics switch in onPageSelected.
     */
    private List<BaseLoaderActivity> fragments;
    /**
     * animLayout is the full-screen backdrop whose black alpha is animated; animLayoutChild is the
     * card that slides in and out.
     */
    private RelativeLayout animLayout, animLayoutChild;
    private ImageView content, close;
    /**
     * Set when showAnim starts and cleared when hideAnim ends, so a second showAnim while the card
     * is up does nothing.
     */
    private boolean isShow;
    /**
     * mAnimShowY is how far above its resting place the card starts (1000dp in pixels); mAnimHideY
     * is the overlay height, the downward translation used to push the card out when hiding.
     */
    private int mAnimHideY, mAnimShowY;
    /**
     * Registered in initData and removed in onDestroy; its body is empty, so user changes trigger
     * nothing here.
     */
    private UserStore.UserListener onUserChangedListener = new UserStore.UserListener() {
        @Override
        public void onUserChanged(TUser tUser) {

        }
    };
    private UserStore accountManager;

    /**
     * First banner item of the ad response; onClick reads its ad id and link.
     */
    private TIndexAdEntity_new tPopWinData;
    /**
     * Loaded from the "isFirst" preference; true selects the first-launch card instead of the ad.
     */
    private boolean isFirst;
    private TNetworkBroadcastReceiver networkBroadcastReceiver;
    private TLockScreenBroadcastReceiver lockScreenBroadcastReceiver;
    private View errorTip;

    /**
     * Starts this activity with no extra flags; the caller's context must be able to start
     * activities.
     */
    public static void start(Context context) {
        context.startActivity(new Intent().setClass(context, TMainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        // Finishes the activities held by ActivityStack before this screen builds its views.
        ActivityStack.finishAll();
        initView();
        initData();

        UpdateChecker.startUpdateCheck(this);
        com.baidu.autoupdatesdk.b_2.a(this);


    }


    /**
     * Whether the current ad may still be shown, read from its per-ad preference; onClick only
     * records a dismissal when this is true.
     */
    private boolean isPopWinCanPop;

    /**
     * Requests the index ad with the argument "4"; only a fresh response is handled, so cached
     * results and errors leave the overlay hidden.
     */
    private void getMainPopWindow() {
        AdApi adApi = new AdApi();
        adApi.getIndexAd("4", "", new CallbackListener<TIndexEntity>() {
            @Override
            public void onResponse(TDataResult<TIndexEntity> data) {
                handleIndexResult(data);
            }

            @Override
            public void onCacheResponse(TDataResult result) {
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }

            public void handleIndexResult(TDataResult<TIndexEntity> data) {
                // Proceeds only when the banner list exists and has at least one item; only item 0
                // is used.
                if (data.getData() != null && data.getData().getBanner().getData() != null
                        && data.getData().getBanner().getData().size() > 0) {
                    tPopWinData = data.getData().getBanner().getData().get(0);
                    if (tPopWinData != null && tPopWinData.getAdid() != null) {
                        // The key is the ad id followed by "isPopWinCanPop", so each ad id is
                        // remembered separately, e.g. id "17" gives "17isPopWinCanPop"; an unseen
                        // id defaults to true.
                        isPopWinCanPop = PreferenceHelper.getBoolean3(tPopWinData.getAdid() + "isPopWinCanPop", true);
                        // Shows the ad only outside first-launch mode, when it was not dismissed
                        // before and it has an image URL.
                        if (!isFirst&&isPopWinCanPop&& !TextUtils.isEmpty(tPopWinData.getImgurl())) {
                            AppServices.getInstance().getImageService(TMainActivity.this).displayImage(content, tPopWinData.getImgurl());
                            animLayout.setVisibility(View.VISIBLE);
                            // Animation is deferred to the pre-draw pass so the overlay and card
                            // heights are measured first.
                            initAnimLayout();
                        }
                    }
                }
            }
        });
    }


    @Override
    public void initData() {
        // Defaults to true, so a fresh install takes the first-launch branch.
        isFirst = PreferenceHelper.getBoolean3("isFirst", true);
        if (isFirst) {
            // First launch shows the overlay straight away and makes no ad request.
            initAnimLayout();
        } else {
            // Keeps the overlay hidden until handleIndexResult decides to show an ad.
            animLayout.setVisibility(View.GONE);
            getMainPopWindow();
        }
        accountManager = AppServices.getInstance()
                .getSessionStore(getApplication());
        accountManager.addListener(onUserChangedListener);
        // The order of adds defines each page's index in the pager.
        fragments = new ArrayList<>();
        mTIndexFragment = new HomeFragment();
        fragments.add(mTIndexFragment);
        tPicFragment = new PicMainFragment();
        fragments.add(tPicFragment);
        companyFragment = new CompanyListFragment();
        fragments.add(companyFragment);
        ownFragment = new OwnFragment();
        fragments.add(ownFragment);

        TNetworkBroadcastReceiver.NetworkChangeListener networkChangeListener = new TNetworkBroadcastReceiver.NetworkChangeListener() {
            @Override
            public void onNetworkChanged(int isAvailable) {
                checkTips(isAvailable);
            }
        };
        networkBroadcastReceiver = new TNetworkBroadcastReceiver(networkChangeListener);
        IntentFilter filter = new IntentFilter();
        // Listens for connectivity changes; the receiver reports availability as an int that
        // checkTips reads.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkBroadcastReceiver, filter);

        lockScreenBroadcastReceiver = new TLockScreenBroadcastReceiver(this);
        lockScreenBroadcastReceiver.register();

        tabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each tab index logs its own analytics event; an index outside 0 to 3 logs
                // nothing.
                switch (i) {
                    case 0:
                        MobclickAgent.onEvent(TMainActivity.this, "home_tab");
                        break;
                    case 1:
                        MobclickAgent.onEvent(TMainActivity.this, "pic_index");
                        break;
                    case 2:
                        MobclickAgent.onEvent(TMainActivity.this, "company_tab");
                        break;
                    case 3:
                        MobclickAgent.onEvent(TMainActivity.this, "own_tab");
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        PushRecommendHelper.flushPendingPush(this);
    }

    /**
     * 0 means no network and shows the banner; any other value hides it.
     */
    private void checkTips(int isAvailable) {
        if (errorTip != null) {
            if (isAvailable == 0) {
                errorTip.setVisibility(View.VISIBLE);
            } else {
                errorTip.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initAnimLayout() {
        animLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself first so the measuring and showAnim run once, not on every frame.
                animLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                int layoutHeight = animLayout.getMeasuredHeight();
                int childHeight = animLayoutChild.getMeasuredHeight();
                int dp = AppUtils.dpToPx(TMainActivity.this, 1000.0F);
                // Only the full overlay height and the 1000dp distance are used for the animation
                // positions.
                int show = (layoutHeight - childHeight) / 2;
                mAnimShowY = dp;
                mAnimHideY = layoutHeight;
                showAnim();
                // Returning false skips this frame, so the card is next drawn with the slide
                // already started.
                return false;
            }
        });
    }

    @Override
    public void initView() {
        errorTip = findView(R.id.error_tip);
        errorTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-network banner opens the system settings screen.
                Intent intent = new Intent("android.settings.SETTINGS");
                startActivity(intent);
            }
        });
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        // A limit of 4 covers all four pages, so none of them is torn down when the user switches
        // tabs.
        viewpager.setOffscreenPageLimit(4);
        tabBar = (TTabBar) findView(R.id.tab_bar);
        tabBar.setViewPager(viewpager);
        animLayout = (RelativeLayout) findViewById(R.id.layout_anim);
        animLayoutChild = (RelativeLayout) findViewById(R.id.layout_anim_child);
        content = (ImageView) findViewById(R.id.img_dialog_content);
        close = (ImageView) findViewById(R.id.img_dialog_close);
        content.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    /**
     * Jumps with no smooth scroll; item must be a valid page index from 0 to 3.
     */
    public void setCurrentItem(int item) {
        viewpager.setCurrentItem(item, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the listener and receiver registrations made in initData.
        if (accountManager != null) {
            accountManager.removeListener(onUserChangedListener);
        }
        if (networkBroadcastReceiver != null) {
            unregisterReceiver(networkBroadcastReceiver);
        }
        lockScreenBroadcastReceiver.unregister();
        // Releases the request queue held by ApiClient when the main screen goes away.
        ApiClient.releaseQueue();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is consumed: it logs the "mine" statistic and returns true so default menu
        // handling is skipped.
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            onStatisticserEventValue("mine");
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onBackPressed() {
        // Example: mExitTime 0, press at 5000 shows the toast and stores 5000; a press at 5600
        // differs by 600 and exits, while one at 6200 only shows the toast again.
        if ((System.currentTimeMillis() - mExitTime) > 1000) {
            ToastUtil.showToast("再按一次退出");
            mExitTime = System.currentTimeMillis();
        } else {
            // Resets the city dialog flag, releases the click tracker and tells analytics the
            // process is ending, because System.exit ends it without the normal lifecycle
            // callbacks.
            resetData();
            releaseRelease();
            MobclickAgent.onKillProcess(context);
            System.exit(0);
        }
    }

    private void releaseRelease() {
        AppServices.getInstance().getClickTracker().release();
    }

    private void resetData() {
        PreferenceHelper.putBoolean("IS_SWITCH_CITY_DIALOG_SHOW", false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_dialog_content:
                // The card is hidden first; the preference is written before the hide animation
                // ends and re-reads isFirst.
                hideAnim();
                if (isFirst) {
                    // Clearing the preference ends first-launch mode, then a web page is opened
                    // from PageUrls.zxbjUrl plus a fixed suffix, titled with the service_baojia
                    // string.
                    PreferenceHelper.putBoolean("isFirst", false);
                    TCommWebActivity.start(context, PageUrls.zxbjUrl + 30032 + "_1_1_1646", context.getString(R.string.service_baojia));
                } else {
                    if (isPopWinCanPop) {
                        if (tPopWinData != null && !TextUtils.isEmpty(tPopWinData.getImgurl()) && tPopWinData.getAdid() != null) {
                            // Recording the dismissal under this ad's key stops handleIndexResult
                            // from showing the same ad again; the link opens with "&" appended and
                            // an empty title.
                            PreferenceHelper.putBoolean(tPopWinData.getAdid() + "isPopWinCanPop", false);
                            TCommWebActivity.start(context, tPopWinData.getLinkurl() + "&", "");
                        }
                    }
                }
                break;
            case R.id.img_dialog_close:
                // Closing records the same state as tapping but opens no page.
                if (isFirst) {
                    PreferenceHelper.putBoolean("isFirst", false);
                } else {
                    if (isPopWinCanPop) {
                        if (tPopWinData != null && tPopWinData.getAdid() != null) {
                            PreferenceHelper.putBoolean(tPopWinData.getAdid() + "isPopWinCanPop", false);
                        }
                    }
                }
                hideAnim();
                break;
        }
    }

    private void showAnim() {
        if (!isShow) {
            isShow = true;
            AnimatorSet set = new AnimatorSet();
            // The card slides from -mAnimShowY to 0 while the backdrop alpha goes from 0 to 130 of
            // 255, both over 1000 ms.
            ObjectAnimator animator = ObjectAnimator.ofFloat(animLayoutChild, "translationY", -mAnimShowY, 0);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 130);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    animLayout.setBackgroundColor(Color.argb(value, 0, 0, 0));
                }
            });
            set.playTogether(animator, valueAnimator);
            set.setDuration(1000);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The close button appears only after the slide ends, so it cannot be tapped
                    // while the card is moving.
                    close.setVisibility(View.VISIBLE);
                }
            });
            set.start();
        }
    }

    private void hideAnim() {
        AnimatorSet set = new AnimatorSet();
        // With a single value the card moves from its current translation (0 after showAnim) down
        // to mAnimHideY, below the overlay's bottom edge.
        ObjectAnimator animator = ObjectAnimator.ofFloat(animLayoutChild, "translationY", (float) mAnimHideY);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(130, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                animLayout.setBackgroundColor(Color.argb(value, 0, 0, 0));
            }
        });
        set.playTogether(animator, valueAnimator);
        set.setDuration(1000);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                close.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hides the overlay and clears isShow so showAnim can run again.
                animLayout.setVisibility(View.INVISIBLE);
                isShow = false;
                // Re-reads the flag with default false, so after onClick has stored false the
                // activity leaves first-launch mode.
                isFirst = PreferenceHelper.getBoolean3("isFirst", false);
            }
        });
        set.start();
    }

    /**
     * Serves the four pages, their titles and tab icons, and triggers each page's first refresh.
     */
    class MainPagerAdapter extends FragmentPagerAdapter implements
            TTabBar.TabIconProvider {
        String[] titles = new String[]{"首页", "图库", "找公司", "我的"};
        int[] icons = new int[]{R.drawable.main_tab_home,
                R.drawable.main_tab_pics, R.drawable.main_tab_service,
                R.drawable.main_tab_my};
        /**
         * Per-page flags, because setPrimaryItem is called many times for the same page and
         * refresh2 must run only once.
         */
        boolean[] loaded = new boolean[]{false, false, false, false};

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Each element of fragments must also be a Fragment, or this cast throws.
            return (Fragment) fragments.get(position);
        }

        @Override
        public int getCount() {
            // Count comes from titles (4); fragments, icons and loaded must be at least this long.
            return titles.length;
        }

        @Override
        public int getTabIcon(int position) {
            return icons[position];
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position,
                                   Object object) {
            super.setPrimaryItem(container, position, object);
            if (!loaded[position]) {
                ((BaseLoaderActivity) object).refresh2();
                loaded[position] = true;
            }
        }

    }
}
