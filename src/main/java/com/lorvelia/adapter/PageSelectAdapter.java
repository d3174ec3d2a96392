/*
 * Turns a page count into labels, one per page, shown as single text rows.
 */
package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.assistant.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a diary thread to jump to, "第1页" to the last.
 */
public class PageSelectAdapter extends TextListAdapter<String> {

    public PageSelectAdapter(Context context) {
        super(context, null, R.layout.text_view, R.id.text_view);
    }

    public void setTotalPage(int totalPage) {
        List<String> pages = new ArrayList<String>();
        // Pages run from 1 up to totalPage inclusive: 3 gives 第1页, 第2页, 第3页, and 0 or less gives
        // an empty list.
        for (int page = 1; page <= totalPage; page++) {
            pages.add("第" + page + "页");
        }
        // Replaces any earlier page list.
        setItems(pages);
    }

    @Override
    protected String textOf(String item) {
        return item;
    }
}
