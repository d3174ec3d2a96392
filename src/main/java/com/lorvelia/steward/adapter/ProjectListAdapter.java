/*
 * Shows projects as cards with a title, a red point and a variable set of key-value rows built
 * from each project's map. On each bind the card's container is emptied and one inflated row is
 * added per map key. The last card shows a bottom spacer, and the red point appears when the
 * new-message manager holds the project's id. Because views come from the base adapter's reuse,
 * every per-item part is set again on each bind.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.api.entity.project.TProject;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.own.NewMessageManager;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProjectListAdapter extends BaseItemAdapter<ProjectListAdapter.ProjectViewHolder, TProject> {

    public ProjectListAdapter(Context context,
                              List<TProject> data) {
        super(context, data);
    }

    @Override
    public ProjectViewHolder createViewHolder(final View convertView,
                                              final TProject item, int position) {
        ProjectViewHolder holder = new ProjectViewHolder();
        holder.titleView = convertView.findViewById(R.id.txtTitle);
        holder.container = convertView.findViewById(R.id.container);
        holder.space = convertView.findViewById(R.id.space);
        holder.redPoint = convertView.findViewById(R.id.img_red_point);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.project_item, null);
    }

    @Override
    public void bindView(ProjectViewHolder holder, TProject item, int position) {
        holder.titleView.setText(item.getTitle());
        // Clears the rows left by whichever project this reused view showed before; without it,
        // rows would pile up.
        holder.container.removeAllViews();
        // The spacer shows only on the last card, e.g. with 5 projects only position 4 shows it.
        if (position == getCount() - 1) {
            holder.space.setVisibility(View.VISIBLE);
        } else {
            holder.space.setVisibility(View.GONE);
        }

        addKeyValues(holder.container, item);

        // The point is visible only when NewMessageManager.hasProject returns true for this id.
        boolean isFavorite = this.isFavorite(item.getProjectID());
        if (isFavorite) {
            holder.redPoint.setVisibility(View.VISIBLE);
        } else {
            holder.redPoint.setVisibility(View.GONE);

        }
    }

    private boolean isFavorite(long projectId) {
        return NewMessageManager.getInstance().hasProject(Long.valueOf(projectId));
    }

    public void addKeyValues(LinearLayout container, TProject item) {
        // Rows appear in the iteration order of whatever map getkeyValues returns.
        Map<String, String> keyValues = item.getkeyValues();
        Set<String> keys = keyValues.keySet();
        for (String key : keys) {
            // A fresh row view is inflated for each key on every bind; none is reused.
            LinearLayout keyValueView = (LinearLayout) LayoutInflater
                    .from(getContext()).inflate(R.layout.project_item_item, null);
            TextView keyText = keyValueView.findViewById(R.id.txtKey);
            TextView valueText = keyValueView.findViewById(R.id.txtValue);

            keyText.setText(key);
            valueText.setText(keyValues.get(key));
            // This one key gets the ㎡ unit appended to its value, e.g. "90" shows as "90㎡".
            if (key.equals("房屋面积"))
                valueText.setText(keyValues.get(key) + "㎡");
            container.addView(keyValueView);
        }
    }

    public static class ProjectViewHolder {

        TextView titleView;
        View space;
        LinearLayout container;
        ImageView redPoint;

    }
}
