package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvelia.assistant.activity.net.ApiUrls;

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
        assertEquals(TermsClickListener.TERMS_URL, shadowOf((WebView) terms.findViewById(R.id.content)).getLastLoadedUrl());

        click(set, R.id.moreapp);
        MoreAppActivity more = next(set, MoreAppActivity.class);
        assertEquals(ApiUrls.MORE_APP_URL, shadowOf((WebView) more.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
