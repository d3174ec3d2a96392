/*
 * Reads TSinglePic rows where queryAll and getCount only see rows whose isSingleSave column is
 * true. Single lookups go through the pid column via the inherited queryById. findById from
 * IdLookup forwards to findByPid, so a caller holding an IdLookup gets a TSinglePic looked up by
 * pid.
 */
package com.lorvelia.steward.db;

import android.content.Context;

import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.lorvelia.api.entity.picture.TSinglePic;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:案例查看大图集合信息表
 */
public class SinglePicDao extends TDaoSupport<TSinglePic> implements IdLookup {

    /**
     * The generic id from IdLookup is treated as a pid, not as the table's key column.
     */
    @Override
    public Object findById(String id) {
        return findByPid(id);
    }

    private Context context;

    public SinglePicDao(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Filters on isSingleSave so rows stored without that flag stay hidden from the listing.
     */
    @Override
    public List<TSinglePic> queryAll() {
        List<TSinglePic> result;
        DatabaseHelper connect = DatabaseHelper.getInstance(context);
        try {
            QueryBuilder<TSinglePic, ?> userQueryBuilder = connect.getDao(TSinglePic.class).queryBuilder();
            Where<TSinglePic, ?> where = userQueryBuilder.where();
            where.eq("isSingleSave", true);
            result = userQueryBuilder.query();

        } catch (SQLException e) {
            // On SQLException the trace is printed and an empty list is returned, so callers never
            // receive null.
            e.printStackTrace();
            result = new ArrayList<TSinglePic>(0);
        }
        return result;
    }

    @Override
    public long getCount() {
        long count = 0;
        DatabaseHelper connect = DatabaseHelper.getInstance(context);
        try {
            QueryBuilder<TSinglePic, ?> userQueryBuilder = connect.getDao(TSinglePic.class).queryBuilder();
            Where<TSinglePic, ?> where = userQueryBuilder.where();
            where.eq("isSingleSave", true);
            count = userQueryBuilder.countOf();
        } catch (SQLException e) {
            // A failed count leaves 0, which callers cannot tell apart from having no saved
            // pictures.
            e.printStackTrace();
        }
        return count;
    }

    public TSinglePic findByPid(String id) {
        return queryById("pid", id);
    }
}
