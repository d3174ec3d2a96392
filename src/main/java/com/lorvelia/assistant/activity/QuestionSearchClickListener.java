package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.view.View;

import com.lorvelia.util.ToastUtil;

/**
 * The question index's search button: searches the questions for the words typed.
 */
class QuestionSearchClickListener implements View.OnClickListener {

    private final WD_IndexActivity activity;

    QuestionSearchClickListener(WD_IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        search(activity);
    }

    /**
     * Opens the question search for the words of the search field; an empty field is refused.
     */
    static void search(WD_IndexActivity activity) {
        String keyword = activity.searchEdit.getText().toString().trim();
        if (keyword.length() == 0) {
            new ToastUtil(activity, "请输入要搜索的问题");
            return;
        }
        activity.startActivity(new Intent(activity, Wd_SerchActivity.class).putExtra("keyword", keyword));
    }
}
