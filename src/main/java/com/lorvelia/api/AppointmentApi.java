/*
 * Wraps two appointment-related calls to the shared endpoint in BaseApi. Each method builds a
 * parameter map with BaseApi.baseParams, adds its own fields, wraps the map in a GsonRequest typed
 * as TDataResult of the expected result, and queues it through execute. The result arrives later
 * through the CallbackListener, not as a return value.
 */
package com.lorvelia.api;

import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.service.TApplyResult;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.util.Map;

public class AppointmentApi extends BaseApi {
    /**
     * Sends action "count" with model "yuyue" and no extra fields, expecting an Integer result.
     */
    public void getYuyueCount(CallbackListener<Integer> listener) {
        Map<String, String> params = baseParams("count", "yuyue");
        GsonRequest<Integer> request = newRequest(params, listener, new com.google.gson.reflect.TypeToken<TDataResult<Integer>>() {}.getType());
        execute(request);
    }

    /**
     * Every argument except operatingType is stored as given, including null; operatingType is
     * stored as its decimal text, so 3 becomes "3".
     */
    public void submitBidding(String uid, String userName, String phone, String oarea, String aboutMoney, String city, int operatingType, String forumSource, String demandType, String ptag, String to8toFrom, CallbackListener<TApplyResult> listener) {
        Map<String, String> params = BaseApi.baseParams("add", "bidding");
        params.put("uid", uid);
        params.put("userName", userName);
        params.put("phone", phone);
        params.put("oarea", oarea);
        params.put("aboutMoney", aboutMoney);
        params.put("city", city);
        // requestType is fixed at "1" whatever the caller passes.
        params.put("requestType", "1");
        params.put("operating_type", String.valueOf(operatingType));
        params.put("forum_sourice", forumSource);
        params.put("demand_type", demandType);
        params.put("ptag", ptag);
        params.put("to8to_from", to8toFrom);


        GsonRequest<TApplyResult> request = newRequest(params, listener, new com.google.gson.reflect.TypeToken<TDataResult<TApplyResult>>() {
        }.getType()
        );
        BaseApi.execute(request);
    }
}
