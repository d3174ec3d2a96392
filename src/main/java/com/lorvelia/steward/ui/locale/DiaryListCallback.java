/*
 * Shows the diary progress stages as a single-choice list and how many diaries belong to each
 * stage. onActivityCreated copies the progress filters from ConfigCache, drops the first one and
 * binds them to a FilterNavAdapter that reads the shared counts map. A tap marks that stage as the
 * only selected one and passes its type id to the FilterListener. Callers push diary lists through
 * showDetails, refreshDiaries or onDiaryListChanged, which recount per type id and redraw.
 * showDetails uses listView and adapter, so it needs onActivityCreated to have run; refreshDiaries
 * guards this by checking listView.
 */
package com.lorvelia.steward.ui.locale;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.api.entity.locale.TDiaryDetail;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.FilterNavAdapter;
import com.lorvelia.steward.util.ConfigCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 日记阶段筛选列表
 */
public class DiaryListCallback extends Fragment {
    private ListView listView;
    private String selectedValue;
    private FilterNavAdapter adapter;
    private List<TBaseFilter> filters;
    private FilterListener listener;
    /**
     * Type id mapped to the number of diaries with that progress id. The adapter holds the same
     * map, so filling it and calling notifyDataSetChanged updates the shown numbers. It stays
     * empty until the first showDetails.
     */
    private Map<String, Integer> counts = new HashMap<>();

    /**
     * Copy of the last list given to showDetails; null before that, so updateCounts must not run
     * earlier.
     */
    private List<TDiaryDetail> diaryDetails;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.locale_deatile_navfragment, null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        filters = new ArrayList<>();
        // Copied into a new list, so the removal below leaves ConfigCache's list as it was; the
        // TBaseFilter objects themselves are the same instances.
        filters.addAll(ConfigCache.getInstance().getFilterCollection(getActivity()).getProgress());
        listView = (ListView) view.findViewById(R.id.list_view);
        // The first progress entry is left out of the list; an empty progress list makes this
        // throw.
        filters.remove(0);
        adapter = new FilterNavAdapter(getActivity(), filters, counts, new FilterNavAdapter.OnNavItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // 没有的日记，不能点击
                if (counts.size() > 0 && counts.get(filters.get(pos).getTypeId()) == 0)
                    return;
                for (TBaseFilter filter : filters) {
                    filter.setSelected(false);
                }
                filters.get(pos).setSelected(true);
                // Stores the filter's value, not its type id; selectFilter compares against this
                // value.
                selectedValue = filters.get(pos).getValue();
                if (listener != null)
                    listener.onSelected(filters.get(pos).getTypeId());
                adapter.notifyDataSetChanged();
            }
        });
        listView.setAdapter(adapter);

    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    /**
     * For each filter, scans every diary and counts those whose progress id equals the filter's
     * type id; diaries with a null progress id count for no stage. Example: stages A and B,
     * diaries with progress A, A and null give A=2, B=0.
     */
    public void updateCounts() {
        for (TBaseFilter filter : filters) {
            int i = 0;
            String id = filter.getTypeId();
            for (TDiaryDetail diary : diaryDetails) {
                if (diary.getProgressId() != null && diary.getProgressId().equals(id))
                    i++;
            }
            counts.put(id, i);
        }
    }

    public void showDetails(List<TDiaryDetail> list) {
        listView.setVisibility(View.VISIBLE);
        diaryDetails = new ArrayList<>();
        diaryDetails.addAll(list);
        updateCounts();
        adapter.notifyDataSetChanged();
    }

    /**
     * The screen's diaries changed (one added, deleted or failed): the counts are taken again.
     * Before the list view exists there is nothing to count for.
     */
    public void refreshDiaries(List<TDiaryDetail> list) {
        if (listView != null) {
            showDetails(list);
        }
    }

    public void onDiaryListChanged(List<TDiaryDetail> list) {
        refreshDiaries(list);
    }

    /**
     * Moves the selection without calling the listener. A null id, or one equal to the current
     * value, changes nothing. Filters are matched by value, so an id that matches none leaves
     * every filter unselected while selectedValue still changes.
     */
    public void selectFilter(String progressId) {
        if (progressId != null && !progressId.equals(selectedValue)) {
            selectedValue = progressId;
            for (TBaseFilter filter : filters) {
                if (filter.getValue().equals(progressId))
                    filter.setSelected(true);
                else
                    filter.setSelected(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public interface FilterListener {
        void onSelected(String type);
    }
}
