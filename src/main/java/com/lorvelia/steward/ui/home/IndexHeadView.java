/*
 * Builds the home screen header. It holds an auto-scrolling ad banner with a page indicator, four
 * shortcut entries, and a horizontal list of renovation strategy steps grouped under three tabs.
 * The constructor inflates and wires everything; callers take the view from getHeadView, fetch ads
 * with loadBanner and stop auto-scrolling with releaseBanner. The tabs and the list follow each
 * other: a tab click scrolls the list to its group's first item, and scrolling the list reselects
 * the tab whose group reaches the left edge. BannerClickListener routes a tap on one ad by its
 * link type and then reports the click.
 */
package com.lorvelia.steward.ui.home;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.lorvelia.api.AdApi;
import com.lorvelia.api.entity.index.TIndexAdEntity_new;
import com.lorvelia.api.entity.index.TIndexEntity;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.adapter.AdPagerAdapter;
import com.lorvelia.steward.adapter.IndexRecyclerAdapter;
import com.lorvelia.steward.core.AutoScrollPager;
import com.lorvelia.steward.custom.PageMark;
import com.lorvelia.steward.ui.bill.ZxlcIndexActivity;
import com.lorvelia.steward.ui.knowledge.TKnowledgeActivity;
import com.lorvelia.steward.ui.locale.TLocaleBestActivity;
import com.lorvelia.steward.ui.strategy.TStrategyListActivity;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.steward.update.TUpdateService;
import com.lorvelia.steward.util.AppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页头部视图：轮播广告和装修攻略列表
 *
 */
public class IndexHeadView {

    private Context context;
    private AutoScrollPager bannerScroller;
    private RecyclerView strategyList;
    private View headView;
    private PageMark pageMark;
    private ViewPager bannerPager;
    private TextView diaryTitle0;
    private TextView diaryTitle1;
    private TextView diaryTitle2;
    /**
     * Order matters here, because index i is tab i. The scroll and click logic map these tabs to
     * list groups that start at items 0, 4 and 12.
     */
    private List<TextView> tabViews = new ArrayList<>();
    private IndexRecyclerAdapter diaryAdapter;
    /**
     * Shared by the scroll listener, which reads the first visible position, and by tab clicks,
     * which move it.
     */
    private final LinearLayoutManager layoutManager;
    private View.OnClickListener externalClickListener;

    /**
     * All four shortcut entries share this listener. It reads externalClickListener at click time,
     * so that listener may be set after construction; if none is set, taps do nothing.
     */
    private View.OnClickListener forwardClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != externalClickListener) externalClickListener.onClick(v);
        }
    };

    public IndexHeadView(final Context context) {
        this.context = context;
        headView = View.inflate(context, R.layout.index_head_view, null);
        diaryTitle0 = (TextView) headView.findViewById(R.id.tv_home_diary_title0);
        diaryTitle1 = (TextView) headView.findViewById(R.id.tv_home_diary_title1);
        diaryTitle2 = (TextView) headView.findViewById(R.id.tv_home_diary_title2);
        tabViews.add(diaryTitle0);
        tabViews.add(diaryTitle1);
        tabViews.add(diaryTitle2);
        // Tab 0 starts selected, matching the list's initial position at item 0.
        tabViews.get(0).setSelected(true);
        headView.findViewById(R.id.tv_home_diary_title2);
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        // The banner area is 46% of the screen width tall, truncated to whole pixels. For example,
        // a 1080 px wide screen gives 496.8, which is cut down to 496 px.
        headView.findViewById(R.id.relative_head_view).getLayoutParams().height = (int) (0.46f * widthPixels);

        bannerPager = (ViewPager) headView.findViewById(R.id.view_pager);
        pageMark = (PageMark) headView.findViewById(R.id.page_mark);
        strategyList = (RecyclerView) headView.findViewById(R.id.recycler_horizontal_index_strategy);

        //设计
        headView.findViewById(R.id.relative_home_type_design).setOnClickListener(forwardClickListener);
        //报价
        headView.findViewById(R.id.relative_decorate_offer).setOnClickListener(forwardClickListener);
        //家装专题
        headView.findViewById(R.id.relative_subject).setOnClickListener(forwardClickListener);
        //覔公司
        headView.findViewById(R.id.relative_find_company).setOnClickListener(forwardClickListener);

        diaryAdapter = new IndexRecyclerAdapter(tabViews, context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        strategyList.setLayoutManager(layoutManager);
        strategyList.setAdapter(diaryAdapter);
        diaryAdapter.notifyDataSetChanged();
        // Each strategy tap logs an analytics event named after its step title, then opens the
        // strategy list with the title, btype and stype extras. A title not covered by the switch
        // logs nothing but still opens the list.
        diaryAdapter.setClickListener(new IndexRecyclerAdapter.OnStrategyClickListener() {
            @Override
            public void onItemClick(String btype, String stype, String title) {
                switch (title) {
                    case "合同":
                        MobclickAgent.onEvent(context, "home_diary_contract");
                        break;
                    case "设计":
                        MobclickAgent.onEvent(context, "home_diary_designer");
                        break;
                    case "预算":
                        MobclickAgent.onEvent(context, "home_diary_budget");
                        break;
                    case "水电":
                        MobclickAgent.onEvent(context, "home_diary_water");
                        break;
                    case "泥瓦":
                        MobclickAgent.onEvent(context, "home_diary_mud");
                        break;
                    case "木工":
                        MobclickAgent.onEvent(context, "home_diary_wood");
                        break;
                    case "入住":
                        MobclickAgent.onEvent(context, "home_diary_live");
                        break;
                    case "收房":
                        MobclickAgent.onEvent(context, "home_diary_roomback");
                        break;
                    case "拆改":
                        MobclickAgent.onEvent(context, "home_diary_change");
                        break;
                    case "材料":
                        MobclickAgent.onEvent(context, "home_diary_material");
                        break;
                    case "防水":
                        MobclickAgent.onEvent(context, "home_diary_preventwater");
                        break;
                    case "油漆":
                        MobclickAgent.onEvent(context, "home_diary_oil");
                        break;
                    case "竣工":
                        MobclickAgent.onEvent(context, "home_diary_done");
                        break;
                    case "软装":
                        MobclickAgent.onEvent(context, "home_diary_mild");
                        break;
                }
                Intent intent = new Intent(context, TStrategyListActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("btype", btype);
                intent.putExtra("stype", stype);
                context.startActivity(intent);
            }
        });
        strategyList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // This runs on every scroll step, with dx > 0 moving toward later items and dx < 0
                // moving back. The first visible position then decides whether a tab switch is
                // due.
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                onStrategyScrolled(firstItem, dx);
            }
        });
        diaryTitle0.setOnClickListener(new TabClickListener());
        diaryTitle1.setOnClickListener(new TabClickListener());
        diaryTitle2.setOnClickListener(new TabClickListener());
    }

    /**
     * Only tab clicks write this field; scrolling changes the tab views' selected state but leaves
     * this value as it was.
     */
    private int selectedTab = 0;

    // 根据列表首个可见项和滚动方向切换选中的分类标签
    private void onStrategyScrolled(int firstItem, int dx) {
        // The groups are items 0-3 (tab 0), 4-11 (tab 1) and 12 onward (tab 2). Moving forward, a
        // tab is selected when its group's first item (0, 4 or 12) reaches the left edge. Moving
        // back, the earlier tab is selected when that group's last item (3 or 11) is first, so
        // scrolling back until item 11 is first selects tab 1. Any other position leaves the tabs
        // unchanged.
        switch (firstItem) {
            case 0:
                selectTabAfterStart(dx, 0);
                break;
            case 3:
                selectTabAtStart(dx, 0);
                break;
            case 4:
                selectTabAfterStart(dx, 1);
                break;
            case 11:
                selectTabAtStart(dx, 1);
                break;
            case 12:
                selectTabAfterStart(dx, 2);
                break;
        }
    }

    private void selectTabAtStart(int dx, int atStart) {
        // This acts only when the list moves back or not at all (dx <= 0). It selects exactly the
        // tab atStart and clears the others.
        if (dx <= 0) {
            for (int i = 0; i < tabViews.size(); i++) {
                if (i == atStart) {
                    tabViews.get(i).setSelected(true);
                } else {
                    tabViews.get(i).setSelected(false);
                }
            }
        }
    }

    private void selectTabAfterStart(int dx, int afterStart) {
        // The forward counterpart, acting for dx >= 0. A dx of 0 passes this check as well as the
        // backward one.
        if (dx >= 0) {
            for (int i = 0; i < tabViews.size(); i++) {
                if (i == afterStart) {
                    tabViews.get(i).setSelected(true);
                } else {
                    tabViews.get(i).setSelected(false);
                }
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < tabViews.size(); i++) {
                // Tabs are matched by view id, so the three title views need distinct ids for
                // exactly one of them to be selected.
                if (tabViews.get(i).getId() == v.getId()) {
                    tabViews.get(i).setSelected(true);
                    selectedTab = i;
                } else {
                    tabViews.get(i).setSelected(false);
                }
            }
            // Puts the chosen group's first item (0, 4 or 12) at the left edge with offset 0, the
            // same positions that onStrategyScrolled treats as group starts.
            switch (selectedTab) {
                case 0:
                    layoutManager.scrollToPositionWithOffset(0, 0);
                    break;
                case 1:
                    layoutManager.scrollToPositionWithOffset(4, 0);
                    break;
                case 2:
                    layoutManager.scrollToPositionWithOffset(12, 0);
                    break;
            }
        }
    }

    public View getHeadView() {
        return headView;
    }

    public void loadBanner(String catid) {
        AdApi homeApi = new AdApi();
        // Only the network response updates the banner. Cached responses are ignored, and errors
        // are only logged, which leaves any current banner in place.
        homeApi.getIndexAd("2", "", new CallbackListener<TIndexEntity>() {
            @Override
            public void onResponse(TDataResult<TIndexEntity> response) {
                showBanner(response.getData().getBanner().getData());
                Log.e("home>>>", "首页轮播 response.getData().getBanner().getData() " + response.getData().getBanner().getData().size());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("home>>>", "首页轮播 onErrorResponse:    error  " + error.getMessage());
            }

            @Override
            public void onCacheResponse(TDataResult<TIndexEntity> response) {

            }
        });
    }

    public void setExternalClickListener(View.OnClickListener externalClickListener) {
        this.externalClickListener = externalClickListener;
    }

    private void showBanner(final List<TIndexAdEntity_new> data) {
        // An empty or missing ad list returns early, leaving any previous banner and its scroller
        // running.
        if (data == null || data.size() == 0) {
            return;
        }
        // Setting the offscreen limit to the ad count keeps every banner page alive while the
        // pager cycles through them.
        bannerPager.setOffscreenPageLimit(data.size());
        bannerPager.setAdapter(new AdPagerAdapter(context, data));
        pageMark.setViewPager(bannerPager);
        // Any earlier scroller is stopped before a new one is made, so only one auto-scroller
        // drives the pager after a reload.
        releaseBanner();
        bannerScroller = new AutoScrollPager(bannerPager);
        bannerScroller.start();
        pageMark.setOnPageChangeListener(bannerScroller);
    }

    /**
     * 停止幻灯片放映
     */
    public void releaseBanner() {
        // Clearing the field makes a second call do nothing, and showBanner can then start a fresh
        // scroller.
        if (bannerScroller != null) {
            bannerScroller.stop();
            bannerScroller = null;
        }
    }

    /**
     * banner 跳转
     */
    public static class BannerClickListener implements View.OnClickListener {

        public TIndexAdEntity_new adEntity;
        private int position = 0;

        /**
         * Only the first four banner positions have an analytics event.
         */
        private static final String[] bannerEventIds = {"home_banner_1", "home_banner_2", "home_banner_3", "home_banner_4"};

        public BannerClickListener(TIndexAdEntity_new adEntity, int position) {
            this.adEntity = adEntity;
            this.position = position;
            this.homeApi = new AdApi();
        }

        @Override
        public void onClick(final View v) {
            // For example, position 2 logs "home_banner_3", while positions 4 and above log
            // nothing.
            if (position < 4) {
                MobclickAgent.onEvent(v.getContext(), bannerEventIds[position]);
            }
            // Link types 2 and 5 switch the main screen to page 1 or 2, which needs the view's
            // context to be a TMainActivity or the cast throws. Type 6 either launches an
            // installed external app or offers to download it. A type outside 1-7 opens nothing.
            switch (adEntity.getLinktype()) {
                case 1:
                    TCommWebActivity.start(v.getContext(), adEntity.getLinkurl(), "");
                    break;
                case 2:
                    final TMainActivity ac = (TMainActivity) v.getContext();
                    ac.setCurrentItem(1);
                    break;
                case 3:
                    v.getContext().startActivity(new Intent(v.getContext(), TLocaleBestActivity.class));
                    break;
                case 4:
                    TKnowledgeActivity.startActivity(v.getContext(), 1);
                    break;
                case 5:
                    final TMainActivity ac2 = (TMainActivity) v.getContext();
                    ac2.setCurrentItem(2);
                    break;
                case 6:
                    if (AppUtils.isPackageInstalled(v.getContext(), adEntity.getPackagename())) {
                        launchComponent(v.getContext(), adEntity.getPackagename(), adEntity.getClassname());
                    } else {
                        AppUtils.showTwoChoiceDialog(v.getContext(), v.getContext().getString(R.string.common_prompt), "您未安装此应用，是否开始下载？", "开始下载", "暂不下载",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, final int which) {
                                        startApkDownload(v.getContext(), adEntity.getDownloadurl());
                                    }
                                });
                    }
                    break;
                case 7:
                    ZxlcIndexActivity.startActivity(v.getContext());
                    break;
            }
            // The click is reported for every link type, after navigation has started, and the
            // reply is ignored.
            homeApi.clickAd(adEntity.getAdid(), new CallbackListener<Integer>() {
                @Override
                public void onResponse(TDataResult<Integer> response) {
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }

                @Override
                public void onCacheResponse(TDataResult<Integer> response) {

                }
            });
        }

        /**
         * Assigned in the constructor, so it is set before any onClick even though it is declared
         * down here.
         */
        private AdApi homeApi;

        private void launchComponent(Context context, String packageName, String className) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Among up to 100 running tasks returned, the first one whose top activity belongs to
            // the package is brought to the front, and no new launch happens.
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(100);
            if (taskList != null && taskList.size() > 0) {
                for (ActivityManager.RunningTaskInfo task : taskList) {
                    if (packageName.equals(task.topActivity.getPackageName())) {
                        am.moveTaskToFront(task.id, 0);
                        return;
                    }
                }
            }
            // Otherwise the named class is started as a launcher entry. NEW_TASK gives it its own
            // task because it belongs to another app. Any exception, such as the class not
            // existing in the installed version, shows a toast asking the user to update the app.
            try {
                Intent launchIntent = new Intent();
                launchIntent.setComponent(new ComponentName(packageName, className));
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "请更新该应用至最新版本", Toast.LENGTH_SHORT).show();
            }
        }

        private void startApkDownload(Context context, String downloadUrl) {
            // Starts TUpdateService with the "start_update" action and passes the ad's download
            // URL as an extra.
            Intent i = new Intent(context, TUpdateService.class);
            i.putExtra("update_action", "start_update");
            i.putExtra("http://pic.lorvelia.com/app/android/to8to.apk", downloadUrl);
            context.startService(i);
        }
    }
}
