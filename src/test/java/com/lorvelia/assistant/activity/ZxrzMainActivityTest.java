/*
 * Checks the diary list screen against the test backend. Opened with "type" 1, it loads every
 * diary into allItems, and the second tab loads its selection into jhItems. With "type" 2, it
 * lists the signed-in account's own diaries through an adapter marked as the user's. Loading is
 * asynchronous, so every test waits on a list size before tapping rows or reading the started
 * intent.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.lorvelia.bean.Diary;
import com.lorvelia.testing.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ZxrzMainActivityTest extends OldScreenTest {

    @Test
    public void theDiaryListShowsEveryonesDiariesAndOpensOne() {
        ZxrzMainActivity screen = open(ZxrzMainActivity.class, new Intent().putExtra("type", 1));
        Backend.await(() -> screen.allItems.size() == 3);
        assertEquals("九十平两居的半包装修全记录", screen.allItems.get(0).getTitle());

        ListView list = screen.allListView;
        // Position 1 is the second diary, so the started detail screen must get the diary with id
        // "502" under "rizi".
        list.performItemClick(null, 1, 1);
        Intent opened = started(screen);
        assertEquals(ZxrzInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("502", ((Diary) opened.getSerializableExtra("rizi")).getId());
    }

    @Test
    public void theSelectedTabListsOnlySelectedDiaries() {
        ZxrzMainActivity screen = open(ZxrzMainActivity.class, new Intent().putExtra("type", 1));
        Backend.await(() -> screen.allItems.size() == 3);
        ((android.widget.RadioButton) ((android.widget.RadioGroup) screen.findViewById(R.id.zx_tab_radiogroup)).getChildAt(1))
                .setChecked(true);
        // Checking the tab's second radio button loads the selected list. Its single diary leaves
        // jhHasMore false.
        Backend.await(() -> screen.jhItems.size() == 1);
        assertEquals("501", screen.jhItems.get(0).getId());
        assertTrue(!screen.jhHasMore);
    }

    @Test
    public void myDiariesAreTheSignedInUsersOwn() {
        signIn("1001");
        ZxrzMainActivity screen = open(ZxrzMainActivity.class, new Intent().putExtra("type", 2));
        Backend.await(() -> screen.allItems.size() == 2);
        assertTrue(screen.allAdapter.isMyDiary);
    }

    @Test
    public void twoStopsAtTheEndAskAFailingPageOnceAndTheNextStopAsksItAgain() {
        // The two lambdas give the helper the list to use and a test for when a load has ended:
        // either items arrived or allLayout is shown. At the end, all three diaries are loaded and
        // two toasts were shown in all.
        ZxrzMainActivity screen = twoStopsOfflineThenOne(ZxrzMainActivity.class, new Intent().putExtra("type", 1), 1, // the first page failed
                s -> s.allListView, s -> !s.allItems.isEmpty() || shown(s.allLayout));
        assertEquals(3, screen.allItems.size());
        assertEquals(2, ShadowToast.shownToastCount()); // one request failed for the two stops
    }
}
