/*
 * Tests the old launch path. start() opens the splash and advances the main looper 2.6 seconds.
 * The splash then starts the tab screen with the boolean tag extra and finishes, and start() opens
 * MainTabActivity2 with that intent. tab() opens a tab's activity with the content intent the
 * TabHost holds for its tag, so each tab is tested as the host would start it. The tests cover
 * each tab's first data, the banner fallback when the server can't be reached, and the picture
 * style filter.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.lorvelia.testing.Backend;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class OldStartTest extends OldScreenTest {

    /** The tab's screen, opened with the intent the tab host holds for it. */
    static <T extends android.app.Activity> T tab(MainTabActivity2 main, String tag, Class<T> type) {
        TabHost tabs = main.getTabHost();
        // Two shadows are used: the first gives the TabSpec for the tag, the second reads the
        // intent set as its content.
        return open(type, shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent());
    }

    /** The old start: the splash, then the tab screen as TLaunchActivity opens TMainActivity. */
    static MainTabActivity2 start() {
        LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
        // 2600 ms of main-looper time lets the splash's delayed start of the tabs run before its
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        Intent tabs = shadowOf(logo).getNextStartedActivity();
        assertTrue(tabs.getBooleanExtra("tag", false));
        assertTrue(logo.isFinishing());
        return open(MainTabActivity2.class, tabs);
    }

    @Test
    public void logoOpensTheTabsWithTheirServerData() {
        MainTabActivity2 main = start();
        assertEquals(MainTabActivity2.HOME_TAG, main.getTabHost().getCurrentTabTag());

        HomeActivity2 home = tab(main, MainTabActivity2.HOME_TAG, HomeActivity2.class);
        Backend.await(() -> home.slides != null);
        assertEquals("免费量房，三家公司上门设计", home.slides.get(0).getTitle());
        assertEquals(3, home.viewPager.getAdapter().getCount());

        PictruesActivity3 pictures = tab(main, MainTabActivity2.MAP_TAG, PictruesActivity3.class);
        // Runs the main looper for 600 ms so the picture load the screen posts with a delay starts
        // before the list is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Backend.await(() -> !pictures.pictures.isEmpty());
        assertEquals(4, pictures.picAdapter.getCount());

        To8toCenterActivity center = tab(main, MainTabActivity2.COLLECT_TAG, To8toCenterActivity.class);
        assertEquals("您还未登录", text(center, R.id.username));

        // The more button switches the host to the settings tab, whose screen is then opened from
        // that tab's intent.
        main.findViewById(R.id.more_image_layout).performClick();
        assertEquals(MainTabActivity2.RABBIT_TAG, main.getTabHost().getCurrentTabTag());
        SetActivity set = tab(main, MainTabActivity2.RABBIT_TAG, SetActivity.class);
        assertEquals("设置", text(set, R.id.title_tv));
    }

    @Test
    public void theDefaultBannerShowsWhenTheSlidesCannotBeLoaded() {
        // With requests failing, the slides never arrive and the pager falls back to one default
        // page.
        System.setProperty("http.proxyPort", "1"); // nothing listens there
        HomeActivity2 home = open(HomeActivity2.class, new Intent());
        Backend.await(() -> home.viewPager.getAdapter() != null);
        assertEquals(1, home.viewPager.getAdapter().getCount());
    }

    @Test
    public void pictureFilterLoadsTheGroupsOfTheStyle() {
        PictruesActivity3 pictures = open(PictruesActivity3.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Backend.await(() -> !pictures.pictures.isEmpty());

        click(pictures, R.id.tv_fengge);
        android.widget.ListView options = pictures.popupWindow.getContentView().findViewById(R.id.poplist);
        // Row 2 of the style popup picks 中式, which becomes the filter label, and the groups reload
        // for that style.
        options.performItemClick(null, 2, 2);
        assertEquals("中式", text(pictures, R.id.tv_fengge));
        // loading turns false once the style's groups have arrived, leaving one group.
        Backend.await(() -> !pictures.loading);
        assertEquals(1, pictures.pictures.size());
    }
}
