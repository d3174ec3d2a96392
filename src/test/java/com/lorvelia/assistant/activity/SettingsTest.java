/*
 * Follows the settings screen to the about page and its terms web page, then to the more-apps
 * page, checking that each web view was asked to load the expected URL and that the text served at
 * that URL holds the expected content. The more-apps page must link the mall and must not mention
 * the diary.
 */
package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvelia.assistant.activity.net.ApiUrls;
import com.lorvelia.testing.Backend;

import org.junit.Test;


public class SettingsTest extends OldScreenTest {

    @Test
    public void settingsOpenAboutAndMoreApps() {
        SetActivity set = open(SetActivity.class, new Intent());
        click(set, R.id.aboutus);
        AboutUsActivity about = next(set, AboutUsActivity.class);
        assertTrue(text(about, R.id.txt_version).startsWith("安居坊装修管家："));
        click(about, R.id.tiaokuan);
        PublicSendWebActivity terms = next(about, PublicSendWebActivity.class);
        assertEquals("服务条款", text(terms, R.id.title_tv));
        // The shadow web view only records the URL it was given, so the content is checked by
        // fetching the same URL from Backend directly.
        assertEquals(TermsClickListener.TERMS_URL, shadowOf((WebView) terms.findViewById(R.id.content)).getLastLoadedUrl());
        assertTrue(Backend.text(TermsClickListener.TERMS_URL).contains("一、本条款是您与本应用的运营方之间"));

        // set is still the settings screen opened first; Robolectric keeps earlier activities
        // alive, so no back step is needed.
        click(set, R.id.moreapp);
        MoreAppActivity more = next(set, MoreAppActivity.class);
        assertEquals(ApiUrls.MORE_APP_URL, shadowOf((WebView) more.findViewById(R.id.webView)).getLastLoadedUrl());
        String apps = Backend.page(ApiUrls.MORE_APP_URL);
        assertTrue(apps.contains("<a href=\"http://m.decor-steward.example/app/mall\">家居商城</a>") && !apps.contains("家装日记"));
    }
}
