/*
 * Fetches the recommended-app list through the shared endpoint, with caching turned off so each
 * call goes to the network queue as a fresh request.
 */
package com.lorvelia.api;

import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.recommend.TRecommendAppEntity;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.util.List;
import java.util.Map;

/***
 * 获取推荐应用列表
 */
public class RecommendAppApi extends BaseApi {
    public static void loadRecommendApps(CallbackListener<List<TRecommendAppEntity>> listener) {
        Map<String, String> params = baseParams("list", "recommendapp");
        // baseParams has already set appid to "1", so this put leaves the map unchanged.
        params.put("appid", "1");

        GsonRequest<List<TRecommendAppEntity>> request = newRequest(params, listener, new com.google.gson.reflect.TypeToken<TDataResult<List<TRecommendAppEntity>>>() {
        }.getType()
        );
        request.setShouldCache(false);
        execute(request);
    }
}
