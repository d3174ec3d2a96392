/*
 * Drives the expert list screen through its first load, the district filter, a city chosen through
 * a result handed back from the city screen, and paging while the network fails. Each test starts
 * signed out with the city set to 深圳, as OldScreenTest prepares it before every test.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lorvelia.testing.Backend;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExpertActivityTest extends OldScreenTest {

    @Test
    public void expertsAreListedByCityAndByTheCitysServiceDistricts() {
        ExpertActivity screen = open(ExpertActivity.class, new Intent());
        // The expert page and the district options both load asynchronously, so the test awaits
        // two of each before it opens the filter.
        Backend.await(() -> screen.experts.size() == 2 && screen.fwOptions.size() == 2);

        click(screen, R.id.btn_sx);
        ((ListView) screen.findViewById(R.id.conditionslist)).performItemClick(null, 2, 2);
        ((ListView) screen.findViewById(R.id.conditionslist1)).performItemClick(null, 1, 1);
        assertEquals("福田区", screen.conditionAdapter.getItem(2));
        click(screen, R.id.btn_wc);
        Backend.await(() -> screen.experts.size() == 1);
        assertEquals("深圳优家设计", screen.experts.get(0).getName());

        click(screen, R.id.layout_conter);
        // Hands back the city choice as the city screen would, with result code 1000 and the
        // city's id 2 and name; the list then reloads for 广州 alone.
        shadowOf(screen).receiveResult(new Intent(screen, SelectCityActivity.class), 1000,
                new Intent().putExtra("id", 2).putExtra("name", "广州"));
        Backend.await(() -> screen.experts.size() == 1 && "广州匠心家装".equals(screen.experts.get(0).getName()));
    }

    @Test
    public void twoStopsAtTheEndAskAFailingPageOnceAndTheNextStopAsksItAgain() {
        // With failedAtOpen at 2, the helper waits for the two toasts from opening; the failing
        // stop at the end adds a third.
        ExpertActivity screen = twoStopsOfflineThenOne(ExpertActivity.class, new Intent(), 2, // the districts and the first page failed
                s -> s.expertList, s -> !s.experts.isEmpty() || shown(s.tipText));
        assertEquals(2, screen.experts.size());
        assertEquals(3, ShadowToast.shownToastCount()); // one request failed for the two stops
    }
}
