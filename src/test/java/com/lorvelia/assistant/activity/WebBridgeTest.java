/*
 * Opens the web screen on an article page and calls its JavaScript bridge as the page's links
 * would, checking that navigateTo(4) starts OtherPageActivity and finishes the web screen, while
 * navigateTo(3) starts the tab host with 3 left in its static pendingAction.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvelia.testing.Backend;

import org.junit.Test;

public class WebBridgeTest extends OldScreenTest {

    private static final String PAGE = "http://m.app.example/zxbd/7013.html";

    @Test
    public void theArticlePageLinksOpenTheScreensTheyName() {
        WebActivity web = open(WebActivity.class, new Intent().putExtra("url", PAGE));
        WebView page = web.findViewById(R.id.mywebView);
        assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
        String html = Backend.page(PAGE);
        assertTrue(html.contains("<h3>卫生间防水怎么做</h3>") && html.contains("javascript:Android.navigateTo(4)")
                && html.contains("javascript:Android.navigateTo(3)"));
        // Robolectric runs no JavaScript, so the object registered under the name "Android" is
        // fetched from the shadow and called directly with the numbers the page's links pass.
        WebActivity.JsBridge bridge = (WebActivity.JsBridge) shadowOf(page).getJavascriptInterface("Android");

        bridge.navigateTo(4);
        assertEquals(OtherPageActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());

        // The first screen is finishing, so a new one is opened for the second link.
        WebActivity again = open(WebActivity.class, new Intent().putExtra("url", PAGE));
        ((WebActivity.JsBridge) shadowOf((WebView) again.findViewById(R.id.mywebView)).getJavascriptInterface("Android"))
                .navigateTo(3);
        Intent opened = shadowOf(again).getNextStartedActivity();
        assertEquals(MainTabActivity2.class.getName(), opened.getComponent().getClassName());
        // The tab host receives the action through its static pendingAction field, so the number
        // is checked there.
        assertEquals(3, MainTabActivity2.pendingAction);
    }
}
