/*
 * Tests the supervision log screen, which loads two lists into a pager: all records and selected
 * (jh) records. Each test first awaits both lists. It then drives the end-of-list stop through a
 * list's own scroll listener. A stop on the selected list only affects that list's footer. The
 * offline helper from OldScreenTest checks that a failed page is asked once for two stops and
 * again on the next.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView.OnScrollListener;

import com.lorvelia.testing.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class JlrzMainActivityTest extends OldScreenTest {

    @Test
    public void theSupervisionLogsListAllAndSelectedAndOpenAsLogs() {
        JlrzMainActivity screen = open(JlrzMainActivity.class, new Intent());
        Backend.await(() -> screen.allRecords.size() == 2 && screen.jhRecords.size() == 1);
        assertEquals("监理日记：防水闭水试验", screen.jhRecords.get(0).getTitle());
        // allHasMore is false, so the all list has no further page to ask for.
        assertFalse(screen.allHasMore);

        screen.allListView.performItemClick(null, 0, 0);
        Intent opened = started(screen);
        assertEquals(ZxrzInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("type", -1));
    }

    @Test
    public void aStopAtTheEndOfTheSelectedListSwipedToPagesThatList() {
        JlrzMainActivity screen = open(JlrzMainActivity.class, new Intent());
        Backend.await(() -> screen.allRecords.size() == 2 && screen.jhRecords.size() == 1);
        screen.pager.setCurrentItem(1);

        shadowOf(screen.jhListView).getOnScrollListener()
                .onScrollStateChanged(screen.jhListView, OnScrollListener.SCROLL_STATE_IDLE);
        // A stop on the selected list leaves it with no footer, while the all list keeps its one
        // footer untouched.
        assertEquals(0, screen.jhListView.getFooterViewsCount()); // its last page is shown
        assertEquals(1, screen.allListView.getFooterViewsCount());
    }

    @Test
    public void twoStopsAtTheEndAskAFailingPageOnceAndTheNextStopAsksItAgain() {
        // failedAtOpen is 2 because the first page of each list fails at opening; the stops add
        // one more toast, making three.
        JlrzMainActivity screen = twoStopsOfflineThenOne(JlrzMainActivity.class, new Intent(), 2, // both lists' first pages failed
                s -> s.allListView, s -> !s.allRecords.isEmpty() || shown(s.allLayout));
        assertEquals(2, screen.allRecords.size());
        assertEquals(3, ShadowToast.shownToastCount()); // one request failed for the two stops
    }
}
