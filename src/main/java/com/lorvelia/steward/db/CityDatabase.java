/*
 * Gives read-only access to a bundled city SQLite file. On first construction the asset is copied
 * into the app's files directory, then opened read-only and queried for the towns of a city. The
 * constructor copies and then opens, so each query finds either an open database or null.
 */
package com.lorvelia.steward.db;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lorvelia.api.entity.config.TConfigTown;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库操作类
 *
 */
public class CityDatabase {

    /**
     * This is the same file that openFileOutput("city.sqlite") writes, because that call stores
     * into getFilesDir; isCopied relies on the two paths matching.
     */
    private static final String cityDbPath = TApplication.getAppContext()
            .getFilesDir().getAbsolutePath() + File.separator + "city.sqlite";

    private SQLiteDatabase database;

    public CityDatabase(Context context) {

        if (!isCopied()) {
            copyFromAssets();
        }
        openDatabase();

    }

    private void copyFromAssets() {
        AssetManager am = TApplication.getAppContext().getAssets();
        InputStream is = null;
        FileOutputStream fos = null;
        try {

            is = am.open("city.sqlite");

            fos = TApplication.getAppContext()
                    .openFileOutput("city.sqlite",
                            Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int n = 0;
            while ((n = is.read(buffer)) > 0) {
                fos.write(buffer, 0, n);
            }
            fos.flush();
            fos.close();
            is.close();

        } catch (Exception e) {
            AppUtils.closeQuietly(fos);
            new File(cityDbPath).delete();
        } finally {
            AppUtils.closeQuietly(fos);
            AppUtils.closeQuietly(is);
        }

    }

    public void close() {
        if (database != null) {
            database.close();
        }
    }

    /**
     * A failed open only prints the stack trace and leaves database null; queryTownsByCity then
     * returns null.
     */
    private void openDatabase() {
        try {
            database = SQLiteDatabase.openDatabase(cityDbPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isCopied() {
        File file = new File(cityDbPath);

        return file.exists();
    }

    /**
     * Returns null, not an empty list, when the database is not open or when no row has this city.
     * Columns are read by position: town name, town id, city, city id.
     */
    public List<TConfigTown> queryTownsByCity(String city) {
        List<TConfigTown> tdls = null;
        if (database != null) {
            Cursor cursor = database.query("to8to_a", null, "city=?",
                    new String[]{city}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {

                tdls = new ArrayList<TConfigTown>();
                do {
                    TConfigTown tdl = new TConfigTown();
                    tdl.setTownName(cursor.getString(0));
                    tdl.setTownId(cursor.getInt(1));
                    tdl.setCity(cursor.getString(2));
                    tdl.setCityId(cursor.getInt(3));
                    tdls.add(tdl);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return tdls;
    }
}
