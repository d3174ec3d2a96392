/*
 * Lets the user pick a city from a sticky-header list and returns it as a Serializable extra. Row
 * 0 is a placeholder for the located city; it is filled at once from a cached location or later
 * through the location callbacks. Hot cities follow, then a batch loaded in a posted Handler task
 * and grouped under A–Z headers. A side letter index jumps the list using a parallel list of first
 * characters built after that batch, and a small overlay window shows the touched letter. onCreate
 * must call initView before initData, because initData uses the list view.
 */
package com.lorvelia.steward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.database.entity.TLocation;
import com.lorvelia.api.FilterConfigApi;
import com.lorvelia.api.entity.filter.TCity;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.CityListAdapter;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.IndexView;
import com.lorvelia.steward.map.LocationCallback;
import com.lorvelia.steward.map.LocationProvider;
import com.lorvelia.steward.util.ConfigCache;
import com.lorvelia.steward.util.DensityUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 城市选择
 */
public class TCitySelectActivity extends TBaseActivity implements LocationCallback {

    /**
     * Returned with the chosen city; back and up navigation return RESULT_CANCELED instead.
     */
    public static final int RESULT_CODE_SELECT_CITY = 2;
    /**
     * Static, but set again from the extra on every opening.
     */
    private static boolean allcity;
    private CityListAdapter adapter;
    private Handler mHandler = new Handler();
    private boolean mShowing;

    private WindowManager mWindowManager;
    private TextView mDialogTextView;
    private boolean mReady;
    private StickyListHeadersListView stickyListHeadersListView;
    /**
     * Holds one first character per row of cities, in the same order, so indexOf a letter gives
     * the first row under that header.
     */
    private List<String> index;
    private List<TCity> cities;
    private LocationProvider tLocationManager;
    /**
     * The same object sits at row 0 of cities, so renaming it updates the located-city row.
     */
    TCity tCity = new TCity();
    private String pageNum;

    /**
     * Adds no extras, so showallcity reads false (business cities) and pageNum is null.
     */
    public static void startForResult(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, TCitySelectActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcity);
        initView();
        initData();
    }

    @Override
    public void initData() {

        pageNum = getIntent().getStringExtra("pageNum");
        index = new ArrayList<>();
        cities = new ArrayList<>();
        tCity.setIndex("当前定位城市");
        tCity.setName("正在定位中...");
        AppServices.getInstance();
        tLocationManager = AppServices.getInstance().getMapService(TApplication.getAppContext());
        // A cached location fills the row now; otherwise this activity registers as listener and
        // starts locating, and onSuccess or onError renames the row later.
        if (tLocationManager.getLocation() != null) {
            tCity.setName("当前定位城市：" + tLocationManager.getLocation().getCity());
        } else {
            AppServices.getInstance();
            tLocationManager = AppServices.getInstance().getMapService(TApplication.getAppContext());
            tLocationManager.addListener(this);
            tLocationManager.start(TApplication.getAppContext());
        }
        cities.add(tCity);
        //获取热门城市
        List<TCity> tempcity = new ArrayList<>();
        List<TCity> list = ConfigCache.getInstance().getFilterCollection(this).getHotCity();
        if (list != null && list.size() > 0) {
            tempcity.addAll(list);
        }

        // All hot cities get one shared header label, replacing whatever index they came with.
        for (TCity c : tempcity) {
            c.setIndex("热门城市");
        }

        cities.addAll(tempcity);
        adapter = new CityListAdapter(TCitySelectActivity.this, cities);
        stickyListHeadersListView.setAdapter(adapter);

        // Created on the main thread during onCreate, so this Handler and the task posted to it
        // run there after onCreate returns.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Built only after the letter batch is added, so its entries line up with every
                // row; the first character of an A–Z header is just its letter.
                for (TCity city : cities) {
                    index.add(city.getIndex().substring(0, 1));
                }

                adapter.notifyDataSetChanged();

            }
        };

        handler.post(new Runnable() {
            @Override
            public void run() {
                List<TCity> list = new ArrayList<>();
                allcity = getIntent().getBooleanExtra("showallcity", false);
                if (allcity) {
                    //所有城市
                    list.addAll(FilterConfigApi.loadCityList(TCitySelectActivity.this));
                } else {
                    //业务城市
                    list.addAll(ConfigCache.getInstance().getFilterCollection(TCitySelectActivity.this).getBusinessCity());
                }
                List<TCity> t = new ArrayList<>();
                // Letters form the outer loop, so rows come out in A–Z order, keeping source order
                // within a letter. A city whose index starts with none of these capitals is
                // dropped, and a matched one has its index cut down to the letter.
                for (String label : new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"}) {

                    for (TCity inner : list) {
                        if (inner.getIndex().startsWith(label)) {
                            inner.setIndex(label);
                            t.add(inner);
                        }
                    }

                }
                cities.addAll(t);
                handler.sendEmptyMessage(0);
            }
        });
    }

    @Override
    public void initView() {

        mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        stickyListHeadersListView = (StickyListHeadersListView) findView(R.id.listview);
        stickyListHeadersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Row 0 builds a fresh city from the live location; without a location or province
                // the tap is ignored and the screen stays open. Any other row returns
                // cities.get(position) as is.
                if (position == 0) {
                    if (tLocationManager.getLocation() == null || tLocationManager.getLocation().getProvince() == null)
                        return;

                    TCity city = new TCity();
                    city.setName(tLocationManager.getLocation().getCity());
                    // The province name is passed on with its province suffix character removed.
                    city.setProvinceName(tLocationManager.getLocation().getProvince().contains("省")
                            ? tLocationManager.getLocation().getProvince().replace("省", "") : tLocationManager.getLocation().getProvince());
                    intent.putExtra("city", city);
                } else

                    intent.putExtra("city", (Serializable) cities.get(position));

                setResult(RESULT_CODE_SELECT_CITY, intent);
                finish();
            }
        });

        IndexView indexView = (IndexView) findView(R.id.index_view);
        indexView.setOnTouchingLetterChangedListener(new IndexView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (!mShowing) {
                    mShowing = true;
                    mDialogTextView.setVisibility(View.VISIBLE);
                }
                mDialogTextView.setText(s);
                // Removing before re-posting restarts the 3000 ms timer, so the overlay hides
                // three seconds after the last letter touched.
                mHandler.removeCallbacks(removeOverly);
                mHandler.postDelayed(removeOverly, 3000);
                // The arrow entry jumps to the top, where the located and hot cities sit.
                if ("↑".equals(s))
                    stickyListHeadersListView.setSelection(0);
                else
                    stickyListHeadersListView.setSelection(index.indexOf(s));
            }
        });

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because it is added straight to the window manager below.
        mDialogTextView = (TextView) inflater.inflate(R.layout.overlay_indexview, null);
        mDialogTextView.setVisibility(View.INVISIBLE);

        // Added later in a posted task as a 70 dp square that cannot take focus or touches, so
        // taps fall through to the list.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mReady = true;
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                        DensityUtil.dipToPx(70, getResources()),
                        DensityUtil.dipToPx(70, getResources()),
                        WindowManager.LayoutParams.TYPE_APPLICATION,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                        PixelFormat.TRANSLUCENT);
                mWindowManager.addView(mDialogTextView, lp);
            }
        });
    }

    /**
     * Only hides the overlay; the view stays attached to the window until onDestroy.
     */
    private void removeWindow() {
        if (mShowing) {
            mShowing = false;
            mDialogTextView.setVisibility(View.INVISIBLE);
        }
    }


    public Runnable removeOverly = new Runnable() {
        public void run() {
            removeWindow();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addView posted from initView.
        mWindowManager.removeView(mDialogTextView);
        mReady = false;
        if (tLocationManager != null) {
            tLocationManager.removeListener(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mReady = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mReady = true;
        // pageNum comes from the intent extra and is null when the screen is opened through
        // startForResult.
        iEvent.onPageResume(this, pageNum);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        // The listener is removed on back press and again on destroy.
        if (tLocationManager != null) {
            tLocationManager.removeListener(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        setResult(RESULT_CANCELED);
        return super.onSupportNavigateUp();
    }


    @Override
    public void onSuccess(TLocation location) {
        // Reads the city from the location manager rather than from the passed location.
        cities.get(0).setName("当前城市：" + tLocationManager.getLocation().getCity());
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {
        // The row keeps its placeholder object but shows the failure text; tapping it still
        // returns nothing while there is no location.
        if (context != null) {
            tCity.setName("定位失败");
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }
}
