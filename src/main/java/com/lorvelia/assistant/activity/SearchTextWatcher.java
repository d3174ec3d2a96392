package com.lorvelia.assistant.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the search field has text; emptied, the field shows the keywords
 * again in place of the results.
 */
class SearchTextWatcher implements TextWatcher {

    private final SerchIndexActivity activity;

    SearchTextWatcher(SerchIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean empty = s.length() == 0;
        activity.deleteImage.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty && activity.pullToRefreshList != null) {
            activity.pullToRefreshList.setVisibility(View.GONE);
        }
    }
}
