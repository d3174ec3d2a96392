/*
 * Turns a home-page JSON response into a flat list of typed item groups for Volley. dispose walks
 * the data array in order and hands each object to buildEntity, which picks the item class from
 * the type code and appends to a shared result list. The list is wrapped with the allRows count in
 * a TDataResult, with cache headers taken from the network response.
 */
package com.lorvelia.api.entity.home;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.api.network.ResponseParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容 : 首页数据拆分
 */

public class THomeResultBuilder implements ResponseParser<List<THomeItemEntity<TItemInfoEntity>>> {


    /**
     * Appends to resultList as a side effect; the returned entity is ignored by dispose and, for
     * type 2, is the unsplit group that was not added.
     */
    private THomeItemEntity<TItemInfoEntity> buildEntity(JsonObject jsonObject, Gson gson, ArrayList<THomeItemEntity<TItemInfoEntity>> resultList) {
        int type = jsonObject.get("type").getAsInt();
        THomeItemEntity<TItemInfoEntity> homeItemEntity = null;
        // Codes other than 1 to 4 add nothing and return null, so unknown sections are dropped.
        switch (type) {
            case 1:
                // 专题
                homeItemEntity = gson.fromJson(jsonObject, new TypeToken<THomeItemEntity<TSubjectItem>>() {
                }.getType());
                resultList.add(homeItemEntity);
                break;
            case 2:
                homeItemEntity = gson.fromJson(jsonObject, new TypeToken<THomeItemEntity<TMultiPicItem>>() {
                }.getType());
                // Example: a type 2 object with info [a, b, c] becomes three type 2 entries
                // holding [a], [b] and [c]; null info adds none.
                if (homeItemEntity.getInfoList() != null) {
                    // 每组图片拆成单独的一项
                    for (int i = 0; i < homeItemEntity.getInfoList().size(); i++) {
                        List<TItemInfoEntity> multiPicList = new ArrayList<>();
                        multiPicList.add(homeItemEntity.getInfoList().get(i));
                        resultList.add(new THomeItemEntity<TItemInfoEntity>(2, multiPicList));
                    }
                }
                break;
            case 3:
                homeItemEntity = gson.fromJson(jsonObject, new TypeToken<THomeItemEntity<TDiaryItem>>() {
                }.getType());
                resultList.add(homeItemEntity);
                break;
            case 4:
                homeItemEntity = gson.fromJson(jsonObject, new TypeToken<THomeItemEntity<TArticleItem>>() {
                }.getType());
                resultList.add(homeItemEntity);
                break;
        }
        return homeItemEntity;
    }

    @Override
    public Response<TDataResult<List<THomeItemEntity<TItemInfoEntity>>>> dispose(String responseString, NetworkResponse response, Type type) {
        JsonObject jsonObject = new JsonParser().parse(responseString).getAsJsonObject();
        // Missing data or allRows keys make get return null and throw; non-object elements throw
        // in getAsJsonObject.
        JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
        Gson gson = new Gson();

        JsonElement jsonElement = null;
        ArrayList<THomeItemEntity<TItemInfoEntity>> resultList = new ArrayList<>();
        // Output keeps data order, with split type 2 items staying next to each other.
        for (int j = 0; j < jsonArray.size(); j++) {
            jsonElement = jsonArray.get(j);
            buildEntity(jsonElement.getAsJsonObject(), gson, resultList);
        }

        // 数据返回加入总行数字段的封装
        TDataResult<List<THomeItemEntity<TItemInfoEntity>>> dataResult = new TDataResult<>();
        dataResult.setData(resultList);
        dataResult.setAllRows(jsonObject.get("allRows").getAsInt());
        return Response.success(dataResult, HttpHeaderParser.parseCacheHeaders(response));
    }
}
