/*
 * Runs a strategy search screen where the text box switches between a stored search history and
 * paged keyword results for the btype and stype passed in the intent. onCreate calls initData
 * before initView, because initHistory uses the history list and adapter that initData builds.
 * Every non-blank edit, and the keyboard search action, clears the pager's items, stores the text
 * in keyword and calls refresh. The pager's loader reads keyword when it runs. Tapping a result
 * saves the keyword as history, reloads the recent history in place and opens a detail screen.
 * Clearing the text brings the history view back.
 */
package com.lorvelia.steward.ui.strategy;

import android.content.DialogInterface;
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

import com.database.entity.TSearchStrategyHistoryEntity;
import com.lorvelia.api.StrategyApi;
import com.lorvelia.api.base.ApiUrls;
import com.lorvelia.api.entity.strategy.TStrategyEntity;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.StrategyAdapter;
import com.lorvelia.steward.adapter.StrategySearchHistoryAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.db.SearchStrategyHistoryDao;
import com.lorvelia.steward.paging.ListPager;
import com.lorvelia.steward.paging.PagedListLoader;
import com.lorvelia.steward.ui.web.TWebCollectDetailActivity;
import com.lorvelia.steward.util.AppUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TSearchStrategyActivity extends TBaseActivity implements View.OnClickListener {

    private EditText edtSearch;
    private LinearLayout searchEmptyView;
    private StrategyAdapter tSearchStrategyAdapter;
    private ListView searchStrategyListView;
    private ListView searchHistoryListview;

    private SearchStrategyHistoryDao tSearchStrategyDAO;
    private StrategyApi tStrategyAPI;
    /**
     * This list is passed to the history adapter. Later changes clear and refill this same object
     * and then call notifyDataSetChanged, so the field is never given a new list after initData.
     */
    private List<TSearchStrategyHistoryEntity> searchHistoryEntities;
    private StrategySearchHistoryAdapter tSearchHistoryAdapter;
    private ListPager<TStrategyEntity> searchStrategyPageDataRequest;
    private TextView txtHistoryFooter;
    private View historyFooterView;

    /**
     * Holds the current search text. The page loader reads it each time a page is requested, and
     * it is saved as history when a result is tapped.
     */
    private String keyword;
    /**
     * Read from the intent extras in initSearchCompanyList and sent with every search request.
     */
    private String btype;
    private String stype;

    @Override
    public void initData() {
        tStrategyAPI = new StrategyApi();
        tSearchStrategyDAO = new SearchStrategyHistoryDao(this);
        try {
            // Loads at most five recent entries. If the query throws SQLException, an empty list
            // is used so the adapter and the footer label still have a list to read.
            searchHistoryEntities = tSearchStrategyDAO.queryRecent(5L, false);
        } catch (SQLException ex) {
            ex.printStackTrace();
            searchHistoryEntities = new ArrayList<>();
        }
        this.tSearchHistoryAdapter = new StrategySearchHistoryAdapter(this, searchHistoryEntities);
    }

    @Override
    public void initView() {
        findView(R.id.view_back).setOnClickListener(this);
        findView(R.id.img_clear_search).setOnClickListener(this);
        edtSearch = (EditText) findView(R.id.edt_search_strategy);
        // afterTextChanged runs on every edit, including setText calls from the clear button and
        // from history taps, so each change starts a new search or returns to the history view.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                doSubmitSearchCompany(s.toString());
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Only the IME search action resubmits the current text. Returning false leaves
                // the action's default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSubmitSearchCompany(edtSearch.getText().toString());
                }
                return false;
            }
        });
        initHistory();
        initSearchCompanyList();
    }

    private void initSearchCompanyList() {
        btype = getIntent().getStringExtra("btype");
        stype = getIntent().getStringExtra("stype");
        // The loader ignores byCache and passes the page number through with whatever keyword
        // holds at call time, so searchCompany must set keyword before calling refresh.
        this.searchStrategyPageDataRequest = new ListPager<>(new PagedListLoader.PageLoader<List<TStrategyEntity>>() {

            @Override
            public void loadPage(int page, boolean byCache, CallbackListener<List<TStrategyEntity>> callback) {
                tStrategyAPI.searchStrategyList(btype, stype, keyword, page, callback);
            }
        }, new SearchCallback(this));
        // The adapter is built on the pager's own item list, so clearing getItems() in
        // searchCompany empties the visible results.
        tSearchStrategyAdapter = new StrategyAdapter(this, searchStrategyPageDataRequest.getItems());
        searchStrategyPageDataRequest.setAdapter(tSearchStrategyAdapter);
        searchStrategyListView = (ListView) findView(R.id.search_company_listview);
        searchEmptyView = (LinearLayout) findView(R.id.search_empty);
        TextView emptyTextView = (TextView) searchEmptyView.findViewById(R.id.empty_text);
        ImageView imageView = (ImageView) searchEmptyView.findViewById(R.id.empty_image);
        emptyTextView.setText(R.string.empty_search);
        imageView.setImageResource(R.drawable.empty_search);
        // Starts hidden. SearchCallback shows it when a response leaves the pager's items empty.
        searchEmptyView.setVisibility(View.GONE);
        // The footer and scroll listener come from the pager and are attached before setAdapter.
        searchStrategyListView.addFooterView(searchStrategyPageDataRequest.createFooterView(this));
        searchStrategyListView.setOnScrollListener(searchStrategyPageDataRequest.createScrollListener());
        searchStrategyListView.setAdapter(tSearchStrategyAdapter);
        searchStrategyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer row has a position equal to the item count, so this check ignores
                // taps on it.
                if (searchStrategyPageDataRequest.getItems().size() > position) {
                    TSearchStrategyHistoryEntity entity = new TSearchStrategyHistoryEntity();
                    entity.setHistory(keyword);
                    try {
                        tSearchStrategyDAO.saveHistory(entity);
                        searchHistoryEntities.clear();
                        // Reloads the five most recent entries into the shared list instead of
                        // adding the new one by hand, so the history shows what the DAO returns
                        // after the save.
                        searchHistoryEntities.addAll(tSearchStrategyDAO.queryRecent(5L, false));
                        tSearchHistoryAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The item is fetched through the parent's adapter, and the instanceof check
                    // skips anything that is not a strategy entity.
                    Object o = parent.getAdapter().getItem(position);
                    if (o instanceof TStrategyEntity) {
                        TStrategyEntity data = (TStrategyEntity) o;
                        String url = ApiUrls.Urls.yibentongDetailUrl(data.getKid());
                        TWebCollectDetailActivity.start(TSearchStrategyActivity.this, 8, data, data.getTitle(), url, "30032_2_1_2");
                    }
                }
            }
        });
    }

    // Toggles the empty view depending on whether the search returned any strategies.
    private static class SearchCallback extends ActivityPresenter<TSearchStrategyActivity, List<TStrategyEntity>> {

        public SearchCallback(TSearchStrategyActivity a) {
            super(a);
        }

        @Override
        public void onResponse(TSearchStrategyActivity ref, TDataResult<List<TStrategyEntity>> result) {
            super.onResponse(ref, result);
            // Visibility is decided from the pager's item list after the base handling runs, not
            // from the result passed in. A null or empty list shows the empty view.
            if (ref.searchStrategyPageDataRequest.getItems() != null && ref.searchStrategyPageDataRequest.getItems().size() != 0) {
                ref.searchEmptyView.setVisibility(View.GONE);
            } else {
                ref.searchEmptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onCacheData(TSearchStrategyActivity ref, TDataResult<List<TStrategyEntity>> result) {
            super.onCacheData(ref, result);
            if (result != null && result.getData() != null) {
                ref.searchEmptyView.setVisibility(View.GONE);
                // Cached entries are appended straight to the pager's item list that the adapter
                // displays.
                ref.searchStrategyPageDataRequest.getItems().addAll(result.getData());
            } else {
                ref.searchEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The footer works as a clear button only while its label is the clear-history string. With
     * the none-history label, taps do nothing.
     */
    private void initHistory() {
        searchHistoryListview = (ListView) findView(R.id.search_history_listview);
        searchHistoryListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Object itemobj = parent.getAdapter().getItem(position);
                if (itemobj instanceof TSearchStrategyHistoryEntity) {
                    TSearchStrategyHistoryEntity entity = (TSearchStrategyHistoryEntity) itemobj;
                    edtSearch.setText(entity.getHistory());
                    doSubmitSearchCompany(entity.getHistory());
                }
            }
        });
        View headerView = getLayoutInflater().inflate(R.layout.find_company_search_header, null);
        // The header and footer are added before setAdapter is called further down.
        searchHistoryListview.addHeaderView(headerView);
        historyFooterView = getLayoutInflater().inflate(R.layout.find_company_search_clear_item, null);
        txtHistoryFooter = (TextView) historyFooterView.findViewById(R.id.txt_search_history_foot);
        historyFooterView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label decides the action: only the clear-history text opens the confirm
                // dialog.
                if (txtHistoryFooter.getText().equals(getString(R.string.clear_history))) {
                    AppUtils.showTwoChoiceDialog(TSearchStrategyActivity.this, getString(R.string.common_prompt), getString(R.string.clear_company_history), getString(R.string.common_comfirm), getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // On confirm, all stored rows are deleted and the shared list is
                            // emptied in place. The label then switches so further taps are
                            // ignored.
                            tSearchStrategyDAO.deleteAll();
                            searchHistoryEntities.clear();
                            tSearchHistoryAdapter.notifyDataSetChanged();
                            txtHistoryFooter.setText(getString(R.string.none_history));
                        }
                    });
                }
            }
        });
        // The initial label follows the history loaded in initData.
        if (searchHistoryEntities.size() > 0)
            txtHistoryFooter.setText(getString(R.string.clear_history));
        else
            txtHistoryFooter.setText(getString(R.string.none_history));
        searchHistoryListview.addFooterView(historyFooterView);
        searchHistoryListview.setAdapter(tSearchHistoryAdapter);
    }

    /**
     * Input is judged after trimming, so "  " counts as empty and shows the history again. The
     * footer label is recomputed there because a tapped result may have added history since the
     * last check. Non-blank input hides the history and starts a fresh search.
     */
    private void doSubmitSearchCompany(String content) {
        if (!content.trim().isEmpty()) {
            if (searchStrategyListView.getVisibility() != View.VISIBLE) {
                searchStrategyListView.setVisibility(View.VISIBLE);
            }
            searchHistoryListview.setVisibility(View.GONE);
            searchCompany(content);
        } else {
            if (searchHistoryEntities.size() > 0)
                txtHistoryFooter.setText(getString(R.string.clear_history));
            else
                txtHistoryFooter.setText(getString(R.string.none_history));
            searchHistoryListview.setVisibility(View.VISIBLE);
            searchStrategyListView.setVisibility(View.GONE);
            searchEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * The order matters. keyword is set before refresh so the loader sends the new term, and old
     * items are cleared and the adapter notified first so stale results disappear while page
     * loading restarts.
     */
    private void searchCompany(String key) {
        keyword = key;
        tSearchStrategyAdapter.setKeyword(keyword);
        searchStrategyPageDataRequest.getItems().clear();
        tSearchStrategyAdapter.notifyDataSetChanged();
        searchStrategyPageDataRequest.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_back:
                finish();
                break;
            // Setting empty text fires afterTextChanged with "", which returns to the history
            // view.
            case R.id.img_clear_search:
                edtSearch.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_strategy);
        actionBar.hide();
        // initData must come first because initView binds the adapters and list it creates.
        initData();
        initView();
    }

}
