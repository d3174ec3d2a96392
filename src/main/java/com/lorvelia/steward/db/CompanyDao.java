/*
 * Caches TCompany rows through TDaoSupport and finds one by its id column, or null if none
 * matches; findById serves the same lookup through IdLookup.
 */
package com.lorvelia.steward.db;

import android.content.Context;

import com.lorvelia.api.entity.company.TCompany;

/**
 * 公司信息缓存
 */
public class CompanyDao extends TDaoSupport<TCompany> implements IdLookup {

    public CompanyDao(Context context) {
        super(context);
    }

    public TCompany getCompany(String id) {
        return queryById("id", id);
    }

    @Override
    public Object findById(String id) {
        return getCompany(id);
    }
}
