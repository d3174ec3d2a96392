/*
 * Edits the signed-in owner's profile through its screens, then reads the result back from the
 * server or the session: nickname, house area, password, and a password set for a QQ account. The
 * @Before step signs in the owner whose uid the checks read as 1001. serverUser() fetches that
 * user's detail through UserApi, so a change is verified beyond the screen. Each edit screen is
 * reached in one of three ways: from the own tab, from a host activity through its startActivity
 * helper, or directly with Screens.open and an intent. It is then filled with type(), submitted
 * with confirm() and awaited until it finishes.
 */
package com.lorvelia.steward.ui.own;

import static com.lorvelia.testing.Screens.confirm;
import static com.lorvelia.testing.Screens.next;
import static com.lorvelia.testing.Screens.open;
import static com.lorvelia.testing.Screens.text;
import static com.lorvelia.testing.Screens.toast;
import static com.lorvelia.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorvelia.api.LiveApi;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.locale.TLocaleDetail;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.entity.user.TUserLogin;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.ui.usercenter.TUserInfoActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Reply;
import com.lorvelia.testing.Screens;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ProfileTest extends BackendTest {

    /** 张伟 (13800138000 / 123456) signs in. */
    @Before
    public void signIn() {
        Screens.signIn("13800138000", "123456");
    }

    private static TUser serverUser() {
        Reply<TUser> detail = new Reply<>();
        UserApi.getUserDetail("1001", detail);
        return detail.data();
    }

    @Test
    public void changeTheNicknameFromTheOwnTabAndSeeItKept() {
        ActivityController<TMainActivity> main = Robolectric.buildActivity(TMainActivity.class).setup();
        Screens.idle();
        main.get().findViewById(R.id.linear_avatar_or_login).performClick();
        // Stopping the main activity here lets the restart below refresh the own tab.
        main.pause().stop();
        TOwnInfoActivity info = next(main.get(), TOwnInfoActivity.class);
        assertEquals("张伟", text(info, R.id.txt_nick_name));
        info.findViewById(R.id.linear_nick_name).performClick();
        TEditNickNameActivity edit = next(info, TEditNickNameActivity.class);
        assertEquals("张伟", text(edit, R.id.edit_nick_name));

        // An all-digit nickname is refused on the field.
        type(edit, R.id.edit_nick_name, "20160301");
        confirm(edit);
        assertEquals("昵称不能为纯数字", ((EditText) edit.findViewById(R.id.edit_nick_name)).getError().toString());
        type(edit, R.id.edit_nick_name, "张伟的新家");
        confirm(edit);
        Backend.await(edit::isFinishing);

        // The info screen, still open behind the editor, already shows the new name.
        assertEquals("张伟的新家", text(info, R.id.txt_nick_name));
        // Restarting and resuming the main activity refreshes the own tab, which must show the new
        // name too.
        main.restart().resume();
        Screens.idle();
        assertEquals("张伟的新家", text(main.get(), R.id.txt_nick_name));
        assertEquals("张伟的新家", serverUser().getNick());
    }

    @Test
    public void changeTheHouseAreaAndSeeItKeptOnTheSite() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TEditAreaActivity.startActivity(host, 107);
        TEditAreaActivity edit = next(host, TEditAreaActivity.class);
        // Zero is refused because the area must be greater than zero.
        type(edit, R.id.edit_area, "0");
        confirm(edit);
        assertEquals("请输入大于零的数", ((EditText) edit.findViewById(R.id.edit_area)).getError().toString());
        type(edit, R.id.edit_area, "95");
        confirm(edit);
        Backend.await(edit::isFinishing);

        // The new area is kept both in the session's user, as the string 95, and in site 2101's
        // detail on the server.
        assertEquals("95", AppServices.getInstance().getSessionStore(edit).getUser().getArea());
        Reply<TLocaleDetail> site = new Reply<>();
        new LiveApi().getLocaleDiary("2101", "1001", null, false, null, null, site);
        assertEquals("95", site.data().getArea());
    }

    @Test
    public void changeThePasswordAndSignInWithTheNewOne() {
        TUserInfoActivity info = open(TUserInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), TUserInfoActivity.class));
        info.findViewById(R.id.txt_modify_password).performClick();
        TModifyPasswordActivity modify = next(info, TModifyPasswordActivity.class);
        // A wrong old password gives a toast and leaves the screen open.
        type(modify, R.id.edit_old_password, "654321");
        type(modify, R.id.edit_password, "newpw2016");
        type(modify, R.id.edit_affirm_password, "newpw2016");
        confirm(modify);
        assertEquals("原密码错误", toast());
        assertFalse(modify.isFinishing());

        type(modify, R.id.edit_old_password, "123456");
        confirm(modify);
        Backend.await(modify::isFinishing);
        Reply<TUserLogin> again = new Reply<>();
        // Signs in again through the API with the MD5 of the new password, which is how loginOwner
        // is called here, and expects the same uid.
        UserApi.loginOwner(AppUtils.md5("newpw2016"), "13800138000", again);
        assertEquals("1001", again.data().getUid());
    }

    @Test
    public void aQqAccountBindsAPhoneWithAPasswordAndSignsInWithThem() {
        Reply<TUserLogin> qq = new Reply<>();
        // Registers a QQ account through the API to get a fresh uid without going through the QQ
        // screens.
        UserApi.registerQq("QQ0PENID7788", "qq-union", qq);
        String uid = qq.data().getUid();
        // The set-password screen takes the uid and the phone to bind from its userId and
        // phoneNumber extras.
        TSetPasswordActivity set = open(TSetPasswordActivity.class, new Intent(RuntimeEnvironment.getApplication(), TSetPasswordActivity.class)
                .putExtra("userId", uid).putExtra("phoneNumber", "13500135000"));
        type(set, R.id.edit_set_password, "qqpw2016");
        confirm(set);
        Backend.await(set::isFinishing);
        Reply<TUserLogin> again = new Reply<>();
        UserApi.loginOwner(AppUtils.md5("qqpw2016"), "13500135000", again);
        // The new phone and password sign in as the QQ account's uid.
        assertEquals(uid, again.data().getUid());
    }
}
