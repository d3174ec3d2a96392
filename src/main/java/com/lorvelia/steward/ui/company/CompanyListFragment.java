/*
 * Shows a paged list of decoration companies for one city, filtered by town and ordered by a
 * numeric sort type, with a header showing the device location. onActivityCreated builds the data
 * side first (town list, pager, adapter, location callback, network receiver) and then the views,
 * which need the pager's footer and scroll listener and the adapter. loadData settles the city
 * from the saved preference or the last location before the first refresh. Each page request reads
 * the shared cityName, selectedTown, longitude, latitude and sortType fields, so every filter
 * change updates those fields first and then starts a refresh. CompanyCallback gets the network
 * results back into the pager's item list.
 */
package com.lorvelia.steward.ui.company;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.amap.api.maps2d.model.LatLng;
import com.database.entity.TLocation;
import com.lorvelia.api.CompanyApi;
import com.lorvelia.api.entity.company.TCompany;
import com.lorvelia.api.entity.config.TConfigTown;
import com.lorvelia.api.entity.filter.TCity;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseLoaderActivity;
import com.lorvelia.steward.TCitySelectActivity;
import com.lorvelia.steward.adapter.CompanyAdapter;
import com.lorvelia.steward.adapter.TownFilterAdapter;
import com.lorvelia.steward.callback.FragmentPresenter;
import com.lorvelia.steward.paging.ListPager;
import com.lorvelia.steward.paging.PagedListLoader;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.TRefreshView;
import com.lorvelia.steward.db.CityDatabase;
import com.lorvelia.steward.map.CoordinateConverter;
import com.lorvelia.steward.map.LocationCallback;
import com.lorvelia.steward.map.TNetworkBroadcastReceiver;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修公司列表主界面
 */
public class CompanyListFragment extends BaseLoaderActivity implements View.OnClickListener, TRefreshView.RefreshListener {
    /**
     * Matched in onActivityResult, where result code 2 means a city was picked and 0 means the
     * picker was left without one.
     */
    private static final int REQUEST_CODE_SELECT_CITY = 10;
    /**
     * Preference key for the chosen city; loadSelectedCity reads it, and saveSelectedCity writes
     * it after every city change and in onDestroy.
     */
    private static final String KEY_SELECTED_CITY = "COMPANY_SELECTED_CITY";// 保存用户选择城市
    /**
     * Preference flag that showSwitchCityDialog sets the first time it shows its prompt; once set,
     * the prompt is never shown again.
     */
    private static final String IS_SWITCH_CITY_DIALOG_SHOW = "IS_SWITCH_CITY_DIALOG_SHOW";

    /**
     * Its item list is the same list the adapter displays, because initCompanyLoader hands
     * getItems() to CompanyAdapter.
     */
    private ListPager<TCompany> companyLoader;// 装修公司加载器
    private CompanyApi companyApi;
    private CompanyAdapter companyAdapter;

    /**
     * Stays null or empty until a saved, located or picked city exists; the filter buttons refuse
     * to open while it is empty.
     */
    private String cityName; // 当前城市
    private ListView companyList;

    private ImageView mapButton, phoneButton;// 地图按钮，呼叫按钮
    private ImageView refreshLocationButton;// 刷新定位按钮

    // 定位相关功能
    private TextView locationText; // 装修公司列表页定位区域
    private TNetworkBroadcastReceiver networkReceiver;
    /**
     * Snapshot taken from the map service in loadSelectedCity and in the location callback; it may
     * be null.
     */
    private TLocation location;
    /**
     * Longitude and latitude are kept as strings of the converted coordinates; while either is
     * empty, distances are hidden and the empty value goes to the API unchanged.
     */
    private String longitude;
    private String latitude;
    private TRefreshView refreshView;// 控制页面刷新
    private ProgressBar locatingProgress;

    // 城市切换
    private LinearLayout changeCityLayout;
    private TextView currentCityText;

    // 排序条件选择
    private LinearLayout leftSelect;// 左侧选择按钮
    private LinearLayout rightSelect;// 右侧选择按钮
    private LinearLayout leftSelectPanel;// 左侧下拉区域
    private LinearLayout rightSelectPanel;// 右侧下拉区域
    private GridView townGrid; // 区域筛选下拉列表
    private List<TConfigTown> towns; // 区域列表
    private TownFilterAdapter townAdapter;
    /**
     * Starts as allTown, and is reset to it whenever a new city is picked.
     */
    private TConfigTown selectedTown; // 当前选择的区域
    /**
     * Town id 0 is what the request sends when no town filter applies; loadTownsForCity always
     * keeps this entry first in towns.
     */
    private TConfigTown allTown; // 全城
    private TextView leftLabel;// 左侧控件文字描述
    private TextView rightLabel;// 右侧控件文字描述
    private ImageView leftArrow;// 左侧控件箭头
    private ImageView rightArrow;// 右侧控件箭头
    private TextView distanceTab; // 距离最近
    private TextView hotTab; // 口碑
    private TextView levelTab; // 浏览最多
    /**
     * Only 1 (distance tab), 4 (hot tab) and 6 (level tab) are handled by the label and color
     * code; the default 6 matches the level tab.
     */
    private int sortType = 6; // 排序条件

    private CityDatabase townDb;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initData must run before initViews, because initViews uses companyLoader, companyAdapter
        // and locationCallback, and initData creates all three.
        super.onActivityCreated(savedInstanceState);
        initData();
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.company_fragment, container, false);
    }

    private void initData() {
        townDb = new CityDatabase(getActivity());
        companyApi = new CompanyApi();
        // 初始化筛选条件
        towns = new ArrayList<TConfigTown>();
        allTown = new TConfigTown();
        allTown.setTownId(0);
        allTown.setTownName("全城");
        selectedTown = allTown;
        towns.add(allTown);

        // 数据加载器初始化
        initCompanyLoader();

        // 注册网络状态变化监听器，用于定位
        registerNetworkReceiver();
    }

    private void initViews() {
        // 定位区域
        View locationView = View.inflate(getActivity(), R.layout.common_location_layout, null);
        locatingProgress = (ProgressBar) locationView.findViewById(R.id.loading_pgb);
        refreshLocationButton = (ImageView) locationView.findViewById(R.id.img_refresh_location);
        locationText = (TextView) locationView.findViewById(R.id.txt_location);
        // The three location widgets above come from the inflated header, while currentCityText
        // and the widgets below come from the fragment's own layout.
        currentCityText = (TextView) findView(R.id.txt_curr_city);
        refreshLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar's visibility doubles as the in-flight flag, so a second tap
                // while locating does nothing; both callback branches hide it again.
                if (locatingProgress.getVisibility() != View.VISIBLE) {
                    locatingProgress.setVisibility(View.VISIBLE);
                    // 刷新定位
                    AppServices.getInstance().getMapService(getActivity()).setLocationCallback(locationCallback);
                    AppServices.getInstance().getMapService(getActivity()).startLocation(getActivity());
                }
            }
        });

        mapButton = (ImageView) findView(R.id.img_map);
        phoneButton = (ImageView) findView(R.id.img_phone);
        mapButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);

        companyList = (ListView) findView(R.id.company_listview);
        // Header and footer are added before setAdapter at the end of this method, the order
        // ListView requires on older platform versions.
        companyList.addHeaderView(locationView); // 添加定位Header
        // 加载更多底部
        companyList.addFooterView(companyLoader
                .createFooterView(getActivity()));

        // 排序条件筛选
        leftSelect = (LinearLayout) findView(R.id.left_select);
        rightSelect = (LinearLayout) findView(R.id.right_select);
        rightSelectPanel = (LinearLayout) findView(R.id.right_select_linearlayout);
        leftSelectPanel = (LinearLayout) findView(R.id.left_select_linearlayout);

        distanceTab = (TextView) findView(R.id.txt_type_distance);
        hotTab = (TextView) findView(R.id.txt_type_hot);
        levelTab = (TextView) findView(R.id.txt_type_level);
        leftLabel = (TextView) findView(R.id.txt_left);
        rightLabel = (TextView) findView(R.id.txt_right);
        leftArrow = (ImageView) findView(R.id.img_left_1);
        rightArrow = (ImageView) findView(R.id.img_right_1);
        findView(R.id.img_search_company).setOnClickListener(this);
        changeCityLayout = (LinearLayout) findView(R.id.change_city_linearlayout);
        refreshView = (TRefreshView) findView(R.id.list_refresh);
        refreshView.setOnRefreshLister(this);
        refreshView.setShowView(companyList);
        refreshView.setEmptyViewRes(R.drawable.empty_company,
                R.string.empty_company);

        // Shows a placeholder unless a location with an address is already known.
        if (location == null || location.getAddress() == null) {
            locationText.setText("暂无定位信息");
        } else {
            locationText.setText(location.getFormatAddress());
        }

        // 区域
        initTownGrid();

        leftSelectPanel.setOnClickListener(this);
        rightSelectPanel.setOnClickListener(this);
        changeCityLayout.setOnClickListener(this);
        leftSelect.setOnClickListener(this);
        rightSelect.setOnClickListener(this);

        distanceTab.setOnClickListener(this);
        hotTab.setOnClickListener(this);
        levelTab.setOnClickListener(this);

        companyList.setAdapter(companyAdapter);
        companyList.setOnItemClickListener(companyItemClickListener);
        // The pager's scroll listener is what asks for the next page as the list nears its end.
        companyList.setOnScrollListener(companyLoader.createScrollListener());
    }

    private void initTownGrid() {
        // cityName can still be null here, in which case the label starts empty until loadData
        // sets it.
        currentCityText.setText(cityName);

        townGrid = (GridView) findView(R.id.town_gridview);
        townAdapter = new TownFilterAdapter(getActivity(), towns);
        townAdapter.setSelectedTown(selectedTown);
        townGrid.setAdapter(townAdapter);
        townGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Bounds check against towns, which loadTownsForCity clears and refills.
                if (towns.size() > position) {
                    selectedTown = towns.get(position);
                    townAdapter.setSelectedTown(selectedTown);
                    townAdapter.notifyDataSetChanged();

                    leftSelectPanel.setVisibility(View.GONE);
                    updateLeftTabState(1);
                    updateTownLabel();
                }
                // Logged on every tap, including taps that fall outside the towns list.
                MobclickAgent.onEvent(getActivity(), "company_change_town");
            }
        });
    }

    /**
     * 更新左侧按钮选中状态
     */
    private void updateLeftTabState(int type) {
        // Type 1 draws the tab unselected (gray text and arrow) and type 2 draws it selected
        // (green); any other value changes nothing.
        if (type == 1) {
            leftLabel.setTextColor(getResources().getColor(R.color.main_color_7));
            leftArrow.setImageResource(R.drawable.ico_select_left_gray);
        } else if (type == 2) {
            leftLabel.setTextColor(getResources().getColor(R.color.main_color));
            leftArrow.setImageResource(R.drawable.ico_select_left_green);
            // Selecting one side always unselects the other, and because type 1 never calls back,
            // the two methods cannot recurse into each other.
            updateRightTabState(1);
        }
    }

    /**
     * 更新右侧按钮选中状态
     */
    private void updateRightTabState(int type) {
        if (type == 1) {
            rightLabel.setTextColor(getResources().getColor(R.color.main_color_7));
            rightArrow.setImageResource(R.drawable.ico_select_right_gray);
        } else if (type == 2) {
            rightLabel.setTextColor(getResources().getColor(R.color.main_color));
            rightArrow.setImageResource(R.drawable.ico_select_right_green);
            updateLeftTabState(1);
        }
    }

    /**
     * 更新排序条件到右侧按钮
     */
    private void updateSortLabel() {
        // Example: after a tap on the hot tab, setSortType(4) arrives here and shows the
        // company_type_mouth label.
        if (sortType == 1) {
            rightLabel.setText(R.string.company_type_distance);
        } else if (sortType == 4) {
            rightLabel.setText(R.string.company_type_mouth);
        } else if (sortType == 6) {
            rightLabel.setText(R.string.company_type_viewnum);
        }
        // The right panel is closed whenever the sort changes, so its tab goes back to unselected.
        updateRightTabState(1);
    }

    /**
     * Highlights only the tab matching sortType and grays the other two, so the open panel shows
     * the current order.
     */
    private void updateSortTabColors() {
        if (sortType == 1) {
            distanceTab.setTextColor(getResources().getColor(R.color.main_color));
            hotTab.setTextColor(getResources().getColor(R.color.main_color_7));
            levelTab.setTextColor(getResources().getColor(R.color.main_color_7));
        } else if (sortType == 4) {
            hotTab.setTextColor(getResources().getColor(R.color.main_color));
            distanceTab.setTextColor(getResources().getColor(R.color.main_color_7));
            levelTab.setTextColor(getResources().getColor(R.color.main_color_7));
        } else if (sortType == 6) {
            levelTab.setTextColor(getResources().getColor(R.color.main_color));
            hotTab.setTextColor(getResources().getColor(R.color.main_color_7));
            distanceTab.setTextColor(getResources().getColor(R.color.main_color_7));
        }
    }

    private void updateTownLabel() {
        leftLabel.setText(selectedTown.getTownName());
        // Starts a reload so the list is fetched again with the new town id.
        refreshView.startRefresh();
    }

    private void setSortType(final int type) {
        // The panel closes and sortType is stored before the refresh starts, so the new request
        // carries the new order.
        rightSelectPanel.setVisibility(View.GONE);
        sortType = type;
        updateSortLabel();
        refreshView.startRefresh();
    }

    private void registerNetworkReceiver() {
        // Created here rather than at the field, so it exists before initViews wires the refresh
        // button to it.
        locationCallback = new LocationCallback() {
            @Override
            public void onSuccess(TLocation location) {
                locatingProgress.setVisibility(View.GONE);
                // Reads the location back from the map service instead of using the parameter, and
                // also updates the fragment's location field.
                CompanyListFragment.this.location = AppServices.getInstance().getMapService(getActivity()).getLocation();
                // When the location lacks coordinates, toLatLng returns null and the previous
                // longitude and latitude are kept.
                LatLng latLngBD09 = toLatLng(CompanyListFragment.this.location);
                if (latLngBD09 != null) {
                    longitude = String.valueOf(latLngBD09.longitude);
                    latitude = String.valueOf(latLngBD09.latitude);
                }
                locationText.setText(CompanyListFragment.this.location.getFormatAddress());
            }

            @Override
            public void onError(String desc) {
                toast(desc);
                locatingProgress.setVisibility(View.GONE);
            }
        };

        AppServices.getInstance().getMapService(getActivity()).setLocationCallback(locationCallback);
        TNetworkBroadcastReceiver.NetworkChangeListener changeListener = new TNetworkBroadcastReceiver.NetworkChangeListener() {
            @Override
            public void onNetworkChanged(int networkType) {
                // Any non-zero network type reported by the receiver starts a new location
                // attempt.
                if (networkType != 0) {
                    AppServices.getInstance().getMapService(getActivity()).startLocation(getActivity());
                }
            }
        };

        networkReceiver = new TNetworkBroadcastReceiver(changeListener);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the host activity; onDestroy unregisters it from the same activity.
        getActivity().registerReceiver(networkReceiver, filter);
    }

    /**
     * Assigned in registerNetworkReceiver and used by the refresh-location button.
     */
    private LocationCallback locationCallback;

    private LatLng toLatLng(TLocation tLocation) {
        // Returns null when either coordinate string is missing; otherwise latitude is passed
        // first, e.g. latitude "31.2" and longitude "121.5" become gcj02ToBd09(31.2, 121.5).
        // Strings that are not numbers make parseDouble throw NumberFormatException.
        return (tLocation == null || tLocation.getLongitude() == null || tLocation.getLatitude() == null) ?
            null : CoordinateConverter.gcj02ToBd09(Double.parseDouble(tLocation.getLatitude()), Double.parseDouble(tLocation.getLongitude()));
    }

    private void initCompanyLoader() {
        // The session is read once, when the pager is created; each later page request reuses this
        // captured value.
        final String session = AppServices.getInstance().getSessionStore(getActivity()).getSession();
        companyLoader = new ListPager<TCompany>(new PagedListLoader.PageLoader() {
            @Override
            public void loadPage(int pager, boolean isPushRefresh,
                                 CallbackListener callback) {

                // Decided again for every page, so distances appear as soon as coordinates become
                // known.
                if (TextUtils.isEmpty(longitude) || TextUtils.isEmpty(latitude)) {
                    companyAdapter.setShowDistance(false);
                } else {
                    companyAdapter.setShowDistance(true);
                }
                // Requests page `pager` with 30 items per page, using the fields that hold the
                // current city, town, coordinates and sort type at call time.
                companyApi.getCompanyList(session, true, pager, 30, cityName, selectedTown.getTownId(), longitude, latitude, sortType, callback);
            }
        }, new CompanyCallback(this));

        // The adapter shares the pager's item list, so the pager's additions show up after
        // notifyDataSetChanged.
        companyAdapter = new CompanyAdapter(getActivity(), companyLoader.getItems(), imageLoader);
        companyLoader.setAdapter(companyAdapter);
    }

    /**
     * 加载选定的城市，并备份
     */
    private void loadSelectedCity() {
        // Takes a fresh location snapshot before deciding the city.
        location = AppServices.getInstance().getMapService(getActivity()).getLocation();
        String savedCity = PreferenceHelper.getString(KEY_SELECTED_CITY);
        // A saved value always wins. Only a null preference keeps the current cityName; a saved
        // empty string leads into the empty-city branch below.
        cityName = savedCity != null ? savedCity : cityName; // cityName为默认值
        if (TextUtils.isEmpty(cityName)) {
            // With no city, a location that has coordinates supplies both the coordinates and the
            // city name.
            if (location != null && location.getLongitude() != null && location.getLatitude() != null) {
                LatLng latLngBD09 = CoordinateConverter.gcj02ToBd09(Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()));
                longitude = String.valueOf(latLngBD09.longitude);
                latitude = String.valueOf(latLngBD09.latitude);
                cityName = location.getCity();
            } else {
                // With no city and no coordinates, the user is asked to pick a city manually.
                showSelectCityDialog();
            }
        } else {
            LatLng latLngBD09 = toLatLng(location);
            if (latLngBD09 != null) {
                longitude = String.valueOf(latLngBD09.longitude);
                latitude = String.valueOf(latLngBD09.latitude);
            }
            if (location != null && location.getCity() != null) {
                String locationCity = location.getCity();
                // Example: saved city "A" and located city "B" offer a switch to "B", unless that
                // prompt was already shown once.
                if (!cityName.equals(locationCity)) {
                    showSwitchCityDialog();
                }
            }
        }

        // Persists whichever city was settled on, even when the branches above left it unchanged.
        saveSelectedCity();
    }

    private void saveSelectedCity() {
        PreferenceHelper.putString(KEY_SELECTED_CITY, cityName);
    }

    private void showSwitchCityDialog() {
        // Shown at most once, because the flag is stored right after the dialog is shown.
        if(!PreferenceHelper.getBoolean(IS_SWITCH_CITY_DIALOG_SHOW, false)){
            AppUtils.showTwoChoiceDialog(getActivity(), getString(R.string.common_prompt), getString(R.string.switch_city), getString(R.string.common_comfirm), getString(R.string.common_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming adopts the located city, persists it and reloads the list;
                        // the town filter is left as it was.
                        cityName = location.getCity();
                        saveSelectedCity();
                        currentCityText.setText(cityName);
                        refreshView.startRefresh();
                    }
                });
            // Set before the user answers, so cancelling also counts as having seen the prompt.
            PreferenceHelper.putBoolean(IS_SWITCH_CITY_DIALOG_SHOW,true);
        }
    }

    /**
     * 展示选择城市对话框
     */
    private void showSelectCityDialog() {
        // The only button opens the city picker; its result comes back through onActivityResult.
        AppUtils.showCancelableDialog(getActivity(), getString(R.string.common_prompt), getString(R.string.select_city), getString(R.string.common_i_konw),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 展示城市选择界面
                    openCitySelect();
                }
            }, false);
    }

    private void openCitySelect() {
        Intent intent = new Intent(getActivity(), TCitySelectActivity.class);
        intent.putExtra("pageNum", "1_20250_8_10015");
        startActivityForResult(intent, REQUEST_CODE_SELECT_CITY);
    }

    private void finishRefresh() {
        // Lets the refresh view decide whether to show the empty placeholder for the current list.
        refreshView.checkEmpty();
    }

    @Override
    public void loadData() {
        // The city is resolved before the first refresh, so the first page request already carries
        // it.
        loadSelectedCity();
        // 显示城市名称
        currentCityText.setText(cityName);
        companyLoader.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_select:
                // Without a city no towns can be looked up, so the user is asked to choose one
                // instead.
                if (TextUtils.isEmpty(cityName)) {
                    showSelectCityDialog();
                    return;
                }
                rightSelectPanel.setVisibility(View.GONE);
                if (leftSelectPanel.getVisibility() == View.VISIBLE) {
                    leftSelectPanel.setVisibility(View.GONE);
                    updateLeftTabState(1);
                    return;
                }
                updateLeftTabState(2);
                // 加载Town
                loadTownsForCity(cityName);
                rightSelectPanel.setVisibility(View.GONE);
                leftSelectPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.right_select:
                if (TextUtils.isEmpty(cityName)) {
                    showSelectCityDialog();
                    return;
                }
                // A second tap on an open panel closes it and unselects the tab.
                if (rightSelectPanel.getVisibility() == View.VISIBLE) {
                    rightSelectPanel.setVisibility(View.GONE);
                    updateRightTabState(1);
                    return;
                }
                updateRightTabState(2);
                // Brings the tab colors in line with sortType before the panel becomes visible.
                updateSortTabColors();
                leftSelectPanel.setVisibility(View.GONE);
                rightSelectPanel.setVisibility(View.VISIBLE);
                break;
            case R.id.img_map:
                MobclickAgent.onEvent(getActivity(), "company_map");
                // The cast to ArrayList only works if getItems() returns an ArrayList of
                // Parcelable items.
                if (companyLoader.getItems() != null) {
                    Intent mapIntent = new Intent(getActivity(), TCompanyMapActivity.class);
                    mapIntent.putParcelableArrayListExtra("company", (ArrayList) companyLoader.getItems());
                    startActivity(mapIntent);
                }
                break;
            case R.id.right_select_linearlayout:
                // A click that reaches the panel itself, rather than one of its tabs, closes it.
                updateRightTabState(1);
                rightSelectPanel.setVisibility(View.GONE);
                break;
            case R.id.txt_type_hot:
                setSortType(4);
                MobclickAgent.onEvent(getActivity(), "company_type_mouth");
                break;
            case R.id.txt_type_distance:
                setSortType(1);
                MobclickAgent.onEvent(getActivity(), "company_type_distance");
                break;
            case R.id.txt_type_level:
                setSortType(6);
                break;
            case R.id.left_select_linearlayout:
                updateLeftTabState(1);
                leftSelectPanel.setVisibility(View.GONE);
                break;
            case R.id.change_city_linearlayout:
                // The town panel is closed before the picker opens; the picked city arrives in
                // onActivityResult.
                leftSelectPanel.setVisibility(View.GONE);
                updateLeftTabState(1);
                openCitySelect();
                MobclickAgent.onEvent(getActivity(), "company_change_city");
                break;
            case R.id.img_phone:
                // 拨打咨询热线
                String dialogTitle = "示例家居免费装修咨询热线";
                AppUtils.showTwoChoiceDialog(getActivity(), dialogTitle, getString(R.string.call_to8to), "拨打", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MobclickAgent.onEvent(getActivity(), "comp_list_call");
                        // ACTION_CALL dials directly without a confirmation screen and needs the
                        // CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.call_to8to)));
                        getActivity().startActivity(intent);
                    }
                });
                break;
            case R.id.img_search_company:
                Intent searchIntent = new Intent(getActivity(), TSearchCompanyActivity.class);
                // The search screen gets the current city, which may be null.
                searchIntent.putExtra("cityName", cityName);
                startActivity(searchIntent);
                MobclickAgent.onEvent(getActivity(), "company_search");
                break;
        }
    }

    /**
     * 装修公司列表点击事件
     */
    private AdapterView.OnItemClickListener companyItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Because a header and footer were added, the ListView wraps the adapter; asking the
            // wrapper keeps positions aligned with the header offset.
            Object adapter = parent.getAdapter().getItem(position);
            // Header and footer rows do not return a TCompany, so taps on them open nothing.
            if (adapter instanceof TCompany) {
                TCompany company = (TCompany) adapter;
                Intent intent = new Intent(getActivity(), TFindCompanyDetailActivity.class);
                intent.putExtra("companyId", company.getId());
                intent.putExtra("distance",company.getDistance());
                startActivity(intent);
            }

            // Logged for every row tap, including the header and footer.
            MobclickAgent.onEvent(getActivity(), "company_detail");
        }
    };

    private void loadTownsForCity(String city) {
        List<TConfigTown> list = townDb.queryTownsByCity(city);
        // Clearing and then adding allTown keeps "全城" at index 0; a null database result leaves it
        // as the only entry.
        towns.clear();
        towns.add(allTown);
        if (list != null)
            towns.addAll(list);
        townAdapter.notifyDataSetChanged();
    }

    @Override
    public void refresh() {
        // Reloads from the first page using the current filter fields.
        companyLoader.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SELECT_CITY && resultCode == 2) {
            // A result code of 2 requires a TCity in the "city" extra.
            TCity city = (TCity) data.getSerializableExtra("city");
            cityName = city.getName();
            saveSelectedCity();
            currentCityText.setText(cityName);
            // A town from the previous city would not apply, so the filter goes back to the whole
            // city; updateTownLabel then refreshes the list.
            selectedTown = allTown; // 重置区域筛选条件
            updateTownLabel();
        } else if (requestCode == REQUEST_CODE_SELECT_CITY && resultCode == 0) {
            // If the picker is left while there is still no city, the prompt appears again, so the
            // user keeps being asked until one is chosen.
            if (TextUtils.isEmpty(cityName)) {
                showSelectCityDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        /* 记录切换的城市 */
        saveSelectedCity();
        super.onDestroy();
        // Closes the town database opened in initData.
        if (townDb != null)
            townDb.close();
        // Matches the registration in registerNetworkReceiver; the null check covers a destroy
        // that happens before initData ran.
        if (networkReceiver != null)
            getActivity().unregisterReceiver(networkReceiver);
    }

    /**
     * Static nested class, so it holds no implicit reference to the fragment; every callback gets
     * the fragment as the presenter argument instead.
     */
    private static class CompanyCallback extends FragmentPresenter<CompanyListFragment, List<TCompany>>{

        public CompanyCallback(CompanyListFragment presenter) {
            super(presenter);
        }

        @Override
        public void onError(CompanyListFragment presenter , VolleyError error) {
            // On a network error nothing is added; the refresh view only checks whether the list
            // is empty.
            presenter.finishRefresh();
        }

        @Override
        public void onSuccess(CompanyListFragment presenter , TDataResult result) {
            // The base class handles the result first; the data is then copied only if the base
            // left the list empty.
            super.onSuccess(presenter, result);
            if (result != null && result.getData() != null) {
                // 列表为空时才填入返回的数据
                if (presenter.companyLoader.getItems().size() == 0) {
                    presenter.companyLoader.getItems().addAll((List<TCompany>) result.getData());
                    presenter.companyAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onFailure(CompanyListFragment presenter, TDataResult result) {
            // A failed result is treated like an error: the empty state is checked and no items
            // are added.
            presenter.finishRefresh();
        }


    }

}
