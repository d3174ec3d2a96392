/*
 * Tests recovering a decoration requirement by phone and verification code from the no-project
 * page. find() signs in a uid, opens the project page from a host activity and confirms on the
 * no-project page that it gets. On the find page it then types a phone and taps the code button,
 * waiting until that button is disabled, which marks the code as requested. The no-project
 * activity comes back through the one-slot array none, so a test can return to it and follow where
 * it goes next.
 */
package com.lorvelia.steward.ui.projectmanager;

import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.back;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.confirm;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.dialog;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.next;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.ok;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.signIn;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.text;
import static com.lorvelia.testing.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.own.OwnFragment;
import com.lorvelia.steward.ui.projectmanager.decoraterequire.TDecorateRequireActivity;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FindRequirementTest extends BackendTest {

    /** The find page of the no-project page, with a code asked for the phone number. */
    static TFindRequireActivity find(String uid, String phone, Activity[] none) {
        signIn(uid);
        Activity own = Robolectric.buildActivity(Activity.class).setup().get();
        OwnFragment.openProjectPage(own);
        none[0] = next(own);
        confirm(none[0]);
        TFindRequireActivity find = next(none[0]);
        ((EditText) find.findViewById(R.id.edit_phone_number)).setText(phone);
        find.findViewById(R.id.txt_verify_code).performClick();
        Backend.await(() -> !find.findViewById(R.id.txt_verify_code).isEnabled());
        return find;
    }

    @Test
    public void aRequirementSentWithThePhoneIsFoundByItsCode() {
        Activity[] none = new Activity[1];
        TFindRequireActivity find = find("1004", "13600136000", none);
        ((EditText) find.findViewById(R.id.edit_verify_code)).setText("123456");
        confirm(find);
        assertEquals("找回装修需求成功。", shadowOf(dialog()).getMessage());
        ok();
        // Going back from the find page makes the no-project page start the requirement page,
        // whose project extra names the recovered requirement, 8003.
        back(none[0], find);
        TDecorateRequireActivity page = next(none[0]);
        assertEquals("8003", page.getIntent().getStringExtra("project"));
        assertTrue(text(page).contains("北京刘先生的装修需求"));
    }

    @Test
    public void aWrongCodeIsRefusedAndAnotherAccountsRequirementStaysThere() {
        TFindRequireActivity find = find("1003", "13800138000", new Activity[1]);
        ((EditText) find.findViewById(R.id.edit_verify_code)).setText("654321");
        confirm(find);
        // A wrong code gives a toast and no dialog.
        assertEquals("您输入的验证码错误", toast());

        ((EditText) find.findViewById(R.id.edit_verify_code)).setText("123456");
        confirm(find);
        // With the right code, a phone whose requirement is bound to another account gets this
        // dialog instead of the requirement.
        assertEquals("您的项目已经和其他账号绑定了。", shadowOf(dialog()).getMessage());
    }
}
