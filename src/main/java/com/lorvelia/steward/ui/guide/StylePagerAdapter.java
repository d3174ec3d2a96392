/*
 * Builds one pager page per SelectorItem by inflating style_viewpager_item and showing the item's
 * position value as the image resource. The inflated view is the page key, so isViewFromObject
 * compares by identity and destroyItem removes the object it is given. The item list is held by
 * reference, so getCount reads its current size.
 */
package com.lorvelia.steward.ui.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvelia.assistant.activity.R;

import java.util.List;

public class StylePagerAdapter extends PagerAdapter {
    private List<SelectorItem> items;
    private Context context;

    public StylePagerAdapter(Context context, List<SelectorItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with a null parent drops the root's layout_ attributes. addView then gives the
        // page the container's default layout parameters.
        View view = inflater.inflate(R.layout.style_viewpager_item,null);
        ImageView imag = (ImageView)view.findViewById(R.id.style_frame_img);
        imag.setImageResource(items.get(position).position);
        // The captured position is only written to the log when the image is tapped.
        imag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("zgy","================v==getId========="+position);
            }
        });
        container.addView(view);
        return view;
    }
}
