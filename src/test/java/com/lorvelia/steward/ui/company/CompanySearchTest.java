/*
 * Drives the company search screen: search() opens it for a city as the company tab does, typing a
 * keyword starts a query, and flingToEnd replays the scroll events that ask a list for its next
 * page. The tests cover paging through results, the empty view for a keyword that matches nothing,
 * opening a result, and the history shown after the field is cleared. Other tests share flingToEnd
 * for their own paged lists.
 */
package com.lorvelia.steward.ui.company;

import static com.lorvelia.steward.ui.company.CompanyTabTest.names;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class CompanySearchTest extends BackendTest {

    /** The search as the company tab opens it, for the tab's city. */
    static TSearchCompanyActivity search(String city) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TSearchCompanyActivity.class).putExtra("cityName", city);
        return Robolectric.buildActivity(TSearchCompanyActivity.class, intent).setup().get();
    }

    /** The user flings the list to its end. */
    static void flingToEnd(ListView list) {
        // ReflectionHelpers reads AbsListView's private listener field, because ListView has no
        // getter for the listener the screen installed.
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
        // With firstVisible = count - 5 and five rows visible out of count, the last visible row
        // is count - 1. For 31 rows that is rows 26 to 30, the end of the list.
        scroll.onScroll(list, list.getCount() - 5, 5, list.getCount());
    }

    @Test
    public void aNameFindsTheCitysCompaniesPageByPage() {
        TSearchCompanyActivity search = search("杭州");
        ListView results = (ListView) search.findViewById(R.id.search_company_listview);
        ((EditText) search.findViewById(R.id.edt_search_company)).setText("装饰");
        // Setting the text is enough to start the search, and 30 names is the first page.
        Backend.await(() -> names(results).size() == 30);
        assertEquals("杭州西湖装饰有限公司", names(results).get(0));

        flingToEnd(results);
        // The fling loads the remaining 5 of 35, so the last name is read at index 34.
        Backend.await(() -> names(results).size() == 35);
        assertEquals("杭州武林装饰有限公司", names(results).get(34));
    }

    @Test
    public void noMatchShowsTheEmptyViewAndAnOpenedResultsNameIsKeptInTheHistory() {
        TSearchCompanyActivity search = search("深圳");
        EditText keyword = (EditText) search.findViewById(R.id.edt_search_company);
        keyword.setText("北京");
        // A keyword that matches no company in the searched city shows search_empty.
        Backend.await(() -> search.findViewById(R.id.search_empty).getVisibility() == View.VISIBLE);

        ListView results = (ListView) search.findViewById(R.id.search_company_listview);
        keyword.setText("匠心");
        Backend.await(() -> names(results).size() == 1);
        // Clicking position 0 opens the company page, passing that result's id as the companyId
        // extra.
        results.performItemClick(null, 0, 0);
        assertEquals("102", shadowOf(search).getNextStartedActivity().getStringExtra("companyId"));

        search.findViewById(R.id.img_clear_search).performClick();
        ListView history = (ListView) search.findViewById(R.id.search_history_listview);
        assertEquals(View.VISIBLE, history.getVisibility());
        // Row 1 of the history holds the keyword whose result was opened above.
        TextView kept = (TextView) history.getAdapter().getView(1, null, history).findViewById(R.id.txt_history);
        assertEquals("匠心", kept.getText());
    }
}
