package com.lorvelia.steward.ui.login;

import android.content.Intent;

import com.lorvelia.api.network.CallbackListener;

/**
 * What the verify code screen does for one purpose (register, reset the password): send the code
 * by SMS or by voice, check the code typed, and take the result of the step that follows.
 */
public interface VerifyCodeStep {

    void requestVerifyCode(CallbackListener<String> callback);

    void requestVoiceVerifyCode(CallbackListener<String> callback);

    void submitVerifyCode();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
