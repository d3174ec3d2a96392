package com.lorvelia.assistant.activity;

import android.view.View;

/**
 * A kind picked in the search screen's kind popup (questions here; articles, companies and
 * diaries in the subclasses): the label and keywords follow it, and a search already typed is
 * run again for it.
 */
class WdFilterClickListener implements View.OnClickListener {

    final SerchIndexActivity activity;
    private final int type;
    private final String label;

    WdFilterClickListener(SerchIndexActivity activity) {
        this(activity, activity.typeQuestion, "问答");
    }

    WdFilterClickListener(SerchIndexActivity activity, int type, String label) {
        this.activity = activity;
        this.type = type;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        activity.filterPopup.dismiss();
        activity.currentType = type;
        activity.typeView.setText(label);
        activity.renderKeywords();
        if (activity.searchEdit.getText().toString().trim().length() > 0) {
            SearchEditorActionListener.search(activity);
        }
    }
}
