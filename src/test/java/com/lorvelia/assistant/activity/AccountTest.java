/*
 * Drives the account screens through OldScreenTest helpers against the test backend. Signing in
 * from the To8toCenterActivity tab opens To8toLoginActivity, which finishes with result code 2.
 * The tab shows the new name and address only after a pause and resume, which is also how it picks
 * up a rename. Signing out resets the shown name and clears the application's user id. The other
 * tests cover the empty-field checks of the login and rename forms, and a wrong password.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorvelia.testing.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AccountTest extends OldScreenTest {

    @Test
    public void signInRenameAndSignOutOnTheAccountTab() {
        ActivityController<To8toCenterActivity> tab = Robolectric.buildActivity(To8toCenterActivity.class,
                new Intent().setClassName("com.lorvelia.assistant.activity", To8toCenterActivity.class.getName())).setup();
        To8toCenterActivity center = tab.get();
        click(center, R.id.btn_right);
        To8toLoginActivity login = next(center, To8toLoginActivity.class);
        type(login, R.id.item_et_zh, "13800138000");
        type(login, R.id.item_et_mm, "123456");
        click(login, R.id.btn_qd);
        // Login finishes only after the backend answers, so the test waits for isFinishing before
        // reading the result code.
        Backend.await(login::isFinishing);
        assertEquals(2, shadowOf(login).getResultCode());

        // Cycling pause and resume makes the tab reread the signed-in user before its fields are
        // checked.
        tab.pause().resume();
        Backend.await(() -> "张伟".equals(text(center, R.id.username)));
        assertEquals("广东深圳", text(center, R.id.address));

        click(center, R.id.editusername);
        sendForm(center, EditeUserNameActivity.class, R.id.useredite, "张大伟");
        tab.pause().resume();
        Backend.await(() -> "张大伟".equals(text(center, R.id.username)));

        // Sign-out is checked without waiting on the backend: the placeholder name and an empty
        // user id are in place as soon as the click returns.
        click(center, R.id.login_out);
        assertEquals("您还未登录", text(center, R.id.username));
        assertEquals("", com.lorvelia.app.To8toApplication.getInstance().getUserId());
    }

    @Test
    public void signInRefusesEmptyFieldsAndAWrongPassword() {
        To8toLoginActivity login = open(To8toLoginActivity.class, new Intent());
        // With both fields empty, only the account prompt appears; the password prompt comes once
        // an account is typed.
        click(login, R.id.btn_qd);
        assertEquals("请输入您的账号", latestToast());
        type(login, R.id.item_et_zh, "13800138000");
        click(login, R.id.btn_qd);
        assertEquals("请输入您的密码", latestToast());

        type(login, R.id.item_et_mm, "wrong");
        click(login, R.id.btn_qd);
        Backend.await(() -> "用户名或密码错误".equals(latestToast()));
        // After a wrong password the screen stays open and uid remains empty.
        assertFalse(login.isFinishing());
        assertEquals("", com.lorvelia.app.To8toApplication.uid);
    }

    @Test
    public void renameRefusesAnEmptyName() {
        signIn("13800138000", "123456");
        EditeUserNameActivity rename = open(EditeUserNameActivity.class, new Intent());
        type(rename, R.id.useredite, "旧名");
        // The delete button clears the field, so the submit below hits the empty-name check.
        click(rename, R.id.deletename);
        assertEquals("", text(rename, R.id.useredite));
        click(rename, R.id.btn_right);
        assertEquals("请输入新的用户名", latestToast());
        assertTrue(!rename.isFinishing());
    }
}
