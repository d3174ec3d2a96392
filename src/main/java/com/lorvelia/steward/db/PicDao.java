/*
 * Caches picture sets (TMultiPic) keyed by oldcid. During DatabaseHelper.onCreate it also moves
 * sets collected in an older tuku table into the TMultiPic and TSinglePic tables. The migration
 * reads every tuku row and writes each row's single pictures in their own transaction. It then
 * writes all sets in one final transaction after the old store is closed.
 */
package com.lorvelia.steward.db;

import android.content.Context;
import android.database.Cursor;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.support.ConnectionSource;
import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.db.dao.DatabaseManager;
import com.lorvelia.steward.util.DebugLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 套图和单图的缓存
 */
public class PicDao extends TDaoSupport<TMultiPic> implements IdLookup {

    public PicDao(Context context) {
        super(context);
    }

    /**
     * Inserts or updates through createOrUpdate, which decides by the entity's id field.
     */
    public void saveOrUpdatePic(TMultiPic pic) {
        saveOrUpdate(pic);
    }

    /**
     * Removes the first row whose oldcid matches; nothing happens when none does.
     */
    public void deleteByOldcid(TMultiPic multiPic) {
        deleteById("oldcid", multiPic.getOldcid());
    }

    public TMultiPic getByOldcid(String oldCid) {
        return queryById("oldcid", oldCid);
    }

    /**
     * 将旧数据库tuku表中收藏的套图导入到当前数据库
     */
    public void migrateTukuCollections(ConnectionSource connection) throws SQLException {
        final Dao<TMultiPic, Object> multiPicDao = DaoManager.createDao(connection, TMultiPic.class);
        final Dao<TSinglePic, Object> singlePicDao = DaoManager.createDao(connection, TSinglePic.class);
        final List<TMultiPic> multiPics = new ArrayList<TMultiPic>();
        final List<TSinglePic> infos = new ArrayList<TSinglePic>();

        DatabaseManager manager = new DatabaseManager(TApplication.getAppContext());
        manager.open();
        Cursor cursor = null;
        try {
        cursor = manager.query("tuku", new String[]{"oid", "filenames", "width", "height"},
                null, null, null);


        if (cursor != null && cursor.getCount() > 0) {
            // One-based counter appended to each set's title, so sets are numbered 1, 2, 3 in row
            // order.
            int i = 1;
            while (cursor.moveToNext()) {
                final TMultiPic multiPic = new TMultiPic();
                multiPic.setOldcid(cursor.getString(0));
                multiPic.setTitle("收藏的套图" + i);
                multiPic.setIsCollection(1);
                infos.clear();
                String filenames = cursor.getString(1);
                // An empty filenames value gives a set with no rows count and no single pictures
                // written.
                if (!filenames.isEmpty()) {
                    // Each comma-separated filename becomes one TSinglePic that carries the set's
                    // oldcid and the row's width and height. For example, "a,b,c" gives three
                    // pictures and a rows value of "3".
                    String[] fs = filenames.substring(0, filenames.length()).split(",");
                    for (String filename : fs) {
                        TSinglePic info = new TSinglePic();
                        info.setCid(multiPic.getOldcid());
                        info.setFilename("http://pic.example" + filename);
                        info.setMultiPic(multiPic);
                        info.setWidth(Integer.parseInt(cursor.getString(2)));
                        info.setHeight(Integer.parseInt(cursor.getString(3)));
                        DebugLog.logError(info.toString() + " ");
                        infos.add(info);
                    }
                    // This row's single pictures are written now, before the cursor moves to the
                    // next row.
                    TransactionManager.callInTransaction(connection,
                            new Callable<Void>() {
                                @Override
                                public Void call() throws Exception {
                                    for (TSinglePic info : infos) {
                                        singlePicDao.create(info);
                                    }
                                    return null;
                                }
                            });
                    multiPic.setRows(String.valueOf(fs.length));
                }
                multiPic.setInfo(infos);
                DebugLog.logError(multiPic.toString() + " ");
                multiPics.add(multiPic);
                i++;
            }
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            manager.close();
        }

        // All sets go in one transaction, so an error rolls back every set, while the single
        // pictures written above stay.
        TransactionManager.callInTransaction(connection, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (TMultiPic pic : multiPics)
                    multiPicDao.create(pic);
                return null;
            }
        });

    }

    @Override
    public Object findById(String id) {
        return getByOldcid(id);
    }
}
