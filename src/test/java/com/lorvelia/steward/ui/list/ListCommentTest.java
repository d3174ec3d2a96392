/*
 * Reads and adds comments on the lists screen of site 2102, reached through the LocaleDetailTest
 * and ListTest helpers. Further pages are loaded by putting the list in a touch-scroll state and
 * selecting its last row. A comment typed with an emoji is then sent, and it is found both on the
 * open screen and on a freshly opened one.
 */
package com.lorvelia.steward.ui.list;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.ListView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.locale.LocaleCommentTest;
import com.lorvelia.steward.ui.locale.LocaleDetailTest;
import com.lorvelia.testing.Accounts;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

public class ListCommentTest extends BackendTest {

    /**
     * Package-private so the other list tests can reach the same screen; each call opens a new
     * detail screen and a new lists screen.
     */
    static TListAllListActivity lists() {
        return ListTest.lists(LocaleDetailTest.open(LocaleDetailTest.site("2102")));
    }

    @Test
    public void aGuestReadsTheListCommentsPageByPageAndAddsOneWithAnEmoji() {
        Accounts.signIn(Accounts.OWNER);
        TListAllListActivity lists = lists();
        List<String> rows = ListTest.rows(lists);
        // The first page brings 22 rows, and the next page adds one more, which makes 23.
        assertEquals(22, rows.size());
        assertEquals("多乐士乳胶漆 海尔冰箱 能开发票吗", rows.get(0) + " " + rows.get(1) + " " + rows.get(2));

        ListView list = lists.listView.getWrappedList();
        // The scroll state is set to touch scrolling before the jump to the last row, and 100 ms
        // of main-looper time follow before the next page is awaited.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.setSelection(list.getCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Backend.await(() -> ListTest.rows(lists).size() == 23);
        assertEquals("乳胶漆什么颜色号？", ListTest.rows(lists).get(22));

        LocaleCommentTest.typeWithEmoji(lists, "冰箱多少钱买的", R.id.showEmojiBtn);
        lists.findViewById(R.id.confirmBut).performClick();
        Backend.await(() -> ListTest.rows(lists).size() == 24);
        // The new comment ends with the emoji's two UTF-16 units. Finding it again on a freshly
        // opened screen shows that the server kept it.
        assertEquals("冰箱多少钱买的\uD83C\uDF49", ListTest.rows(lists).get(2));
        assertEquals("冰箱多少钱买的\uD83C\uDF49", ListTest.rows(lists()).get(2));
    }
}
