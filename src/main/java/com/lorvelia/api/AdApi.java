/*
 * Builds ad requests on top of BaseApi. Each method starts from baseParams with an action and the
 * ad model, adds its own fields, and sends a GsonRequest to an explicitly given endpoint with
 * caching off. The listener then receives a TDataResult-wrapped result.
 */
package com.lorvelia.api;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.index.TIndexEntity;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * ClassName:AdApi
 * <p/>
 * Android竞价广告
 */
public class AdApi extends BaseApi {

    public void getIndexAd(String addType,String cityName,CallbackListener<TIndexEntity> listener){
        Log.e("TAG", "getIndexAD()---------------------------------");
        Map<String, String> params = baseParams("BiddingList", "ad");
        params.put("paging", "1");
        params.put("addtype",addType);
        params.put("cityName",cityName);
        params.put("appid", "1");
        // The anonymous TypeToken subclass keeps the full generic type TDataResult<TIndexEntity>
        // at runtime, so Gson can decode into it.
        Type type = new TypeToken<TDataResult<TIndexEntity>>() {
        }.getType();
        GsonRequest request = newModuleRequest("http://mobileapi.decorapp.example/index.php", params, listener, type);
        request.setShouldCache(false);
        execute(request);
    }

    /**
     * 广告点击记录
     *
     * @param listener
     */
    public void clickAd(String adid,CallbackListener<Integer> listener) {
        Map<String, String> params = baseParams("click", "ad");
        // module is set to ad here on top of whatever baseParams already added for the ad model.
        params.put("module","ad");
        params.put("adid",adid);
        Type type = new TypeToken<TDataResult<Integer>>() {
        }.getType();
        GsonRequest request = newModuleRequest("http://mobileapi.decorapp.example/index.php", params, listener, type);
        request.setShouldCache(false);
        execute(request);
    }
}
