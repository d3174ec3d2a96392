package com.lorvelia.api.entity.user;

/**
 * Reply of user/regmms: the verify code, compared on the phone.
 */
public class TVerifyCode {
    private String verify;

    public String getVerify() {
        return verify;
    }

    public void setVerify(String verify) {
        this.verify = verify;
    }
}
