/*
 * Keeps a short, de-duplicated search-strategy history in the TSearchStrategyHistoryEntity table.
 * Saving an entry first removes rows with the same history text, then stores the new one through
 * the inherited save, then trims the oldest rows. queryRecent orders by "_id" and caps the row
 * count, and saveHistory reuses it in ascending order to find the oldest rows to delete.
 */
package com.lorvelia.steward.db;

import android.content.Context;

import com.database.entity.TSearchStrategyHistoryEntity;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 * Description:搜索策略方案查询历史记录
 */
public class SearchStrategyHistoryDao extends TDaoSupport<TSearchStrategyHistoryEntity> {

    private Context context;

    public SearchStrategyHistoryDao(Context context) {
        super(context);
        this.context = context;
    }

    public List<TSearchStrategyHistoryEntity> queryRecent(long offset, boolean ascending) throws SQLException {
        DatabaseHelper connect = DatabaseHelper.getInstance(context);
        Dao<TSearchStrategyHistoryEntity, String> dao = connect.getDao(TSearchStrategyHistoryEntity.class);
        // limit caps how many rows come back and skips none; with ascending true the lowest _id
        // values, the oldest rows, come first.
        return dao.queryBuilder().orderBy("_id", ascending).limit(offset).query();
    }

    public void saveHistory(TSearchStrategyHistoryEntity entity) throws Exception {
        DatabaseHelper connect = DatabaseHelper.getInstance(context);
        Dao<TSearchStrategyHistoryEntity, String> dao = connect.getDao(TSearchStrategyHistoryEntity.class);
        // Deleting equal entries before saving moves a repeated search to the newest position
        // instead of storing it twice.
        List<TSearchStrategyHistoryEntity> histories = dao.queryForEq("history", entity.getHistory());
        if (histories != null) {
            dao.delete(histories);
        }
        save(entity);
        long offset = dao.queryBuilder().countOf();
        // Example: with 7 rows, queryRecent(2, true) returns the two lowest _id rows, and deleting
        // them leaves the newest five.
        if (offset >= 5) {
            dao.delete(queryRecent(offset - 5, true));
        }
    }
}
