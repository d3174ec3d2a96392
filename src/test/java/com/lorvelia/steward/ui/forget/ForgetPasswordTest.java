/*
 * Drives the forgotten-password flow from the sign-in screen against the backend that BackendTest
 * provides. askForTheAccount opens the login screen, taps its forget link and submits an account
 * on the first reset screen. Each test then follows whichever screen that step starts. A phone
 * account goes through a code check that shows a masked number, then a new-password screen, after
 * which the session and a fresh login with the new password are checked. An account known only by
 * email lands on a screen that names its mailbox instead.
 */
package com.lorvelia.steward.ui.forget;

import static com.lorvelia.testing.Screens.confirm;
import static com.lorvelia.testing.Screens.next;
import static com.lorvelia.testing.Screens.open;
import static com.lorvelia.testing.Screens.text;
import static com.lorvelia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TUserLogin;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.ui.login.TLoginActivity;
import com.lorvelia.steward.ui.login.TVerifyCodeActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Reply;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ForgetPasswordTest extends BackendTest {

    /**
     * Shared first step of both tests. It always starts from a freshly opened login screen and
     * returns the first reset screen after its confirm, so the caller can ask next() which screen
     * that confirm started.
     */
    private static TPasswordOneActivity askForTheAccount(String account) {
        TLoginActivity login = open(TLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), TLoginActivity.class));
        login.findViewById(R.id.txt_forget_password).performClick();
        TPasswordOneActivity one = next(login, TPasswordOneActivity.class);
        type(one, R.id.edit_user_name, account);
        confirm(one);
        return one;
    }

    @Test
    public void resetAForgottenPasswordByPhone() {
        TPasswordOneActivity one = askForTheAccount("13800138000");
        TVerifyCodeActivity verify = next(one, TVerifyCodeActivity.class);
        // The reminder stars the middle of the number: 13800138000 keeps its first three and last
        // four digits, giving 138****8000.
        assertTrue(text(verify, R.id.txt_register_reminder).contains("138****8000"));
        type(verify, R.id.edit_verify_code, "123456");
        confirm(verify);
        TPasswordThreeActivity three = next(verify, TPasswordThreeActivity.class);
        type(three, R.id.edit_password, "newpass8");
        type(three, R.id.edit_affirm_password, "newpass8");
        confirm(three);
        // The new password is sent asynchronously, so waiting until the screen finishes makes sure
        // the reply has arrived before the session is read.
        Backend.await(three::isFinishing);

        // After the reset the user is signed in, and the session store holds the account's
        // nickname.
        assertEquals("张伟", AppServices.getInstance().getSessionStore(three).getUser().getNick());
        Reply<TUserLogin> again = new Reply<>();
        // Signing in again with the md5 of the new password shows the server stored it; the uid
        // must be the one of the account behind that phone number.
        UserApi.loginOwner(AppUtils.md5("newpass8"), "13800138000", again);
        assertEquals("1001", again.data().getUid());
    }

    @Test
    public void anAccountWithOnlyAnEmailIsToldToLookInItsMail() {
        Reply<TUserLogin> before = new Reply<>();
        // The email-only account is signed in with its current password, and its reply is read
        // before the reset is asked for.
        UserApi.loginOwner(AppUtils.md5("888888"), "chenjing@mail.example", before);
        before.data();

        TPasswordOneActivity one = askForTheAccount("chenjing@mail.example");
        TPasswordEmailActivity email = next(one, TPasswordEmailActivity.class);
        assertTrue(text(email, R.id.txt_password_reminder).contains("chenjing@mail.example"));
        // The first reset screen finishes itself when it hands over to the email screen.
        assertTrue(one.isFinishing());
    }
}
