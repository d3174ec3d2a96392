/*
 * Turns per-type collection counts into rows with an icon, a title and a count. createItems looks
 * up each type's icon and title through a fixed reordering table and skips types 3 and 4. bindView
 * then shows the icon, the title and the count in parentheses, such as (12) for a count of 12.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.collect.TCollectCount;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.entity.TCollectItem;

import java.util.ArrayList;
import java.util.List;

public class CollectAdapter extends BaseItemAdapter<CollectAdapter.CollectHolder, TCollectItem> {


    public CollectAdapter(Context context, List<TCollectItem> items) {
        super(context, items);
    }

    public static List<TCollectItem> createItems(Context context, List<TCollectCount> collectCounts) {
        List<TCollectItem> items = new ArrayList<>();
        String[] titles = context.getResources().getStringArray(R.array.array_collect_titles);
        int[] drawables = new int[]{R.drawable.icon_dantu, R.drawable.icon_taotu, R.drawable.icon_riji_c, R.drawable.icon_gongsi_c,
                R.drawable.icon_wenzhang, R.drawable.icon_zhuanti, R.drawable.icon_fangan};

        // Indexed by type minus 1, giving the slot in titles and drawables: type 5 maps to
        // sortArr[4] = 2, so it takes drawables[2] and titles[2]. Types must lie in 1 to 7 and the
        // title array needs at least 7 entries, or the lookups throw.
        int[] sortArr = new int[]{0, 1, 4, 2, 5, 3, 6};
        for (TCollectCount count : collectCounts) {
            if (count.getType() == 3 || count.getType() == 4) {
                continue;
            }
            int realPosition = sortArr[count.getType() - 1];
            TCollectItem item = new TCollectItem();
            item.setIconResId(drawables[realPosition]);
            item.setCollectTitle(titles[realPosition]);
            item.setType(count.getType());
            item.setCollectCount(count.getCount());
            item.setPosition(realPosition);
            // Items keep the input order; the looked-up slot is only stored as the item's
            // position.
            items.add(item);
        }
        return items;
    }

    @Override
    public CollectHolder createViewHolder(View v, TCollectItem item, int position) {
        CollectHolder holder = new CollectHolder();
        holder.title = (TextView) v.findViewById(R.id.txt_collect_title);
        holder.count = (TextView) v.findViewById(R.id.txt_collect_count);
        holder.icon = (ImageView) v.findViewById(R.id.img_collect_item_icon);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.collect_list_item, null);
    }

    @Override
    public void bindView(CollectHolder holder, TCollectItem item, int position) {
        holder.icon.setImageResource(item.getIconResId());
        holder.title.setText(item.getCollectTitle());
        String countStr = "(" + item.getCollectCount() + ")";
        holder.count.setText(countStr);
    }

    static class CollectHolder {
        ImageView icon;
        TextView title;
        TextView count;
    }
}
