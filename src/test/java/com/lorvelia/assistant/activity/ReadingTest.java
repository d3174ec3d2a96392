/*
 * Walks the handbook: the stage menu loads two items, a stage button switches the menu, a menu
 * item opens the article list and an article opens a page whose web view loads the article URL,
 * whose body is fetched from Backend. A second test opens the handbook once so it is stored, then
 * sets the HTTP proxy port to one so that the second open can only show the stored nine categories
 * and two menu items.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.lorvelia.bean.MenuItem;
import com.lorvelia.testing.Backend;

import org.junit.Test;

import java.time.Duration;

public class ReadingTest extends OldScreenTest {

    @Test
    public void handbookStageOpensItsArticlesAndAnArticlePage() {
        HomeActivity2 home = open(HomeActivity2.class, new Intent());
        click(home, R.id.btn_zxgjbd);
        ReadInexActivity handbook = next(home, ReadInexActivity.class);
        // Runs half a second of main-looper time so that posts delayed within that span are
        // executed before the adapter is polled; a plain idle() runs only tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ListView menu = handbook.findViewById(R.id.listview);
        Backend.await(() -> menu.getAdapter().getCount() == 2);
        assertEquals("验房", ((MenuItem) menu.getAdapter().getItem(0)).getTitle());

        click(handbook, R.id.nwgc);
        // The stage button changes the menu without a network wait, so the first item is read
        // straight after the click.
        assertEquals("防水", ((MenuItem) menu.getAdapter().getItem(0)).getTitle());
        menu.performItemClick(null, 0, 0);
        ArticleListActivity articles = next(handbook, ArticleListActivity.class);
        assertEquals("防水", text(articles, R.id.title_tv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backend.await(() -> articles.articles.size() == 2);

        // The list is wrapped in a pull-to-refresh view, so the click goes to the inner ListView
        // it returns; position 1 is the second article.
        ListView list = articles.listView.getRefreshableView();
        list.performItemClick(null, 1, 0);
        ArticleDetailActivity page = next(articles, ArticleDetailActivity.class);
        assertEquals("卫生间防水怎么做", text(page, R.id.title_tv));
        String url = shadowOf((WebView) page.findViewById(R.id.contents)).getLastLoadedUrl();
        // The shadow web view only records the URL it was given, so the id is checked in the URL
        // and the page body is fetched from Backend directly.
        assertTrue(url.endsWith("kid=7013"));
        assertTrue(Backend.text(url).contains("卫生间防水先把地面找平清扫干净"));
    }

    @Test
    public void aStoredHandbookOpensWithoutTheNetwork() {
        ReadInexActivity first = open(ReadInexActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Backend.await(() -> first.menuItems.size() == 2);
        // From here the counts asserted below can only come from what the first open stored.
        System.setProperty("http.proxyPort", "1"); // nothing listens there
        ReadInexActivity again = open(ReadInexActivity.class, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(9, again.categories.size());
        assertEquals(2, again.menuItems.size());
    }
}
