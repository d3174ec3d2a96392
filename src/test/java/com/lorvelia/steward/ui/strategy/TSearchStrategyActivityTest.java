/*
 * Tests the strategy search screen opened from the 收房 list. The cases are a keyword search,
 * opening a result, the history kept for the next visit, the empty view, and a blank keyword.
 * Typing into the field alone starts a search, and the tests wait on the backend for results.
 */
package com.lorvelia.steward.ui.strategy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.web.TWebCollectDetailActivity;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screen;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TSearchStrategyActivityTest extends BackendTest {

    /** The search screen as the 收房 strategy list opens it. */
    private static TSearchStrategyActivity openSearch() {
        // Builds the list with its title, btype and stype extras and taps its search icon. Screen
        // then opens the activity the list started, so each call gives a fresh search screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TStrategyListActivity.class)
                .putExtra("title", "收房").putExtra("btype", "1").putExtra("stype", "2");
        TStrategyListActivity list = Robolectric.buildActivity(TStrategyListActivity.class, intent).setup().get();
        list.findViewById(R.id.img_search_strategy).performClick();
        return Screen.open(Screen.started());
    }

    private static ListView results(TSearchStrategyActivity search) {
        return (ListView) search.findViewById(R.id.search_company_listview);
    }

    @Test
    public void aKeywordFindsTheListsStrategiesAndIsKeptForTheNextSearch() {
        TSearchStrategyActivity search = openSearch();
        ((EditText) search.findViewById(R.id.edt_search_strategy)).setText("防水");
        ListView results = results(search);
        // of the strategies about waterproofing, the one of the 收房 list
        Backend.await(() -> results.getAdapter().getCount() == 1 + 1);
        assertEquals("收房验防水层：要看的几个细节", Screen.texts(results.getChildAt(0)).get(0));
        // Opening a result starts the web detail screen.
        shadowOf(results).performItemClick(0);
        assertEquals(TWebCollectDetailActivity.class.getName(), Screen.started().getComponent().getClassName());

        // A second, new search screen shows the keyword, so history outlives the screen that made
        // it. Row 0 is not an entry, so the keyword is row 1.
        TSearchStrategyActivity again = openSearch();
        ListView history = (ListView) again.findViewById(R.id.search_history_listview);
        assertEquals(Arrays.asList("防水"), Screen.texts(history.getChildAt(1)));
        // Tapping the entry fills the field and searches again, giving the same single match.
        shadowOf(history).performItemClick(1);
        assertEquals("防水", ((EditText) again.findViewById(R.id.edt_search_strategy)).getText().toString());
        Backend.await(() -> results(again).getAdapter().getCount() == 1 + 1);
    }

    @Test
    public void aKeywordNothingMatchesShowsTheEmptyViewAndABlankOneTheHistory() {
        TSearchStrategyActivity search = openSearch();
        EditText field = (EditText) search.findViewById(R.id.edt_search_strategy);
        // Nothing matches 地暖, so the empty view shows once the reply arrives.
        field.setText("地暖");
        View empty = search.findViewById(R.id.search_empty);
        Backend.await(() -> empty.getVisibility() == View.VISIBLE);

        // A keyword of only spaces counts as none: with no wait, the empty view and the results
        // are hidden and the history shows.
        field.setText("   ");
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(View.GONE, results(search).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_listview).getVisibility());
    }
}
