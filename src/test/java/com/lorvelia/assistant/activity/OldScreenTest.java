package com.lorvelia.assistant.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.util.NetworkUtil;

import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A test of the old version's screens against a fresh backend stand-in, signed out.
 */
public abstract class OldScreenTest extends BackendTest {

    @Before
    public void signedOut() {
        To8toApplication.uid = "";
        To8toApplication.loginToken = "";
        To8toApplication.cookie = "";
        To8toApplication.loginName = "";
        To8toApplication.userInfo = null;
        To8toApplication.selectedName = "";
        To8toApplication.getInstance().setLoginInfo(null);
        To8toApplication.getInstance().setCity("深圳");
        NetworkUtil.refreshState(null); // no main tab open, as in a new process
    }

    /** Opens the screen with the intent its caller started. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen the activity started last, opened with that intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Signs the account in through the old sign-in screen, as the user would. */
    static void signIn(String account, String password) {
        To8toLoginActivity login = open(To8toLoginActivity.class, new Intent());
        type(login, R.id.item_et_zh, account);
        type(login, R.id.item_et_mm, password);
        click(login, R.id.btn_qd);
        Backend.await(login::isFinishing);
    }

    /**
     * Opens the form the caller started for a result, fills in its field, sends it (the title
     * bar's right button) and hands its result back to the caller.
     */
    static <T extends Activity> T sendForm(Activity caller, Class<T> type, int field, String text) {
        Intent asked = shadowOf(caller).peekNextStartedActivity();
        T form = next(caller, type);
        type(form, field, text);
        click(form, R.id.btn_right);
        Backend.await(form::isFinishing);
        shadowOf(caller).receiveResult(asked, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        return form;
    }

    static String latestToast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Signs in as the old screens keep it: the uid and the login preference "uid&token". */
    static void signIn(String uid) {
        To8toApplication.uid = uid;
        To8toApplication.getInstance().setLoginInfo(uid + "&token" + uid);
    }

    /** The screen the activity started last, or null. */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Opens the screen while the server can't be reached and waits for the toasts of its failed
     * first requests; stops its list twice at the end, which fails once more; then, with the
     * server back, stops it once again and waits until the screen has landed what that asked.
     */
    static <T extends Activity> T twoStopsOfflineThenOne(Class<T> type, Intent intent, int failedAtOpen,
            Function<T, ListView> list, Predicate<T> landed) {
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1"); // nothing listens there
        T screen = open(type, intent);
        Backend.await(() -> ShadowToast.shownToastCount() == failedAtOpen);
        ListView view = list.apply(screen);
        OnScrollListener scroll = shadowOf(view).getOnScrollListener();
        scroll.onScrollStateChanged(view, OnScrollListener.SCROLL_STATE_IDLE);
        scroll.onScrollStateChanged(view, OnScrollListener.SCROLL_STATE_IDLE);
        Backend.await(() -> ShadowToast.shownToastCount() > failedAtOpen);
        System.setProperty("http.proxyPort", port);

        scroll.onScrollStateChanged(view, OnScrollListener.SCROLL_STATE_IDLE);
        Backend.await(() -> landed.test(screen));
        return screen;
    }
}
