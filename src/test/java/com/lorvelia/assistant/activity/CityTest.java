/*
 * Checks SelectCityActivity's list and search. The full list mixes letter headers with Area rows.
 * Typing a pinyin prefix narrows the list to the matches, and tapping a row finishes with result
 * code 1000 and the city name in the name extra. The second test clears the search first, so the
 * tap must resolve against the list as currently shown, not the earlier filtered one.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.lorvelia.bean.Area;
import com.lorvelia.testing.Backend;

import org.junit.Test;

public class CityTest extends OldScreenTest {

    @Test
    public void aCityIsPickedByItsPinyin() {
        SelectCityActivity cities = open(SelectCityActivity.class, new Intent());
        ListView list = cities.findViewById(R.id.lv_city);
        // More than 14 entries means the full list with its headers has loaded, and item 1 is the
        // header string "b".
        Backend.await(() -> list.getAdapter().getCount() > 14);
        assertEquals("b", list.getAdapter().getItem(1));

        type(cities, R.id.et_search, "shen");
        Backend.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("深圳", ((Area) list.getAdapter().getItem(0)).name);
        list.performItemClick(null, 0, 0);
        assertEquals(1000, shadowOf(cities).getResultCode());
        assertEquals("深圳", shadowOf(cities).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void aCityTappedAfterTheSearchIsClearedIsTheOneShown() {
        SelectCityActivity cities = open(SelectCityActivity.class, new Intent());
        ListView list = cities.findViewById(R.id.lv_city);
        Backend.await(() -> list.getAdapter().getCount() > 14);
        type(cities, R.id.et_search, "shen");
        Backend.await(() -> list.getAdapter().getCount() == 1);
        type(cities, R.id.et_search, "");
        Backend.await(() -> list.getAdapter().getCount() > 1);

        // Reads the name at position 1 just before the click, so the returned name must match the
        // list after the filter is cleared.
        String shown = ((Area) list.getAdapter().getItem(1)).name;
        list.performItemClick(null, 1, 1);
        assertEquals(shown, shadowOf(cities).getResultIntent().getStringExtra("name"));
    }
}
