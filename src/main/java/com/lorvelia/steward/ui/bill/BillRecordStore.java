/*
 * Routes create, read, update and delete calls for bill data by a numeric mode. Mode 6 uses
 * BillDao with PayItem, 8 uses ExpenseChildrenDao with YsTypeChildren, 9 uses PicDao with ZdPic,
 * and 7 keeps six budget floats in the "jz_ys" SharedPreferences file. Not every operation handles
 * every mode, and unmatched modes do nothing. saveRecord writes the six preference keys,
 * loadRecords reads them and deleteRecord zeroes them, so all three must change together. Callers
 * cast the Object results themselves according to the mode.
 */
package com.lorvelia.steward.ui.bill;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvelia.steward.db.dao.BillDao;
import com.lorvelia.steward.db.dao.ExpenseChildrenDao;
import com.lorvelia.steward.db.dao.PicDao;
import com.lorvelia.steward.entity.bean.PayItem;
import com.lorvelia.steward.entity.bean.YsTypeChildren;
import com.lorvelia.steward.entity.bean.YuSuan;
import com.lorvelia.steward.entity.bean.ZdPic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillRecordStore {

    /**
     * Returns the DAO insert result for modes 6, 8 and 9, and -1 for mode 7 and any other mode.
     * The data must be of the class the mode expects, or the cast throws ClassCastException.
     */
    public static long saveRecord(int mode, Object data, Context context, String siteId) {
        long result = -1;
        switch (mode) {
            case 6:
                BillDao billDao = new BillDao(context);
                result = billDao.insert((PayItem) data);
                break;
            case 7:
                // Each budget string is parsed with Float.parseFloat, so a value like "abc" throws
                // NumberFormatException before anything is committed. commit writes synchronously.
                SharedPreferences.Editor editor = context.getSharedPreferences("jz_ys", Context.MODE_PRIVATE).edit();
                YuSuan zhangmubenYuSuan = (YuSuan) data;
                editor.putFloat("sheji", Float.parseFloat(zhangmubenYuSuan.getDesign()));
                editor.putFloat("zhuangxiugongsi", Float.parseFloat(zhangmubenYuSuan.getZhuangxiu()));
                editor.putFloat("zhucai", Float.parseFloat(zhangmubenYuSuan.getZhucai()));
                editor.putFloat("jiadian", Float.parseFloat(zhangmubenYuSuan.getJiadian()));
                editor.putFloat("ruanzhuang", Float.parseFloat(zhangmubenYuSuan.getRuanzhuang()));
                editor.putFloat("qita", Float.parseFloat(zhangmubenYuSuan.getOther()));
                editor.commit();
                break;
            case 8:
                result = new ExpenseChildrenDao(context).insert((YsTypeChildren) data);
                break;
            case 9:
                PicDao picDao = new PicDao(context);
                result = picDao.insert((ZdPic) data);
                break;
        }
        return result;
    }

    /**
     * Mode 7 returns a HashMap of the six budget keys, each defaulting to 0 when never saved.
     * Modes 6, 8 and 9 return a list filled from the matching DAO, and any other mode returns an
     * empty ArrayList.
     */
    public static Object loadRecords(int mode, Context context, String siteId, String upload) {
        Object result = new ArrayList();
        if (7 == mode) {
            SharedPreferences sp = context.getSharedPreferences("jz_ys", Context.MODE_PRIVATE);
            // All six keys are always put, so callers can read any of them without a null check.
            result = new HashMap<String, Float>();
            ((HashMap<String, Float>)result).put("sheji", sp.getFloat("sheji", 0));
            ((HashMap<String, Float>) result).put("zhuangxiugongsi", sp.getFloat("zhuangxiugongsi", 0));
            ((HashMap<String,Float>) result).put("zhucai", sp.getFloat("zhucai", 0));
            ((HashMap<String,Float>) result).put("jiadian", sp.getFloat("jiadian", 0));
            ((HashMap<String,Float>) result).put("ruanzhuang", sp.getFloat("ruanzhuang", 0));
            ((HashMap<String,Float>) result).put("qita", sp.getFloat("qita", 0));
            return result;
        }
        switch (mode) {
            case 6:
                BillDao billDao = new BillDao(context);
                ((List)result).addAll(billDao.findAll());
                break;
            case 8:
                ExpenseChildrenDao expenseChildrenDao = new ExpenseChildrenDao(context);
                ((List)result).addAll(expenseChildrenDao.getAll());
                break;
            case 9:
                PicDao picDao = new PicDao(context);
                ((List)result).addAll(picDao.findAll());
                break;
        }
        return result;
    }

    /**
     * For modes 6 and 8 the id parameter carries the whole record object, not a key.
     */
    public static void deleteRecord(int mode, Context context, Object id, String userId) {
        // Mode 7 writes zeros instead of removing keys. Since loadRecords also defaults to 0, a
        // cleared budget reads the same as one never saved.
        if (7 == mode) {
            SharedPreferences.Editor editor = context.getSharedPreferences("jz_ys", Context.MODE_PRIVATE).edit();
            editor.putFloat("sheji", 0);
            editor.putFloat("zhuangxiugongsi", 0);
            editor.putFloat("zhucai", 0);
            editor.putFloat("jiadian", 0);
            editor.putFloat("ruanzhuang", 0);
            editor.putFloat("qita", 0);
            editor.commit();
        }
        switch (mode) {
            case 6:
                PayItem payItem = (PayItem) id;
                BillDao billDao = new BillDao(context);
                // The PayItem's id is turned into a string for the DAO, so 42 becomes "42".
                billDao.deleteById(String.valueOf(payItem.getId()));
                break;
            case 8:
                YsTypeChildren ysTypeChildren = (YsTypeChildren) id;
                ExpenseChildrenDao expenseChildrenDao = new ExpenseChildrenDao(context);
                expenseChildrenDao.delete(ysTypeChildren);
                break;
            default:
                break;
        }
    }

    /**
     * Only modes 6 and 9 are handled, and the DAO matches the row by the object's id.
     */
    public static void updateRecord(Context context, Object data, int mode){
        switch (mode){
            case 6:
                PayItem payItem=(PayItem)data;
                BillDao billDao=new BillDao(context);
                billDao.updateById(payItem);
                break;
            case 9:
                ZdPic zdpic=(ZdPic)data;
                PicDao picDao=new PicDao(context);
                picDao.updateById(zdpic);
                break;
            default:
                break;
        }
    }
}
