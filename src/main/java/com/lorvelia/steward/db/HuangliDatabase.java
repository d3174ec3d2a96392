/*
 * Looks up daily almanac text for a date from an SQLite file bundled as a raw resource.
 * openDatabase copies the resource into the app data directory on first use and opens it.
 * queryHuangli opens it lazily into a static handle, then fills the good and bad fields of the
 * CalendarDate passed in.
 */
package com.lorvelia.steward.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.entity.CalendarDate;
import com.lorvelia.steward.util.CalendarUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;

public class HuangliDatabase {

    /**
     * The app's own data folder, /data/data/PACKAGE on a device: the almanac is copied there.
     */
    private static String dataDir(Context context) {
        return context.getApplicationInfo().dataDir;
    }

    /**
     * Shared by all callers and not closed in this class; each openDatabase call replaces it.
     */
    private static SQLiteDatabase database;


    /*
        打开数据库,如果没有则生成数据库
     */
    public static SQLiteDatabase  openDatabase(Context context) {


        try {
            String databaseFileName = dataDir(context) + File.separator
                    + "newhuangli.db";

            SQLiteDatabase result;
            File dir = new File(dataDir(context));
            if (!dir.exists()) {
                dir.mkdir();
            }
            // Copies only when the file is missing, so an existing file is opened as it is.
            if (!(new File(databaseFileName).exists())) {
                InputStream is = context.getResources().openRawResource(
                        R.raw.newhuangli);
                FileOutputStream fos = new FileOutputStream(databaseFileName);
                byte[] buffer = new byte[8192];
                int count = 0;
                try {
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } catch (Exception e) {
                    // A cut-off copy would count as copied for good.
                    new File(databaseFileName).delete();
                    // The rethrow reaches the outer catch, which prints it and makes the method
                    // return null.
                    throw e;
                } finally {
                    fos.close();
                    is.close();
                }
            }
            database = SQLiteDatabase.openOrCreateDatabase(databaseFileName, null);
            result = database;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 根据传进来的CalendarDate查询是否有此数据的黄历
     * 此方法属于耗时工作，不要放在主线程里
     *
     * @param context
     * @param calendarDate
     * @return
     */
    public static CalendarDate queryHuangli(CalendarDate calendarDate, Context context) {
        Calendar calendar = Calendar.getInstance();
        // The stored month is 0-based, as Calendar's. Only the date part is formatted below.
        calendar.set(calendarDate.getYear(), calendarDate.getMonth(), calendarDate.getDay());


        // Compares _Date as text, so the date must be formatted as yyyy-MM-dd followed by a
        // midnight time with milliseconds to match a stored row.
        String sql = "select * from BriefHuangLi where _Date='"
                + CalendarUtil.formatDate(calendar, "yyyy-MM-dd")
                + " 00:00:00.000'";

        //如果没有打开数据库，打开数据库
        if (database == null) {
            database = openDatabase(context);
        }

        //查询数据库
        Cursor cursor = database.rawQuery(sql, null);

        //查询完成，解析数据
        if (cursor != null && cursor.moveToNext()) {
            // Only the first matching row is used: column 1 goes to setGood and column 2 to
            // setBad. With no matching row, the date object is returned unchanged.
            String jiJi = cursor.getString(1);
            String yiJi = cursor.getString(2);
            calendarDate.setBad(yiJi);
            calendarDate.setGood(jiJi);

        }

        if (!cursor.isClosed()) {
            cursor.close();
        }
        return calendarDate;
    }

}
