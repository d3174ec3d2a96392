package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.util.AreaLoader;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/** A test of an old-version screen against a fresh backend, signed out. */
public abstract class OldScreenTest extends BackendTest {

    private BackendServer server;

    @Before
    public void signOut() {
        server = Backend.fresh();
        signIn("");
        To8toApplication.loginToken = "";
        To8toApplication.loginName = "";
        To8toApplication.userInfo = null;
        To8toApplication.selectedName = "";
        To8toApplication.getInstance().setCity("深圳");
        new AreaLoader().loadConfig(RuntimeEnvironment.getApplication());
    }

    BackendServer server() {
        return server;
    }

    /** The old screens' sign-in: the uid and the login preference "uid&token". */
    static void signIn(String uid) {
        To8toApplication.uid = uid;
        To8toApplication.getInstance().setLoginInfo(uid.isEmpty() ? "" : uid + "&token" + uid);
    }

    /** Signs the account in through the old sign-in screen, as the user would. */
    static void signIn(String account, String password) {
        To8toLoginActivity login = open(To8toLoginActivity.class, new Intent());
        fill(login, R.id.item_et_zh, account);
        fill(login, R.id.item_et_mm, password);
        click(login, R.id.btn_qd);
        Backend.await(login::isFinishing);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, or null. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen the activity started last, opened with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    /**
     * Opens the form the caller started for a result, fills in its field, sends it (the title
     * bar's right button) and hands its result back to the caller.
     */
    static <T extends Activity> T sendForm(Activity caller, Class<T> type, int field, String text) {
        Intent asked = shadowOf(caller).peekNextStartedActivity();
        T form = next(caller, type);
        fill(form, field, text);
        click(form, R.id.btn_right);
        Backend.await(form::isFinishing);
        shadowOf(caller).receiveResult(asked, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        return form;
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void fill(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
