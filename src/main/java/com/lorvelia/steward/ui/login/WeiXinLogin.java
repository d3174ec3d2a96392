package com.lorvelia.steward.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.ApiException;
import com.lorvelia.c.share.LoginCallback;
import com.lorvelia.sns.AuthInfo;
import com.lorvelia.sns.Constants;
import com.lorvelia.wechatlogin.WeChatLogin;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sign-in by WeChat. login(callback) asks WeChat for the user's consent; WeChat's answer comes
 * back in an intent that the screen hands to handleIntent(Intent). The code in it is exchanged
 * for the user's WeChat details, and the account of the union id is logged in (QQ and WeChat share
 * the Tencent union id, so the QQ calls serve both). A WeChat user with no account here goes to
 * notPerfect.
 */
public class WeiXinLogin implements ThirdPartyLogin, LoginCallback {

    private final Activity activity;
    private final int platform;
    private final ThirdPartyLoginFactory.LoginResultCallback callback;
    private WeChatLogin weChatLogin;
    private ThirdPartyLoginFactory.FirstLoginCallback firstLoginCallback;

    public WeiXinLogin(Activity activity, int platform, ThirdPartyLoginFactory.LoginResultCallback callback) {
        this.activity = activity;
        this.platform = platform;
        this.callback = callback;
    }

    @Override
    public void login(ThirdPartyLoginFactory.FirstLoginCallback firstLoginCallback) {
        this.firstLoginCallback = firstLoginCallback;
        weChatLogin = new WeChatLogin(this);
        weChatLogin.login(activity, new AuthInfo(Constants.wechatAppId, Constants.wechatScope));
    }

    /**
     * WeChat's answer. The listeners hear that the WeChat details are being loaded.
     */
    public void handleIntent(Intent intent) {
        if (weChatLogin == null) {
            return;
        }
        WeiXinLoginBroadCast.getInstance().notifyLogin();
        WXAPIFactory.createWXAPI(activity, Constants.wechatAppId, true).handleIntent(intent, weChatLogin);
    }

    @Override
    public void onSuccess(Map<String, String> data) {
        final String openId = data.get(Constants.keyOpenId);
        final String nickName = data.get(Constants.keyNick);
        JsonObject user = new JsonObject();
        user.addProperty("nickname", nickName);
        final TUser.Conn conn = new Gson().fromJson(user, TUser.Conn.class);
        UserApi.loginQq(openId, data.get(Constants.keyUnionId), new LoginHelper.LoginResultResponse(new LoginHelper.LoginListener() {
            @Override
            public void onLoginStart() {
            }

            @Override
            public void onLoginSuccess(TUser u) {
                callback.success();
                if (firstLoginCallback != null) {
                    firstLoginCallback.success();
                }
            }

            @Override
            public void onLoginError(VolleyError error) {
                if (error instanceof ApiException) {
                    callback.notPerfect(openId, nickName, conn, platform);
                    if (firstLoginCallback != null) {
                        firstLoginCallback.otherLogin();
                    }
                } else {
                    onFailure();
                }
            }
        }));
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        onFailure();
    }

    @Override
    public void onFailure() {
        callback.fail();
        if (firstLoginCallback != null) {
            firstLoginCallback.fail();
        }
    }

    @Override
    public void onCancel() {
        onFailure();
    }

    /**
     * The listeners of the WeChat sign-in: a screen registers with register(listener) to hear when
     * the WeChat details start loading, and leaves with unregister(listener).
     */
    public static class WeiXinLoginBroadCast {
        private static final WeiXinLoginBroadCast instance = new WeiXinLoginBroadCast();
        private final List<OnLoginListener> listeners = new ArrayList<OnLoginListener>();

        public static WeiXinLoginBroadCast getInstance() {
            return instance;
        }

        public void register(OnLoginListener listener) {
            listeners.add(listener);
        }

        public void unregister(OnLoginListener listener) {
            listeners.remove(listener);
        }

        void notifyLogin() {
            for (OnLoginListener listener : new ArrayList<OnLoginListener>(listeners)) {
                listener.onLogin();
            }
        }
    }

    public interface OnLoginListener {
        void onLogin();
    }
}
