package com.lorvelia.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.ui.login.TLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Drives the app's screens as a user does: opens what a screen starts, types, taps. */
public final class Screens {
    private Screens() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a screen with the intent its caller built, as Android starts it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Waits until the screen starts another, checks it is of the given type and opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Backend.await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Signs in on the sign-in screen, as the own tab opens it. */
    public static void signIn(String account, String password) {
        TLoginActivity login = open(TLoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), TLoginActivity.class));
        type(login, R.id.edit_login_account, account);
        type(login, R.id.edit_login_password, password);
        login.findViewById(R.id.btn_login).performClick();
        Backend.await(login::isFinishing);
    }

    /** Taps the confirm button of a screen's own title bar, which must be enabled. */
    public static void confirm(Activity activity) {
        TextView button = ((ActionBarLayout) activity.findViewById(R.id.my_action_bar)).getConfirmBtn();
        assertTrue("the confirm button is disabled", button.isEnabled());
        button.performClick();
        idle();
    }

    /** The text of the last toast, once one is shown. */
    public static String toast() {
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }
}
