/*
 * Contract for a verification-code flow: request a code by phone, name and device, with or without
 * a username, and handle child-screen results.
 */
package com.lorvelia.steward.ui.login;

import android.content.Intent;

public interface VerifyCodeHandler {

    void requestCode(String phoneNumber, String name, String deviceId);
    void requestCodeWithName(String phoneNumber, String name, String deviceId, String username);
    void requestVerifyCode(LoginHelper.VerifyRequiredCallback callback);
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
