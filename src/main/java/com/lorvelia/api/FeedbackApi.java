/*
 * Submits a feedback message with the user id and phone number, and reports a Boolean result to
 * the listener.
 */
package com.lorvelia.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.base.BaseApi;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.TDataResult;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * description：问题反馈<br/>
 */

public class FeedbackApi extends BaseApi{

    public static void submitFeedback(String uid, String mobile, String content, CallbackListener<Boolean> listener){
        Map<String, String> params = baseParams("add", "feedback");
        params.put("feedback", content);
        params.put("uid", uid);
        // The mobile argument is sent under the key phone, and no cache flag is set on this
        // request.
        params.put("phone", mobile);

        Type type = new TypeToken<TDataResult<Boolean>>() { }.getType();
        GsonRequest<Boolean> loginRequest =
                newRequest(params, listener, type);

        execute(loginRequest);
    }
}
