/*
 * Wraps a single SQLiteDatabase opened through TableOpenHelper at schema version 5, with every
 * method synchronized on the manager. Callers must call open before any other method and close
 * afterwards. Each open replaces both the helper and the database fields. The write methods return
 * -1 and query returns null when the underlying call throws; the exception is only printed.
 */
package com.lorvelia.steward.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作
 */
public class DatabaseManager {

    private Context context = null;
    private SQLiteDatabase database = null;
    private TableOpenHelper openHelper = null;

    public DatabaseManager(Context context) {
        this.context = context;
    }

    /** 连接数据库 */
    public synchronized void open() {
        // Version 5 here is what triggers TableOpenHelper.onUpgrade for older database files; a
        // schema change needs this number raised together with a new onUpgrade step.
        openHelper = new TableOpenHelper
                (context, null, 5);
        database = openHelper.getWritableDatabase();
    }

    /** 关闭数据库 */
    public synchronized void close() {
        // Needs a prior open, because database stays null until then.
        if (database.isOpen()) {
            database.close();
            openHelper.close();
        }
    }

    public synchronized long insert(String table, ContentValues values) {
        // SQLiteDatabase.insert also returns -1 on its own failure, so -1 always means nothing was
        // inserted.
        long rowid = -1;
        try {
            rowid = database.insert(table, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowid;
    }

    /**
     * Despite the variable name, the result is the number of rows changed. No bind arguments are
     * passed, so whereClause must be complete on its own.
     */
    public synchronized long update(String table, ContentValues values, String whereClause) {
        long rowid = -1;
        try {
            rowid = database.update(table, values, whereClause, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowid;
    }

    /**
     * A null whereClause deletes every row, and the result is the number of rows removed.
     */
    public synchronized long delete(String table, String whereClause) {
        long rowid = -1;
        try {
            rowid = database.delete(table, whereClause, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowid;
    }

    public synchronized long delete(String table, String whereClause, String[] whereArgs) {
        long rowid = -1;
        try {
            rowid = database.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rowid;
    }

    /**
     * The caller owns the returned cursor and must close it before calling close here.
     */
    public synchronized Cursor query(String table, String[] columns, String selection, String sortOrder) {
        Cursor cursor = null;
        try {
            cursor = database.query(table, columns, selection,
                    null, null, null, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    public synchronized Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            cursor = database.query(table, columns, selection,
                    selectionArgs, null, null, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }
}
