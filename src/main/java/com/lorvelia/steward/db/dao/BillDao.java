/*
 * Stores bills in the zhangdan table and their pictures in zhangdanpic through DatabaseManager,
 * and reads each bill back as a PayItem whose ZdPic list comes from one extra query per row. Every
 * public method opens the helper, does its work and closes it, so a call such as insert made
 * inside saveBudgetBills opens it again itself. saveBudgetBills merges a downloaded list of budget
 * groups: for each bill it asks getUpdateState about the bill's jid, inserts or updates the row,
 * replaces its pictures through PicDao, and writes each group's planned total into the jz_ys
 * SharedPreferences.
 */
package com.lorvelia.steward.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.lorvelia.steward.entity.bean.PayItem;
import com.lorvelia.steward.entity.bean.YusuanwithPay;
import com.lorvelia.steward.entity.bean.ZdPic;

import java.util.ArrayList;
import java.util.List;

public class BillDao {
    /**
     * This DatabaseManager belongs to this BillDao alone and is opened and closed around each
     * call; PicDao builds its own.
     */
    private DatabaseManager helper;

    /**
     * The context is kept for saveBudgetBills, which needs it for SharedPreferences and to create
     * a PicDao.
     */
    public BillDao(Context context) {
        helper = new DatabaseManager(context);
        this.context = context;
    }

    /**
     * Writes every PayItem column except id and returns the new row id from helper.insert;
     * totalprice goes to the totalpri column. Pictures are not written here, so callers pass the
     * returned id to syncPics.
     */
    public long insert(PayItem u) {
        helper.open();
        ContentValues cv = new ContentValues();
        cv.put("title", u.getTitle());
        cv.put("buy_date", u.getBuy_date());
        cv.put("demo", u.getDemo());
        cv.put("buynum", u.getBuynum());
        cv.put("price", u.getPrice());
        cv.put("typeid", u.getTypeid());
        cv.put("totalpri", u.getTotalprice());
        cv.put("jid", u.getJid());
        cv.put("isupdate", u.getIsUpdate());
        long id = helper.insert("zhangdan", cv);
        helper.close();
        return id;
    }

    /**
     * A null id deletes every bill row; otherwise the id goes into the where clause as given, so
     * "7" gives id=7. Rows in zhangdanpic whose zid points at a deleted bill stay in place.
     */
    public void deleteById(String userid) {
        helper.open();
        if (null == userid) {
            helper.delete("zhangdan", null);
        } else {
            helper.delete("zhangdan", "id=" + userid);
        }

        helper.close();
    }

    /**
     * Returns every bill with its pictures, or an empty list when the table is empty; the outer
     * cursor stays open while one zhangdanpic query runs per row, so n bills cost n+1 queries.
     */
    public List<PayItem> findAll() {
        helper.open();
        PayItem u = null;
        Cursor cursor = helper.query("zhangdan", null, null, null);
        List<PayItem> list = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {

                // PayItem constructor order: id, title, price, buynum, totalpri, typeid, buy_date,
                // demo, jid, then isupdate as an int; findById and findByType use the same order.
                u = new PayItem(cursor.getString(cursor.getColumnIndex("id")), cursor
                        .getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("price")), cursor.getString(cursor
                        .getColumnIndex("buynum")),  cursor.getString(cursor
                        .getColumnIndex("totalpri")), cursor.getString(cursor
                        .getColumnIndex("typeid")),
                        cursor.getString(cursor.getColumnIndex("buy_date")), cursor.getString(cursor
                        .getColumnIndex("demo")), cursor.getString(cursor
                        .getColumnIndex("jid")), cursor.getInt(cursor
                        .getColumnIndex("isupdate")));
                // Pictures are linked by a zid holding the bill's local id, the value that
                // syncPics and syncItemPics set.
                Cursor cursor2 = helper.query("zhangdanpic", null, "zid=" + u.getId(), null);
                List<ZdPic> piclist = new ArrayList<>();
                if (cursor2 != null && cursor.getCount() > 0) {
                    while (cursor2.moveToNext()) {
                        piclist.add(new ZdPic(cursor2.getString(cursor2.getColumnIndex
                                ("hasent")), cursor2.getString(cursor2.
                                getColumnIndex("purl")), cursor2.getLong(cursor2.getColumnIndex
                                ("id")), cursor2.getLong(cursor2.getColumnIndex("zid"))));
                    }
                    cursor2.close();
                }
                u.setZdPicList(piclist);
                list.add(u);
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        helper.close();
        return list;
    }

    /**
     * Returns null when no row has the id; if several rows matched, the loop keeps the last one.
     */
    public PayItem findById(String userid) {
        helper.open();
        PayItem u = null;
        Cursor cursor = helper.query("zhangdan", null, "id=" + userid, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                u = new PayItem(cursor.getString(cursor.getColumnIndex("id")), cursor
                        .getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("price")), cursor.getString(cursor
                        .getColumnIndex("buynum")), cursor.getString(cursor
                        .getColumnIndex("totalpri")), cursor.getString(cursor
                        .getColumnIndex("typeid")),
                        cursor.getString(cursor.getColumnIndex("buy_date")), cursor.getString(cursor
                        .getColumnIndex("demo")), cursor.getString(cursor
                        .getColumnIndex("jid")), cursor.getInt(cursor
                        .getColumnIndex("isupdate")));
                Cursor cursor2 = helper.query("zhangdanpic", null, "zid=" + u.getId(), null);
                List<ZdPic> piclist = new ArrayList<>();
                if (cursor2 != null && cursor.getCount() > 0) {
                    while (cursor2.moveToNext()) {
                        piclist.add(new ZdPic(cursor2.getString(cursor2.getColumnIndex
                                ("hasent")), cursor2.getString(cursor2.
                                getColumnIndex("purl")), cursor2.getLong(cursor2.getColumnIndex
                                ("id")), cursor2.getLong(cursor2.getColumnIndex("zid"))));
                    }
                    cursor2.close();
                }
                u.setZdPicList(piclist);
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        helper.close();
        return u;
    }

    /**
     * Overwrites every column of the row with the item's id, isupdate included, so the caller
     * decides the stored edit state.
     */
    public void updateById(PayItem u) {
        helper.open();
        ContentValues cv = new ContentValues();
        cv.put("title", u.getTitle());
        cv.put("buy_date", u.getBuy_date());
        cv.put("demo", u.getDemo());
        cv.put("buynum", u.getBuynum());
        cv.put("price", u.getPrice());
        cv.put("typeid", u.getTypeid());
        cv.put("totalpri", u.getTotalprice());
        cv.put("jid", u.getJid());
        cv.put("isupdate", u.getIsUpdate());
        helper.update("zhangdan", cv, "id=" + u.getId());
        helper.close();
    }

    /**
     * Same columns as updateById, but the row is matched on jid for bills whose local id is
     * unknown; jidSelection quotes the jid.
     */
    public void updateByJid(PayItem u) {
        helper.open();
        ContentValues cv = new ContentValues();
        cv.put("title", u.getTitle());
        cv.put("buy_date", u.getBuy_date());
        cv.put("demo", u.getDemo());
        cv.put("buynum", u.getBuynum());
        cv.put("price", u.getPrice());
        cv.put("typeid", u.getTypeid());
        cv.put("totalpri", u.getTotalprice());
        cv.put("jid", u.getJid());
        cv.put("isupdate", u.getIsUpdate());
        helper.update("zhangdan", cv, jidSelection(u.getJid()));
        helper.close();
    }

    /**
     * Only isupdate changes; getUpdateState turns a stored 0 into 1, a stored 1 into 2 and any
     * other value into 0.
     */
    public void updateUpdateFlag(String id, String isupdate) {
        helper.open();
        ContentValues cv = new ContentValues();
        cv.put("isupdate", isupdate);
        helper.update("zhangdan", cv, "id=" + id);
        helper.close();
    }

    /**
     * Stores the jid and sets isupdate to 0, so getUpdateState then returns 1 for this jid and a
     * later sync in mode 1 or 2 overwrites the row.
     */
    public void updateJidAndResetFlag(String id, String jid) {
        helper.open();
        ContentValues cv = new ContentValues();
        cv.put("jid", jid);
        cv.put("isupdate", 0);
        helper.update("zhangdan", cv, "id=" + id);
        helper.close();
    }

    /**
     * Bills whose typeid equals the given type, each with its pictures.
     */
    public List<PayItem> findByType(int type) {
        helper.open();
        PayItem u = null;
        // Type 3 gives typeid=3; rows and pictures are then loaded as in findAll.
        Cursor cursor = helper.query("zhangdan", null, "typeid=" + type, null);
        List<PayItem> list = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                u = new PayItem(cursor.getString(cursor.getColumnIndex("id")), cursor
                        .getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("price")), cursor.getString(cursor
                        .getColumnIndex("buynum")), cursor.getString(cursor
                        .getColumnIndex("totalpri")), cursor.getString(cursor
                        .getColumnIndex("typeid")),
                        cursor.getString(cursor.getColumnIndex("buy_date")), cursor.getString(cursor
                        .getColumnIndex("demo")), cursor.getString(cursor
                        .getColumnIndex("jid")), cursor.getInt(cursor
                        .getColumnIndex("isupdate")));
                Cursor cursor2 = helper.query("zhangdanpic", null, "zid=" + u.getId(), null);
                List<ZdPic> piclist = new ArrayList<>();
                if (cursor2 != null && cursor.getCount() > 0) {
                    while (cursor2.moveToNext()) {
                        piclist.add(new ZdPic(cursor2.getString(cursor2.getColumnIndex
                                ("hasent")), cursor2.getString(cursor2.
                                getColumnIndex("purl")), cursor2.getLong(cursor2.getColumnIndex
                                ("id")), cursor2.getLong(cursor2.getColumnIndex("zid"))));
                    }
                    cursor2.close();
                }
                u.setZdPicList(piclist);
                list.add(u);
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        helper.close();
        return list;
    }

    /**
     * Set only in the constructor and read by saveBudgetBills.
     */
    private Context context;

    /**
     * @param mode 0全部取 1全部覆盖2.与本地比较，本地已存在，已修改，不取
     */
    public void saveBudgetBills(List<YusuanwithPay> list, int mode) {
        // A null or empty list returns without touching the database or the preferences. Bills are
        // handled one at a time in list order, each write in its own open and close cycle, with no
        // transaction around them.
        if (null != list && list.size() > 0) {
            SharedPreferences sp = context.getSharedPreferences("jz_ys", Context
                    .MODE_PRIVATE);
            SharedPreferences.Editor edit = sp.edit();
            PicDao picDao = new PicDao(context);
            for (YusuanwithPay yusuanwithPay : list) {
                List<PayItem> bills = yusuanwithPay.getBills();
                if (bills != null) {
                    for (PayItem bill : bills) {
                        // Runs before any write, so whatever jisuan sets on the bill is what gets
                        // stored; a bill whose buynum or price won't parse keeps its totalprice.
                        try {
                            bill.jisuan();
                        } catch (NumberFormatException e) {
                            // keeps the totalprice as sent
                        }
                        // Mode 0 inserts every bill without looking up its jid, so running it
                        // twice leaves two rows for each bill.
                        if (mode == 0) {
                            long id = insert(bill);
                            if (null != bill.getZdPicList() && bill.getZdPicList().size() > 0) {
                                syncPics(picDao, id, bill.getZdPicList());
                            }
                        } else {
                            // uState 1 means a row with this jid has isupdate 0, and 2 means
                            // isupdate 1. A missing row, a null jid or any other stored isupdate
                            // gives 0, which leads to the insert below.
                            int uState = getUpdateState(bill.getJid());
                            if (uState > 0) {
                                // Mode 1 overwrites the row whatever its state. updateByJid must
                                // run before syncItemPics, which looks the row up by jid to get
                                // the local id used for the pictures.
                                if (mode == 1) {
                                    updateByJid(bill);
                                    syncItemPics(picDao, bill);
                                } else if (mode == 2) {
                                    // Mode 2 overwrites only rows with uState 1; a row with uState
                                    // 2 keeps its data and pictures. Any other mode, such as 3,
                                    // does nothing when uState is above 0.
                                    if (uState == 1) {
                                        updateByJid(bill);
                                        syncItemPics(picDao, bill);
                                    }
                                }
                            } else {
                                // Reached for uState 0 in every mode except 0; the new row id
                                // becomes the zid of each picture.
                                long id = insert(bill);
                                if (null != bill.getZdPicList() && bill.getZdPicList().size() > 0) {
                                    syncPics(picDao, id, bill.getZdPicList());
                                }
                            }
                        }
                    }
                }
                // Throws NumberFormatException when the group type is not an integer, after that
                // group's bills are already stored. Types outside 1 to 6 write no preference, but
                // the commit below still runs.
                switch (Integer.parseInt(yusuanwithPay.getType())) {
                    case 1:
                        // Modes 0 and 1 always replace the planned total. Mode 3 writes it only
                        // when the stored value is absent or 0f: with 0f stored and a getTotalplan
                        // of 5000, 5000 is stored, while a stored 3000 is kept. Mode 2 writes no
                        // total, and the same rule holds for each case below.
                        if (mode == 1 || mode == 0) {
                            edit.putFloat("sheji", yusuanwithPay.getTotalplan());
                        } else if (mode == 3) {
                            if (sp.getFloat("sheji", 0f) == 0f) {
                                edit.putFloat("sheji", yusuanwithPay.getTotalplan());
                            }
                        }
                        break;
                    case 2:
                        if (mode == 1 || mode == 0) {
                            edit.putFloat("zhuangxiugongsi", yusuanwithPay
                                    .getTotalplan());
                        } else if (mode == 3) {
                            if (sp.getFloat("zhuangxiugongsi", 0f) == 0f) {
                                edit.putFloat("zhuangxiugongsi", yusuanwithPay
                                        .getTotalplan());
                            }
                        }
                        break;
                    case 3:
                        if (mode == 1 || mode == 0) {
                            edit.putFloat("zhucai", yusuanwithPay.getTotalplan());
                        } else if (mode == 3) {
                            if (sp.getFloat("zhucai", 0f) == 0f) {
                                edit.putFloat("zhucai", yusuanwithPay.getTotalplan());
                            }
                        }
                        break;
                    case 4:
                        if (mode == 1 || mode == 0) {
                            edit.putFloat("ruanzhuang", yusuanwithPay.getTotalplan());
                        } else if (mode == 3) {
                            if (sp.getFloat("ruanzhuang", 0f) == 0f) {
                                edit.putFloat("ruanzhuang", yusuanwithPay
                                        .getTotalplan());
                            }
                        }
                        break;
                    case 5:
                        if (mode == 1 || mode == 0) {
                            edit.putFloat("jiadian", yusuanwithPay.getTotalplan());
                        } else if (mode == 3) {
                            if (sp.getFloat("jiadian", 0f) == 0f) {
                                edit.putFloat("jiadian", yusuanwithPay.getTotalplan());
                            }
                        }
                        break;
                    case 6:
                        if (mode == 1 || mode == 0) {
                            edit.putFloat("qita", yusuanwithPay.getTotalplan());
                        } else if (mode == 3) {
                            if (sp.getFloat("qita", 0f) == 0f) {
                                edit.putFloat("qita", yusuanwithPay.getTotalplan());
                            }
                        }
                        break;
                }
                // Commits once per group, so the totals of groups before one that throws remain
                // saved.
                edit.commit();
            }
        }
    }

    /**
     * Replaces all pictures of an existing bill: findIdByJid supplies the local id (0 when no row
     * matches), every picture with that zid is deleted, then the new list is inserted. A null or
     * empty list leaves the bill with no pictures.
     */
    private void syncItemPics(PicDao picDao, PayItem bill) {
        long zid = findIdByJid(bill.getJid());
        picDao.deleteByBillId(String.valueOf(zid));
        List<ZdPic> zdPicList = bill.getZdPicList();
        if (null != zdPicList && zdPicList.size() > 0) {
            for (ZdPic pic : zdPicList) {
                pic.setJzid(zid);
                // A URL starting with http marks the picture as sent with "1", any other URL with
                // "0"; the URL must be non-null.
                if (pic.getUrl().startsWith("http")) {
                    pic.setHassent("1");
                } else {
                    pic.setHassent("0");
                }
            }
            picDao.insertAll(zdPicList);
        }
    }

    /**
     * Marks pictures the same way as syncItemPics, but for a newly inserted bill, so nothing is
     * deleted first; the given ZdPic objects are changed in place before PicDao inserts them.
     */
    private void syncPics(PicDao picDao, long zid, List<ZdPic> zdPicList) {
        if (null != zdPicList && zdPicList.size() > 0) {
            for (ZdPic pic : zdPicList) {
                pic.setJzid(zid);
                if (pic.getUrl().startsWith("http")) {
                    pic.setHassent("1");
                } else {
                    pic.setHassent("0");
                }
            }
            picDao.insertAll(zdPicList);
        }
    }

    /**
     * Returns the id of the first matching row, or 0 when none matches.
     */
    private long findIdByJid(String jid) {
        helper.open();
        long id = 0;
        Cursor cursor2 = helper.query("zhangdan", null, jidSelection(jid), null);
        if (null != cursor2 && cursor2.moveToNext()) {
            id = cursor2.getLong(cursor2.getColumnIndex("id"));
        }
        if (null != cursor2) {
            cursor2.close();
        }
        helper.close();
        return id;
    }

    /**
     * @return 0.没有需取 1.本地没编辑,需要覆盖2本地已编辑,需要合并
     */
    public int getUpdateState(String jid) {
        helper.open();
        int needUpdate = 1;
        Cursor query = helper.query("zhangdan", null, jidSelection(jid), null);
        if (null != query) {
            if (query.moveToNext()) {
                int is = query.getInt(query.getColumnIndex("isupdate"));
                switch (is) {
                    case 0:
                        needUpdate = 1;
                        break;
                    case 1:
                        needUpdate = 2;
                        break;
                    default:
                        needUpdate = 0;
                        break;
                }
            } else {
                // No row for the jid gives 0, which saveBudgetBills treats as a bill to insert.
                needUpdate = 0;
            }
            query.close();
        } else {
            needUpdate = 0;
        }
        helper.close();
        return needUpdate;
    }

    /**
     * sqlEscapeString wraps the jid in single quotes and doubles any quote inside it, so a'b
     * becomes jid='a''b'. A null jid gives jid=null, which in SQL matches no row, so
     * getUpdateState and findIdByJid both return 0.
     */
    private static String jidSelection(String jid) {
        return "jid=" + (jid == null ? "null" : DatabaseUtils.sqlEscapeString(jid));
    }

    /**
     * Counts rows by loading every row and reading the cursor's row count; gives 0 when the query
     * returns null.
     */
    public int count() {
        helper.open();
        Cursor query = helper.query("zhangdan", null, null, null);
        int i = 0;
        if (null != query) {
            i = query.getCount();
            query.close();
        }
        helper.close();
        return i;
    }
}
