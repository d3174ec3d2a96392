package com.lorvelia.api.entity.user;

/**
 * Reply of user/forget: the verify code.
 */
public class TForgetPassword {
    private String verify;

    public String getVerify() {
        return verify;
    }
}
