/*
 * Clicks on rows holding a Question go to the static open, which other code can also call directly
 * with a Question. open starts Wd_QuestionDetaileActivity with the title, a "user | time" line,
 * the id and the whole question.
 */
package com.lorvelia.assistant.activity.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelia.assistant.activity.Wd_QuestionDetaileActivity;
import com.lorvelia.bean.Question;

/**
 * Opens the collected question clicked in a list.
 */
public class WdItemClickListener implements AdapterView.OnItemClickListener {

    private final Activity activity;

    public WdItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Question) {
            open(activity, (Question) item);
        }
    }

    /**
     * Opens the question's page.
     */
    public static void open(Activity activity, Question question) {
        Intent intent = new Intent(activity, Wd_QuestionDetaileActivity.class);
        intent.putExtra("title", question.getTitle());
        // Joined with " | ": for example, user name U and time T give "U | T". A null part shows
        // as "null" through string concatenation.
        intent.putExtra("user_time", question.getUserName() + " | " + question.getTime());
        intent.putExtra("ask_id", question.getId());
        intent.putExtra("question", question);
        activity.startActivity(intent);
    }
}
