/*
 * Shows a two-level picker of groups and sub-items supplied by the subclass's getInitData, with
 * the entry matching the "id" and "subId" extras marked as selected. initData sets or clears the
 * select flags before initView binds the list to ExpandableFilterAdapter. 300 ms after onCreate,
 * the row at expandItem is toggled. Expanding or collapsing a row updates its group flag and
 * header colour, and a sub-item tap reaches the subclass through handerSelect.
 */
package com.lorvelia.steward.ui.list;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TItemlist;
import com.lorvelia.api.entity.filter.TsubList;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.ExpandableFilterAdapter;
import com.lorvelia.steward.custom.slideexpandablelistview.AbstractSlideExpandableListAdapter;
import com.lorvelia.steward.custom.slideexpandablelistview.ActionSlideExpandableListView;

import java.util.List;

public abstract class BaseListSelectActivity extends TBaseActivity implements ExpandableFilterAdapter.OnSubItemSelectListener ,AbstractSlideExpandableListAdapter.OnItemExpandCollapseListener {
    public ExpandableFilterAdapter mTListSelectAdapter;
    public List<TItemlist> tListSelects;

    public ActionSlideExpandableListView actionSlideExpandableListView;


    public String id;
    public String subId;

    /**
     * 0x102 and 0x101 equal 258 and 257, the result codes BaseListEditActivity checks.
     */
    public final int EDIT_BUY_PLACE = 0x102;
    public int RESPONSE_BUY_PLACE = 0x101;

    /**
     * Index of the group whose id matches; it stays 0 when the extras are missing or nothing
     * matches, so the first row is the one toggled.
     */
    public int expandItem = 0;

    public Handler mHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_selector);
        initData();
        initView();
        mHandler.postDelayed(initExpand,300);

    }

    @Override
    public void initData() {
        id = getIntent().getStringExtra("id");
        subId = getIntent().getStringExtra("subId");
        tListSelects  = getInitData();
        int count = tListSelects.size();
        // If either extra is empty, every group and sub-item flag is cleared.
        if(TextUtils.isEmpty(id)||TextUtils.isEmpty(subId)) {
            for (int i = 0; i < count; i++) {
                tListSelects.get(i).setSelect(false);
                 List<TsubList> slists =  tListSelects.get(i).getSublist();
                 for(TsubList tSub :slists){
                     tSub.setSelect(false);
                 }
            }
        }
        else
        {
            for (int i = 0; i < count; i++) {
                tListSelects.get(i).setSelect(false);
                // Only a group with the same id is selected; if several match, the last one sets
                // expandItem.
                if(tListSelects.get(i).getId().equals(id)){
                    expandItem = i;
                    tListSelects.get(i).setSelect(true);
                    List<TsubList> slists =  tListSelects.get(i).getSublist();
                    for(TsubList tSub :slists){
                        tSub.setSelect(false);
                        // subId is matched only inside the selected group, so the same sub id in
                        // another group stays unselected.
                        if(tSub.getId().equals(subId))
                            tSub.setSelect(true);
                    }

                }
                else
                {
                    List<TsubList> slists =  tListSelects.get(i).getSublist();
                    for(TsubList tSub :slists){
                        tSub.setSelect(false);
                    }
                }
            }
        }
    }

    @Override
    public void initView() {


        actionSlideExpandableListView = (ActionSlideExpandableListView) findView(R.id.expandListView);
        mTListSelectAdapter = new ExpandableFilterAdapter(tListSelects);
        mTListSelectAdapter.setSelectListener(this);
        actionSlideExpandableListView.setAdapter(mTListSelectAdapter, R.id.expandItem, R.id.expandContext);
        actionSlideExpandableListView.setItemExpandCollapseListener(this);



    }

    @Override
    public void onExpand(View itemView, int position) {
        tListSelects.get(position).setSelect(true);
        // The row view's tag holds the view that contains the header text.
        View item = (View)itemView.getTag();
        TextView textView  = (TextView)item.findViewById(R.id.expandItem);
        textView.setTextColor(getResources().getColor(R.color.main_color_6));

    }

    @Override
    public void onCollapse(View itemView, int position) {
        tListSelects.get(position).setSelect(false);
        View item = (View)itemView.getTag();
        TextView textView  = (TextView)item.findViewById(R.id.expandItem);
        textView.setTextColor(getResources().getColor(R.color.main_color_1));

    }

    @Override
    public void select(int pId, int subId) {
        // Passes the group and sub-item positions through unchanged.
        handerSelect( pId, subId);
    }

    public abstract void handerSelect(int pid, int subId);

    public abstract List<TItemlist> getInitData();
    Runnable initExpand  = new Runnable() {
        @Override
        public void run() {
            // Runs once, 300 ms after onCreate, after initView has set the adapter.
            actionSlideExpandableListView.toggleRow(expandItem);
        }
    };




}
