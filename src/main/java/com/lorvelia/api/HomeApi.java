/*
 * Fetches one page of homepage items, each a THomeItemEntity holding a TItemInfoEntity, and passes
 * the list to the listener.
 */
package com.lorvelia.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.home.THomeItemEntity;
import com.lorvelia.api.entity.home.THomeResultBuilder;
import com.lorvelia.api.entity.home.TItemInfoEntity;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class HomeApi extends BaseApi {
    public HomeApi() {
    }


    public static void getHomeItems(int page, CallbackListener<List<THomeItemEntity<TItemInfoEntity>>> callbackListener) {

        Map<String, String> params= baseParams("gjlist","homepage");
        params.put("page", String.valueOf(page));
        // The app version sent is fixed at "2.6.0" rather than read from the running build.
        params.put("appversion","2.6.0");
        Type type = new TypeToken<TDataResult<List<THomeItemEntity<TItemInfoEntity>>>>() { }.getType();

        GsonRequest<List<THomeItemEntity<TItemInfoEntity>>> loginRequest =  newRequest(params, callbackListener, type);
        // The reply is handed to a THomeResultBuilder parser, and caching is off, so each page is
        // requested again on every call.
        loginRequest.setParser(new THomeResultBuilder());
        loginRequest.setShouldCache(false);
        execute(loginRequest);
    }


}
