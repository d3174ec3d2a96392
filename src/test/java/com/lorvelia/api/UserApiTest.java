/*
 * Tests UserApi sign-in, registration and expired-session handling. The first test shows that a
 * refused login carries the server's text both as the error data and as the exception message. It
 * then sends a code, registers the number and signs in with the same hashed password. The second
 * test stores a token the backend does not know; a message request then fails with no message and
 * broadcasts a relogin intent carrying a msg extra.
 */
package com.lorvelia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorvelia.api.base.TokenHolder;
import com.lorvelia.api.entity.user.TNewMessage;
import com.lorvelia.api.entity.user.TUserLogin;
import com.lorvelia.api.network.ApiException;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Reply;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UserApiTest extends BackendTest {
    /**
     * The same hash is used for both login attempts and for the registration, so the later login
     * matches what was registered.
     */
    private static final String PASSWORD_MD5 = "5f933566e6a228758725650790720349"; // md5("password")

    @Test
    public void aRegisteredPasswordSignsInWhereBeforeItGotTheServersMessage() {
        Reply<TUserLogin> before = new Reply<>();
        UserApi.loginOwner(PASSWORD_MD5, "13512345678", before);
        ApiException refused = before.failure();
        assertEquals("用户名或密码错误", refused.errorResult.getData());
        assertEquals("用户名或密码错误", refused.getMessage());

        Reply<String> sent = new Reply<>();
        UserApi.sendRegCode("13512345678", "0", sent);
        // The registration below follows a successful code request for the same number.
        sent.data();
        Reply<TUserLogin> registered = new Reply<>();
        UserApi.register("13512345678", "123456", PASSWORD_MD5, "小明", null, "device-1", registered);
        assertNotNull(registered.data());

        Reply<TUserLogin> after = new Reply<>();
        UserApi.loginOwner(PASSWORD_MD5, "13512345678", after);
        assertNotNull(after.data());
    }

    @Test
    public void aSessionTheServerDoesNotKnowAsksToSignInAgain() {
        TokenHolder.setToken("stale-token");
        Reply<List<TNewMessage>> reply = new Reply<>();
        UserApi.getMessages("1001", 1, reply);

        // A rejected session gives an exception with a null message; the user-facing text goes out
        // in the broadcast instead.
        assertNull(reply.failure().getMessage());
        // Reads the first broadcast the application sent, which is the relogin notice.
        Intent relogin = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("relogin", relogin.getAction());
        assertEquals("登录已过期，请重新登录", relogin.getStringExtra("msg"));
    }
}
