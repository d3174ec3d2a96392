/*
 * Checks reading a site's lists screen. The first test signs in as a guest, opens site 2101's
 * lists through the ListTest helpers, taps the first row and reads the eight value fields of the
 * entry screen. The second opens the same lists with no one signed in, then opens site 2103, which
 * has no lists, and waits for its empty-screen text.
 */
package com.lorvelia.steward.ui.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.testing.Accounts;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.Screen;
import com.lorvelia.testing.Screens;
import com.lorvelia.testing.BackendTest;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ListReadTest extends BackendTest {

    @Test
    public void aGuestReadsASitesListsAndTheEightFieldsOfAnEntry() {
        Accounts.signIn(Accounts.GUEST);
        TListAllListActivity lists = ListTest.lists(ListTest.site());
        assertEquals(Arrays.asList("东鹏瓷砖", "圣象强化地板", "格力空调", "布艺三人沙发", "清单很详细，学习了。"), ListTest.rows(lists));
        // Tapping row 0 only records the intent for the detail screen, so the next line builds
        // that activity from the recorded intent.
        shadowOf(lists.listView.getWrappedList()).performItemClick(0);
        TListDetailActivity entry = Robolectric.buildActivity(TListDetailActivity.class, shadowOf(lists).getNextStartedActivity()).setup().get();
        // The fields fill in after the entry loads, so this waits until the first one has text
        // before reading all eight.
        Backend.await(() -> !Screens.text(entry, R.id.listValue1).isEmpty());
        StringBuilder fields = new StringBuilder();
        for (int id : new int[]{R.id.listValue1, R.id.listValue2, R.id.listValue3, R.id.listValue4, R.id.listValue5,
                R.id.listValue6, R.id.listValue7, R.id.listValue8}) {
            fields.append(Screens.text(entry, id)).append('|');
        }
        // Each field is followed by '|', so the expected string ends with one too.
        assertEquals("东鹏瓷砖|3360 元|东鹏|800x800|天猫|瓷砖|客厅和餐厅|28|", fields.toString());
    }

    @Test
    public void signedOutTheListEntryOfADiaryListsTheSitesLists() {
        TListAllListActivity lists = ListTest.lists(ListTest.site());
        assertEquals(Arrays.asList("东鹏瓷砖", "圣象强化地板", "格力空调", "布艺三人沙发", "清单很详细，学习了。"), ListTest.rows(lists));
        // a site with no lists says so
        TListAllListActivity none = Robolectric.buildActivity(TListAllListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                TListAllListActivity.class).putExtra("liveId", "2103").putExtra("liveOwerId", "1003").putExtra("master", "0")).setup().get();
        Backend.await(() -> Screen.texts(none.getWindow().getDecorView()).contains("暂时还没有清单哦"));
    }
}
