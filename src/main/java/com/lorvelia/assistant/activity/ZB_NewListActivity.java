/*
 * Shows the latest tenders for one city, page by page. loadPage builds RequestParams with the
 * page, city, page size, URL and GET method, then sends them through HttpRequester to a
 * ZbLoadCallback bound to this activity. Refresh and item clicks go to listener objects that are
 * also given the activity. The right button opens the city picker; a returned city clears the list
 * and reloads page 1. The items list is shared by reference with ZbListAdapter.
 */
package com.lorvelia.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.assistant.activity.view.MyListView;
import com.lorvelia.bean.ZhaoBiao;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新招标列表
 * 
 */
public class ZB_NewListActivity extends BaseActivity implements OnClickListener {
    MyListView listView;
    ZbListAdapter adapter;
    List<ZhaoBiao> items;
    /**
     * Set true when loadPage sends a request.
     */
    boolean loading;
    /**
     * One-based page number, reset to 1 when a new city is chosen.
     */
    int page = 1;
    /**
     * Sent as "pg", the number of rows asked for per request.
     */
    int pageSize = 15;
    /**
     * Default city, matching the label the right button is given in onCreate.
     */
    private String cityName = "深圳";
    /**
     * loadPage has a parameter of the same name, which hides this field inside that method.
     */
    String resetMarker = "reset";
    private Button rightButton;

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.zb_newlistactivity);

        listView = (MyListView) findViewById(R.id.zb_list);

        listView.setonRefreshListener(new ZbRefreshListener(this));

        listView.setOnItemClickListener(new ZbItemClickListener(this));

        findViewById(R.id.btn_left).setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.btn_right);

        rightButton.setOnClickListener(this);
        rightButton.setText("深圳");
        ((TextView) findViewById(R.id.title_tv)).setText("最新招标");
        items = new ArrayList<ZhaoBiao>();
        adapter = new ZbListAdapter(items, this);
        listView.setAdapter(adapter);
        // The first load asks for page 1 with an empty reset marker.
        loadPage(page, "");
    }

    @Override
    public void onClick(View v) {
        // Only the left and right buttons get this listener here, so every other click is the
        // right button opening the city picker.
        if (v.getId() == R.id.btn_left)
            finish();
        else {
            Intent i = new Intent();
            i.setClass(this, SelectCityActivity.class);
            // With SINGLE_TOP, a picker already on top of the stack is reused rather than stacked
            // again.
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivityForResult(i, 1);
        }
    }

    public void loadPage(int page, String resetMarker) {
        RequestParams rp = new RequestParams();
        // For example page 2 gives p="2" and pg="15", asking for rows 16 to 30 with the default
        // page size.
        rp.put("p", "" + page);
        rp.put("cityname", this.cityName);
        rp.put("pg", pageSize + "");
        rp.put("url", "http://api.example/mobileapp/zxhelper.php?action=getyuyue");
        rp.put("requestype", "get");
        loading = true;
        new HttpRequester().send(rp, new ZbLoadCallback(this), this, resetMarker);
    }

    /**
     * Holds the same list object as the activity's items, so clearing that list and notifying
     * shows up here.
     */
    class ZbListAdapter extends BaseAdapter {
        private List<ZhaoBiao> items;// 数据列表
        private Context context;
        private LayoutInflater lif;// 用于inflater的创建

        public ZbListAdapter(List<ZhaoBiao> items, Context context) {
            this.items = items;
            this.context = context;
            lif = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // A recycled row is reused; the four text views are looked up again on every call.
            if (v == null)
                v = lif.inflate(R.layout.zb_list_item, null);
            TextView title = (TextView) v.findViewById(R.id.title);
            TextView type = (TextView) v.findViewById(R.id.type);
            TextView area = (TextView) v.findViewById(R.id.area);
            TextView date = (TextView) v.findViewById(R.id.date);
            ZhaoBiao zb = items.get(position);
            title.setText(zb.getTitle());
            type.setText(zb.getType());
            // City and district are joined by one space, for example "深圳 南山".
            area.setText(zb.getCity() + " " + zb.getDistrict());
            date.setText(zb.getDate());
            return v;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1000) {
            // A null intent or an empty name is ignored, so the current city and rows stay.
            if (data != null && !"".equals(data.getStringExtra("name"))) {
                this.cityName = data.getStringExtra("name");
                this.page = 1;

                rightButton.setText(cityName);
                items.clear();
                adapter.notifyDataSetChanged();
                // The list's footer is shown again before the reload of page 1.
                listView.footerView.setVisibility(View.VISIBLE);
                loadPage(1, "");
            }
        }
    }
}
