/*
 * Robolectric tests of the main screen against the test backend. One test signs in with a stored
 * city, opens the screen as the splash does and walks its tabs, checking that each shows what the
 * backend served. The other checks that a back press exits only when it follows a previous press
 * within a second. The helpers count a list's data rows without header and footer views, read the
 * texts of one row, and click a tab by its index in the tab bar.
 */
package com.lorvelia.steward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.util.PreferenceHelper;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screen;
import com.lorvelia.testing.Screens;

import java.security.Permission;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class TMainActivityTest extends BackendTest {
    private TMainActivity main;

    private void openAsTheSplashDoes() {
        // The boolean "tag" extra is how the splash opens this screen; setup() takes the activity
        // through create, start and resume before the test touches its views.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMainActivity.class).putExtra("tag", true);
        main = Robolectric.buildActivity(TMainActivity.class, intent).setup().get();
    }

    @Test
    public void eachTabShowsWhatTheServerComputedForIt() {
        // The city is stored before signing in and opening, because the company tab is later
        // expected to list only companies whose names start with this city.
        PreferenceHelper.putString("COMPANY_SELECTED_CITY", "深圳");
        Screens.signIn("13800138000", "123456");
        openAsTheSplashDoes();

        ListView home = (ListView) main.findViewById(R.id.list_index);
        // The feed fills from the backend after the screen opens, so the test waits for rows
        // before reading them.
        Backend.await(() -> rows(home) > 0);
        // the feed's first group is the first subject, then the first two picture sets, one a row
        assertEquals("小户型也能住得宽敞", row(home, 1).get(0));
        assertEquals("90㎡现代简约两居室，白色调清爽通透", row(home, 2).get(0));
        // the set's third picture opens the set at that picture
        home.getAdapter().getView(2, null, home).findViewById(R.id.img_pic_right).performClick();
        assertEquals(2, Screen.started().getIntExtra("position", -1));

        tab(1);
        Backend.await(() -> Screen.texts(main.findViewById(R.id.multi_pic_fragment)).contains("新中式三居，木色与留白的东方韵味"));

        tab(2);
        ListView companies = (ListView) main.findViewById(R.id.company_listview);
        Backend.await(() -> rows(companies) > 0);
        // Exactly eight companies: the wait above only proves the list is not empty.
        assertEquals(8, rows(companies));
        // Only texts ending in 公司 are company names; the row's other texts are skipped.
        for (String name : Screen.texts(companies)) if (name.endsWith("公司")) assertTrue(name, name.startsWith("深圳"));

        tab(3);
        // The last tab shows the signed-in account's nickname.
        assertEquals("张伟", ((TextView) main.findViewById(R.id.txt_nick_name)).getText().toString());
    }

    @Test
    public void backTwiceWithinASecondLeavesTheApp() throws InterruptedException {
        openAsTheSplashDoes();
        // The previous manager is kept so that the finally block can put it back and later tests
        // can exit normally.
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the test JVM; this manager turns it into a SecurityException
        // carrying the status. The empty checkPermission lets every other operation through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onBackPressed();
            assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
            // Sleeping 1.1 s takes the next press out of the one-second window, so it counts as a
            // first press again and shows the toast again.
            Thread.sleep(1100); // the rule reads the wall clock
            ShadowToast.reset();
            main.onBackPressed();
            assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
            // This press comes within the second, so it must reach System.exit(0); falling through
            // to fail() means it did not.
            main.onBackPressed();
            fail("the second back within a second did not leave");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
    }

    private static int rows(ListView list) {
        // getCount() includes header and footer views, so they are subtracted to leave only data
        // rows.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static List<String> row(ListView list, int position) {
        return Screen.texts(list.getAdapter().getView(position, null, list));
    }

    /**
     * The index counts the tab bar's children from 0, so 3 is the fourth tab.
     */
    private void tab(int index) {
        ((ViewGroup) main.findViewById(R.id.tab_bar)).getChildAt(index).performClick();
    }
}
