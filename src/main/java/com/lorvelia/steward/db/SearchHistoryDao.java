/*
 * Stores search terms, keeping the newest entries and dropping older duplicates and overflow.
 */
package com.lorvelia.steward.db;

import android.content.Context;

import com.database.entity.TSearchHistoryEntity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * 搜索历史缓存
 */
public class SearchHistoryDao extends TDaoSupport<TSearchHistoryEntity> {


    private Context context;

    public SearchHistoryDao(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Ascending order returns the oldest entries by _id and descending the newest, with at most
     * count rows.
     */
    public List<TSearchHistoryEntity> queryRecent(long count, boolean isAsc) throws SQLException {
        return DatabaseHelper.getInstance(context).getDao(TSearchHistoryEntity.class).queryBuilder().orderBy("_id", isAsc).limit(Long.valueOf(count)).query();
    }

    /**
     * A term searched again is deleted first, so it comes back as the newest entry. After saving,
     * when five or more rows exist, count minus five of the lowest _id rows are removed: with 7
     * rows, 2 go and 5 remain.
     */
    public void saveLimited(TSearchHistoryEntity searchHistoryEntity) throws Exception {
        Dao<TSearchHistoryEntity, Object> dao=DatabaseHelper.getInstance(context).getDao(TSearchHistoryEntity.class);
        List<TSearchHistoryEntity> queryHistory=dao.queryForEq("history", searchHistoryEntity.getHistory());
        if (queryHistory!=null) {
            dao.delete(queryHistory);
        }
        save(searchHistoryEntity);

        long count = dao.queryBuilder().countOf();
        if (count >= 5) {
            List<TSearchHistoryEntity> rmList = queryRecent(count - 5, true);
            dao.delete(rmList);
        }
    }

}
