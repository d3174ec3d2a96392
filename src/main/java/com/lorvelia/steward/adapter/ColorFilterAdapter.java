/*
 * Feeds a list of TColor filter choices to an AdapterView, drawing each entry either as a fixed
 * text option or as a rounded color swatch, chosen by the entry's getType(). Both row kinds are
 * inflated once, sized to the filter_select_item_height dimension, and reused through a holder
 * stored in the view tag. The entry that matches the selected filter by type id and name is
 * highlighted. A text row shows this with main-color text on a selected background, and a swatch
 * with a main-color border.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TColor;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.custom.roundedimage.RoundedImageView;

import java.util.List;

public class ColorFilterAdapter extends BaseAdapter {
    private Context context;
    private List<TColor> colors;
    private LayoutInflater inflater;

    /**
     * Current choice. getView dereferences it for every row, so it must be set before the list
     * first draws. Replacing it does not call notifyDataSetChanged, so the new highlight appears
     * only when rows are next bound.
     */
    private TColor selected;

    public void setSelected(TColor selected) {
        this.selected = selected;
    }

    public ColorFilterAdapter(Context context, List<TColor> colors) {
        this.context = context;
        this.colors = colors;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type value doubles as the view type, so getType must return 0 or 1 to fit the two
        // declared types. The list only offers a recycled convertView to an entry of the same
        // type, which keeps the holder casts in getView valid.
        return colors.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TColor color = colors.get(position);
        if (color.getType() == 1) {
            TextHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.common_select_type, null);
                holder = new TextHolder();
                holder.textView = (TextView)convertView.findViewById(R.id.txt_type);
                // This value is used as the row height, not as padding. The params are set in code
                // because inflating with a null parent drops the layout parameters of the XML
                // root.
                int padding = context.getResources().getDimensionPixelSize(R.dimen.filter_select_item_height);
                AbsListView.LayoutParams params =
                    new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,padding );
                convertView.setLayoutParams(params);
                convertView.setTag(holder);
            } else {
                holder = (TextHolder)convertView.getTag();
            }

            // Type 1 rows always show the same label. The entry's name serves only for the
            // selection match.
            holder.textView.setText("不限");
            if (color.getTypeId().equals(selected.getTypeId()) && color.getName().equals(selected.getName())) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.main_color));
                holder.textView.setBackgroundResource(R.drawable.common_selected_corner);
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.main_color_2));
                holder.textView.setBackgroundResource(R.drawable.common_unselect_corner);
            }

        } else {
            ImageHolder holder = null;
            if (convertView == null) {
                holder = new ImageHolder();
                convertView = inflater.inflate(R.layout.pic_filter_list_item, null);
                int padding = context.getResources().getDimensionPixelSize(R.dimen.filter_select_item_height);
                AbsListView.LayoutParams params =
                    new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        padding );
                convertView.setLayoutParams(params);
                holder.image = (RoundedImageView)convertView.findViewById(R.id.round_img);
                convertView.setTag(holder);
            } else {
                holder = (ImageHolder)convertView.getTag();
            }
            int c;
            // A null or empty value falls back to a light gray. Any other string must be in a form
            // Color.parseColor accepts, such as "#ff0000", or it throws IllegalArgumentException.
            if (color.getValue() != null && !color.getValue().equals("")) {
                c = Color.parseColor(color.getValue());
            } else {
                c = Color.parseColor("#eeeeee");
            }

            if (color.getTypeId().equals(selected.getTypeId()) && color.getName().equals(selected.getName())) {
                holder.image.setBorderColor(context.getResources().getColor(R.color.main_color));
            } else {
                holder.image.setBorderColor(context.getResources().getColor(R.color.main_bg));
            }
            holder.image.setBackgroundColor(c);
        }
        return convertView;
    }

    static class TextHolder {
        TextView textView;
    }

    static class ImageHolder {
        RoundedImageView image;
    }
}
