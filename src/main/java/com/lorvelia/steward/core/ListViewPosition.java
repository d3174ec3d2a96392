/*
 * Remembers a ListView's first visible position and that row's top offset, so the same scroll
 * position can be set again later.
 */
package com.lorvelia.steward.core;

import android.widget.ListView;

/**
 * 用于保存和复原ListView的位置
 *
 */

public class ListViewPosition {
    private int firstPosition;
    private int topOffset;

    public ListViewPosition() {
        firstPosition = 0;
        topOffset = 0;
    }

    public void save(ListView listView) {
        firstPosition = listView.getFirstVisiblePosition();

        // With no child views, the previous offset is kept and only the position is updated.
        if (listView.getChildCount() > 0) {
            topOffset = listView.getChildAt(0).getTop();
        }

    }

    public void restore(ListView listView) {
        listView.setSelectionFromTop(firstPosition, topOffset);
    }

}
