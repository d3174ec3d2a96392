/*
 * Runs the splash screen on a standing clock that only Screen.run advances. The splash asks the
 * server for its ad at once and shows its logo for about four seconds. It then shows the ad with a
 * skip button, and after the ad's time it starts the main screen and finishes. launch() resolves
 * the launcher activity from the manifest, as Android would. awaitAd reads the private
 * indexAdEntity field by reflection, so time is advanced only once the ad has arrived. The tests
 * cover the plain run, leaving during the ad, tapping the ad, and an unreachable server.
 */
package com.lorvelia.steward.ui.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screen;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class TLaunchActivityTest extends BackendTest {

    /** The launcher, as Android finds it: the activity of the manifest's MAIN/LAUNCHER filter. */
    private static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first matching activity is taken; if the manifest had no launcher filter the list
        // would be empty and get(0) would throw.
        String name = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        return Screen.open(intent.setClassName(app, name));
    }

    /** Waits, the app's clock standing, until the server's ad reached the splash (it asks at once). */
    private static void awaitAd(Activity splash) {
        Backend.await(() -> {
            // The field is read by its name, so renaming it in TLaunchActivity makes this wait
            // fail with NoSuchFieldException.
            Field ad = TLaunchActivity.class.getDeclaredField("indexAdEntity");
            ad.setAccessible(true);
            return ad.get(splash) != null;
        });
    }

    @Test
    public void theSplashShowsTheServersAdForItsTimeThenOpensTheMainScreen() {
        Activity splash = launch();
        assertTrue(splash instanceof TLaunchActivity);
        awaitAd(splash);
        // 4100 ms goes just past the logo's 4000 ms, so the ad is on screen.
        Screen.run(4100); // the logo: 2 s of fade-in and 2 s more
        assertEquals(View.VISIBLE, splash.findViewById(R.id.txt_skip_ad).getVisibility());
        // While the ad shows, nothing has been started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 3000 ms, the ad's show time, ends the ad and starts the main screen.
        Screen.run(3000); // the ad's show time
        Intent main = Screen.started();
        assertEquals(TMainActivity.class.getName(), main.getComponent().getClassName());
        // The splash marks the main screen's intent with the boolean "tag" extra set to true.
        assertTrue(main.getBooleanExtra("tag", false));
        assertTrue(splash.isFinishing());
        // Opening the main screen from that intent checks that it can start from it.
        Screen.open(main);
    }

    @Test
    public void leavingTheSplashDuringItsAdAndComingBackStillOpensTheMainScreen() {
        ActivityController<TLaunchActivity> splash = Robolectric.buildActivity(TLaunchActivity.class).setup();
        awaitAd(splash.get());
        Screen.run(4100);
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.txt_skip_ad).getVisibility());
        // With the splash stopped during the ad, another 3000 ms start nothing; the main screen
        // must wait for the return.
        splash.pause().stop();
        Screen.run(3000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        // After the splash comes back, 3000 ms more bring the main screen and finish the splash.
        splash.restart().resume();
        Screen.run(3000);
        assertEquals(TMainActivity.class.getName(), Screen.started().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void aTappedAdOpensItsLinkOverTheMainScreen() {
        Activity splash = launch();
        awaitAd(splash);
        Screen.run(4100);
        splash.findViewById(R.id.img_logo_adware).performClick();
        // 50 ms lets the starts that follow the tap run.
        Screen.run(50);

        Intent page = Screen.started(); // the last started, on top of the main screen
        assertEquals(TCommWebActivity.class.getName(), page.getComponent().getClassName());
        // The main screen was started too, beneath the web page.
        assertEquals(TMainActivity.class.getName(), Screen.started().getComponent().getClassName());
        assertEquals("http://m.service.example/zxbj/?ptag=ad_901", page.getStringExtra("url"));
        TCommWebActivity web = Screen.open(page);
        String loaded = shadowOf((android.webkit.WebView) web.findViewById(R.id.web_content)).getLastLoadedUrl();
        // The web screen loads the ad's link with more parameters appended after it.
        assertTrue(loaded.startsWith("http://m.service.example/zxbj/?ptag=ad_901&"));
        assertTrue(Backend.page(loaded).contains("<h3>装修报价</h3>")); // a page the server serves
    }

    @Test
    public void withoutTheServerTheSplashGoesStraightOn() {
        // With the HTTP proxy pointed at a closed port, the ad request fails and no ad arrives.
        System.setProperty("http.proxyPort", "1"); // nothing listens there
        Activity splash = launch();
        Screen.run(4100);
        // Without an ad the skip button is GONE, and the main screen is started once the logo's
        // time has passed.
        assertEquals(View.GONE, splash.findViewById(R.id.txt_skip_ad).getVisibility());
        assertEquals(TMainActivity.class.getName(), Screen.started().getComponent().getClassName());
    }
}
