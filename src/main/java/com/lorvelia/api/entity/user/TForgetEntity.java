package com.lorvelia.api.entity.user;

/**
 * Reply of the password reset code request: where the code was sent.
 */
public class TForgetEntity {
    private String mobile;
    private String email;

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
