/*
 * Shows status images as pager pages and marks one as selected. Tapping an image that is not the
 * current page only scrolls the pager to it. Tapping the current page selects it, redraws all
 * pages through POSITION_NONE and notifies the listener. selectedPosition starts at -1, so no page
 * is marked until one is chosen.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvelia.assistant.activity.R;

import java.util.ArrayList;
import java.util.List;

public class StatusDotPagerAdapter extends PagerAdapter {

    private List<StatusItem> items;
    private Context context;
    private int selectedPosition = -1;
    private OnStatusSelectedListener listener;
    private ViewPager pager;

    public StatusDotPagerAdapter(Context context, ViewPager pager) {
        this.context = context;
        items = new ArrayList<StatusItem>();
        this.pager = pager;
        init();
    }

    private void init() {

    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be rebuilt on notifyDataSetChanged, which is how the selection
        // marker moves.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = View.inflate(context, R.layout.decorate_status_item, null);

        ImageView statusImage = (ImageView) v.findViewById(R.id.img_status);
        ImageView selectedImage = (ImageView) v.findViewById(R.id.img_status_selected);
        statusImage.setImageResource(items.get(position).resId);
        if (position == selectedPosition) {
            selectedImage.setVisibility(View.VISIBLE);
        } else {
            selectedImage.setVisibility(View.GONE);
        }
        // The tag carries the page index, which the click listener unboxes to compare with the
        // pager and the selection.
        statusImage.setTag(position);
        statusImage.setOnClickListener(clickListener);
        // Inserting at index 0 puts each new page first among the container's children.
        container.addView(v, 0);
        return v;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (position != pager.getCurrentItem()) {
                pager.setCurrentItem(position);
            } else if (position != selectedPosition) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onStatusSelected(selectedPosition);
                }
            }
        }
    };

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the value: pages show it after the next notifyDataSetChanged or rebuild, and
        // the listener is not called.
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnStatusSelectedListener(OnStatusSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public static class StatusItem {
        private int resId;
    }

    public interface OnStatusSelectedListener {
        public void onStatusSelected(int selectedPosition);
    }
}
