/*
 * Shows each article as one line of text: TextListAdapter inflates the text_view layout and fills
 * its text_view field with what textOf returns.
 */
package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.bean.ArticleBean;

import java.util.List;

/**
 * The titles of a list of decoration articles.
 */
public class ArticleAdapter extends TextListAdapter<ArticleBean> {

    public ArticleAdapter(List<ArticleBean> articles, Context context) {
        super(context, articles, R.layout.text_view, R.id.text_view);
    }

    /**
     * The title alone becomes the row text.
     */
    @Override
    protected String textOf(ArticleBean item) {
        return item.getTitle();
    }
}
