package com.lorvelia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.lorvelia.bean.Exper;

import java.util.ArrayList;
import java.util.List;

/**
 * The old screens' records on the device: collected and booked companies, booked sites, collected
 * diaries, coupons and questions, ledger entries and the budget. Each row keeps the JSON of its
 * bean with its kind (type), a mark (flag, such as "1" collected or "2" booked) and the account
 * it belongs to (owner, "" for any).
 */
public class FavoriteDao {

    public static final int TYPE_SITE = 1;
    public static final int TYPE_COMPANY = 2;
    public static final int TYPE_DIARY = 3;
    public static final int TYPE_COUPON = 4;
    public static final int TYPE_QUESTION = 5;
    public static final int TYPE_BILL = 6;
    public static final int TYPE_BUDGET = 7;
    public static final int TYPE_MY_SITE = 8;
    public static final int TYPE_MENU = 9;

    private static final String DATABASE = "records.db";
    private static final String TABLE = "record";

    private final Helper helper;

    public FavoriteDao(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    /**
     * Adds a row and returns its id, or -1 when the same record is already kept.
     */
    public long insert(int type, String flag, String owner, String data) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(TABLE, new String[]{"_id"}, "type = ? AND flag = ? AND owner = ? AND data = ?",
                new String[]{String.valueOf(type), flag, owner, data}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                return -1;
            }
        } finally {
            cursor.close();
        }
        return add(type, flag, owner, data);
    }

    /**
     * Adds a row, even one like a kept one, and returns its id.
     */
    public long add(int type, String flag, String owner, String data) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("flag", flag);
        values.put("owner", owner);
        values.put("data", data);
        return helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public void update(long id, String data) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        helper.getWritableDatabase().update(TABLE, values, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes the kept rows of the type whose JSON is data.
     */
    public void delete(int type, String data) {
        helper.getWritableDatabase().delete(TABLE, "type = ? AND data = ?", new String[]{String.valueOf(type), data});
    }

    public void deleteType(int type) {
        helper.getWritableDatabase().delete(TABLE, "type = ?", new String[]{String.valueOf(type)});
    }

    /**
     * The JSON of the rows of the type, oldest first. A null or empty flag or owner matches any.
     */
    public List<String> query(int type, String flag, String owner) {
        StringBuilder where = new StringBuilder("type = ?");
        List<String> args = new ArrayList<String>();
        args.add(String.valueOf(type));
        if (flag != null && flag.length() > 0) {
            where.append(" AND flag = ?");
            args.add(flag);
        }
        if (owner != null && owner.length() > 0) {
            where.append(" AND owner = ?");
            args.add(owner);
        }
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"data"}, where.toString(),
                args.toArray(new String[args.size()]), null, null, "_id");
        List<String> rows = new ArrayList<String>();
        try {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * The companies kept with the flag: "1" collected, "2" booked.
     */
    public List<Exper> queryByType(String flag) {
        List<Exper> companies = new ArrayList<Exper>();
        Gson gson = new Gson();
        for (String row : query(TYPE_COMPANY, flag, "")) {
            companies.add(gson.fromJson(row, Exper.class));
        }
        return companies;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DATABASE, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, "
                    + "flag TEXT, owner TEXT, data TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
