/*
 * Picks the site's company or community from a ListPager of places. loadPage reads the current
 * keyword and the location taken once in initData, and each text change restarts from the first
 * page. The type extra doubles as the request code, so the caller tells companies from communities
 * by that code; the clicked place goes back as "data".
 */
package com.lorvelia.steward.ui.diary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.database.entity.TLocation;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.entity.locale.TPoiResult;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.PoiListAdapter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.paging.ListPager;
import com.lorvelia.steward.paging.PagedListLoader;

import java.util.List;

/**
 * Picks the site's decoration company (type 1) or community (type 2) among the places near the
 * user, or among those whose name holds the typed text. The place picked goes back as "data"
 * (TPoiResult) under the request code, which is the type.
 */
public class TLiveSelectNearActivity extends TBaseActivity {

    public static final int TYPE_COMPANY = 1;
    public static final int TYPE_COMMUNITY = 2;

    private int type;
    private String keyword = "";
    private String city, longitude, latitude;
    private EditText searchEdit;
    private ListView listView;
    private PoiListAdapter adapter;
    private ListPager<TPoiResult> pager;

    public static void startForResult(Activity activity, int type) {
        Intent intent = new Intent(activity, TLiveSelectNearActivity.class);
        intent.putExtra("type", type);
        // The request code equals the type, 1 or 2.
        activity.startActivityForResult(intent, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_select_near);
        // Without the extra the page picks a community.
        type = getIntent().getIntExtra("type", TYPE_COMMUNITY);
        // initView runs first; its text watcher calls pager, which initData creates right after.
        initView();
        initData();
    }

    @Override
    public void initView() {
        String title = type == TYPE_COMPANY ? "选择装修公司" : "选择小区";
        setTitle(title);
        // actionBar may be null, so the title is also set on the activity.
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
        searchEdit = (EditText) findViewById(R.id.edt_search);
        searchEdit.setHint(type == TYPE_COMPANY ? "输入装修公司名称" : "输入小区名称");
        listView = (ListView) findViewById(R.id.list_view);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change searches again from the first page.
                keyword = s.toString().trim();
                pager.refresh();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer was added as not selectable, so clicks reach here only for places.
                TPoiResult poi = (TPoiResult) parent.getItemAtPosition(position);
                if (poi == null) {
                    return;
                }
                // A place without a city is in the user's city.
                if (TextUtils.isEmpty(poi.city)) {
                    // city stays null when no location was known, so the place keeps no city.
                    poi.city = city;
                }
                Intent data = new Intent();
                data.putExtra("data", poi);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Read once; with no location, city, longitude and latitude stay null and are sent as such
        // on every page.
        TLocation location = AppServices.getInstance().getMapService(this).getLocation();
        if (location != null) {
            city = location.getCity();
            longitude = location.getLongitude();
            latitude = location.getLatitude();
        }
        pager = new ListPager<>(new PagedListLoader.PageLoader<List<TPoiResult>>() {
            @Override
            public void loadPage(int pageIndex, boolean refreshing, CallbackListener<List<TPoiResult>> callback) {
                // keyword is read when each page loads, so later pages use the text of the latest
                // refresh.
                LiveApi.searchCompanies(type, pageIndex, keyword, city, longitude, latitude, callback);
            }
        }, new CallbackListener<List<TPoiResult>>() {
            @Override
            public void onResponse(TDataResult<List<TPoiResult>> result) {
                hideLoadView();
            }

            @Override
            public void onCacheResponse(TDataResult<List<TPoiResult>> result) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                hideLoadView();
                // The error view replaces the list only when nothing is loaded; a failed later
                // page keeps the rows shown.
                if (pager.getItems().isEmpty()) {
                    showNetErrorView();
                }
            }
        });
        adapter = new PoiListAdapter(this, pager.getItems());
        pager.setAdapter(adapter);
        // The footer is added before setAdapter, which older Android releases require.
        listView.addFooterView(pager.createFooterView(this), null, false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(pager.createScrollListener());
        showLoadView();
        pager.refresh();
    }

    @Override
    protected void onReload() {
        // Reload starts again from the first page with the current keyword.
        pager.refresh();
    }
}
