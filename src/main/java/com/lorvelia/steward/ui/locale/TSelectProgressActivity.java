/*
 * Lets the user pick a progress stage from a grid and returns the chosen TBaseFilter to the
 * caller. The stages come from ConfigCache's filter collection without its first entry. Each one
 * is drawn with an on or off image, and the name and description of the selected stage appear
 * below the grid. The starting selection is the "id" intent extra if present, otherwise the
 * session user's progress id. selectedPosition is shared by the click handler, the confirm button
 * and the adapter. onCreate must run initView before initData, because initData attaches the
 * adapter and listeners to views that initView finds.
 */
package com.lorvelia.steward.ui.locale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.util.ConfigCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 *  选择装修进度
 */
public class TSelectProgressActivity extends TBaseActivity
{

    private GridView gridView;
    private List<TBaseFilter> progress;

    private ProgressAdapter adapter;
    /**
     * Both image maps are keyed by a filter's value, and getView unboxes the lookup, so every
     * shown value must be one of these eight keys or setImageResource throws a
     * NullPointerException.
     */
    private Map<String, Integer> progressimgResource;
    private Map<String, Integer> progressimgSelectedResource;
    /**
     * -1 means nothing is selected; the confirm button does nothing in that state.
     */
    private int selectedPosition = -1;

    private ActionBarLayout mActionbar;

    private TextView txtProgressDec;
    private TextView txtProgressName;
    /**
     * Maps a filter value to its description string; a value without an entry leaves the
     * description text empty.
     */
    Map<String, String> progressDesMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectprogress);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onPageEvent(context, "1_20250_6_10008");
    }

    @Override
    public void initData()
    {

        progressDesMap.put("准备",  getResources().getString(R.string.zhunbei));
        progressDesMap.put("拆改", getResources().getString(R.string.chaigai));
        progressDesMap.put("水电", getResources().getString(R.string.shuidian));
        progressDesMap.put("泥木",getResources().getString(R.string.nimu));
        progressDesMap.put("油漆", getResources().getString(R.string.youqi));
        progressDesMap.put("竣工", getResources().getString(R.string.jungong));
        progressDesMap.put("软装",getResources().getString(R.string.ruanzhuang));
        progressDesMap.put("入住",  getResources().getString(R.string.ruzhu));

        progressimgResource = new HashMap< >();
        progressimgSelectedResource = new HashMap< >();
        progressimgResource.put("准备", R.drawable.zhunbei_off);
        progressimgResource.put("拆改", R.drawable.chaigai_off);
        progressimgResource.put("水电", R.drawable.shuidian_off);
        progressimgResource.put("泥木", R.drawable.nimu_off);
        progressimgResource.put("油漆", R.drawable.youqi_off);
        progressimgResource.put("竣工", R.drawable.jungong_off);
        progressimgResource.put("软装", R.drawable.ruanzhuang_off);
        progressimgResource.put("入住",R.drawable.ruzhu_off);

        progressimgSelectedResource.put("准备", R.drawable.zhunbei_on);
        progressimgSelectedResource.put("拆改", R.drawable.chaigai_on);
        progressimgSelectedResource.put("水电", R.drawable.shuidian_on);
        progressimgSelectedResource.put("泥木", R.drawable.nimu_on);
        progressimgSelectedResource.put("油漆", R.drawable.youqi_on);
        progressimgSelectedResource.put("竣工", R.drawable.jungong_on);
        progressimgSelectedResource.put("软装", R.drawable.ruanzhuang_on);
        progressimgSelectedResource.put("入住",R.drawable.ruzhu_on);

        progress = new ArrayList<>();
        // The items are copied into a new list, so removing the first entry below does not change
        // the cached collection.
        progress.addAll(ConfigCache.getInstance().getFilterCollection(this).getProgress());
        // Drops the first configured entry from the grid; an empty collection would throw
        // IndexOutOfBoundsException here.
        progress.remove(0);
        adapter = new ProgressAdapter(progress, this);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                // Redrawing the grid moves the "on" image to the tapped cell, because getView
                // compares each position with selectedPosition.
                adapter.notifyDataSetChanged();

                TBaseFilter tBaseFilter = progress.get(position);
                String progressType = tBaseFilter.getValue();
                setProgressInfo(progressType);
            }
        });
        mActionbar.setConfirmOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The confirm button is ignored until some cell has been selected, whether by a
                // tap or by the preselection below.
                if(selectedPosition!=-1){
                    TBaseFilter tBaseFilter = progress.get(selectedPosition);
                    handlResult(tBaseFilter);
                }
            }
        });

        // The intent's "id" overrides the user's stored id; for example an extra "3" makes
        // progressId 3, and a non-numeric extra makes parseInt throw.
        int progressId = AppServices.getInstance().getSessionStore(context).getUser().getProgressId();
       if(getIntent().hasExtra("id")){
           String s = getIntent().getStringExtra("id");
           progressId = Integer.parseInt(s);
       }
        int index = 0;
        for(TBaseFilter tBaseFilter : progress){
            // typeId is a string, so the int is compared as text: a typeId of "3" matches
            // progressId 3. The first match wins, and with no match selectedPosition stays -1.
            if(tBaseFilter.getTypeId().equals(progressId+"")){
                selectedPosition = index;
                break;
            }
            index++;
        }
        if(selectedPosition!=-1){
            setProgressInfo(progress.get(selectedPosition).getValue());
        }
        // Redraws the grid so that the preselected cell shows its "on" image.
        adapter.notifyDataSetChanged();
    }
    @Override
    public void initView()
    {

        gridView = (GridView) findView(R.id.gridview);
        // Hides the activity's own action bar; the title, back button and confirm button come from
        // the ActionBarLayout in the layout.
        actionBar.hide();
        mActionbar = (ActionBarLayout) findViewById(R.id.actionbar);
        mActionbar.setTitleText("选择装修阶段");
        mActionbar.setBackOnclickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        txtProgressDec = (TextView) findViewById(R.id.txt_progress_dec);
        txtProgressName = (TextView) findViewById(R.id.txt_progress_name);
    }
   /**
    * Shows the value as the stage name and the matching description from progressDesMap below the
    * grid.
    */
   public void setProgressInfo(String type){
       txtProgressName.setText(type);
       txtProgressDec.setText(progressDesMap.get(type));
   }
    /**
     * Hands the whole filter back under the "progress" extra with RESULT_OK and closes the screen.
     */
    public void handlResult(TBaseFilter tBaseFilter){
        Intent intent = new Intent();
        intent.putExtra("progress", tBaseFilter);
       setResult(RESULT_OK,intent);
        finish();
    }

    class ProgressAdapter extends BaseAdapter {
        private List<TBaseFilter> progressItems;
        private LayoutInflater inflater;

        ProgressAdapter(List<TBaseFilter> progressItems, Context context)
        {
            this.progressItems = progressItems;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return progressItems.size();
        }

        @Override
        public Object getItem(int position) {
            return progressItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every cell is inflated fresh, with the "on" image for
            // selectedPosition and the "off" image for every other cell.
            View progressitemview = inflater.inflate(R.layout.select_progress_item, null);
            ImageView img = (ImageView) progressitemview.findViewById(R.id.img);
            TextView title = (TextView) progressitemview.findViewById(R.id.title);
            title.setText(progressItems.get(position).getValue());
            if(position == selectedPosition){
                img.setImageResource(progressimgSelectedResource.get(progressItems.get(position).getValue()));
            }else{
                img.setImageResource(progressimgResource.get(progressItems.get(position).getValue()));
            }
            return  progressitemview;
        }
    }
}
