/*
 * Runs a WeChat login: login registers the app and sends an authorization request, and onResp
 * receives the result. A successful code is then traded for an access token and openid on a
 * background task, and a second task uses them to fetch the user's profile. The profile fields are
 * copied into userInfo and handed to callback.onSuccess. A failed authorization, an empty token
 * reply or a malformed token reply calls callback.onFailure. Problems while fetching the profile
 * call callback.onError with code 1 or 2. Both tasks parse their replies in onPostExecute, so
 * every callback runs on the main thread.
 */
package com.lorvelia.wechatlogin;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lorvelia.sns.AuthInfo;
import com.lorvelia.http.HttpUtil;
import com.lorvelia.c.share.LoginCallback;
import com.lorvelia.c.share.LoginPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登陆
 */
public class WeChatLogin implements IWXAPIEventHandler, LoginPlatform {

    private LoginCallback callback;
    private IWXAPI api;
    private Activity activity;
    /**
     * Filled by parseUserInfo and handed to the callback as this same instance. Repeated logins
     * overwrite the same four keys.
     */
    public Map<String, String> userInfo;

    public WeChatLogin(LoginCallback callback) {
        this.callback = callback;
        userInfo = new HashMap<>();
    }

    /**
     * The request scope comes from info, and the app is registered under info's app key.
     */
    @Override
    public void login(Activity activity, AuthInfo info) {
        this.activity = activity;
        // 登录
        SendAuth.Req req = new SendAuth.Req();
        // 通过WXAPIFactory工厂获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this.activity,
                info.getAppKey(), true);
        // Passes this object as the event handler, so a result carried by the activity's intent
        // reaches onReq or onResp.
        api.handleIntent(this.activity.getIntent(), this);
        // 将应用的appId注册到微信
        api.registerApp(info.getAppKey());

        req.scope = info.scope;
        // Fixed value sent with the request. Nothing here compares it against the response.
        req.state = "wechat_sdk_demo";
        api.sendReq(req);
    }

    @Override
    public void onSuccess(Map<String, String> tokenMap) {
        // Final step of a successful login, reached from parseUserInfo once all four fields are
        // stored.
        callback.onSuccess(tokenMap);
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are ignored.
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // errCode 0 marks a granted authorization. The cast assumes every response delivered here
        // answers a SendAuth request.
        if (resp.errCode == 0) {
            requestAccessToken(((SendAuth.Resp) resp).code);
        } else {
            callback.onFailure();
        }

    }

    /**
     * 换取access_token
     *
     * @param code 用户同意授权后的code
     */
    private void requestAccessToken(String code) {

        // Query built from the app's constants and the code just received. None of the parts is
        // URL-encoded.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + com.lorvelia.sns.Constants.wechatAppId
                + "&secret=" + com.lorvelia.sns.Constants.wechatAppSecret
                + "&code=" + code
                + "&grant_type=authorization_code";

        // Runs the download on a worker thread. The reply is parsed in onPostExecute on the main
        // thread.
        new AccessTokenTask().execute(new String[]{url});
    }

    /**
     * 使用access_token和openid来获取用户信息
     *
     * @param access_token    请求access_token时，微信返回的
     * @param openid 请求access_token时，微信返回的
     */
    public void requestUserInfo(String access_token, String openid) {

        // Both values come straight from the token reply parsed in parseAccessToken.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + access_token
                + "&openid=" + openid;

        new UserInfoTask().execute(new String[]{url});
    }

    /**
     * 用于请求用户信息的后台线程，与请求access_token的线程类似，不再赘述
     */
    private class UserInfoTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Blocking network call, which is why it stays inside doInBackground.
            return downloadUserInfo((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Runs on the main thread, so callback methods reached from here run there too.
            parseUserInfo((String) result);
        }


        protected String downloadUserInfo(String[] params) {
            String response = null;

            String url = params[0];
            try {
                // Any failure is printed and leaves response null, which parseUserInfo reports as
                // error 2.
                response = WeChatLogin.httpGet(url);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        protected void parseUserInfo(String response) {
            // TextUtils.isEmpty also treats null as empty, so a failed download lands in the else
            // branch.
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    // All four fields are required. If one is missing, getString throws, and the
                    // catch below reports error 1 with nothing passed to onSuccess.
                    String unionid = responseJSON.getString("unionid");
                    String openid = responseJSON.getString("openid");
                    String nickname = responseJSON.getString("nickname");
                    String headimgurl = responseJSON.getString("headimgurl");
                    userInfo.put(com.lorvelia.sns.Constants.keyOpenId, openid);
                    userInfo.put(com.lorvelia.sns.Constants.keyNick, nickname);
                    userInfo.put(com.lorvelia.sns.Constants.keyHeadUrl, headimgurl);
                    userInfo.put(com.lorvelia.sns.Constants.keyUnionId, unionid);
                    onSuccess(userInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(1, e.getMessage());
                }
            } else {
                callback.onError(2, "没有获取到用户详情");
            }
        }
    }

    /**
     * 用于请求access_token的后台线程，通过doInBackground方法来提交请求，其中downloadToken()就是把url请求返回的字符串取出，到时候可以去微信的API文档查查
     */
    private class AccessTokenTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return downloadToken((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // Handles a null result from a failed download through the emptiness check in
            // parseAccessToken.
            parseAccessToken((String) result);
        }

        protected String downloadToken(String[] params) {
            String response = null;

            String url = params[0];
            try {
                response = WeChatLogin.httpGet(url);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        /**
         * 解析返回的token，如果失败会返回一个errcode，到时候可以去查看微信API
         * 成功会返回access_token，拿着这个access_token去请求用户信息咯☆▽☆。
         */
        protected void parseAccessToken(String response) {
            // 请求失败时没有可解析的内容
            if (TextUtils.isEmpty(response)) {
                // Covers both a failed download, which gives null, and an empty reply.
                callback.onFailure();
                return;
            }
            // A reply without access_token or openid throws JSONException here. It is logged and
            // reported as a failure, and no further request is made.
            try {
                JSONObject responseJSON = new JSONObject(response);
                String token = responseJSON.getString("access_token");
                String openid = responseJSON.getString("openid");
                // Starts the second background request, so success is only reported once the
                // profile reply has been parsed.
                requestUserInfo(token, openid);

            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailure();
            }

        }
    }

    /**
     * 普通的url请求而已
     */
    public static String httpGet(String url) throws Exception {
        // Sends the request with an empty parameter map, so the query string in url is the only
        // input.
        return HttpUtil.get(url, new HashMap());
    }

}
