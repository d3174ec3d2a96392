/*
 * Fills a grid of emoji cells from a list of Emoji, using the inflate, hold and bind steps of
 * HolderAdapter with one cell layout per item. A cell whose item has resource id 0 (a blank
 * placeholder) is painted white. Every other cell gets back the background its layout had when it
 * was first inflated, so a reused cell does not stay white.
 */
package com.lorvelia.emoji.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lorvelia.emoji.R;
import com.lorvelia.emoji.model.Emoji;

import java.util.List;



public class EmojiGridAdapter extends HolderAdapter<Emoji,EmojiGridAdapter.GridHolder > {

    public EmojiGridAdapter(Context context, List<Emoji> items) {
        super(context, items);
    }

    public class GridHolder{
        ImageView icon;
        View container;
        Drawable defaultBackground;
    }

    @Override
    public View newView(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.emoji_grid_item,null);
    }

    @Override
    public GridHolder createHolder(View view, int position) {
        GridHolder holder = new GridHolder();
        holder.icon = findView(view,R.id.emojIcon);
        holder.container = view;
        // Captured once per inflated cell, before bindView can change it, so a cell painted white
        // for a blank item can be restored when it is reused for a real emoji.
        holder.defaultBackground = view.getBackground();
        return holder;
    }

    @Override
    public void bindView(GridHolder holder, int position) {
        holder.icon.setImageResource(getItem(position).getResId());
        if(getItem(position).getResId() == 0){
            holder.container.setBackgroundResource(R.color.white);
        } else {
            holder.container.setBackgroundDrawable(holder.defaultBackground);
        }
    }
}
