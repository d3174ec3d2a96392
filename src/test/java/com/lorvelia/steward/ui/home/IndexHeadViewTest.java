/*
 * Checks the home header's banner carousel on the real main screen. After the server's ads load,
 * each banner page is found by its ad id, read from the click listener on that page, and a click
 * on it is followed to what it starts. Ad 902 opens a web page that the backend serves, and ad 908
 * opens the best-diaries screen. Ad 907 names an app that is not installed: clicking it asks to
 * download it, and confirming starts the update service with the start action.
 */
package com.lorvelia.steward.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.ui.locale.TLocaleBestActivity;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.steward.update.TUpdateService;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class IndexHeadViewTest extends BackendTest {
    /**
     * Set by the test before banner() is used; banner() searches its current children.
     */
    private ViewPager banners;

    /** The banner page of the server's ad. */
    private View banner(String adid) {
        // Only pages the pager has already attached as children are searched, so an ad whose page
        // is not built yet is reported as missing.
        for (int i = 0; i < banners.getChildCount(); i++) {
            View.OnClickListener listener = shadowOf(banners.getChildAt(i)).getOnClickListener();
            // The cast expects every page's listener to be an IndexHeadView.BannerClickListener;
            // any other listener throws ClassCastException here.
            if (adid.equals(((IndexHeadView.BannerClickListener) listener).adEntity.getAdid())) return banners.getChildAt(i);
        }
        throw new AssertionError("no banner of ad " + adid);
    }

    @Test
    public void theHomeBannersOpenTheirLinkOrDownloadTheirApp() {
        TMainActivity main = Robolectric.buildActivity(TMainActivity.class).setup().get();
        banners = (ViewPager) main.findViewById(R.id.view_pager);
        // Waiting for more than one child, not just for the adapter, avoids catching the pager
        // before its pages exist.
        Backend.await(() -> banners.getAdapter() != null && banners.getChildCount() > 1);

        banner("902").performClick();
        Intent page = Screen.started();
        assertEquals(TCommWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://m.service.example/sjzb/?ptag=ad_902", page.getStringExtra("url"));
        // Backend.page fetches the url from the backend, and the heading shows that the page
        // really exists there.
        assertTrue(Backend.page(page.getStringExtra("url")).contains("<h3>免费设计</h3>"));

        banner("908").performClick(); // the best diaries
        assertEquals(TLocaleBestActivity.class.getName(), Screen.started().getComponent().getClassName());

        banner("907").performClick(); // an app that is not installed
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 开始下载
        // Idling the main looper runs what the dialog's button queued, before the started service
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = Screen.startedService(TUpdateService.class);
        assertEquals("start_update", download.getStringExtra("update_action"));
        assertEquals("http://dl.decor-steward.example/app/decor-pictures-1.2.0.apk",
                download.getStringExtra("http://pic.lorvelia.com/app/android/to8to.apk"));
    }
}
