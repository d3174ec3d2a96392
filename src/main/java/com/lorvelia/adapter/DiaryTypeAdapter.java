/*
 * Lists the diary categories by name as single text rows, laid out by TextListAdapter in the
 * text_view layout.
 */
package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.bean.DiaryType;

import java.util.List;

/**
 * The categories a new diary can be filed under.
 */
public class DiaryTypeAdapter extends TextListAdapter<DiaryType> {

    public DiaryTypeAdapter(Context context, List<DiaryType> types) {
        super(context, types, R.layout.text_view, R.id.text_view);
    }

    @Override
    protected String textOf(DiaryType item) {
        // Only the name is shown; the category's other fields stay off screen.
        return item.getName();
    }
}
