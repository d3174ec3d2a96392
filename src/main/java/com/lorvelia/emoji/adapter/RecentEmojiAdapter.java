/*
 * Shows recently used emoji in cells built from the recent-item layout, using the inflate, hold
 * and bind steps of HolderAdapter. Each cell's icon comes from the item's resource id, and an item
 * with id 0 gets a white cell background.
 */
package com.lorvelia.emoji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lorvelia.emoji.R;
import com.lorvelia.emoji.model.Emoji;

import java.util.List;



public class RecentEmojiAdapter extends HolderAdapter<Emoji,RecentEmojiAdapter.RecentHolder> {

    public RecentEmojiAdapter(Context context, List<Emoji> items) {
        super(context, items);
    }

    /**
     * Created once per inflated cell and kept in its tag, so reused cells skip the findViewById
     * lookup.
     */
    public class RecentHolder{
        ImageView icon;
        View container;
    }

    @Override
    public View newView(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.emoji_recent_item,null);
    }

    @Override
    public RecentHolder createHolder(View view, int position) {
        RecentHolder holder = new RecentHolder();
        holder.icon = findView(view,R.id.emojRecentIcon);
        holder.container = view;
        return holder;
    }

    @Override
    public void bindView(RecentHolder holder, int position) {
        holder.icon.setImageResource(getItem(position).getResId());
        if(getItem(position).getResId() == 0){
            holder.container.setBackgroundResource(R.color.white);
        }
    }
}
