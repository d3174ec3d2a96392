/*
 * Lets the user search companies in one city by keyword while keeping a short history of past
 * keywords. Two lists share the screen: history shows while the search box is blank, and results
 * show while it holds text. doSubmitSearchCompany switches between them on each text change and on
 * the keyboard search action. Results come from a CompanySearchPager that loads 30 per page using
 * the keyword field, and SearchResultCallback shows an empty view when a load leaves no items.
 * Tapping a result saves the keyword, reloads the five most recent history entries and opens the
 * company detail screen.
 */
package com.lorvelia.steward.ui.company;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.database.entity.TSearchHistoryEntity;
import com.lorvelia.api.CompanyApi;
import com.lorvelia.api.entity.company.TSearchCompany;
import com.lorvelia.api.entity.company.TSearchCompanyValue;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.SearchCompanyAdapter;
import com.lorvelia.steward.adapter.SearchHistoryAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.paging.CompanySearchPager;
import com.lorvelia.steward.paging.PagedListLoader;
import com.lorvelia.steward.db.SearchHistoryDao;
import com.lorvelia.steward.util.AppUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TSearchCompanyActivity extends TBaseActivity implements View.OnClickListener{

    private CompanyApi tFindCompanyAPI;
    private List<TSearchHistoryEntity> searchHistoryEntities;
    private LinearLayout searchEmptyView;
    private EditText edtSearch;
    private TextView txtHistoryFooter;
    private View historyFooterView;
    private SearchHistoryAdapter tSearchHistoryAdapter;
    private CompanySearchPager searchCompanyPageDataRequest;
    private SearchHistoryDao tSearchCompanyDAO;
    private SearchCompanyAdapter tSearchCompanyAdapter;
    private ListView searchHistoryListview;
    private ListView searchCompanyListView;
    /**
     * Holds the last submitted search text. The pager's loader reads it at request time, so every
     * page request uses whatever searchCompany last stored.
     */
    private String keyword;
    /**
     * Read from "cityName" in the start bundle and passed to every search request.
     */
    private String cityName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_company);
        actionBar.hide();
        // initData must run before initView because the history adapter it creates is attached to
        // the list in initHistory.
        initData();
        initView();
    }

    @Override
    protected void initParam(Bundle bundle) {
        super.initParam(bundle);
        cityName = bundle.getString("cityName");
    }

    @Override
    public void initData() {
        tFindCompanyAPI = new CompanyApi();
        tSearchCompanyDAO = new SearchHistoryDao(this);
        try {
            // Loads up to 5 recent entries. On SQLException it falls back to an empty list, so
            // history just appears empty and later code can rely on searchHistoryEntities never
            // being null.
            searchHistoryEntities = tSearchCompanyDAO.queryRecent(5L, false);
        } catch (SQLException e) {
            e.printStackTrace();
            searchHistoryEntities = new ArrayList<>();
        }
        // The shown code never reassigns searchHistoryEntities after this; later updates use clear
        // and addAll and then notifyDataSetChanged, changing the list this adapter was built on.
        tSearchHistoryAdapter = new SearchHistoryAdapter(TSearchCompanyActivity.this
                , searchHistoryEntities);
    }

    @Override
    public void initView() {
        findView(R.id.view_back).setOnClickListener(this);
        findView(R.id.img_clear_search).setOnClickListener(this);
        edtSearch = (EditText) findView(R.id.edt_search_company);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit triggers a search, so typing "ab" sends one request for "a" and another
            // for "ab". Emptying the box brings the history panel back.
            @Override
            public void afterTextChanged(Editable s) {
                doSubmitSearchCompany(s.toString());
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false lets the editor carry on with its default handling of the
                // action.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    doSubmitSearchCompany(edtSearch.getText().toString());
                }
                return false;
            }
        });
        initHistory();
        initSearchCompanyList();
    }

    private void doSubmitSearchCompany(String keyword) {
        // Whitespace-only text counts as blank, so "  " shows history instead of searching. A
        // non-blank keyword is sent untrimmed.
        if (!keyword.trim().isEmpty()) {
            if (searchCompanyListView.getVisibility() != View.VISIBLE) {
                searchCompanyListView.setVisibility(View.VISIBLE);
            }
            searchHistoryListview.setVisibility(View.GONE);
            searchCompany(keyword);
        } else {
            // The footer text doubles as a flag: the footer click handler compares it with
            // clear_history to decide whether to offer clearing.
            if (searchHistoryEntities.size() > 0) {
                txtHistoryFooter.setText(getString(R.string.clear_history));
            } else {
                txtHistoryFooter.setText(getString(R.string.none_history));
            }
            searchHistoryListview.setVisibility(View.VISIBLE);
            searchCompanyListView.setVisibility(View.GONE);
            searchEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the shared result list and redraws before refresh, so rows from the previous keyword
     * do not stay on screen while the new first page loads.
     */
    private void searchCompany(String keyString) {
        keyword = keyString;
        tSearchCompanyAdapter.setKeyword(keyword);
        searchCompanyPageDataRequest.getItems().clear();
        tSearchCompanyAdapter.notifyDataSetChanged();
        searchCompanyPageDataRequest.refresh();
    }

    private void initHistory() {
        searchHistoryListview = (ListView) findView(R.id.search_history_listview);
        searchHistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the header, so the item is read through the list's own
                // adapter, which accounts for header and footer. Only TSearchHistoryEntity items
                // start a search; taps on the header or footer do nothing.
                Object object = parent.getAdapter().getItem(position);
                if (object instanceof TSearchHistoryEntity) {
                    TSearchHistoryEntity history = (TSearchHistoryEntity) object;
                    edtSearch.setText(history.getHistory());
                    doSubmitSearchCompany(history.getHistory());
                }
            }
        });
        View headerView = this.getLayoutInflater().inflate(
                R.layout.find_company_search_header, null);
        // The header and footer are added before setAdapter, which is the order older ListView
        // versions require.
        searchHistoryListview.addHeaderView(headerView);
        historyFooterView = this.getLayoutInflater().inflate(
                R.layout.find_company_search_clear_item, null);
        txtHistoryFooter = (TextView) historyFooterView.findViewById(R.id.txt_search_history_foot);
        historyFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is offered only while the footer shows the clear_history text, that is,
                // when history had entries at the last text update.
                if (txtHistoryFooter.getText().equals(getString(R.string.clear_history))) {
                    AppUtils.showTwoChoiceDialog(TSearchCompanyActivity.this
                                    , getString(R.string.common_prompt)
                                    , getString(R.string.clear_company_history)
                                    , getString(R.string.common_comfirm)
                                    , getString(R.string.common_cancel)
                                    , new DialogInterface
                                                    .OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // On confirm, the stored history is deleted and the
                                            // in-memory list emptied in place, so the adapter
                                            // shows no rows. The footer then switches to
                                            // none_history, so further taps offer nothing.
                                            tSearchCompanyDAO.deleteAll();
                                            searchHistoryEntities.clear();
                                            tSearchHistoryAdapter.notifyDataSetChanged();
                                            txtHistoryFooter.setText(getString(R.string.none_history));
                                        }
                                    });
                }
            }
        });
        if (searchHistoryEntities.size() > 0) {
            txtHistoryFooter.setText(getString(R.string.clear_history));
        } else {
            txtHistoryFooter.setText(getString(R.string.none_history));
        }
        searchHistoryListview.addFooterView(historyFooterView);
        searchHistoryListview.setAdapter(tSearchHistoryAdapter);
    }

    private void initSearchCompanyList() {
        // Each request passes cityName, a page size of 30 and the current keyword. For the keyword
        // "tea" with startPage 2, the call is searchCompany(cityName, true, 2, 30, "tea",
        // listener).
        searchCompanyPageDataRequest = new CompanySearchPager(new PagedListLoader.PageLoader<TSearchCompany>() {
            @Override
            public void loadPage(int startPage, boolean dummy, CallbackListener<TSearchCompany> listener) {
                tFindCompanyAPI.searchCompany(cityName, true, startPage, 30, keyword, listener);
            }
        }, new SearchResultCallback(this , false));

        tSearchCompanyAdapter = new SearchCompanyAdapter(this
                , searchCompanyPageDataRequest.getItems());
        searchCompanyPageDataRequest.setAdapter(tSearchCompanyAdapter);
        searchCompanyListView = (ListView) findView(R.id.search_company_listview);
        searchEmptyView = (LinearLayout) findView(R.id.search_empty);
        TextView textView = (TextView) searchEmptyView.findViewById(R.id.empty_text);
        ImageView imageView = (ImageView) searchEmptyView.findViewById(R.id.empty_image);
        textView.setText(R.string.empty_search);
        imageView.setImageResource(R.drawable.empty_search);
        // The empty view starts hidden. It is shown only by SearchResultCallback after a load that
        // leaves no items, and hidden again when the box is blanked.
        searchEmptyView.setVisibility(View.GONE);
        // The footer is added before setAdapter, for the same ListView ordering reason as the
        // history list.
        searchCompanyListView.addFooterView(searchCompanyPageDataRequest
                .createFooterView(TSearchCompanyActivity.this));
        searchCompanyListView.setAdapter(tSearchCompanyAdapter);
        searchCompanyListView.setOnScrollListener(searchCompanyPageDataRequest.createScrollListener());
        searchCompanyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The results list has no header, so positions 0 to size-1 map straight to items.
                // With 30 items loaded, position 30 is the footer.
                if (position >= searchCompanyPageDataRequest.getItems().size()) {
                    // Footer view tapped.
                    return;
                }

                // The saved history entry is the typed keyword, not the tapped company's name.
                TSearchHistoryEntity entity = new TSearchHistoryEntity();
                entity.setHistory(keyword);
                try {
                    // saveLimited followed by queryRecent(5L, false) refreshes the in-memory
                    // history in place. Any exception here is printed and skipped, so the detail
                    // screen still opens.
                    tSearchCompanyDAO.saveLimited(entity);
                    searchHistoryEntities.clear();
                    searchHistoryEntities.addAll(tSearchCompanyDAO.queryRecent(5L, false));
                    tSearchHistoryAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TSearchCompanyValue value = searchCompanyPageDataRequest.getItems().get(position);
                Intent intent = new Intent(TSearchCompanyActivity.this
                        , TFindCompanyDetailActivity.class);
                // The detail screen receives the result's id and an empty distance string.
                intent.putExtra("companyId", value.getId());
                intent.putExtra("distance", "");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            case R.id.img_clear_search:
                // Emptying the box fires afterTextChanged with "", which shows the history panel
                // again.
                edtSearch.setText("");
                break;
        }
    }

    /**
     * The class is static, so it holds no implicit reference to the activity. Each method casts
     * the activity it is given to TSearchCompanyActivity, so the presenter must pass back the
     * activity given to the constructor.
     */
    private static class SearchResultCallback extends ActivityPresenter {

        public SearchResultCallback(TSearchCompanyActivity activity
                , boolean reuse) {
            super(activity, reuse);
        }

        @Override
        public void onResult(Object o, TDataResult result) {
            onSearchResult((TSearchCompanyActivity) o, result);
        }

        /**
         * Cached and network results both go through onSearchResult, so the empty view is decided
         * the same way for both.
         */
        @Override
        public void onCacheData(TBaseActivity activity, TDataResult result) {
            onSearchResult((TSearchCompanyActivity) activity, result);
        }

        public void onSearchResult(TSearchCompanyActivity activity
                , TDataResult<TSearchCompany> result) {
            // Calling super.onCacheData runs the base handling directly, without re-entering this
            // class's onCacheData override, which would loop back here. Afterwards a null or empty
            // item list shows the empty view; a keyword that matches nothing leaves 0 items, so
            // the empty view appears.
            super.onCacheData(activity, result);
            if (activity.searchCompanyPageDataRequest.getItems() == null
                    || activity.searchCompanyPageDataRequest.getItems().size() == 0) {
                activity.searchEmptyView.setVisibility(View.VISIBLE);
            } else {
                activity.searchEmptyView.setVisibility(View.GONE);

            }
        }
    }
}
