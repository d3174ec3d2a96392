/*
 * Registers and removes a push registration for a user. Both calls send a fixed app_id of "1" and
 * the user flag as uid, without caching. registerPush also sends the registration id, the platform
 * and a normalized city.
 */
package com.lorvelia.api;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.util.Map;

public class PushApi extends BaseApi {

    public void registerPush(String flag, String city, String id, CallbackListener<String> listener) {

        Map<String, String> params = baseParams("reg", "jpush");
        params.put("app_id", "1");
        params.put("uid", flag);
        params.put("RegistrationID", id);
        params.put("platform", "android");
        // A city containing 市 loses every occurrence of it, so "X市" becomes "X". A null city skips
        // the contains check and is put as null.
        params.put("city", city != null && city.contains("市") ? city.replace("市", "") : city);
        GsonRequest<String> request = newRequest(params, listener,
                new TypeToken<TDataResult<String>>() {
                }.getType());
        request.setShouldCache(false);
        Log.i("osmd","pushid：sss"+id);
        execute(request);
    }

    public void unregisterPush(String flag, CallbackListener<String> listener) {
        Map<String, String> params = baseParams("remove", "jpush");
        params.put("app_id", "1");
        params.put("uid", flag);
        GsonRequest<String> request = newRequest(params, listener,
                new TypeToken<TDataResult<String>>() {
                }.getType());
        request.setShouldCache(false);
        execute(request);
    }
}
