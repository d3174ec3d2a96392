/*
 * Opens the page that matches the tapped search result's type. An article gets its title, kid and
 * url in the intent. Diaries, companies and everything else go to the app's existing item
 * listeners, which look the item up again at the same position.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelia.assistant.activity.listener.ExpertItemClickListener;
import com.lorvelia.assistant.activity.listener.ItemClickListener;
import com.lorvelia.assistant.activity.listener.WdItemClickListener;
import com.lorvelia.bean.ArticleBean;
import com.lorvelia.bean.Diary;
import com.lorvelia.bean.Exper;

/**
 * Opens the search result tapped: a question, an article, a diary or a company, each on its own
 * page.
 */
class ResultItemClickListener implements AdapterView.OnItemClickListener {

    private final SerchIndexActivity activity;

    ResultItemClickListener(SerchIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The parent resolves the position through its own adapter, so the delegates given the
        // same position find the same item.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ArticleBean) {
            ArticleBean article = (ArticleBean) item;
            Intent intent = new Intent(activity, ArticleDetailActivity.class);
            intent.putExtra("title", article.getTitle());
            intent.putExtra("content", "");
            intent.putExtra("kid", article.getKid());
            intent.putExtra("url", article.getUrl());
            activity.startActivity(intent);
        } else if (item instanceof Diary) {
            // The same parent, view, position and id are passed on, so each delegate reads the
            // item itself.
            new ItemClickListener(activity, 0).onItemClick(parent, view, position, id);
        } else if (item instanceof Exper) {
            new ExpertItemClickListener(activity).onItemClick(parent, view, position, id);
        } else {
            // Any item that is not an article, diary or company, questions included, opens as a
            // question.
            new WdItemClickListener(activity).onItemClick(parent, view, position, id);
        }
    }
}
