/*
 * Exercises comments on a site in three tests: reading them page by page and posting one with an
 * emoji, opening a diary from its comment and replying in that diary's thread, and keeping the
 * reply target when the keyboard hides. siteComments opens a site's comment list and waits for a
 * row count, and typeWithEmoji fills the comment box. Both tests that post reopen a fresh list
 * afterwards to check the new comment.
 */
package com.lorvelia.steward.ui.locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.testing.Accounts;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;

import java.time.Duration;

import org.junit.Test;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import org.robolectric.Robolectric;

public class LocaleCommentTest extends BackendTest {

    /** The comment text of each row the list binds (the footer and headers left out). */
    static String row(ListView list, int position) {
        // Builds the row view fresh from the adapter and reads its comment text.
        ListAdapter adapter = list.getAdapter();
        View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(R.id.commentContent)).getText().toString();
    }

    /** Types the text, then picks the first emoji of the panel the emoji button opens. */
    public static void typeWithEmoji(Activity screen, String text) {
        typeWithEmoji(screen, text, R.id.showEmojiImage);
    }

    public static void typeWithEmoji(Activity screen, String text, int emojiButton) {
        EditText input = (EditText) screen.findViewById(R.id.refEditView);
        input.requestFocus();
        // Appends rather than replaces the text, and the cursor is moved to the end so the emoji
        // lands after it.
        input.append(text);
        input.setSelection(input.length());
        screen.findViewById(emojiButton).performClick();
        // Idles briefly so the emoji panel is showing before its grid is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        GridView emojis = (GridView) screen.findViewById(R.id.emojiGridView);
        shadowOf(emojis).performItemClick(0);
    }

    static <T extends Activity> T comments(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks the started screen's class before building it, so a wrong navigation fails here
        // rather than on a later cast.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The comment list of the site, opened from the site's comment button, once it shows that many rows. */
    static ListView siteComments(String siteId, int rows) {
        TLocaleDetailActivity site = LocaleDetailTest.open(LocaleDetailTest.site(siteId));
        site.findViewById(R.id.btn_comment).performClick();
        ListView list = (ListView) comments(site, TLocaleCommentActivity.class).findViewById(R.id.listListItem);
        // Footers are subtracted so the count is of comment rows only.
        Backend.await(() -> list.getCount() - list.getFooterViewsCount() == rows);
        return list;
    }

    @Test
    public void aGuestReadsASitesCommentsPageByPageAndAddsOneWithAnEmoji() {
        Accounts.signIn(Accounts.OWNER);
        ListView list = siteComments("2102", 30);
        Activity screen = (Activity) list.getContext();
        assertEquals("厨房布局很合理", row(list, 0));

        // Selecting row 29, the last of the first 30, loads the next page; the total then reaches
        // 54, so that page adds 24 rows.
        list.setSelection(29);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Backend.await(() -> list.getCount() - list.getFooterViewsCount() == 54);
        assertEquals("拆改遇到管道确实麻烦，后来怎么处理的？", row(list, 53));

        typeWithEmoji(screen, "进度真快");
        screen.findViewById(R.id.confirmBut).performClick();
        // The posted comment makes 55 rows and shows at the top, position 0.
        Backend.await(() -> list.getCount() - list.getFooterViewsCount() == 55);
        assertEquals("进度真快\uD83C\uDF49", row(list, 0));

        // A freshly opened list still shows the new comment first, so it was stored and not only
        // added on screen.
        assertEquals("进度真快\uD83C\uDF49", row(siteComments("2102", 30), 0));
    }

    @Test
    public void aDiaryOpensFromItsCommentOnTheSiteAndTakesAReplyInItsThread() {
        Accounts.signIn(Accounts.GUEST);
        ListView list = siteComments("2101", 5);
        View onDiary = list.getAdapter().getView(2, null, list);
        assertEquals("地砖是什么牌子的？", ((TextView) onDiary.findViewById(R.id.commentContent)).getText().toString());
        assertEquals("贴砖", ((TextView) onDiary.findViewById(R.id.diaryinfo)).getText().toString());
        onDiary.findViewById(R.id.diary_info_layout).performClick();

        TLocaleDiaryCommentActivity diary = comments((Activity) list.getContext(), TLocaleDiaryCommentActivity.class);
        StickyListHeadersListView thread = (StickyListHeadersListView) diary.findViewById(R.id.listListItem);
        // The thread adapter holds one item before the reply and two after it.
        Backend.await(() -> thread.getAdapter() != null && thread.getAdapter().getCount() == 1);
        assertEquals("客厅地砖铺好了，空鼓检查没问题。", ((TextView) diary.findViewById(R.id.txtcontent)).getText().toString());
        // Tapping position 1 of the wrapped list answers that comment, and the input hint then
        // names whom the reply is for.
        shadowOf(thread.getWrappedList()).performItemClick(1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("回复 王强:", ((EditText) diary.findViewById(R.id.refEditView)).getHint().toString());
        typeWithEmoji(diary, "是东鹏的");
        diary.findViewById(R.id.confirmBut).performClick();
        Backend.await(() -> thread.getAdapter().getCount() == 2);

        // The reply appears on the site's list as a sixth comment at position 3, prefixed with its
        // target. The list uses a full-width colon in that prefix, while the hint uses an ASCII
        // one.
        assertEquals("回复 王强：是东鹏的\uD83C\uDF49", row(siteComments("2101", 6), 3));
    }

    @Test
    public void aDiaryCommentTappedAsTheKeyboardClosesStillTakesTheReply() {
        Accounts.signIn(Accounts.GUEST);
        ListView list = siteComments("2101", 5);
        list.getAdapter().getView(2, null, list).findViewById(R.id.diary_info_layout).performClick();
        TLocaleDiaryCommentActivity diary = comments((Activity) list.getContext(), TLocaleDiaryCommentActivity.class);
        StickyListHeadersListView thread = (StickyListHeadersListView) diary.findViewById(R.id.listListItem);
        Backend.await(() -> thread.getAdapter() != null && thread.getAdapter().getCount() == 1);
        shadowOf(thread.getWrappedList()).performItemClick(1);
        // softhide runs straight after the tap, so this checks that the reply hint survives the
        // keyboard closing in that order.
        diary.softhide();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("回复 王强:", ((EditText) diary.findViewById(R.id.refEditView)).getHint().toString());
    }
}
