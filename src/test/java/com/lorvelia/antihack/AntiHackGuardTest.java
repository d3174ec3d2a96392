/*
 * Checks under Robolectric that AntiHackGuard shows a toast when another package's activity is on
 * top of the task list, and stays silent when the app's own package is on top. Each test first
 * initialises the guard with the application, then fakes the running task through the shadow
 * ActivityManager, then calls check, so init comes before check.
 */
package com.lorvelia.antihack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AntiHackGuardTest {

    /**
     * Replaces the shadow ActivityManager's task list with one task whose top activity is in the
     * given package, so this package is what the guard reads as the foreground app.
     */
    private void topActivityIn(Context context, String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Screen");
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void warnsWithThePinnedStringWhenAnotherAppIsOnTop() {
        Application app = RuntimeEnvironment.getApplication();
        AntiHackGuard.init(app);
        topActivityIn(app, "com.other.app");

        AntiHackGuard.check(app);

        // R.string.msg_warn of this package is the literal 0x7f070120 of the first commit
        assertEquals(app.getString(0x7f070120), ShadowToast.getTextOfLatestToast());
        // Pins the visible wording as well as the resource id, so a change to the resource's text
        // fails here even when the id still resolves.
        assertEquals("当前界面已被其他应用覆盖，请注意保护您的账号信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void staysQuietWhileTheAppItselfIsOnTop() {
        Application app = RuntimeEnvironment.getApplication();
        AntiHackGuard.init(app);
        topActivityIn(app, app.getPackageName());

        AntiHackGuard.check(app);

        // Asserts that no toast appeared at all, not just a toast with different text.
        assertNull(ShadowToast.getLatestToast());
    }
}
