/*
 * Posts a diary from the writing screen: title and text are filled, the type comes back from the
 * type picker as a result with a typeid and name, and the send button posts it and finishes the
 * screen. After a signed-in post the diary list holds the one entry with its category; signed out,
 * the post is refused with a toast and no dialog may stay showing. An empty title or a missing
 * type is rejected with a toast and the screen stays open.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelia.testing.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class XierizhiActivityTest extends OldScreenTest {

    /**
     * Opens a fresh writing screen with the given title and text; the type is left unpicked, so
     * each caller must pick one or expect the type check to fail.
     */
    private XierizhiActivity write(String title, String text) {
        XierizhiActivity screen = open(XierizhiActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.item_title)).setText(title);
        ((EditText) screen.findViewById(R.id.item_tv_nr)).setText(text);
        return screen;
    }

    @Test
    public void aDiaryOfTheChosenTypeIsPostedAndListed() {
        // Signs in so the post is accepted; the signed-out test below skips this on purpose.
        signIn("1003");
        XierizhiActivity screen = write("开工大吉", "今天正式开工，先拆旧。");
        click(screen, R.id.item_btn_xz);
        Intent pick = started(screen);
        assertEquals(SelectTypeActivity.class.getName(), pick.getComponent().getClassName());
        // Robolectric does not run the picker, so its answer is returned by hand with code 200;
        // the type button then shows the returned name.
        shadowOf(screen).receiveResult(pick, 200, new Intent().putExtra("typeid", "3").putExtra("name", "施工记录"));
        assertEquals("施工记录", ((TextView) screen.findViewById(R.id.item_btn_xz)).getText().toString());

        click(screen, R.id.btn_right);
        Backend.await(screen::isFinishing);
        assertEquals("发表成功", latestToast());

        // Opened with type 2, the list must hold exactly the one diary just posted, carrying the
        // picked category name.
        ZxrzMainActivity mine = open(ZxrzMainActivity.class, new Intent().putExtra("type", 2));
        Backend.await(() -> mine.allItems.size() == 1);
        assertEquals("施工记录", mine.allItems.get(0).getCategory());
        assertEquals("开工大吉", mine.allItems.get(0).getTitle());
    }

    @Test
    public void aDiaryRefusedForASignedOutUserLeavesNoSpinnerShowing() {
        XierizhiActivity screen = write("开工大吉", "今天正式开工，先拆旧。");
        click(screen, R.id.item_btn_xz);
        shadowOf(screen).receiveResult(started(screen), 200, new Intent().putExtra("typeid", "3").putExtra("name", "施工记录"));
        click(screen, R.id.btn_right);
        Backend.await(() -> "您还未登陆，请登陆".equals(latestToast()));
        // Every dialog ever shown is checked, not just the latest, so a progress dialog left open
        // after the refusal fails the test.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
    }

    @Test
    public void aDiaryNeedsATitleATypeAndText() {
        XierizhiActivity screen = write("", "内容");
        click(screen, R.id.btn_right);
        assertEquals("请输入标题", latestToast());
        ((EditText) screen.findViewById(R.id.item_title)).setText("标题");
        click(screen, R.id.btn_right);
        assertEquals("请选择日记分类", latestToast());
        // Only the first failing rule is reported: with no title the type check is never reached,
        // and once a title is set the missing type stops the post.
        assertFalse(screen.isFinishing());
    }
}
