/*
 * Drives a site's booking form under Robolectric. Each test opens site 2101's detail screen, taps
 * its order button and builds the activity that the tap starts. It then fills name and phone, taps
 * the action bar's confirm button and reads the latest toast, using Backend.await to poll until
 * asynchronous replies land. The @Before step sets a location fix, starts the map service and
 * waits for a location, then signs in the owner account, so form() runs only after all of that.
 * The tests check a successful booking, the per-field errors, a refused second booking and a
 * ten-digit phone that is never sent.
 */
package com.lorvelia.steward.ui.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.testing.Accounts;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.BackendTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OrderLocaleTest extends BackendTest {

    /** The owner of site 2101 stands in Shenzhen, the site's city, which the service visits. */
    @Before
    public void inShenzhen() {
        // The fix is set before the map service starts, so the location awaited on the next lines
        // can come from it.
        LocationManagerProxy.fix = new AMapLocation(22.54, 113.95, "广东省", "深圳市", "0755", "南山区");
        AppServices.getInstance().getMapService(RuntimeEnvironment.getApplication()).start(RuntimeEnvironment.getApplication());
        // Blocks until the map service reports a location, so the site screen and the form opened
        // later find one already known.
        Backend.await(() -> AppServices.getInstance().getMapService(RuntimeEnvironment.getApplication()).getLocation() != null);
        Accounts.signIn(Accounts.OWNER);
    }

    /**
     * Reaches the form the way a user does, and asserts that the order button is visible on the
     * way. The form is built from the very intent the click started, so it receives the same
     * extras.
     */
    static TOrderLocaleActivity form() {
        TLocaleDetailActivity site = LocaleDetailTest.open(LocaleDetailTest.site("2101"));
        View order = site.findViewById(R.id.btn_order);
        assertEquals(View.VISIBLE, order.getVisibility());
        order.performClick();
        return Robolectric.buildActivity(TOrderLocaleActivity.class, shadowOf(site).getNextStartedActivity()).setup().get();
    }

    static void fill(TOrderLocaleActivity form, String name, String phone) {
        ((EditText) form.findViewById(R.id.txt_name)).setText(name);
        ((EditText) form.findViewById(R.id.txt_phone)).setText(phone);
    }

    /**
     * Clears earlier toasts first so the wait cannot match a stale one. It then taps confirm and
     * waits until some toast other than 正在提交... appears, so callers read the outcome from the
     * latest toast.
     */
    static void send(TOrderLocaleActivity form) {
        ShadowToast.reset();
        ((ActionBarLayout) form.findViewById(R.id.my_action_bar)).getConfirmBtn().performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null && !"正在提交...".contentEquals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theOwnerBooksAVisitToTheSite() {
        TOrderLocaleActivity form = form();
        fill(form, "张先生", "13812345678");
        ((EditText) form.findViewById(R.id.txt_desc)).setText("周末上午方便");
        send(form);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A booking that succeeds also closes the form.
        assertTrue(form.isFinishing());
    }

    @Test
    public void aNameAndAnElevenDigitMobileAreAskedForAndABookingIsTakenOnce() {
        TOrderLocaleActivity form = form();
        EditText name = (EditText) form.findViewById(R.id.txt_name), phone = (EditText) form.findViewById(R.id.txt_phone);
        // Validation runs as focus leaves a field: moving from the empty name field to the phone
        // field sets the name field's error.
        name.requestFocus();
        phone.requestFocus();
        assertEquals("请输入您的称呼", String.valueOf(name.getError()));
        // Ten digits fail once focus leaves the phone field.
        fill(form, "张先生", "1381234567");
        name.requestFocus();
        assertEquals("请输入11位正确手机号", String.valueOf(phone.getError()));
        // Eleven digits that start with 12 still fail, so the check looks at more than the length.
        fill(form, "张先生", "12812345678");
        phone.requestFocus();
        name.requestFocus();
        assertEquals("请输入11位正确手机号", String.valueOf(phone.getError()));

        fill(form, "张先生", "13812345678");
        send(form);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A fresh form for the same site, sent with the same name and phone, gets 提交失败 and stays
        // open, so a booking is taken only once.
        TOrderLocaleActivity again = form();
        fill(again, "张先生", "13812345678");
        send(again);
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aTenDigitPhoneIsNotSent() {
        TOrderLocaleActivity form = form();
        fill(form, "张先生", "1381234567");
        ((ActionBarLayout) form.findViewById(R.id.my_action_bar)).getConfirmBtn().performClick();
        assertEquals("请输入11位正确手机号", String.valueOf(((EditText) form.findViewById(R.id.txt_phone)).getError()));
        fill(form, "张先生", "13812345678");
        send(form);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }
}
