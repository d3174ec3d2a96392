/*
 * Runs two verification queries for a user. findRequire loads the initial verification data for a
 * uid and mobile number. getBackProjectNum reads the reverse-check count as TProjectNum. Both run
 * with caching off.
 */
package com.lorvelia.api;

import com.database.entity.verify.TFindRequireEntity;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.project.TProjectNum;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.util.Map;

public class VerifyApi extends BaseApi {

    public static void findRequire(String uid, String mobile, CallbackListener<TFindRequireEntity> callbackListener) {
        // 初始化验资数据
        Map<String, String> params = baseParams("project", "mms");
        params.put("uid", uid);
        params.put("mobile", mobile);

        GsonRequest<TFindRequireEntity> request = newRequest(params, callbackListener, new TypeToken<TDataResult<TFindRequireEntity>>() {
        }.getType());
        request.setShouldCache(false);
        execute(request);
    }

    public static void getBackProjectNum(String uId,String mobile, CallbackListener<TProjectNum> callbackListener){
        // 获取反查验资次数
        Map<String, String> params = baseParams("getback", "item");
        params.put("uid",uId);
        // The same mobile number goes under the key phone here but under mobile in findRequire,
        // and the two calls pass different baseParams pairs.
        params.put("phone",mobile);
        GsonRequest<TProjectNum> request =newRequest(params,callbackListener,new TypeToken<TDataResult<TProjectNum>>(){}.getType());
        request.setShouldCache(false);
        execute(request);

    }
}
