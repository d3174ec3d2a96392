package com.lorvelia.steward.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorvelia.api.PushApi;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.core.AppServices;

import cn.jpush.android.api.JPushInterface;

/**
 * Registers this device for the steward's pushes (jpush/reg) with its push id, the signed-in uid
 * and the chosen city, so the server can send recommendations. The splash asks for it; a
 * registration that could not be made or failed stays pending and the main screen tries again.
 */
public class PushRecommendHelper {

    private static boolean pending;

    public static void showHousekeeperPush(Activity activity) {
        register(activity.getApplicationContext());
    }

    public static void flushPendingPush(Activity activity) {
        if (pending) {
            register(activity.getApplicationContext());
        }
    }

    private static void register(Context context) {
        pending = true;
        String registrationId = JPushInterface.getRegistrationID(context);
        if (TextUtils.isEmpty(registrationId)) {
            return;
        }
        String uid = AppServices.getInstance().getSessionStore(context).getUid();
        String city = PreferenceHelper.getString("COMPANY_SELECTED_CITY");
        new PushApi().registerPush(uid == null ? "" : uid, city, registrationId, new CallbackListener<String>() {
            @Override
            public void onResponse(TDataResult<String> result) {
                pending = false;
            }

            @Override
            public void onCacheResponse(TDataResult<String> result) {
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                pending = true;
            }
        });
    }
}
