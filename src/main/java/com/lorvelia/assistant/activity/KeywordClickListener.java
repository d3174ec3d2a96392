/*
 * Searches for a tapped keyword. Its name goes into the search field with the cursor at the end,
 * and the search routine of SearchEditorActionListener runs for the activity.
 */
package com.lorvelia.assistant.activity;

import android.view.View;

import com.lorvelia.bean.Area;

/**
 * A keyword tapped on the search screen: it is searched.
 */
class KeywordClickListener implements View.OnClickListener {

    private final SerchIndexActivity activity;
    private final Area keyword;

    KeywordClickListener(SerchIndexActivity activity, Area keyword) {
        this.activity = activity;
        this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText(keyword.getName());
        activity.searchEdit.setSelection(keyword.getName().length());
        SearchEditorActionListener.search(activity);
    }
}
