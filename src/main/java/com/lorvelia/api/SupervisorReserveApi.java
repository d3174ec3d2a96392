/*
 * Sends supervisor reservations through static calls. Each call builds the base parameters, adds
 * the reservation fields and executes an uncached Gson request, whose parsed reply goes to the
 * caller's listener. The calls share no instance state, and each one is independent.
 */
package com.lorvelia.api;

import com.database.entity.verify.TStateEntity;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.entity.project.TSupervisorEntity;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.util.Map;

public class SupervisorReserveApi extends BaseApi {

    /**
     * Sends uid, yid, gcjd and the reservation date and time under "yuyuejianli", "item"; the
     * reply is parsed as a TStateEntity.
     */
    public static void reserveSupervisor(String uid, String yid, String gcjd, String reserve_date, String reserve_time, CallbackListener<TStateEntity> listener) {
        Map<String, String> params = baseParams("yuyuejianli", "item");
        params.put("uid", uid);
        params.put("yid", yid);
        params.put("gcjd", gcjd);
        params.put("reserve_date", reserve_date);
        params.put("reserve_time", reserve_time);

        GsonRequest<TStateEntity> requst = newRequest(params, listener, new com.google.gson.reflect.TypeToken<TDataResult<TStateEntity>>() {}.getType());

        // Caching is off, so a repeated reservation is sent again rather than answered from a
        // stored reply.
        requst.setShouldCache(false);
        execute(requst);
    }

    /**
     * Uses the same call and fields as reserveSupervisor plus type, but parses the reply as a
     * TSupervisorEntity instead.
     */
    public static void reserveSupervisorWithType(String uid, String yid, String gcjd, String reserve_date, String reserve_time, String type, CallbackListener<TSupervisorEntity> listener) {
        Map<String, String> params = baseParams("yuyuejianli", "item");
        params.put("uid", uid);
        params.put("yid", yid);
        params.put("gcjd", gcjd);
        params.put("type", type);
        params.put("reserve_date", reserve_date);
        params.put("reserve_time", reserve_time);

        GsonRequest<TSupervisorEntity> requst = newRequest(params, listener, new com.google.gson.reflect.TypeToken<TDataResult<TSupervisorEntity>>() {}.getType());

        requst.setShouldCache(false);
        execute(requst);
    }

    /**
     * Uses the "Yuyuejianlisudden" call with only uid and the phone number, and the phone number
     * goes under the yid key.
     */
    public static void reserveSuddenSupervisor(String uid, String phone_number, CallbackListener<TSupervisorEntity> listener) {
        Map<String, String> params = baseParams("Yuyuejianlisudden", "item");
        params.put("uid", uid);
        params.put("yid", phone_number);
        GsonRequest<TSupervisorEntity> requst = newRequest(params, listener, new com.google.gson.reflect.TypeToken<TDataResult<TSupervisorEntity>>() {}.getType());
        requst.setShouldCache(false);
        execute(requst);
    }

}
