/*
 * Reads and deletes purchase-place history rows, either by a field map or newest-first by a single
 * column.
 */
package com.lorvelia.steward.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lorvelia.api.entity.list.THistoryBuyPlace;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

public class HistoryBuyPlaceDao extends TDaoSupport<THistoryBuyPlace> {

    private Context context;

    public HistoryBuyPlaceDao(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Deletes whatever query(map) matches. No match gives an empty list, which deleteforList turns
     * into 0 without opening a database.
     */
    public int deleteByMap(Map<String, Object> map){
        List<THistoryBuyPlace> list = query(map);
        return deleteforList(list);
    }

    /**
     * 根据列名、值 查询数据
     * @return 查询所有结果
     */
    public List<THistoryBuyPlace> queryHistory(String column,String conditions){
        // Uses a fresh helper that is closed in finally. On SQLException the result stays null
        // rather than an empty list. Rows come sorted by id descending, so the newest is first.
        DatabaseHelper helper = new DatabaseHelper(context);

        List<THistoryBuyPlace> list = null;
        try {
            Dao<THistoryBuyPlace, Object> dao = helper.getDao(THistoryBuyPlace.class);
            QueryBuilder<THistoryBuyPlace, Object> qb = dao.queryBuilder();
            qb.orderBy("id", false);
            qb.where().eq(column, conditions);
            PreparedQuery<THistoryBuyPlace> sql = qb.prepare();
            list = dao.query(sql);
        } catch (SQLException localSQLException) {

        } finally {
            helper.close();
        }
        return list;
    }
}
