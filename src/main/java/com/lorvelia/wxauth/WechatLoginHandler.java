/*
 * Runs WeChat OAuth login as a LoginPlatform. login registers the app and sends an authorization
 * request, and onResp receives the outcome. Two AsyncTasks then exchange the returned code for an
 * access token and fetch the user's profile. The openid, nickname, head image URL and unionid are
 * stored in the shared userInfo map and handed to the LoginCallback through onSuccess. Failures
 * reach the callback as onFailure for a non-zero errCode, or as onError with code 2 for an empty
 * response and 1 for a parse error.
 */
package com.lorvelia.wxauth;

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
import com.lorvelia.sns.Constants;
import com.lorvelia.http.HttpUtil;
import com.lorvelia.c.share.LoginCallback;
import com.lorvelia.c.share.LoginPlatform;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatLoginHandler implements IWXAPIEventHandler, LoginPlatform {

    /**
     * Created anew on each login call with the app key from the given AuthInfo.
     */
    private IWXAPI wxApi;

    private Activity activity;

    private LoginCallback callback;

    // 存储用户信息，随时能获取
    public Map<String, String> userInfo;

    public WechatLoginHandler(LoginCallback callback) {
        this.callback = callback;

        // One map instance is reused across logins. Each successful parse overwrites the same four
        // keys, and nothing clears them.
        userInfo = new HashMap<String, String>();
    }

    /***********
     * 登录 各自实现
     *******/

    @Override
    public void login(Activity activity, AuthInfo authInfo) {
        this.activity = activity;

        SendAuth.Req req = new SendAuth.Req();
        wxApi = WXAPIFactory.createWXAPI(this.activity,
                authInfo.getAppKey(), true);
        // Hands the activity's current intent to the SDK with this object as the event handler, so
        // onReq and onResp are delivered here.
        wxApi.handleIntent(this.activity.getIntent(), this);// 事件回调
        wxApi.registerApp(authInfo.getAppKey());
        req.scope = authInfo.scope;// 授权作用域
        req.state = "wechat_sdk_demo";
        wxApi.sendReq(req);
    }

    @Override
    public void onSuccess(Map<String, String> values) {
        callback.onSuccess(values);
    }

    /**
     * Left empty: both tasks report errors directly through callback.onError, so nothing arrives
     * here.
     */
    @Override
    public void onError(int type, String msg) {
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }

    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode 0 leads to the cast to SendAuth.Resp and the code exchange. Every other
        // value goes to onFailure.
        if (resp.errCode == 0) {
            requestAccessToken(((SendAuth.Resp) resp).code);
        } else {
            callback.onFailure();
        }
    }

    private void requestAccessToken(String resp) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + Constants.wechatAppId
                + "&secret="
                + Constants.wechatAppSecret
                + "&code="
                + resp
                + "&grant_type=authorization_code";

        // The token request runs in doInBackground off the main thread. onPostExecute then parses
        // on the main thread and chains into requestUserInfo.
        new AccessTokenTask().execute(url);
    }

    public void requestUserInfo(String accessToken, String openId) {
        String auth_url = "https://api.weixin.qq.com/sns/userinfo?access_token="
                + accessToken + "&openid=" + openId;
        new UserInfoTask().execute(auth_url);
    }

    private class AccessTokenTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objs) {
            // The untyped Object array from execute is narrowed to a one-element String array
            // holding the URL.
            String[] params = new String[]{(String) objs[0]};
            return fetchAccessToken(params);
        }

        @Override
        protected void onPostExecute(Object obj) {
            parseAccessToken((String) obj);
        }

        protected String fetchAccessToken(String[] params) {
            String url = params[0];
            String responseInfo = null;
            // Any exception from the HTTP call is printed and leaves the result null, which
            // parseAccessToken treats the same as an empty body.
            try {
                responseInfo = WechatLoginHandler
                        .encodeParam(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseInfo;
        }

        protected void parseAccessToken(String responseInfo) {
            // Both null and empty responses end here with error code 2, and no user-info request
            // is made.
            if (TextUtils.isEmpty(responseInfo)) {
                callback.onError(2, "没有获取到access_token");
                return;
            }
            try {
                JSONObject json = new JSONObject(responseInfo);
                // getString throws JSONException if access_token or openid is missing, so such a
                // body reaches onError with code 1.
                String access_token = json.getString("access_token");
                String openId = json.getString("openid");

                requestUserInfo(access_token, openId);

            } catch (JSONException e) {
                e.printStackTrace();
                callback.onError(1, e.getMessage());
            }
        }
    }

    private class UserInfoTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objs) {
            // Fetch user info.
            String[] params = new String[]{(String) objs[0]};
            return fetchUserInfo(params);
        }

        @Override
        protected void onPostExecute(Object obj) {
            // Parse user data.
            parseUserInfo((String) obj);
        }

        protected String fetchUserInfo(String[] params) {
            String responseInfo = null;
            try {
                responseInfo = WechatLoginHandler
                        .encodeParam(params[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return responseInfo;
        }

        protected void parseUserInfo(String responseInfo) {
            if (!TextUtils.isEmpty(responseInfo)) {
                try {
                    JSONObject json = new JSONObject(responseInfo);
                    // All four keys are read before any put. If one is missing, the exception
                    // fires first and userInfo keeps whatever the previous login stored.
                    String unionId = json.getString("unionid");

                    String openId = json.getString("openid");
                    String nick = json.getString("nickname");
                    String headImg = json.getString("headimgurl");

                    userInfo.put(Constants.keyOpenId, openId);
                    userInfo.put(Constants.keyNick, nick);
                    userInfo.put(Constants.keyHeadUrl, headImg);
                    userInfo.put(Constants.keyUnionId, unionId);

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
     * Performs the GET itself. A null or empty URL returns an empty string with no network call;
     * otherwise HttpUtil.get gets an empty parameter map, because the query is already in the URL.
     */
    public static String encodeParam(String url) {
        String result = "";

        if (!TextUtils.isEmpty(url)) {
            Map<String, String> params = new HashMap<String, String>();
            result = HttpUtil.get(url, params);
        }

        return result;
    }

}
