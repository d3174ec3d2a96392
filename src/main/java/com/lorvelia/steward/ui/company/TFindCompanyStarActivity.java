/*
 * Lists the entries of the star_list string array through a CompanyStarAdapter in a TListView.
 * onCreate calls initData before initView because the adapter is built from the stars array that
 * initData loads.
 */
package com.lorvelia.steward.ui.company;

import android.os.Bundle;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.CompanyStarAdapter;
import com.lorvelia.steward.custom.TListView;

public class TFindCompanyStarActivity extends TBaseActivity {

    private TListView starListView;
    private CompanyStarAdapter tStarAdapter;
    private String[] stars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_company_star);
        initData();
        initView();
    }

    @Override
    public void initData() {
        stars = context.getResources().getStringArray(R.array.star_list);
    }

    @Override
    public void initView() {
        starListView = (TListView) findView(R.id.star_listview);
        tStarAdapter = new CompanyStarAdapter(context, stars);
        starListView.setAdapter(tStarAdapter);
    }
}
