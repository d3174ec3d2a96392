/*
 * Reads the building sites kept on the device, as the TYPE_SITE records, through DataLoader.
 */
package com.lorvelia.db;

import android.content.Context;

import com.lorvelia.bean.Build;
import com.lorvelia.util.DataLoader;

import java.util.List;

/**
 * The booked building sites kept on the device.
 */
public class DiaryDao {

    private final Context context;

    public DiaryDao(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public List<Build> queryAll() {
        // Passes "" for both string filters, so it asks for no narrowing by mark or by account.
        return (List<Build>) DataLoader.query(FavoriteDao.TYPE_SITE, context, "", "");
    }
}
