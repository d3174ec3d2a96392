/*
 * Adapts a list of TPics groups for a sticky-header list. Each row holds a TGridView whose
 * GridPicAdapter shows that group's pictures, and each header shows the group's time as a
 * year-month-day date. Rows read each group's grid pictures, which buildGridPics derives from the
 * group's URL list, so it has to run after the items are set and before rows are drawn. Header IDs
 * come from the group time, so groups with equal times share one header.
 */
package com.lorvelia.steward.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.api.entity.brackgroud.TGridePic;
import com.lorvelia.api.entity.brackgroud.TPics;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.TGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class BackPicsAdapter extends BaseItemAdapter<BackPicsAdapter.PicsHolder, TPics> implements StickyListHeadersAdapter {

    private ImageService imageLoader;
    private Activity activity;

    public BackPicsAdapter(Activity activity, List<TPics> tPhotos, ImageService imageLoader) {
        super(activity, tPhotos);
        this.imageLoader = imageLoader;
        this.activity = activity;
    }

    @Override
    public PicsHolder createViewHolder(View v, TPics item, int position) {
        PicsHolder holder = new PicsHolder();
        holder.divider = v.findViewById(R.id.back_item_line);
        holder.gridView = (TGridView) v.findViewById(R.id.back_gridView);
        // Each row owns one GridPicAdapter. bindView later casts the grid's adapter back to this
        // type and only swaps its pictures when the row is reused.
        GridPicAdapter adapter = new GridPicAdapter(activity, item.getGridePics(), imageLoader);
        holder.gridView.setAdapter(adapter);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.back_pics_item, null);
    }

    @Override
    public void bindView(PicsHolder holder, TPics item, int position) {
        ((GridPicAdapter) holder.gridView.getAdapter()).replacePics(item.getGridePics());
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        View header = view;
        if (view == null) {
            header = View.inflate(getContext(), R.layout.back_pics_head, null);
        }
        View headLine = header.findViewById(R.id.backHeadline);
        // The first header hides its separator line, and every later header shows it.
        if (i == 0) {
            headLine.setVisibility(View.INVISIBLE);
        } else {
            headLine.setVisibility(View.VISIBLE);
        }
        TextView txt = (TextView) header.findViewById(R.id.backHeadText);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        // the stored time is in seconds
        long time = getItemAt(i).getTime() * 1000L;
        txt.setText(format.format(new Date(time)));
        return header;
    }

    @Override
    public long getHeaderId(int i) {
        // Uses the raw time as the ID, so items with the same time value fall under one header.
        return getItemAt(i).getTime();
    }

    public class PicsHolder {
        View divider;
        TGridView gridView;
    }

    public void buildGridPics() {
        int outIndex = 0;
        int gridPosition = 0;
        outIndex = getItems().size();
        // Numbers pictures across all groups, not per group: groups of 3 and 2 URLs get positions
        // 0, 1, 2 and then 3, 4. Each group's grid list is rebuilt from scratch and numbering
        // restarts at 0, so repeated calls on the same items give the same result.
        for (int i = 0; i < outIndex; i++) {
            List<TGridePic> gridePics = new ArrayList<TGridePic>();
            int inIndex = getItems().get(i).getPics().size();
            for (int j = 0; j < inIndex; j++) {
                TGridePic gridePic = new TGridePic();
                gridePic.setUrl(getItems().get(i).getPics().get(j));
                gridePics.add(gridePic);
                gridePic.setPosition(gridPosition);
                gridPosition++;
            }
            getItems().get(i).setGridePics(gridePics);
        }
        notifyDataSetChanged();
    }
}
