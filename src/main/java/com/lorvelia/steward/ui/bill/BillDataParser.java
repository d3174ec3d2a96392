/*
 * Turns JSON text into bean lists with Gson, keeping only fields marked with the Expose
 * annotation. Each method first locates its array with org.json, then hands that array's text to
 * Gson with a TypeToken for the list type. Errors from org.json or the asset read are printed and
 * lead to an empty or fallback result instead of an exception. parseStyles is the exception to the
 * pattern: its output goes into the static TApplication.filters instead of the return value.
 */
package com.lorvelia.steward.ui.bill;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.entity.bean.Province;
import com.lorvelia.steward.entity.bean.SerchFilter;
import com.lorvelia.steward.entity.bean.YusuanwithPay;
import com.lorvelia.steward.util.AppUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillDataParser {

    /**
     * Expects an object whose "content" object holds a "style" array. It returns the input text
     * unchanged on success and "" when org.json fails, so callers can tell the two cases apart by
     * emptiness.
     */
    public String parseStyles(String str) {
        String picUrl = str;
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONObject jsonObject2 = jsonObject.getJSONObject("content");
            JSONArray jArray = jsonObject2.getJSONArray("style");

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();

            Gson gson = gsonBuilder.create();
            Type listType = new TypeToken<List<SerchFilter>>() {
            }.getType();
            List<SerchFilter> shousuo_biaoqian = gson.fromJson(jArray.toString(), listType);
            // The "全部风格" entry is inserted at index 0, so the stored list always starts with it.
            // An empty "style" array leaves a one-entry list.
            SerchFilter sc = new SerchFilter("全部风格");
            shousuo_biaoqian.add(0, sc);
            // The list is published through this static field, not returned.
            TApplication.filters = shousuo_biaoqian;



        } catch (JSONException e1) {
            picUrl = "";
            e1.printStackTrace();
        }
        return picUrl;
    }

    /**
     * Reads the bundled asset "province.json", whose top level must be an array. A missing asset
     * or bad JSON is printed and gives an empty list, never null.
     */
    public List<Province> loadProvinces(Context context) {
        List<Province> provinces = new ArrayList<>();
        try {
            GsonBuilder gsonBuilder = new GsonBuilder();
            InputStream inputStream = context.getResources().getAssets()
                    .open("province.json");
            String str = new AppUtils().readStreamToString(inputStream);
            try {
                // Parsing with JSONArray first rejects text that is not an array before Gson sees
                // it.
                JSONArray jArray = new JSONArray(str);
                gsonBuilder = new GsonBuilder();
                gsonBuilder.excludeFieldsWithoutExposeAnnotation();
                Gson gson = gsonBuilder.create();
                Type listType = new TypeToken<List<Province>>() {
                }.getType();
                provinces.addAll((List<Province>) gson
                        .fromJson(jArray.toString(), listType));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return provinces;
    }

    /**
     * Reads the "content" array of the response. The result is always a fresh list, empty when the
     * JSON is malformed or when Gson returns null or no items.
     */
    public static List<YusuanwithPay> parseYusuanWithPay(String str) {
        List<YusuanwithPay> yusuanList = new ArrayList<YusuanwithPay>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            JSONArray jArray = jsonObject.getJSONArray("content");

            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();

            Gson gson = gsonBuilder.create();
            Type listType = new TypeToken<List<YusuanwithPay>>() {
            }.getType();
            List<YusuanwithPay> temp = gson.fromJson(jArray.toString(),
                    listType);
            if (temp != null && temp.size() > 0) {
                yusuanList.addAll(temp);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
       return yusuanList;
    }
}
