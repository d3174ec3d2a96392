/*
 * Sends a TApkInfo's target version id and name, channel and package name, along with the base
 * parameters for "android", "update", and hands the parsed TApkInfo reply to the listener.
 */
package com.lorvelia.api;

import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.update.TApkInfo;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.util.Map;

public class ApkUpdateApi extends BaseApi {

    public void checkAppUpdate(TApkInfo info, CallbackListener<TApkInfo> listener) {
        Map<String, String> params = BaseApi.baseParams("android", "update");
        params.put("apkTargetVersionId", info.getApkUpdateToVersionId());
        params.put("apkTargetVersionName", info.getApkUpdateToVersionName());
        params.put("channelName", info.getApkChannel());
        params.put("apkPackageName", info.getApkPackageName());


        // The anonymous TypeToken keeps the generic TDataResult<TApkInfo> type, so Gson can parse
        // the wrapped reply.
        GsonRequest<TApkInfo> request = newRequest(params, listener, new com.google.gson.reflect.TypeToken<TDataResult<TApkInfo>>() {
        }.getType()
        );
        // Caching is off, so each check reaches the server instead of reusing a stored reply.
        request.setShouldCache(false);
        execute(request);
    }
}
