/*
 * Defines the schema of the local SQLite database that DatabaseManager opens. onCreate builds all
 * four tables in their current shape for a fresh file. onUpgrade brings an older file forward in
 * steps, and each block runs for every old version below its threshold. For example, a file at
 * version 2 passes through all three blocks in order. The onCreate tables and the end result of
 * the upgrade path must match, so a column change needs editing in both.
 */
package com.lorvelia.steward.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 建表操作
 */

public class TableOpenHelper extends SQLiteOpenHelper {

    public TableOpenHelper(Context context, SQLiteDatabase.CursorFactory factory, int version) {
        // The file name is fixed; the version comes from the caller, and DatabaseManager passes 5.
        super(context, "_to8to", factory, version);
    }

    /**
     * Runs only when the file does not yet exist. zhangdan is created here with pics, picsaved,
     * jid and isupdate already present, the columns that upgrades add later.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //账单
        execTableSql("zhangdan", "CREATE TABLE IF NOT EXISTS zhangdan(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "title varchar," +
                "buynum varchar," +
                "price varchar," +
                "totalpri varchar," +
                "typeid varchar," +
                "buy_date varchar," +
                "demo varchar," +
                "pics varchar, " +
                "picsaved varchar, " +
                "jid varchar, " +
                "isupdate INTEGER DEFAULT 0 " +
                ")", db);
        //图片
        execTableSql("zhangdanpic", "CREATE TABLE zhangdanpic(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "hasent varchar," +
                "purl varchar," +
                "zid varchar" +
                ")", db);

        //搜策公司
        execTableSql("souchanggongsi", "CREATE TABLE souchanggongsi(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "cid varchar UNIQUE," +
                "cname varchar, " +
                "icon varchar," +
                "address varchar," +
                "koubei varchar," +
                "anli varchar," +
                "gongdi varchar," +
                "xianxingzhifu varchar," +
                "viewnums varchar," +
                "logo varchar," +
                "workfirst varchar," +
                "type varchar" +
                ")", db);


        // ExpenseChildrenDao reads these columns by position, so their order must stay id, type,
        // name.
        execTableSql("feiyongchildren", "CREATE TABLE IF NOT EXISTS feiyongchildren(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "type varchar," +
                "name varchar" +
                ")", db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Creates zhangdan without the picture and sync columns; the later blocks add those with
        // ALTER TABLE.
        if (oldVersion < 3) {
            execTableSql("zhangdan", "CREATE TABLE IF NOT EXISTS zhangdan(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "title varchar," +
                    "buynum varchar," +
                    "price varchar," +
                    "totalpri varchar," +
                    "typeid varchar," +
                    "buy_date varchar," +
                    "demo varchar" +
                    ")", db);
        }

        // Version 4 adds feiyongchildren and zhangdanpic, plus the pics and picsaved columns on
        // zhangdan.
        if (oldVersion < 4) {
            execTableSql("feiyongchildren", "CREATE TABLE IF NOT EXISTS feiyongchildren(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "type varchar," +
                    "name varchar" +
                    ")", db);
            execTableSql("zhangdanpic", "CREATE TABLE zhangdanpic(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "hasent varchar," +
                    "purl varchar," +
                    "zid varchar" +
                    ")", db);
            db.execSQL("ALTER TABLE zhangdan ADD COLUMN pics varchar");
            db.execSQL("ALTER TABLE zhangdan ADD COLUMN picsaved varchar");
        }
        // isupdate gets DEFAULT 0, so rows that already exist read 0 after the upgrade.
        if (oldVersion < 5) {
            db.execSQL("ALTER TABLE zhangdan ADD COLUMN jid varchar");
            db.execSQL("ALTER TABLE zhangdan ADD COLUMN isupdate INTEGER DEFAULT 0 ");
        }
    }

    private void execTableSql(String memo, String sql, SQLiteDatabase db) {
        db.execSQL(sql);

    }
}
