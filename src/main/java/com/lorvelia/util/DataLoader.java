package com.lorvelia.util;

import android.content.Context;

import com.google.gson.Gson;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.bean.Bill;
import com.lorvelia.bean.Budget;
import com.lorvelia.bean.Build;
import com.lorvelia.bean.Coupon;
import com.lorvelia.bean.Diary;
import com.lorvelia.bean.Exper;
import com.lorvelia.bean.MenuCategory;
import com.lorvelia.bean.Question;
import com.lorvelia.db.FavoriteDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps and reads the old screens' records on the device, by kind (FavoriteDao.TYPE_...). The
 * owner argument of the reads is the account whose records are wanted ("" or null for any); the
 * flag is the mark they were kept with ("" or null for any).
 */
public class DataLoader {

    private static final Gson GSON = new Gson();

    /**
     * The bean class of each kind of record, by type.
     */
    private static final Class<?>[] CLASSES = {null, Build.class, Exper.class, Diary.class, Coupon.class,
            Question.class, Bill.class, Budget.class, Build.class, MenuCategory.class};

    /**
     * The keys of the budget figures, in the order of the ledger's categories.
     */
    private static final String[] BUDGET_KEYS = {"sheji", "zhuangxiugongsi", "zhucai", "ruanzhuang", "jiadian",
            "qita"};

    /**
     * The records of the type, as beans; for the budget (TYPE_BUDGET) a map from each category's
     * key to its planned figure, 0 when none was saved.
     */
    public static Object query(int type, Context context, String owner, String flag) {
        List<String> rows = new FavoriteDao(context).query(type, flag, owner);
        if (type == FavoriteDao.TYPE_BUDGET) {
            return budgetMap(rows.isEmpty() ? new Budget() : GSON.fromJson(rows.get(rows.size() - 1), Budget.class));
        }
        ArrayList<Object> beans = new ArrayList<Object>();
        for (String row : rows) {
            beans.add(GSON.fromJson(row, CLASSES[type]));
        }
        return beans;
    }

    public static Object load(int type, Context context, String owner, String flag) {
        return query(type, context, owner, flag);
    }

    public static ArrayList<?> getData(int type, Context context, String owner, String flag) {
        return (ArrayList<?>) query(type, context, owner, flag);
    }

    public static List<?> loadCollections(int type, Context context, String owner, String flag) {
        return (List<?>) query(type, context, owner, flag);
    }

    /**
     * Keeps the booked site.
     */
    public static void load(int type, Build build, Context context, String flag) {
        keep(type, build, context, flag, "");
    }

    /**
     * Collects the company; the id of the new row, or -1 when it is already kept with the flag.
     */
    public static int addCollection(int type, Exper exper, Context context, String flag) {
        return (int) keep(type, exper, context, flag, "");
    }

    /**
     * Keeps the company with the flag, "2" for one the user booked.
     */
    public static void record(int type, Exper exper, Context context, String flag) {
        keep(type, exper, context, flag, "");
    }

    /**
     * Collects the diary for the signed-in account; the id of the new row, or -1 when it is
     * already collected.
     */
    public static long save(int type, Diary diary, Context context, String flag) {
        return keep(type, diary, context, flag, To8toApplication.getInstance().getUserToken());
    }

    /**
     * Replaces the saved budget.
     */
    public static long save(int type, Budget budget, Context context, String flag) {
        FavoriteDao dao = new FavoriteDao(context);
        dao.deleteType(type);
        return dao.add(type, "", "", GSON.toJson(budget));
    }

    /**
     * Adds the ledger entry and returns its id, which the kept entry carries too.
     */
    public static long insert(int type, Bill bill, Context context, String flag) {
        FavoriteDao dao = new FavoriteDao(context);
        long id = dao.add(type, flag == null ? "" : flag, "", GSON.toJson(bill));
        bill.setId(String.valueOf(id));
        dao.update(id, GSON.toJson(bill));
        return id;
    }

    /**
     * Writes the changed ledger entry over the kept one of the same id.
     */
    public static void update(Context context, Bill bill) {
        new FavoriteDao(context).update(Long.parseLong(bill.getId()), GSON.toJson(bill));
    }

    /**
     * Keeps the bean as a record of the type; the id of the new row, or -1 when the same record is
     * already kept.
     */
    public static long keep(int type, Object bean, Context context, String flag, String owner) {
        return new FavoriteDao(context).insert(type, flag == null ? "" : flag, owner == null ? "" : owner,
                GSON.toJson(bean));
    }

    /**
     * Forgets the kept record of the type that is this bean.
     */
    public static void remove(int type, Object bean, Context context) {
        new FavoriteDao(context).delete(type, GSON.toJson(bean));
    }

    private static Map<String, Float> budgetMap(Budget budget) {
        String[] fees = {budget.getDesignFee(), budget.getCompanyFee(), budget.getMaterialFee(), budget.getSoftFee(),
                budget.getApplianceFee(), budget.getOtherFee()};
        Map<String, Float> map = new HashMap<String, Float>();
        for (int n = 0; n < BUDGET_KEYS.length; n++) {
            map.put(BUDGET_KEYS[n], fees[n] == null || fees[n].length() == 0 ? 0f : Float.parseFloat(fees[n]));
        }
        return map;
    }
}
