package com.lorvelia.c.share;

import android.app.Activity;

import com.lorvelia.sns.AuthInfo;

import java.util.Map;

/**
 * One social platform's login: it starts with the app's registration on the platform and ends
 * with onSuccess or onError.
 */
public interface LoginPlatform {

    void login(Activity activity, AuthInfo info);

    void onSuccess(Map<String, String> data);

    void onError(int code, String message);
}
