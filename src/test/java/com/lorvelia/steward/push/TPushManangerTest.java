/*
 * Tests of what happens when a JPush notification is tapped. tap() sends the app-bound broadcast
 * JPush sends, with the push's JSON in EXTRA_EXTRA. With the app closed, a type-1 link opens the
 * splash, which carries the push and later opens the page and then the main screen. With the app
 * open, the page opens at once, and other types, empty links or missing extras start nothing.
 */
package com.lorvelia.steward.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.ui.launch.TLaunchActivity;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screen;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TPushManangerTest extends BackendTest {
    private static final String LINK = "http://m.decor-steward.example/act/spring.html";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The broadcast JPush sends the app when its notification is tapped. */
    private void tap(String action, String extra) {
        // setPackage limits the broadcast to the app's own receivers, and the JSON goes in the
        // extra that JPush uses for custom fields.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTappedNotificationWithALinkOpensTheSplashThenThePage() {
        tap(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":1,\"url\":\"" + LINK + "\",\"title\":\"春季活动\"}");
        Intent splash = Screen.started();
        assertEquals(TLaunchActivity.class.getName(), splash.getComponent().getClassName());
        // The splash receives the push as a serializable PushResult and keeps its URL for later.
        assertEquals(LINK, ((PushResult) splash.getSerializableExtra("push")).url);
        Screen.open(splash);
        // Advances time past the splash's timed steps.
        Screen.run(7100);

        Intent page = Screen.started();
        assertEquals(TCommWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(LINK, page.getStringExtra("url"));
        // The page is started first, then the main screen.
        assertEquals(TMainActivity.class.getName(), Screen.started().getComponent().getClassName());
    }

    @Test
    public void withTheAppOpenALinkOpensAtOnceAndOtherTypesNothing() {
        // The helper from the Umeng test makes the app's task look open, which switches the
        // handler to opening the page at once.
        UmengClickHandlerTest.appIsOpen(app);
        tap(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":1,\"url\":\"" + LINK + "\",\"title\":\"春季活动\"}");
        assertEquals(LINK, Screen.started().getStringExtra("url"));

        tap(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":2,\"url\":\"" + LINK + "\"}");
        tap(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":1,\"url\":\"\"}");
        // Neither type 2 nor a type-1 push with an empty URL started a screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withTheAppOpenANotificationWithoutExtrasOpensNothing() {
        UmengClickHandlerTest.appIsOpen(app);
        tap(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
