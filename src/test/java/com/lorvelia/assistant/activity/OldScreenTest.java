package com.lorvelia.assistant.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.testing.BackendTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A test of an old-version screen against a fresh backend, signed out. */
public abstract class OldScreenTest extends BackendTest {

    @Before
    public void signOut() {
        signIn("");
    }

    /** The old screens' sign-in: the uid and the login preference "uid&token". */
    static void signIn(String uid) {
        To8toApplication.uid = uid;
        To8toApplication.getInstance().setLoginInfo(uid.isEmpty() ? "" : uid + "&token" + uid);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The screen the activity started last, or null. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
