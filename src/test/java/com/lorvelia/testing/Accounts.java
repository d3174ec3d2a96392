package com.lorvelia.testing;

import static org.junit.Assert.assertNotNull;

import com.android.volley.VolleyError;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.steward.ui.login.LoginHelper;

/** Signs a seeded account of the backend stand-in in, by the app's own sign-in reply handling. */
public final class Accounts {
    /** 张伟, owner of site 2101; 李娜, owner of site 2102 (their password hashes in users.json). */
    public static final String OWNER = "13800138000", GUEST = "13900139000";

    private Accounts() {
    }

    public static TUser signIn(String phone) {
        String hash = phone.equals(OWNER) ? "e10adc3949ba59abbe56e057f20f883e" : "e99a18c428cb38d5f260853678922e03";
        TUser[] user = new TUser[1];
        UserApi.loginOwner(hash, phone, new LoginHelper.LoginResultResponse(new LoginHelper.LoginListener() {
            @Override
            public void onLoginStart() {
            }

            @Override
            public void onLoginSuccess(TUser signedIn) {
                user[0] = signedIn;
            }

            @Override
            public void onLoginError(VolleyError error) {
                throw new AssertionError("sign-in failed: " + error);
            }
        }));
        Backend.await(() -> user[0] != null);
        assertNotNull(user[0]);
        return user[0];
    }
}
