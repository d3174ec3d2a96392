/*
 * Checks the new-message screen against the server's unread count. newMessages() asks the
 * user-detail API for a uid and returns its unread number. openMessages() starts the screen from a
 * bare host activity through the screen's own startActivity helper. One test signs in a user with
 * messages, sees the count fall to zero once the list loads, and clears the list through the
 * action bar's confirm button and a dialog. The other signs in a user with no messages and sees
 * the empty page.
 */
package com.lorvelia.steward.ui.own;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Reply;
import com.lorvelia.testing.Screen;
import com.lorvelia.testing.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class MessagesTest extends BackendTest {

    /** The user's count of unread messages, as the server has it. */
    public static int newMessages(String uid) {
        // The reply is handed to the API call, and its data() is read straight after.
        Reply<TUser> detail = new Reply<>();
        UserApi.getUserDetail(uid, detail);
        return detail.data().getNewmessage();
    }

    private static TNewMsgActivity openMessages() {
        // The plain activity serves only as a launch point, so Screens.next can pick up the intent
        // it started.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        TNewMsgActivity.startActivity(host);
        return Screens.next(host, TNewMsgActivity.class);
    }

    private static View clearButton(TNewMsgActivity messages) {
        return ((ActionBarLayout) messages.findViewById(R.id.my_action_bar)).getConfirmBtn();
    }

    @Test
    public void readTheNewMessagesThenNoneAreNewAndClearThem() {
        Screens.signIn("13800138000", "123456");
        assertEquals(1, newMessages("1001"));

        TNewMsgActivity messages = openMessages();
        ListView list = (ListView) messages.findViewById(R.id.list_new_msg);
        // The list loads asynchronously; this user has two rows.
        Backend.await(() -> list.getAdapter().getCount() == 2);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("王强", ((TextView) newest.findViewById(R.id.txt_nick_name)).getText().toString());
        assertEquals("地砖是什么牌子的？", ((TextView) newest.findViewById(R.id.txt_msg_content)).getText().toString());
        // Loading the list marks the messages read on the server, so the count goes from 1 to 0.
        assertEquals(0, newMessages("1001"));

        clearButton(messages).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> list.getAdapter().getCount() == 0);
        // With the list empty, the clear button hides.
        assertEquals(View.GONE, clearButton(messages).getVisibility());
    }

    @Test
    public void aUserWithNoMessagesSeesTheEmptyPageAndNoClearButton() {
        Screens.signIn("13900139000", "abc123");
        TNewMsgActivity messages = openMessages();
        View page = messages.findViewById(R.id.refresh_new_msg);
        Backend.await(() -> Screen.texts(page).contains("你还没有任何消息哦"));
        // The empty page replaces the list, so the list's view is no longer found.
        assertNull(messages.findViewById(R.id.list_new_msg));
        assertEquals(View.GONE, clearButton(messages).getVisibility());
    }
}
