/*
 * Checks the web screen's WebViewClient on two links by calling shouldOverrideUrlLoading directly.
 * A tel: link opens a dialog showing the number, whose positive button starts the call. An http
 * link is loaded by the client into the same WebView. Both calls return true, so the WebView does
 * no loading of its own.
 */
package com.lorvelia.steward.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TWebViewClientTest extends BackendTest {

    @Test
    public void aPhoneLinkAsksBeforeCallingAndAPageLinkLoadsInPlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCommWebActivity.class)
                .putExtra("url", "http://m.decor-steward.example/act/spring.html").putExtra("title", "");
        TCommWebActivity web = Robolectric.buildActivity(TCommWebActivity.class, intent).setup().get();
        WebView page = (WebView) web.findViewById(R.id.web_content);

        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:4008001234"));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(ask.getWindow().getDecorView()).contains("4008001234"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 拨打
        // Idling runs the click's handler, which starts ACTION_CALL with the tel: URI unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = Screen.started();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());

        // The call returns true here as well, yet the client has loaded the link itself, so it
        // becomes the last loaded URL.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://m.decor-steward.example/act/gz.html"));
        assertEquals("http://m.decor-steward.example/act/gz.html", shadowOf(page).getLastLoadedUrl());
    }
}
