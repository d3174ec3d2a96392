/*
 * Sends an update query for one app package, with its device type and version code, and hands the
 * parsed list of TPatchApkInfo entries to the listener.
 */
package com.lorvelia.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.dexpose.TPatchApkInfo;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * description：app更新<br/>
 */

public class AppUpdateApi extends BaseApi {


    public static void checkAppUpdate(String packageName, int code, String devicetype,CallbackListener<List<TPatchApkInfo>> listener){
        Map<String,String> params = baseParams("AndroidPackage","update");
        params.put("apppackagename",packageName);
        params.put("devicetype",devicetype);
        // The int version code is turned into text by concatenation, so 42 is sent as "42".
        params.put("appversioncode",code+"");
        Type type = new TypeToken<TDataResult<List<TPatchApkInfo>>>(){}.getType();
        // Unlike the other calls in this package, this one goes through newRequestForUrl with its
        // own endpoint, and no cache flag is set.
        GsonRequest<List<TPatchApkInfo>> request = newRequestForUrl("https://mobileapi.renovation.example/oauth.php",params,listener,type);
        execute(request);
    }

}
