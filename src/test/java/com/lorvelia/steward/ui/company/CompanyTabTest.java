/*
 * Tests the company tab of the main screen: which city's companies it lists, changing the city
 * through the city picker, and narrowing the list to one town of the city. locatedInShenzhen sets
 * the position the location proxy reports and starts the map service, so a located city exists
 * before the main screen is built. names reads company names off any list's adapter and is shared
 * with the search tests. Lists load asynchronously, so each count is awaited before its contents
 * are asserted.
 */
package com.lorvelia.steward.ui.company;

import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.back;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.next;
import static com.lorvelia.testing.Screens.idle;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TCitySelectActivity;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.util.PreferenceHelper;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Backend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CompanyTabTest extends BackendTest {

    /** The phone is in Shenzhen's Nanshan district; the start asks for its fix. */
    public static void locatedInShenzhen() {
        // The fix carries coordinates, province, city, area code and district.
        LocationManagerProxy.fix = new AMapLocation(22.54, 113.93, "广东省", "深圳市", "0755", "南山区");
        // init is called explicitly and idle then runs what it posted, so the located city is
        // known before TMainActivity starts.
        AppServices.getInstance().getMapService(RuntimeEnvironment.getApplication()).init(RuntimeEnvironment.getApplication());
        idle();
    }

    /** The company names the list shows, in its order. */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A negative view type marks a row the adapter asks to be ignored, such as a header or
            // footer, and such a row holds no company.
            if (list.getAdapter().getItemViewType(i) < 0) continue;
            // A new view is built for every position, so rows off screen count too, not only those
            // laid out.
            TextView name = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_company_name);
            // Rows without a name view are skipped instead of failing the cast.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void changingTheCityListsThatCitysCompanies() {
        locatedInShenzhen();
        TMainActivity main = Robolectric.buildActivity(TMainActivity.class).setup().get();
        // Item 2 of the main pager is the company tab.
        main.setCurrentItem(2);
        ListView list = (ListView) main.findViewById(R.id.company_listview);
        // With the phone located in Shenzhen, the tab lists 8 companies.
        Backend.await(() -> names(list).size() == 8);
        assertEquals("深圳华筑装饰集团有限公司", names(list).get(0));

        main.findViewById(R.id.left_select).performClick();
        main.findViewById(R.id.change_city_linearlayout).performClick();
        TCitySelectActivity cities = next(main);
        StickyListHeadersListView cityList = (StickyListHeadersListView) cities.findViewById(R.id.listview);
        // Row 0 of the city list shows the located city.
        assertEquals("当前定位城市：深圳", ((TextView) cityList.getAdapter().getView(0, null, cityList).findViewById(R.id.cityname)).getText());
        // The click goes to the wrapped list at position 2, which by the assertions below is
        // Guangzhou.
        cityList.getWrappedList().performItemClick(null, 2, 2);
        // back closes the picker and returns to the main screen, which then reloads for the new
        // city.
        back(main, cities);

        Backend.await(() -> names(list).size() == 3);
        assertEquals("广州", ((TextView) main.findViewById(R.id.txt_curr_city)).getText());
        assertEquals("[广州金顶装饰工程有限公司, 广州岭南居装饰设计有限公司, 广州悦家装饰有限公司]", names(list).toString());
    }

    @Test
    public void aTownOfTheCityListsItsCompanies() {
        // With no fix set, the city saved under this preference key is listed instead.
        PreferenceHelper.putString("COMPANY_SELECTED_CITY", "杭州");
        TMainActivity main = Robolectric.buildActivity(TMainActivity.class).setup().get();
        main.setCurrentItem(2);
        ListView list = (ListView) main.findViewById(R.id.company_listview);
        Backend.await(() -> names(list).size() == 30);

        main.findViewById(R.id.left_select).performClick();
        GridView towns = (GridView) main.findViewById(R.id.town_gridview);
        // Town position 1 is the district that then appears in the left label, and the list
        // narrows from 30 to 12.
        towns.performItemClick(null, 1, 1);
        assertEquals("西湖区", ((TextView) main.findViewById(R.id.txt_left)).getText());

        Backend.await(() -> names(list).size() == 12);
        assertEquals("杭州拱宸装饰有限公司", names(list).get(0));
    }
}
