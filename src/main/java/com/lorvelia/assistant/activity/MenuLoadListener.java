package com.lorvelia.assistant.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.bean.MenuCategory;
import com.lorvelia.db.FavoriteDao;
import com.lorvelia.steward.util.http.JsonCallback;
import com.lorvelia.util.DataLoader;

import java.util.List;

import org.json.JSONObject;

/**
 * The reading index under "data", one section a stage: kept on the device, so the index opens
 * without the network next time, and shown for the stage picked.
 */
class MenuLoadListener implements JsonCallback {

    private final ReadInexActivity activity;

    MenuLoadListener(ReadInexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json, String response) {
        if (json.optJSONArray("data") == null) {
            return;
        }
        List<MenuCategory> categories = new Gson().fromJson(json.optJSONArray("data").toString(),
                new TypeToken<List<MenuCategory>>() {
                }.getType());
        if (categories.isEmpty()) {
            return;
        }
        for (MenuCategory category : categories) {
            DataLoader.keep(FavoriteDao.TYPE_MENU, category, activity, "", "");
        }
        activity.categories = categories;
        activity.updateSelection();
    }

    @Override
    public void onFailure(Exception e, String message) {
    }
}
