/*
 * Tests of the Umeng notification-click handler registered with PushAgent. tap() builds a UMessage
 * whose extra map holds type, url and title, and passes it to that handler. appIsOpen() fakes a
 * running task with the main screen on top; the JPush test reuses it. The expected routing matches
 * the JPush path: splash then page when closed, page at once when open, and nothing for unknown
 * types, empty links or a missing type.
 */
package com.lorvelia.steward.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.ui.launch.TLaunchActivity;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screen;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UmengClickHandlerTest extends BackendTest {
    private static final String LINK = "http://m.decor-steward.example/act/coupon.html";
    private final Application app = RuntimeEnvironment.getApplication();

    /** The push service hands the tapped notification to the handler the app registered at start. */
    private void tap(String type, String url) {
        UMessage msg = new UMessage();
        // The type is a string here, such as "1", because UMessage extras are a string map.
        msg.extra.put("type", type);
        msg.extra.put("url", url);
        msg.extra.put("title", "优惠券");
        // The handler comes from the PushAgent singleton, so it is the one the app set when it
        // started.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
    }

    /** Makes the app's task the running one, its main screen on top. */
    static void appIsOpen(Application app) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.id = 7;
        task.topActivity = new ComponentName(app, TMainActivity.class);
        // The shadow's task list then holds only this task, whose top activity is the main screen.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void aLinkOpensTheSplashThenThePageWhenTheAppIsClosed() {
        tap("1", LINK);
        Intent splash = Screen.started();
        assertEquals(TLaunchActivity.class.getName(), splash.getComponent().getClassName());
        Screen.open(splash);
        Screen.run(7100); // the logo and the server's splash ad

        Intent page = Screen.started();
        assertEquals(TCommWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(LINK, page.getStringExtra("url"));
        // The push's title is passed to the page along with the URL.
        assertEquals("优惠券", page.getStringExtra("title"));
        assertEquals(TMainActivity.class.getName(), Screen.started().getComponent().getClassName());
    }

    @Test
    public void aLinkOpensThePageAtOnceWhenTheAppIsOpenAndOtherPushesNothing() {
        appIsOpen(app);
        tap("1", LINK);
        Intent page = Screen.started();
        assertEquals(TCommWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(LINK, page.getStringExtra("url"));

        tap("1", ""); // no link
        tap("2", LINK); // a type the handler does not know
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void aPushWithoutATypeOpensNothing() {
        // Without a type the handler starts nothing, even with a link present.
        tap(null, LINK);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
