/*
 * Shows the fields of one shopping list entry. The activity reads listId and liveId from the
 * launching intent and, when listId is not empty, requests that list's products through
 * ListDetailCallback. setContent writes the first returned entry into eight text views. It depends
 * on initView having filled txtValue first.
 */
package com.lorvelia.steward.ui.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.lorvelia.api.LiveProductApi;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.ui.list.callback.ListDetailCallback;

import java.util.List;

public class TListDetailActivity extends TBaseActivity {
    /**
     * One view per field, in the order setContent fills them: name, price, brand, spec, source,
     * sub-product name, remark and list number.
     */
    private TextView[] txtValue = new TextView[8];
    private String listId;
    private String liveId;
    private TList mTList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_detail);
        initData();
        initView();
    }

    @Override
    public void initData() {
        listId = getIntent().getStringExtra("listId");
        liveId = getIntent().getStringExtra("liveId");
        // With an empty listId, no request is sent and no loading view is shown, so the fields
        // stay blank.
        if(!TextUtils.isEmpty(listId)){
            new LiveProductApi().listProducts(listId,"0",liveId,new ListDetailCallback(this,true));
            showLoadView();
        }

    }

    @Override
    public void initView() {
        txtValue[0] = (TextView)findView(R.id.listValue1);
        txtValue[1] = (TextView)findView(R.id.listValue2);
        txtValue[2] = (TextView)findView(R.id.listValue3);
        txtValue[3] = (TextView)findView(R.id.listValue4);
        txtValue[4] = (TextView)findView(R.id.listValue5);
        txtValue[5] = (TextView)findView(R.id.listValue6);
        txtValue[6] = (TextView)findView(R.id.listValue7);
        txtValue[7] = (TextView)findView(R.id.listValue8);
    }

    public void setContent(List<TList> tListList){
        // A null or empty result leaves every field as it was; only the first entry is shown.
        if(tListList != null && tListList.size() > 0){
            mTList = tListList.get(0);
            txtValue[0].setText(mTList.getName());
            txtValue[1].setText(mTList.getPrice() + " 元");
            txtValue[2].setText(mTList.getBrand());
            txtValue[3].setText(mTList.getSpec());
            txtValue[4].setText(mTList.getBuyFrom());
            txtValue[5].setText(mTList.getSubProName());
            txtValue[6].setText(mTList.getRemark());
            txtValue[7].setText(mTList.getListNum());

        }
    }

    public static void startListDetail(Context context, String listId,String liveId){
        Intent intent = new Intent(context,TListDetailActivity.class);
        intent.putExtra("listId",listId);
        intent.putExtra("liveId",liveId);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onPageEvent(this,"1_20250_5_10009");
    }
}
