/*
 * Pages through company comments. A page adds the reply's info entries to the shared item list,
 * and paging stops once the list holds as many entries as the reply's total row count. After each
 * page the optional adapter is refreshed.
 */
package com.lorvelia.steward.paging;

import android.widget.BaseAdapter;

import com.lorvelia.api.entity.company.TCompanyComment;
import com.lorvelia.api.entity.company.TCompanyDetailCommentValue;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;

import java.util.List;

/**
 * 公司点评的分页
 *
 */
public class CompanyCommentPager extends PagedListLoader<TCompanyDetailCommentValue, TCompanyComment> {
    private BaseAdapter adapter;

    public CompanyCommentPager(PageLoader<TCompanyComment> pageLoader, CallbackListener<TCompanyComment> callback) {
        super(pageLoader, callback);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected boolean isLastPage(TDataResult<TCompanyComment> result) {
        // Example: 25 total rows with 25 items held ends paging, while 25 rows with 20 held allows
        // another page.
        return result.getAllRows() <= getItems().size();
    }

    @Override
    protected void appendResult(TDataResult<TCompanyComment> result, List<TCompanyDetailCommentValue> items) {
        // A reply with missing data, a missing info list or an empty list adds nothing but still
        // refreshes the adapter.
        if (result.getData() != null && result.getData().getInfo() != null) {
            if (result.getData().getInfo().size() != 0) {
                items.addAll(result.getData().getInfo());
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
