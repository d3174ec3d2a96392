/*
 * Caches TCompanyCase rows through TDaoSupport and finds one by its cid column, or null if none
 * matches; findById offers the same lookup through IdLookup.
 */
package com.lorvelia.steward.db;

import android.content.Context;

import com.lorvelia.api.entity.company.TCompanyCase;

/**
 * 案例缓存
 */
public class CompanyCaseDao extends TDaoSupport<TCompanyCase> implements IdLookup {

    public CompanyCaseDao(Context context) {
        super(context);
    }

    public TCompanyCase getCompanyCase(String caseId) {
        return queryById("cid", caseId);
    }

    @Override
    public Object findById(String id) {
        return getCompanyCase(id);
    }
}
