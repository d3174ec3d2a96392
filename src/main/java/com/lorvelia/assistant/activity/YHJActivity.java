/*
 * Shows a paged list of coupons that can be filtered by coupon type, city, region and product
 * category, with popups for choosing each filter. The filter state lives in fields: couponType,
 * cityName, regionId, categoryId, subCategoryId, pageNo, hasMore and loading. Listeners change
 * these fields and then call reloadCoupons, which clears the list and starts a CouponListTask on a
 * new thread with the shared handler. Scrolling to the footer starts the next page the same way.
 * onCreate must run initViews before the first task so that cityName and the list views exist.
 * Type "3" pins the city to a fixed string and keeps the earlier city in userCityName, so types
 * "1" and "2" can restore it.
 */
package com.lorvelia.assistant.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.adapter.CouponListAdapter;
import com.lorvelia.adapter.DistrictListAdapter;
import com.lorvelia.adapter.ProductTypeAdapter;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.listener.CouponItemClickListener;
import com.lorvelia.assistant.activity.task.CityLoadTask;
import com.lorvelia.assistant.activity.task.CouponListTask;
import com.lorvelia.bean.Coupon;
import com.lorvelia.bean.District;
import com.lorvelia.util.ActivityLauncher;
import com.lorvelia.util.CheckUtil;
import com.lorvelia.util.ImageLoaderHelper;
import com.lorvelia.util.ScreenConfig;
import com.lorvelia.util.ScrollFlag;
import com.lorvelia.util.ToastHelper;
import com.lorvelia.util.UpdateChecker;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class YHJActivity extends BaseActivity
    implements android.view.View.OnClickListener, android.widget.AbsListView.OnScrollListener
{
    /**
     * Handles the four category tabs in the product popup. Each tab stores a category id in
     * pendingCategoryId (-1 for tv_type0, otherwise 1 to 3) and refills the sub-category list.
     * Nothing is reloaded and categoryId is unchanged until a sub-category row is tapped.
     */
    public class CategoryTabClickListener
        implements android.view.View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            // Resets all four tab backgrounds first, then marks the clicked tab, so only one tab
            // looks selected.
            setBtnBackgroud(view);
            switch (view.getId())
            {
            case R.id.tv_type0:
                // -1 means no category, and the list gets a single fixed entry instead of a
                // resource array.
                pendingCategoryId = -1;
                subCategoryAdapter.setItems(new String[] {
                    "\u5168\u90E8\u5546\u54C1"
                });
                // Exactly one indicator stays shown.
                typeIndicator0.setVisibility(View.VISIBLE);
                typeIndicator1.setVisibility(View.GONE);
                typeIndicator2.setVisibility(View.GONE);
                typeIndicator3.setVisibility(View.GONE);
                break;
            case R.id.tv_type1:
                pendingCategoryId = 1;
                subCategoryAdapter.setItems(getResources().getStringArray(R.array.popu_sp_array1));
                typeIndicator0.setVisibility(View.GONE);
                typeIndicator1.setVisibility(View.VISIBLE);
                typeIndicator2.setVisibility(View.GONE);
                typeIndicator3.setVisibility(View.GONE);
                break;
            case R.id.tv_type2:
                pendingCategoryId = 2;
                subCategoryAdapter.setItems(getResources().getStringArray(R.array.popu_sp_array2));
                typeIndicator0.setVisibility(View.GONE);
                typeIndicator1.setVisibility(View.GONE);
                typeIndicator2.setVisibility(View.VISIBLE);
                typeIndicator3.setVisibility(View.GONE);
                break;
            case R.id.tv_type3:
                pendingCategoryId = 3;
                subCategoryAdapter.setItems(getResources().getStringArray(R.array.popu_sp_array3));
                typeIndicator0.setVisibility(View.GONE);
                typeIndicator1.setVisibility(View.GONE);
                typeIndicator2.setVisibility(View.GONE);
                typeIndicator3.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
            // One refresh covers every branch, including the default case, where only the
            // backgrounds changed.
            subCategoryAdapter.notifyDataSetChanged();
        }

        public CategoryTabClickListener()
        {
            super();
        }
    }

    /**
     * Commits a sub-category choice. It copies pendingCategoryId into categoryId, labels the
     * product tab with the row text and reloads from page 1.
     */
    public class SubCategoryItemClickListener
        implements android.widget.AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
        {
            String s1 = (String)adapterview.getItemAtPosition(i);
            subCategoryAdapter.setSelectedName(s1);
            subCategoryAdapter.notifyDataSetChanged();
            productTab.setText(s1);
            productPopup.dismiss();
            pageNo = 1;
            categoryId = pendingCategoryId;
            // Row positions start at 0 but sub-category ids start at 1, so row i = 2 gives
            // subCategoryId 3. Under tv_type0 the id stays -1 whichever row is tapped.
            if (categoryId == -1)
                subCategoryId = -1;
            else
                subCategoryId = i + 1;
            // Reset before reloading so paging can continue even if an earlier filter had reached
            // its last page.
            hasMore = true;
            reloadCoupons();
        }

        public SubCategoryItemClickListener()
        {
            super();
        }
    }


    /**
     * Defaults are type "1", region "0", no category or sub-category (-1) and page 1. handler is
     * built here, before onCreate, so it already exists when onCreate starts the first tasks.
     */
    public YHJActivity()
    {
        coupons = new ArrayList<Coupon>();
        hasMore = true;
        couponType = "1";
        regionId = "0";
        categoryId = -1;
        subCategoryId = -1;
        pageNo = 1;
        isCitySelectable = true;
        districtItems = new ArrayList<District>();
        handler = new CouponHandler(this);
    }

    /**
     * Binds the title bar, filter tabs and coupon list, and builds the district popup from the
     * application's district list. cityName is read here, and onCreate passes it to its first
     * tasks. filterAdapter is given districtItems, the same list that onActivityResult clears, and
     * a selected position of -1 means no row is marked.
     */
    private void initViews()
    {
        leftButton = (Button)findViewById(R.id.btn_left);
        rightButton = (Button)findViewById(R.id.btn_right);
        titleText = (TextView)findViewById(R.id.title_tv);
        cityName = To8toApplication.getInstance().getCityName();
        rightButton.setText(cityName);
        leftButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        districtPopupAnchor = (LinearLayout)findViewById(R.id.linear_layout1);
        productPopupAnchor = (LinearLayout)findViewById(R.id.linear_layout2);
        loadingFooter = getLayoutInflater().inflate(R.layout.dialog, null);
        titleBar = (RelativeLayout)findViewById(R.id.title_bar);
        districtTitle = (TextView)findViewById(R.id.tv_all_title_qy);
        districtTab = (TextView)findViewById(R.id.tv_all_qy);
        productTab = (TextView)findViewById(R.id.tv_all_sp);
        emptyHintView = (TextView)findViewById(R.id.tv_ts);
        productTab.setOnClickListener(this);
        districtTab.setOnClickListener(this);
        districtTitle.setOnClickListener(this);
        couponListView = (ListView)findViewById(R.id.yhj_lv);
        couponListView.setOnItemClickListener(new CouponItemClickListener(this));
        couponListView.setOnScrollListener(this);
        couponAdapter = new CouponListAdapter(this, coupons, imageLoader);
        // The footer is added before setAdapter. reloadCoupons later checks the footer count to
        // decide whether to add it again.
        couponListView.addFooterView(loadingFooter);
        couponListView.setAdapter(couponAdapter);
        cityDistricts = To8toApplication.getInstance().getDistricts();
        // Built once from cityDistricts as read here. No other method in this class calls
        // createDistrictView, so this view is not rebuilt when the city changes.
        districtPopup = new PopupWindow(createDistrictView(cityDistricts), ScreenConfig.screenWidth, 380, true);
        districtPopup.setFocusable(true);
        districtPopup.setOutsideTouchable(true);
        districtPopup.setBackgroundDrawable(new BitmapDrawable());
        filterAdapter = new DistrictListAdapter(this);
        filterAdapter.setItems(districtItems);
        filterAdapter.setSelectedPosition(-1);
    }

    /**
     * Hides every menu check mark and both filter rows, dismisses the menu and returns region,
     * category and paging to their defaults. Callers then show the one check and row they need. It
     * dismisses menuPopup, which exists because this is only reached from rows inside that popup.
     */
    private void resetFilters()
    {
        menuCheck1.setVisibility(View.GONE);
        menuCheck2.setVisibility(View.GONE);
        menuCheck4.setVisibility(View.GONE);
        districtPopupAnchor.setVisibility(View.GONE);
        productPopupAnchor.setVisibility(View.GONE);
        menuPopup.dismiss();
        categoryId = -1;
        subCategoryId = -1;
        regionId = "0";
        pageNo = 1;
        hasMore = true;
    }

    /**
     * Inflates the type menu. Its three rows report to onClick as layout1, layout2 and layout4,
     * which select types "1", "2" and "3".
     */
    private View createMenuView()
    {
        filterMenuView = getLayoutInflater().inflate(R.layout.yhj_popu_bg, null);
        menuItemLayout1 = (RelativeLayout)filterMenuView.findViewById(R.id.layout1);
        menuItemLayout2 = (RelativeLayout)filterMenuView.findViewById(R.id.layout2);
        menuItemLayout4 = (RelativeLayout)filterMenuView.findViewById(R.id.layout4);
        menuItemLayout1.setOnClickListener(this);
        menuItemLayout2.setOnClickListener(this);
        menuItemLayout4.setOnClickListener(this);
        menuCheck1 = (ImageView)filterMenuView.findViewById(R.id.iv1);
        menuCheck2 = (ImageView)filterMenuView.findViewById(R.id.iv2);
        menuCheck4 = (ImageView)filterMenuView.findViewById(R.id.iv4);
        return filterMenuView;
    }

    /**
     * Built on the first tv_all_sp click and cached in productPopupView. It starts on the tv_type0
     * state with a one-entry sub list and sets categoryId back to -1.
     */
    private View createProductPopupView()
    {
        productPopupView = getLayoutInflater().inflate(R.layout.popu_all_sp, null);
        typeTab0 = (TextView)productPopupView.findViewById(R.id.tv_type0);
        typeTab1 = (TextView)productPopupView.findViewById(R.id.tv_type1);
        typeTab2 = (TextView)productPopupView.findViewById(R.id.tv_type2);
        typeTab3 = (TextView)productPopupView.findViewById(R.id.tv_type3);
        typeIndicator0 = productPopupView.findViewById(R.id.tar_view0);
        typeIndicator1 = productPopupView.findViewById(R.id.tar_view1);
        typeIndicator2 = productPopupView.findViewById(R.id.tar_view2);
        typeIndicator3 = productPopupView.findViewById(R.id.tar_view3);
        typeTab0.setOnClickListener(new CategoryTabClickListener());
        typeTab1.setOnClickListener(new CategoryTabClickListener());
        typeTab2.setOnClickListener(new CategoryTabClickListener());
        typeTab3.setOnClickListener(new CategoryTabClickListener());
        ListView listview = (ListView)productPopupView.findViewById(R.id.lv_popu_right);
        subCategoryAdapter = new ProductTypeAdapter(this);
        subCategoryAdapter.setSelectedName("\u5168\u90E8\u5546\u54C1");
        subCategoryAdapter.setItems(new String[] {
            "\u5168\u90E8\u5546\u54C1"
        });
        listview.setAdapter(subCategoryAdapter);
        listview.setOnItemClickListener(new SubCategoryItemClickListener());
        categoryId = -1;
        return productPopupView;
    }

    /**
     * Builds the view that filterPopup wraps. Its list uses filterAdapter, so its rows follow
     * districtItems.
     */
    final View createFilterView()
    {
        districtPopupView = (LinearLayout)getLayoutInflater().inflate(R.layout.yhj_popuqy_bg, null);
        districtFilterList = (ListView)districtPopupView.findViewById(R.id.filter_lv);
        districtFilterList.setOnItemClickListener(new DistrictFilterItemClickListener(this));
        districtFilterList.setAdapter(filterAdapter);
        return districtPopupView;
    }

    /**
     * View for the district tab shown beside the product tab. Rows come from the given list and
     * clicks go to ProductDistrictItemClickListener; districtAdapter is kept so layout4 can reset
     * its selection.
     */
    private View createDistrictView(List<District> list)
    {
        View view = getLayoutInflater().inflate(R.layout.ybgd_popu_qy, null);
        ((LinearLayout)view.findViewById(R.id.qy_bg)).setBackgroundResource(R.drawable.yhj_kuang_zuo_bg);
        ListView listview = (ListView)view.findViewById(R.id.filter_lv);
        listview.setOnItemClickListener(new ProductDistrictItemClickListener(this));
        districtAdapter = new DistrictListAdapter(this);
        districtAdapter.setItems(list);
        listview.setAdapter(districtAdapter);
        return view;
    }

    /**
     * Marks the clicked category tab in the product popup by resetting the other three.
     */
    public void setBtnBackgroud(View view)
    {
        typeTab0.setBackgroundResource(R.drawable.popu_left_normal);
        typeTab1.setBackgroundResource(R.drawable.popu_left_normal);
        typeTab2.setBackgroundResource(R.drawable.popu_left_normal);
        typeTab3.setBackgroundResource(R.drawable.popu_left_normal);
        view.setBackgroundResource(R.drawable.popu_right_normal);
    }

    /**
     * Marks whichever of the two filter tabs was clicked.
     */
    public void setBackgroud(View view)
    {
        districtTab.setBackgroundResource(R.drawable.tukutop_normal);
        productTab.setBackgroundResource(R.drawable.tukutop_normal);
        view.setBackgroundResource(R.drawable.tukutop_pressd);
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        // Set on every scroll-state change, idle included.
        ScrollFlag.set(true);
        // State 0 is AbsListView.SCROLL_STATE_IDLE. A page is only requested once scrolling stops
        // with the last row (the footer) visible and no load running. For example, 20 coupons plus
        // the footer give a count of 21, so last visible position 20 triggers a request.
        if (i == 0)
        {
            couponAdapter.notifyDataSetChanged();
            if (abslistview.getLastVisiblePosition() == abslistview.getCount() - 1 && !loading)
                if (hasMore)
                {
                    // loading is set before the thread starts, so a second idle event cannot
                    // request the same page. The pre-increment means pageNo already holds the page
                    // being fetched.
                    loading = true;
                    (new Thread(new CouponListTask(handler, couponType, regionId, cityName, categoryId, subCategoryId, ++pageNo))).start();
                } else
                {
                    // Once the footer is removed, its count is 0, and reloadCoupons takes that as
                    // the cue to inflate and add a new one.
                    couponListView.removeFooterView(loadingFooter);
                    loadingFooter = null;
                    couponAdapter.notifyDataSetChanged();
                }
        }
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    /**
     * Restarts paging at page 1 with the current filters. Coupons are cleared and the adapter
     * refreshed before the fetch, so old rows disappear at once. A footer count of 1 reuses the
     * footer; a count of 0 means the last page removed it, so a new one is added first. Only these
     * two counts start a task.
     */
    public void reloadCoupons()
    {
        emptyHintView.setVisibility(View.GONE);
        pageNo = 1;
        loading = true;
        coupons.clear();
        if (couponListView.getFooterViewsCount() == 1)
        {
            couponAdapter.notifyDataSetChanged();
            (new Thread(new CouponListTask(handler, couponType, regionId, cityName, categoryId, subCategoryId, pageNo))).start();
        } else
        if (couponListView.getFooterViewsCount() == 0)
        {
            loadingFooter = getLayoutInflater().inflate(R.layout.dialog, null);
            couponListView.addFooterView(loadingFooter);
            couponAdapter.notifyDataSetChanged();
            (new Thread(new CouponListTask(handler, couponType, regionId, cityName, categoryId, subCategoryId, pageNo))).start();
        }
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent)
    {
        super.onActivityResult(i, j, intent);
        // Result code 1000 carries the chosen city under the extra "name". The district list is
        // emptied, districts are requested for the city name plus a fixed suffix, and every filter
        // is reset before the coupons reload.
        if (1000 == j)
        {
            cityName = intent.getExtras().getString("name");
            rightButton.setText(cityName);
            districtTitle.setText("\u5168\u90E8\u533A\u57DF");
            districtItems.clear();
            (new Thread(new CityLoadTask(handler, cityName + "\u5E02"))).start();
            hasMore = true;
            regionId = "0";
            categoryId = -1;
            subCategoryId = -1;
            pageNo = 1;
            reloadCoupons();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The null check comes first, so cityList is only read on an existing instance. An empty
        // city list also triggers the update check.
        if (To8toApplication.getInstance() == null || To8toApplication.getInstance().cityList.size() == 0)
            (new UpdateChecker()).check(this);
        // Only when the activity was started with the boolean extra "notifiction" set is the
        // notification with id 19891028 cancelled.
        if (getIntent().getBooleanExtra("notifiction", false))
        {
            NotificationManager notificationmanager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            notificationmanager.cancel(19891028);
        }
    }

    @Override
    public void onBackPressed()
    {
        // When CheckUtil reports the main tab is not running, MainTabActivity2 is started so that
        // leaving this screen lands there.
        if (!(new CheckUtil()).isMainTabRunning((Context) this))
        {
            Intent intent = new Intent();
            intent.setClass(this, MainTabActivity2.class);
            startActivity(intent);
        }
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.yhjactivity);
        imageLoader = ImageLoaderHelper.getImageLoader();
        initViews();
        loading = true;
        (new Thread(new CouponListTask(handler, couponType, regionId, cityName, categoryId, subCategoryId, pageNo))).start();
        (new Thread(new CityLoadTask(handler, cityName + "\u5E02"))).start();
    }

    @Override
    public void onClick(View view)
    {
        // filterPopup is rebuilt around districtPopupView on every click, whichever view was
        // clicked, so tv_all_title_qy always shows a fresh window.
        filterPopup = new PopupWindow(districtPopupView, ScreenConfig.screenWidth, 380, true);
        filterPopup.setFocusable(true);
        filterPopup.setOutsideTouchable(true);
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        switch (view.getId())
        {
        case R.id.btn_left:
            if (!(new CheckUtil()).isMainTabRunning((Context) this))
            {
                Intent intent = new Intent();
                intent.setClass(this, MainTabActivity2.class);
                startActivity(intent);
            }
            finish();
            break;
        case R.id.title_tv:
            // The menu popup is created once and reused; resetFilters depends on it existing.
            if (menuPopup == null)
                menuPopup = new PopupWindow(createMenuView(), 300, -2, true);
            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(true);
            menuPopup.setBackgroundDrawable(new BitmapDrawable());
            // Centres the menu under the title bar. On a 720 px screen with the 300 px menu, the x
            // offset is 360 - 150 = 210.
            int i = ScreenConfig.screenWidth / 2 - menuPopup.getWidth() / 2;
            menuPopup.showAsDropDown(titleBar, i, 0);
            break;
        case R.id.layout1:
            // Leaving type "3" restores the city that branch overwrote and reloads its districts.
            if ("3".equals(couponType))
            {
                cityName = userCityName;
                rightButton.setText(cityName);
                (new Thread(new CityLoadTask(handler, cityName + "\u5E02"))).start();
            }
            resetFilters();
            menuCheck1.setVisibility(View.VISIBLE);
            districtPopupAnchor.setVisibility(View.VISIBLE);
            couponType = "1";
            titleText.setText("\u5168\u90E8\u4F18\u60E0");
            districtTitle.setText("\u5168\u90E8\u533A\u57DF");
            isCitySelectable = true;
            reloadCoupons();
            break;
        case R.id.layout2:
            // Same city restore as layout1 before switching to type "2".
            if ("3".equals(couponType))
            {
                cityName = userCityName;
                rightButton.setText(cityName);
                (new Thread(new CityLoadTask(handler, cityName + "\u5E02"))).start();
            }
            resetFilters();
            menuCheck2.setVisibility(View.VISIBLE);
            districtPopupAnchor.setVisibility(View.VISIBLE);
            couponType = "2";
            titleText.setText("\u88C5\u4FEE\u4F18\u60E0");
            districtTitle.setText("\u5168\u90E8\u533A\u57DF");
            isCitySelectable = true;
            reloadCoupons();
            break;
        case R.id.btn_right:
            // layout4 clears isCitySelectable, so the city picker opens only while type "1" or "2"
            // is active; under type "3" a toast is shown instead.
            if (isCitySelectable)
            {
                ActivityLauncher.launch(this, SelectCityActivity.class, null);
                break;
            }
            new ToastHelper(this, "\u5546\u54C1\u4F18\u60E0\u6682\u53EA\u652F\u6301\u6DF1\u5733\u5730\u533A");
            break;
        case R.id.layout4:
            // product coupons switch the city to a fixed one
            resetFilters();
            menuCheck4.setVisibility(View.VISIBLE);
            productPopupAnchor.setVisibility(View.VISIBLE);
            // The city is saved only when entering type "3" from another type, so choosing it
            // twice does not overwrite userCityName with the fixed city.
            if (!"3".equals(couponType))
                userCityName = cityName;
            couponType = "3";
            cityName = "\u6DF1\u5733";
            titleText.setText("\u5546\u54C1\u4F18\u60E0");
            districtTab.setText("\u5168\u90E8\u533A\u57DF");
            productTab.setText("\u5168\u90E8\u5546\u54C1");
            rightButton.setText("\u6DF1\u5733");
            districtAdapter.setSelectedName("\u5168\u90E8\u533A\u57DF");
            districtAdapter.notifyDataSetChanged();
            isCitySelectable = false;
            reloadCoupons();
            break;
        case R.id.tv_all_title_qy:
            // The district filter waits until districtItems has entries; until then only a toast
            // is shown.
            if (districtItems.isEmpty())
            {
                new ToastHelper(this, "\u6570\u636E\u52A0\u8F7D\u4E2D\u8BF7\u7A0D\u7B49...");
                break;
            }
            // Same centring rule as the menu, using the popup's width, which equals the screen
            // width here, so the offset is 0.
            int j = ScreenConfig.screenWidth / 2 - filterPopup.getWidth() / 2;
            filterPopup.showAsDropDown(districtPopupAnchor, j, 0);
            break;
        case R.id.tv_all_qy:
            setBackgroud(view);
            int k = ScreenConfig.screenWidth / 2 - districtPopup.getWidth() / 2;
            districtPopup.showAsDropDown(productPopupAnchor, k, 0);
            break;
        case R.id.tv_all_sp:
            setBackgroud(view);
            if (productPopupView == null)
                productPopupView = createProductPopupView();
            // A new window is made each time around the cached popup view.
            productPopup = new PopupWindow(productPopupView, ScreenConfig.screenWidth, 380, true);
            productPopup.setFocusable(true);
            productPopup.setOutsideTouchable(true);
            productPopup.setBackgroundDrawable(new BitmapDrawable());
            int l = ScreenConfig.screenWidth / 2 - productPopup.getWidth() / 2;
            productPopup.showAsDropDown(productPopupAnchor, l, 0);
            break;
        default:
            break;
        }
    }

    private RelativeLayout menuItemLayout1;
    private RelativeLayout menuItemLayout2;
    private RelativeLayout menuItemLayout4;
    private ImageView menuCheck1;
    private ImageView menuCheck2;
    private ImageView menuCheck4;
    private TextView typeTab0;
    private TextView typeTab1;
    private TextView typeTab2;
    private TextView typeTab3;
    TextView emptyHintView;
    private LinearLayout districtPopupAnchor;
    private LinearLayout productPopupAnchor;
    View loadingFooter;
    private RelativeLayout titleBar;
    TextView districtTitle;
    TextView districtTab;
    private TextView productTab;
    ListView couponListView;
    private ListView districtFilterList;
    DistrictListAdapter filterAdapter;
    DistrictListAdapter districtAdapter;
    private View filterMenuView;
    private View typeIndicator0;
    private View typeIndicator1;
    private View typeIndicator2;
    private View typeIndicator3;
    private View districtPopupView;
    private View productPopupView;
    CouponListAdapter couponAdapter;
    private String cityName;
    /**
     * The city that was in effect before type "3" was chosen; layout1 and layout2 restore it.
     */
    private String userCityName;
    /**
     * Category picked on a tab but not yet committed; it becomes categoryId only when a
     * sub-category row is tapped.
     */
    private int pendingCategoryId = -1;
    List<District> cityDistricts;
    private ImageLoader imageLoader;
    private TextView titleText;
    private Button leftButton;
    Button rightButton;
    private PopupWindow menuPopup;
    PopupWindow filterPopup;
    private PopupWindow productPopup;
    PopupWindow districtPopup;
    private ProductTypeAdapter subCategoryAdapter;
    public List<Coupon> coupons;
    /**
     * False stops further page requests; the next idle scroll at the bottom then removes the
     * footer.
     */
    boolean hasMore;
    // A page is asked for and its reply has not landed yet.
    boolean loading;
    /**
     * Coupon type sent with every request: "1", "2" or "3", chosen from the menu rows.
     */
    private String couponType;
    /**
     * "0" is the default, restored by resetFilters and by a city change.
     */
    String regionId;
    int categoryId;
    int subCategoryId;
    /**
     * Page requested last. reloadCoupons sets it to 1, and onScrollStateChanged increments it just
     * before each further request.
     */
    int pageNo;
    private boolean isCitySelectable;
    /**
     * Emptied on a city change; while it is empty, tv_all_title_qy shows a toast instead of the
     * filter popup.
     */
    ArrayList<District> districtItems;
    /**
     * Passed to every CouponListTask and CityLoadTask started here.
     */
    Handler handler;

}
