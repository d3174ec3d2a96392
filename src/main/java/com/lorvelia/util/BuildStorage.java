package com.lorvelia.util;

import android.content.Context;

import com.lorvelia.bean.Build;
import com.lorvelia.bean.MenuCategory;
import com.lorvelia.db.FavoriteDao;

import java.util.List;

/**
 * What the site and reading screens keep on the device: the user's own building sites and the
 * reading index.
 */
public class BuildStorage {

    private final Context context;

    public BuildStorage(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public List<Build> getAll() {
        return (List<Build>) DataLoader.query(FavoriteDao.TYPE_MY_SITE, context, "", "");
    }

    @SuppressWarnings("unchecked")
    public static List<MenuCategory> loadCategories(Context context) {
        return (List<MenuCategory>) DataLoader.query(FavoriteDao.TYPE_MENU, context, "", "");
    }
}
