/*
 * Tests the subject detail pager. The path runs from the home screen to the subject list, into the
 * second subject and its second picture, then into the large-picture viewer and back. The check is
 * that the detail follows the picture chosen there. The detail has an intro page before the
 * pictures, while the large viewer counts pictures only, so its positions are one less.
 */
package com.lorvelia.steward.ui.subject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screen;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TSubjectDetailActivityTest extends BackendTest {

    @Test
    public void aSubjectPagesThroughItsPicturesAndOpensOneLarge() {
        TMainActivity main = Robolectric.buildActivity(TMainActivity.class).setup().get();
        main.findViewById(R.id.relative_subject).performClick(); // 家装专题
        TSubjectListActivity list = Screen.open(Screen.started());
        ListView subjects = (ListView) list.findViewById(R.id.subject_list);
        Backend.await(() -> subjects.getAdapter().getCount() == 5);
        shadowOf(subjects).performItemClick(1);

        Intent intent = Screen.started();
        // Row 1 of the list is subject 2002.
        assertEquals("2002", intent.getStringExtra("subject_id"));
        TSubjectDetailActivity detail = Screen.open(intent);
        ViewPager pages = (ViewPager) detail.findViewById(R.id.id_view_pager);
        Backend.await(() -> pages.getAdapter() != null);
        assertEquals(1 + 3 + 1, pages.getAdapter().getCount()); // the intro, the pictures, the other subjects
        // Without animation, page 2 (the second picture) sits at the pager's scroll offset once
        // the looper idles.
        pages.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View page = current(pages);
        assertEquals("新中式客厅的十种设计（2）：木作、留白与水墨元素，打造有韵味的客厅。",
                ((TextView) page.findViewById(R.id.txt_page_dis)).getText().toString());

        page.findViewById(R.id.img_content).performClick();
        // currentPos is 1: page 2 minus the intro page.
        Intent big = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(1, big.getIntExtra("currentPos", -1));
        TBigSubjectDetailActivity pictures = Screen.open(big);
        ViewPager large = (ViewPager) pictures.findViewById(R.id.id_view_pager);
        assertEquals(1, large.getCurrentItem());
        // Moving to picture index 2 and backing out returns RESULT_OK. Handed back, the detail
        // moves to page 2 + 1 = 3.
        large.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        pictures.onBackPressed();

        // back on the detail, on the page of the picture left large
        assertEquals(Activity.RESULT_OK, shadowOf(pictures).getResultCode());
        shadowOf(detail).receiveResult(big, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        assertEquals(3, pages.getCurrentItem());
    }

    /**
     * The shown page is the child whose left edge, less the pager's scroll, is zero. Children are
     * searched rather than indexed by page, and an AssertionError is thrown if none matches.
     */
    private static View current(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) return child;
        }
        throw new AssertionError("no page shown");
    }
}
