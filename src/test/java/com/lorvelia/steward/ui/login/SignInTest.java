/*
 * Walks the sign-in flows reached from the own tab under Robolectric. Each test builds the main
 * activity and taps its avatar-or-login area to reach the login screen. It then follows
 * registration, password sign-in, sign-out from settings, form refusals or QQ sign-in, and reads
 * the nickname the own tab shows afterwards. openSignIn() pauses and stops the main activity as
 * leaving it would, and ownTabName() restarts and resumes it so the tab reloads the user; the two
 * calls have to alternate. Tencent.answer is cleared after every test, so one test's QQ reply
 * never reaches the next.
 */
package com.lorvelia.steward.ui.login;

import static com.lorvelia.testing.Screens.confirm;
import static com.lorvelia.testing.Screens.next;
import static com.lorvelia.testing.Screens.text;
import static com.lorvelia.testing.Screens.toast;
import static com.lorvelia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.TSettingActivity;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.db.dao.BillDao;
import com.lorvelia.steward.entity.bean.PayItem;
import com.lorvelia.steward.ui.guide.TAffirmBindActivity;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screens;
import com.tencent.tauth.Tencent;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends BackendTest {
    /**
     * Kept as a controller rather than an activity so tests can drive the main screen's lifecycle
     * around the screens they open.
     */
    private ActivityController<TMainActivity> main;

    @Before
    public void openTheOwnTab() {
        main = Robolectric.buildActivity(TMainActivity.class).setup();
        // Lets work posted during setup finish before the first tap.
        Screens.idle();
    }

    @After
    public void noQqAnswer() {
        // With no answer set, a QQ sign-in tap ends in the cancel toast, as the QQ test expects on
        // its first tap.
        Tencent.answer = null;
    }

    /** Taps the own tab's head, which opens the sign-in screen for no one signed in. */
    private TLoginActivity openSignIn() {
        main.get().findViewById(R.id.linear_avatar_or_login).performClick();
        // Stopping here is what lets ownTabName() later replay restart and resume.
        main.pause().stop();
        return next(main.get(), TLoginActivity.class);
    }

    private String ownTabName() {
        // Restart and resume make the tab refresh; idling lets that refresh settle before the
        // nickname is read.
        main.restart().resume();
        Screens.idle();
        return text(main.get(), R.id.txt_nick_name);
    }

    private static void signIn(TLoginActivity login, String account, String password) {
        type(login, R.id.edit_login_account, account);
        type(login, R.id.edit_login_password, password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void registerWithPhoneVerifyCodeAndPasswordThenTheOwnTabShowsTheUser() {
        TLoginActivity login = openSignIn();
        login.findViewById(R.id.txt_register).performClick();
        TRegisterOneActivity one = next(login, TRegisterOneActivity.class);
        type(one, R.id.edit_phone_number, "13512345678");
        confirm(one);
        TVerifyCodeActivity verify = next(one, TVerifyCodeActivity.class);
        // The reminder shows the number masked, with its middle four digits replaced, as in
        // 135****5678.
        assertTrue(text(verify, R.id.txt_register_reminder).contains("135****5678"));
        type(verify, R.id.edit_verify_code, "123456");
        confirm(verify);
        TRegisterThreeActivity three = next(verify, TRegisterThreeActivity.class);
        type(three, R.id.edit_password, "secret1");
        type(three, R.id.edit_affirm_password, "secret1");
        type(three, R.id.edit_nick_name, "小明装修");
        three.findViewById(R.id.btn_finish_register).performClick();
        // The last registration step closes once the server accepts it.
        Backend.await(three::isFinishing);

        assertEquals("小明装修", ownTabName());
    }

    @Test
    public void signOutInTheSettingsThenSignInAgain() throws Exception {
        TLoginActivity login = openSignIn();
        signIn(login, "13800138000", "123456");
        Backend.await(login::isFinishing);
        assertEquals("张伟", ownTabName());
        // A bill item stored locally while signed in. After sign-out the test expects the server's
        // bill list for uid 1001 to contain it.
        new BillDao(main.get()).insert(new PayItem(null, "瓷砖", "3360", "1", "3360", "3", "1461146400000", "", null, 0));

        main.get().findViewById(R.id.linear_service).performClick();
        main.pause().stop();
        TSettingActivity settings = next(main.get(), TSettingActivity.class);
        settings.findViewById(R.id.txt_loginout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(settings::isFinishing);
        // Reads the server's bill list directly over HTTP, bypassing the app, to see whether the
        // item reached it.
        String cloud = new String(new URL("http://www.home-decor.example/mobileapp/xnjz/index.php?controller=zxjizhang&action=gettotalbill&uid=1001")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(cloud, cloud.contains("瓷砖"));
        // Once signed out, the tab shows its login prompt instead of a name.
        assertEquals("请点击登录", ownTabName());

        login = openSignIn();
        signIn(login, "13800138000", "123456");
        Backend.await(login::isFinishing);
        assertEquals("张伟", ownTabName());
    }

    @Test
    public void theFormsRefuseAnEmptyOrMalformedPhoneAShortPasswordAndAWrongCode() {
        TLoginActivity login = openSignIn();
        // A five-character password is refused on the field itself, and the screen stays open.
        signIn(login, "13800138000", "12345");
        assertEquals(login.getString(R.string.password_verify_hint), ((EditText) login.findViewById(R.id.edit_login_password)).getError().toString());
        assertFalse(login.isFinishing());

        login.findViewById(R.id.txt_register).performClick();
        TRegisterOneActivity one = next(login, TRegisterOneActivity.class);
        // The confirm button starts disabled while the phone field is empty.
        assertFalse(((ActionBarLayout) one.findViewById(R.id.my_action_bar)).getConfirmBtn().isEnabled());
        // Eleven digits beginning with 12 are refused, and no next screen is started.
        type(one, R.id.edit_phone_number, "12345678901");
        confirm(one);
        assertEquals("请输入11位正确手机号", ((EditText) one.findViewById(R.id.edit_phone_number)).getError().toString());
        assertNull(shadowOf(one).getNextStartedActivity());

        type(one, R.id.edit_phone_number, "13512345678");
        confirm(one);
        TVerifyCodeActivity verify = next(one, TVerifyCodeActivity.class);
        // A wrong code shows a toast and starts nothing.
        type(verify, R.id.edit_verify_code, "654321");
        confirm(verify);
        assertEquals("验证码错误", toast());
        assertNull(shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void signInWithQqRegistersTheQqAccountOrTellsOfTheCancel() throws Exception {
        TLoginActivity login = openSignIn();
        login.findViewById(R.id.txt_qq_login).performClick();
        assertEquals("已取消授权", toast());

        // Sets the QQ reply for the next tap: an openid, a token and an expiry, as a JSON object.
        Tencent.answer = new JSONObject().put("openid", "QQ0PENID7788").put("access_token", "qq-token").put("expires_in", "7776000");
        login.findViewById(R.id.txt_qq_login).performClick();
        TAffirmBindActivity affirm = next(login, TAffirmBindActivity.class);
        affirm.findViewById(R.id.btn_login).performClick();
        Backend.await(affirm::isFinishing);
        // Delivers RESULT_OK to the login screen for the activity it started for a result; the
        // login screen then finishes. The expected nickname ends in 7788, the openid's last four
        // characters.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals("QQ用户7788", ownTabName());
    }
}
