/*
 * Reads and writes picture rows in zhangdanpic, mapping them to and from ZdPic; each row holds a
 * URL in purl, the owning bill's id in zid and a sent flag in hasent. Each method opens its own
 * DatabaseManager and closes it before returning. BillDao replaces a bill's pictures by calling
 * deleteByBillId and then insertAll.
 */
package com.lorvelia.steward.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lorvelia.steward.entity.bean.ZdPic;

import java.util.ArrayList;
import java.util.List;

public class PicDao {
    private DatabaseManager helper;

    public PicDao(Context context) {
        helper = new DatabaseManager(context);
    }

    public long insert(ZdPic zp) {
        helper.open();
        ContentValues cv = new ContentValues();
        cv.put("zid", zp.getJzid());
        cv.put("hasent", zp.hassent);
        cv.put("purl", zp.getUrl());
        long id = helper.insert("zhangdanpic", cv);
        helper.close();
        return id;
    }

    /**
     * A null list still opens and closes the helper. Rows are inserted one by one with no
     * transaction and the new ids are discarded, so each ZdPic keeps whatever id it already had.
     */
    public void insertAll(List<ZdPic> zdPic) {
        helper.open();
        if (null == zdPic) {
            helper.close();
            return;
        }
        for (ZdPic pic : zdPic) {
            ContentValues cv = new ContentValues();
            cv.put("zid", pic.getJzid());
            cv.put("hasent", pic.getHassent());
            cv.put("purl", pic.getUrl());
            helper.insert("zhangdanpic", cv);
        }
        helper.close();
    }

    /**
     * A null id deletes every picture; otherwise only the row with that id is deleted.
     */
    public void deleteById(String userid) {
        helper.open();
        if (null == userid)
            helper.delete("zhangdanpic", null);
        else
            helper.delete("zhangdanpic", "id=" + userid);
        helper.close();
    }

    /**
     * Removes every picture whose zid equals the given bill id; "7" gives zid=7.
     */
    public void deleteByBillId(String userid) {
        helper.open();
        helper.delete("zhangdanpic", "zid=" + userid);
        helper.close();
    }

    public List<ZdPic> findByHassent(String hastent) {
        List<ZdPic> piclist = new ArrayList<>();
        helper.open();
        // The value goes into the clause unquoted, so "0" gives hasent=0; the result is an empty
        // list when nothing matches.
        Cursor cursor2 = helper.query("zhangdanpic", null, "hasent=" + hastent, null);
        if (cursor2 != null) {
            while (cursor2.moveToNext()) {
                piclist.add(new ZdPic(cursor2.getString(cursor2.getColumnIndex("hasent")),
                        cursor2.getString(cursor2.getColumnIndex
                        ("purl")),cursor2.getLong(cursor2.getColumnIndex("id")),
                                cursor2.getLong(cursor2.getColumnIndex("zid"))));
            }
            cursor2.close();
        }
        helper.close();
        return piclist;
    }

    public List<ZdPic> findAll() {
        helper.open();
        Cursor cursor = helper.query("zhangdanpic", null, null, null);
        List<ZdPic> list = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                list.add(new ZdPic(cursor.getString(cursor.getColumnIndex("hasent")),
                        cursor.getString(cursor.getColumnIndex("purl")),
                        cursor.getLong(cursor.getColumnIndex("id")),
                                cursor.getLong(cursor.getColumnIndex("zid"))));
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        helper.close();
        return list;
    }

    /**
     * Rewrites purl, zid and hasent of the row whose id matches the picture's id.
     */
    public void updateById(ZdPic u) {
        helper.open();
        ContentValues cv = new ContentValues();
        cv.put("purl", u.getUrl());
        cv.put("zid", u.getJzid());
        cv.put("hasent", u.getHassent());
        helper.update("zhangdanpic", cv, "id=" + u.getId());
        helper.close();
    }

}
