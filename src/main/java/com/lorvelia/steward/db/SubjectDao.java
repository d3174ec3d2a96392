/*
 * Stores collected TSubject entries keyed by article_id. A subject counts as collected whenever a
 * row with its article_id exists, and removing it deletes that row. addCollection sets the
 * isCollection flag to 1 before saving.
 */
package com.lorvelia.steward.db;

import android.content.Context;

import com.lorvelia.api.entity.knowledge.TSubject;

/**
 * Description:专题表操作
 */
public class SubjectDao extends TDaoSupport<TSubject> implements IdLookup {

    /**
     * The IdLookup id is used as an article_id.
     */
    @Override
    public Object findById(String id) {
        return findByArticleId(id);
    }

    public SubjectDao(Context context) {
        super(context);
    }

    public void addCollection(TSubject subject) {
        subject.setIsCollection(1);
        save(subject);
    }

    public void removeCollection(TSubject subject) {
        deleteById("article_id", subject.getArticle_id());
    }

    public TSubject findByArticleId(String article_id) {
        return queryById("article_id", article_id);
    }

    /**
     * Both overloads run the same article_id lookup; the stored isCollection value is not read,
     * only whether a row exists.
     */
    public boolean isCollected(TSubject subject) {
        TSubject _subject = findByArticleId(subject.getArticle_id());
        if (_subject == null) {
            return false;
        }
        return true;
    }

    public boolean isCollected(String article_id) {
        TSubject _subject = findByArticleId(article_id);
        if (_subject == null) {
            return false;
        }
        return true;
    }
}
