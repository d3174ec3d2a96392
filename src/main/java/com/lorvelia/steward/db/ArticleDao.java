/*
 * Caches TArticle rows through TDaoSupport and finds one by its aid column, or null if none
 * matches; findById offers the same lookup through IdLookup.
 */
package com.lorvelia.steward.db;

import android.content.Context;

import com.lorvelia.api.entity.knowledge.TArticle;

/**
 * 百科文章缓存
 */
public class ArticleDao extends TDaoSupport<TArticle> implements IdLookup {

    public ArticleDao(Context context) {
        super(context);
    }

    public TArticle getArticle(String aid) {
       return queryById("aid", aid);
    }

    @Override
    public Object findById(String id) {
        return getArticle(id);
    }

}
