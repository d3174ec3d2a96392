/*
 * Tests that the main screen's error tip follows the network state. network() sets the Wi-Fi and
 * mobile NetworkInfo on the ConnectivityManager shadow, then broadcasts CONNECTIVITY_CHANGE so
 * that registered receivers re-read it.
 */
package com.lorvelia.steward.map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class TNetworkBroadcastReceiverTest extends BackendTest {

    /** The phone's Wi-Fi and mobile data change, and Android tells the registered receivers. */
    private static void network(NetworkInfo.State wifi, NetworkInfo.State mobile) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // DetailedState.valueOf(wifi.name()) relies on DISCONNECTED and CONNECTED existing in both
        // enums. The same state is used for the coarse and the detailed value.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(wifi.name()), ConnectivityManager.TYPE_WIFI, 0, true, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.valueOf(mobile.name()), ConnectivityManager.TYPE_MOBILE, 0, true, mobile));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // Lets the receivers' work reach the screen before the visibility is checked.
        Screens.idle();
    }

    @Test
    public void theMainScreenTellsOfALostConnectionUntilWiFiOrMobileDataIsBack() {
        TMainActivity main = Robolectric.buildActivity(TMainActivity.class).setup().get();
        Screens.idle();
        View tip = main.findViewById(R.id.error_tip);
        assertEquals(View.GONE, tip.getVisibility());

        // The tip shows only when both networks are down; either one connected hides it.
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        assertEquals(View.VISIBLE, tip.getVisibility());
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTED);
        assertEquals(View.GONE, tip.getVisibility());
        network(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        // Tapping the tip while it shows starts the system settings screen; that intent is checked
        // after the connection returns.
        tip.performClick();
        network(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED);
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals("android.settings.SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }
}
