/*
 * Shows a fixed list of views that are already built as ViewPager pages. instantiateItem adds the
 * view at a position to the container and returns that same view as the page key. This lets
 * isViewFromObject match pages by identity and lets destroyItem remove the page it was given.
 */
package com.lorvelia.emoji.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the emoji panel: each page is one of the given views, shown as it is.
 */
public class EmojiPagerAdapter extends PagerAdapter {

    private List<View> pageViews;

    public EmojiPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pageViews.get(position);
        // A view can have only one parent, so a listed view must be removed by destroyItem before
        // its page is built again.
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
