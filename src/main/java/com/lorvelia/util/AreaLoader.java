package com.lorvelia.util;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.bean.Area;
import com.lorvelia.bean.District;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the app's configuration into the old screens' option lists, and province.json into
 * provinces.
 * <p>
 * to8toconfig.txt is {"content": {...}}; each list below is an array of {"id", "name", "pinyin"}
 * under its key: "city" (the cities, in pinyin order), "style" (decoration styles), "area"
 * (house types), "town" (districts of the company search), "district" (districts of the coupon
 * filter), "budget" and "qualification" (company filters), and "space", "picstyle", "layout" and
 * "shape" (the picture filters). A missing key leaves its list empty.
 */
public class AreaLoader {

    private static final String CONFIG = "to8toconfig.txt";

    /**
     * Reads the configuration, a copy in the app's files taking the place of the bundled one.
     */
    public void loadConfig(Context context) {
        InputStream in = null;
        try {
            in = context.openFileInput(CONFIG);
        } catch (FileNotFoundException e) {
            // no downloaded copy: the bundled one is read
        }
        try {
            if (in == null) {
                in = context.getResources().getAssets().open(CONFIG);
            }
            parseConfig(new NetworkUtil().readStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the lists of the configuration text into the running application.
     */
    public void parseConfig(String data) {
        To8toApplication app = To8toApplication.getInstance();
        try {
            JSONObject content = new JSONObject(data).getJSONObject("content");
            fill(app.cityList, content.optJSONArray("city"));
            fill(app.styleList, content.optJSONArray("style"));
            fill(app.areas, content.optJSONArray("area"));
            fill(app.towns, content.optJSONArray("town"));
            fill(app.ysOptions, content.optJSONArray("budget"));
            fill(app.zcOptions, content.optJSONArray("qualification"));
            fill(To8toApplication.spaceFilters, content.optJSONArray("space"));
            fill(To8toApplication.styleFilters, content.optJSONArray("picstyle"));
            fill(To8toApplication.layoutFilters, content.optJSONArray("layout"));
            fill(To8toApplication.shapeFilters, content.optJSONArray("shape"));
            JSONArray districts = content.optJSONArray("district");
            app.districts.clear();
            if (districts != null) {
                app.districts.addAll(new GsonBuilder().create().<List<District>>fromJson(districts.toString(),
                        new TypeToken<List<District>>() {
                        }.getType()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fill(List<Area> list, JSONArray array) {
        list.clear();
        if (array == null) {
            return;
        }
        for (int n = 0; n < array.length(); n++) {
            JSONObject item = array.optJSONObject(n);
            list.add(new Area(item.optInt("id"), item.optString("name"), item.optString("pinyin")));
        }
    }
}
