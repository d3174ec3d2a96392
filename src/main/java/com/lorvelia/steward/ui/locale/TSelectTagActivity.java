/*
 * Lets the user pick one tag for a diary stage from two grids: the stage's common tags and all
 * remaining tags. initData reads the stage name (it finishes with a toast when the name is
 * missing) and an optional preselected tag from the intent, then loads tags from ConfigCache. It
 * moves the stage's common tags out of the full list and marks the preselected name in both lists.
 * Toggling any checkbox returns that tag with RESULT_OK and closes the screen, so one tap
 * completes the choice.
 */
package com.lorvelia.steward.ui.locale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TItemlist;
import com.lorvelia.api.entity.filter.TsubList;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.util.ConfigCache;
import com.lorvelia.steward.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签
 */
public class TSelectTagActivity extends TBaseActivity {

    private GridView commonGridView, allGridview;
    private TextView txtCommenTitle;
    /**
     * Replaced in initData by the intent value; a missing value ends the screen.
     */
    private String progressName = "准备";
    private List<TsubList> commonTags, allTags;
    private List<TItemlist> listItemList;
    private TagAdapter commenAdapter, allAdapter;
    private TsubList tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selecttag);
        // initView must run first because initData writes into the title view and both grids.
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onEvent(context,"1_20250_6_10009");
    }

    @Override
    public void initData() {
        progressName = getIntent().getStringExtra("progressName");
        if (progressName == null) {
            ToastUtil.showToast("请先选择阶段");
            finish();
            // finish() does not stop this method, so the return is what skips the rest of the
            // setup.
            return;
        }
        if (getIntent().hasExtra("tag"))
            tag = (TsubList) getIntent().getSerializableExtra("tag");
        txtCommenTitle.setText(progressName + "阶段常用标签");
        listItemList = ConfigCache.getInstance().getFilterCollection(this).getProgress_type().getList();
        // All tags must be loaded first, since initCommonTagData removes the common ones from
        // allTags.
        initAllTagData();
        initCommonTagData();
        if (tag != null) {
            // The loop variable hides the field, so this.tag is the preselected tag; matching is
            // by name, and every other tag is unselected.
            for (TsubList tag : allTags) {
                if (tag.getName().equals(this.tag.getName()))
                    tag.setSelect(true);
                else
                    tag.setSelect(false);
            }
            for (TsubList tag : commonTags) {
                if (tag.getName().equals(this.tag.getName()))
                    tag.setSelect(true);
                else
                    tag.setSelect(false);
            }
        }
        allAdapter.notifyDataSetChanged();
        commenAdapter.notifyDataSetChanged();

    }

    @Override
    public void initView() {
        commonGridView = (GridView) findView(R.id.commongridview);
        allGridview = (GridView) findView(R.id.allgridview);
        txtCommenTitle = (TextView) findView(R.id.txt_commontag);
    }

    public void initAllTagData() {
        allTags = new ArrayList<>();
        // Copied so the removals in initCommonTagData leave ConfigCache's list as it was.
        allTags.addAll(ConfigCache.getInstance().getFilterCollection(this).getAllTags());

        allAdapter = new TagAdapter(allTags, this);
        allGridview.setAdapter(allAdapter);
        allAdapter.setListener(new TagListener() {
        });
    }

    public void resetDataStatus(List<TsubList> tags) {
        for (TsubList tag : tags) {
            tag.setSelect(false);
        }
    }

    public void notifyData() {
        allAdapter.notifyDataSetChanged();
        commenAdapter.notifyDataSetChanged();
    }

    public void initCommonTagData() {
        commonTags = new ArrayList<>();
        for (TItemlist itemlist : listItemList) {
            // Uses contains, not equals: the first stage item whose name includes progressName
            // wins. If none matches, commonTags stays empty and every tag stays in the lower grid.
            if (itemlist.getName().contains(progressName)) {
                commonTags = new ArrayList<>();
                commonTags.addAll(itemlist.getSublist());
                break;
            }
        }
        List<TsubList> lists = new ArrayList<>();
        // For each common tag, removes the first tag with the same name from allTags; the break is
        // needed because going on with the for-each after a removal would throw
        // ConcurrentModificationException.
        for (TsubList tag : commonTags) {
            for (TsubList t : allTags) {
                if (t.getName().equals(tag.getName())) {
                    lists.add(t);
                    allTags.remove(t);
                    break;
                }
            }
        }
        commenAdapter = new TagAdapter(commonTags, this);
        commonGridView.setAdapter(commenAdapter);
        commenAdapter.setListener(new TagListener() {
        });
        allAdapter.notifyDataSetChanged();
    }

    public void selectFinish() {
        Intent intent = new Intent();
        intent.putExtra("tag", tag);
        setResult(RESULT_OK, intent);
    }

    interface TagListener {
    }

    /**
     * Binds TsubList items to checkbox rows, creating a new row on each call.
     */
    public class TagAdapter extends BaseAdapter {
        List<TsubList> tags;
        LayoutInflater inflater = null;
        public TagListener listener;

        public TagAdapter(List<TsubList> tags, Context context) {
            this.tags = tags;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return tags.size();
        }

        @Override
        public Object getItem(int i) {
            return tags.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            view = inflater.inflate(R.layout.select_tag_item, null);
            CheckBox cbx = (CheckBox) view.findViewById(R.id.cbx);
            // The checked state is set before the listener is attached, so drawing a preselected
            // row does not trigger a return.
            cbx.setChecked(tags.get(i).isSelect());
            cbx.setText(tags.get(i).getName());
            // Any change, check or uncheck, returns this row's tag and closes the screen.
            cbx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Intent intent = new Intent();
                    intent.putExtra("tag", tags.get(i));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            return view;
        }

        public void setListener(TagListener listener) {
            this.listener = listener;
        }
    }


}
