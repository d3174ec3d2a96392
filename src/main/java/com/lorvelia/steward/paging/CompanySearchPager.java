/*
 * Pages through company search results. Each page adds the company value list from the reply to
 * the shared items, and paging stops once the list holds as many entries as the total row count.
 * After each page the optional adapter is refreshed.
 */
package com.lorvelia.steward.paging;

import android.widget.BaseAdapter;

import com.lorvelia.api.entity.company.TSearchCompany;
import com.lorvelia.api.entity.company.TSearchCompanyValue;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;

import java.util.List;

/**
 * 公司查询的分页
 *
 */
public class CompanySearchPager extends PagedListLoader<TSearchCompanyValue, TSearchCompany> {
    private BaseAdapter adapter;

    public CompanySearchPager(PageLoader<TSearchCompany> pageLoader, CallbackListener<TSearchCompany> callback) {
        super(pageLoader, callback);
    }

    @Override
    protected boolean isLastPage(TDataResult<TSearchCompany> result) {
        // Counting against items held means a short final page still ends paging, e.g. 23 rows
        // reached after pages of 10, 10 and 3.
        return result.getAllRows() <= getItems().size();
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void appendResult(TDataResult<TSearchCompany> result, List<TSearchCompanyValue> items) {
        // Data, company and value are each checked for null; any gap adds nothing, and the adapter
        // is still refreshed.
        if (result.getData() != null && result.getData().getCompany() != null && result.getData().getCompany().getValue() != null) {
            if (result.getData().getCompany().getValue().size() != 0) {
                items.addAll(result.getData().getCompany().getValue());
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
