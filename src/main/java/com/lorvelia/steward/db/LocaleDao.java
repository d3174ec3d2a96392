/*
 * Caches TLocale rows through TDaoSupport and finds one by its localid column, or null if none
 * matches; findById exposes this through IdLookup.
 */
package com.lorvelia.steward.db;

import android.content.Context;

import com.lorvelia.api.entity.locale.TLocale;

/**
 * 本地缓存
 */
public class LocaleDao extends TDaoSupport<TLocale> implements IdLookup{

    public LocaleDao(Context context) {
        super(context);
    }

    public TLocale getLocale(String lid) {
        return queryById("localid", lid);
    }

    @Override
    public Object findById(String id) {
        return getLocale(id);
    }
}
