package com.lorvelia.steward.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.entity.user.TUserLogin;
import com.lorvelia.api.network.ApiException;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.c.share.LoginCallback;
import com.lorvelia.c.share.LoginManager;
import com.lorvelia.c.share.WeiboLoginPlatform;
import com.lorvelia.sns.Constants;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.UserStore;
import com.lorvelia.steward.util.TokenStore;
import com.lorvelia.steward.util.ToastUtil;

import java.util.Map;

/**
 * 登录: with the account and password, or through a third-party platform (QQ, WeChat, Weibo).
 * Every way ends in the same reply (uid and token), after which the user's details are fetched and
 * kept in the session store before the listener hears of the user.
 */
public class LoginHelper {

    public static final int PLATFORM_QQ = 0;
    public static final int PLATFORM_WEIXIN = 1;
    public static final int PLATFORM_SINA = 2;

    private final Activity activity;

    public LoginHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param password md5 of the lower-cased password
     * @param account  phone number, e-mail or user name
     */
    public void login(String password, String account, LoginListener listener) {
        listener.onLoginStart();
        UserApi.loginOwner(password, account, new LoginResultResponse(listener));
    }

    /**
     * The sign-in through a platform: requestVerifyCode starts the platform's sign-in and logs the
     * account in; an account the platform id has none of yet goes to the callback, and the screen
     * then registers (requestCode) or binds an existing account (requestCodeWithName).
     */
    public VerifyCodeHandler createLoginStrategy(int platform, LoginListener listener) {
        return new ThirdPartyLogin(activity, platform, listener);
    }

    public interface LoginListener {
        void onLoginStart();

        void onLoginSuccess(TUser user);

        void onLoginError(VolleyError error);
    }

    public interface VerifyRequiredCallback {
        /**
         * The platform account has no account here yet.
         */
        void onVerifyRequired(String openId, String nickName, String unionId, int platform);
    }

    /**
     * Takes the reply of a login or register call: keeps the token and the uid, then loads the
     * user's details. A failure of either step leaves no one signed in.
     */
    public static class LoginResultResponse implements CallbackListener<TUserLogin> {
        private final LoginListener listener;

        public LoginResultResponse(LoginListener listener) {
            this.listener = listener;
        }

        @Override
        public void onResponse(TDataResult<TUserLogin> result) {
            TUserLogin login = result.getData();
            final UserStore store = AppServices.getInstance().getSessionStore(TApplication.getAppContext());
            final String uid = login.getUid();
            TokenStore.saveToken(login.getToken());
            store.setUid(uid);
            UserApi.getUserDetail(uid, new CallbackListener<TUser>() {
                @Override
                public void onResponse(TDataResult<TUser> detail) {
                    TUser user = detail.getData();
                    if (!TextUtils.isEmpty(user.getToken())) {
                        TokenStore.saveToken(user.getToken());
                    }
                    store.notifyUser(user);
                    listener.onLoginSuccess(user);
                }

                @Override
                public void onCacheResponse(TDataResult<TUser> detail) {
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    store.logout(uid);
                    listener.onLoginError(error);
                }
            });
        }

        @Override
        public void onCacheResponse(TDataResult<TUserLogin> result) {
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            listener.onLoginError(error);
        }
    }

    /**
     * One platform's sign-in. QQ and WeChat share the Tencent union id, so both use the QQ calls;
     * Weibo has its own.
     */
    private static class ThirdPartyLogin implements VerifyCodeHandler, LoginCallback {
        private final Activity activity;
        private final int platform;
        private final LoginListener listener;
        private LoginManager loginManager;
        private VerifyRequiredCallback verifyCallback;

        ThirdPartyLogin(Activity activity, int platform, LoginListener listener) {
            this.activity = activity;
            this.platform = platform;
            this.listener = listener;
        }

        /**
         * Registers a new account for the platform id.
         */
        @Override
        public void requestCode(String openId, String nickName, String unionId) {
            listener.onLoginStart();
            if (platform == PLATFORM_SINA) {
                UserApi.registerWeibo(openId, unionId, new LoginResultResponse(listener));
            } else {
                UserApi.registerQq(openId, unionId, new LoginResultResponse(listener));
            }
        }

        /**
         * Binds the platform id to an existing account and logs it in.
         */
        @Override
        public void requestCodeWithName(String account, String password, String openId, String unionId) {
            listener.onLoginStart();
            if (platform == PLATFORM_SINA) {
                UserApi.bindWeibo(openId, account, password, new LoginResultResponse(listener));
            } else {
                UserApi.bindQq(openId, account, password, new LoginResultResponse(listener));
            }
        }

        @Override
        public void requestVerifyCode(VerifyRequiredCallback callback) {
            verifyCallback = callback;
            loginManager = new LoginManager();
            if (platform == PLATFORM_SINA) {
                loginManager.registerPlatform(Constants.platformSina, Constants.weiboAppKey, "",
                        "http://www.homeshare.example", "all");
                loginManager.login(Constants.platformSina, activity, this);
            } else {
                loginManager.registerPlatform(Constants.platformQq, Constants.qqAppId, "");
                loginManager.login(Constants.platformQq, activity, this);
            }
        }

        @Override
        public void handleActivityResult(int requestCode, int resultCode, Intent data) {
            if (loginManager != null && loginManager.platform instanceof WeiboLoginPlatform) {
                WeiboLoginPlatform weibo = (WeiboLoginPlatform) loginManager.platform;
                if (weibo.ssoHandler != null) {
                    weibo.ssoHandler.handleActivityResult(requestCode, resultCode, data);
                }
            }
        }

        @Override
        public void onSuccess(Map<String, String> data) {
            final String openId = platform == PLATFORM_SINA ? data.get(Constants.keyUid) : data.get(Constants.keyOpenId);
            final String nickName = data.containsKey(Constants.keyNick) ? data.get(Constants.keyNick) : "";
            final String unionId = data.containsKey(Constants.keyUnionId) ? data.get(Constants.keyUnionId) : openId;
            final LoginListener found = new LoginListener() {
                @Override
                public void onLoginStart() {
                    listener.onLoginStart();
                }

                @Override
                public void onLoginSuccess(TUser user) {
                    listener.onLoginSuccess(user);
                }

                @Override
                public void onLoginError(VolleyError error) {
                    // The server refuses a platform id that no account has: register or bind.
                    if (error instanceof ApiException && verifyCallback != null) {
                        verifyCallback.onVerifyRequired(openId, nickName, unionId, platform);
                    } else {
                        listener.onLoginError(error);
                    }
                }
            };
            found.onLoginStart();
            LoginResultResponse response = new LoginResultResponse(listener) {
                @Override
                public void onErrorResponse(VolleyError error) {
                    found.onLoginError(error);
                }
            };
            if (platform == PLATFORM_SINA) {
                UserApi.loginWeibo(openId, unionId, response);
            } else {
                UserApi.loginQq(openId, unionId, response);
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            ToastUtil.showToast(TextUtils.isEmpty(errorMsg) ? "授权失败" : errorMsg);
        }

        @Override
        public void onFailure() {
            ToastUtil.showToast("授权失败");
        }

        @Override
        public void onCancel() {
            ToastUtil.showToast("已取消授权");
        }
    }
}
