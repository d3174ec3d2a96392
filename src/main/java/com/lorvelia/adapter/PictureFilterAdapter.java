/*
 * Lists Area options as single text lines, with the selection marking done by the parent.
 */
package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.bean.Area;

import java.util.List;

/**
 * The options of a picture filter.
 */
public class PictureFilterAdapter extends TextListAdapter<Area> {

    public PictureFilterAdapter(Context context, List<Area> options) {
        super(context, options, R.layout.text_view, R.id.text_view);
    }

    @Override
    protected String textOf(Area item) {
        // A null name shows blank and is never marked selected.
        return item.name;
    }
}
