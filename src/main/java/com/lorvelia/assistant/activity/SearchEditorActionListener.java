package com.lorvelia.assistant.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lorvelia.util.NetworkUtil;

/**
 * The keyboard's search key in the search field: searches the words typed, from the first page.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final SerchIndexActivity activity;

    SearchEditorActionListener(SerchIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (activity.searchEdit.getText().toString().trim().length() == 0) {
            return true;
        }
        search(activity);
        return true;
    }

    /**
     * Empties the list of the kind searched and loads the first page of results.
     */
    static void search(SerchIndexActivity activity) {
        NetworkUtil.hideKeyboard(activity);
        activity.pageIndex = 1;
        activity.questionList.clear();
        activity.diaryList.clear();
        activity.buildCaseList.clear();
        activity.companyList.clear();
        activity.ensureAdapter().notifyDataSetChanged();
        activity.loadResults(activity.pageIndex);
    }
}
