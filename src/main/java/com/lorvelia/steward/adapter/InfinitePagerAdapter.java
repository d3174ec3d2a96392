/*
 * Reports Integer.MAX_VALUE pages so the pager looks endless; subclasses supply the real page
 * count.
 */
package com.lorvelia.steward.adapter;

import android.support.v4.view.PagerAdapter;

public abstract class InfinitePagerAdapter extends PagerAdapter {
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    public abstract int getRealCount();

}
