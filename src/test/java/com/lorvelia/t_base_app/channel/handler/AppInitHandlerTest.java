/*
 * Tests that the appInit channel call, handled by AppInitHandler, hands the Android key under
 * umengKey to UMConfigure, while null arguments or a key map without androidKey leave the
 * configured key as it was. Every call goes through appInit, which checks that the handler
 * answered the Flutter side.
 */
package com.lorvelia.t_base_app.channel.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInitHandlerTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static void appInit(Context context, Object arguments) {
        // A one-element array, so the anonymous Result can record that success was called.
        final boolean[] answered = {false};
        new AppInitHandler().onMethodCall(new MethodCall("appInit", arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answered[0] = true;
            }
        }, context);
        assertTrue("the Flutter side's call is answered", answered[0]);
    }

    @Test
    public void keysInitialiseAnalyticsOnTheAppsChannelAndNoKeysDoNothing() {
        // UMConfigure's key is process-wide, so the test compares against whatever key was set
        // before rather than assuming none.
        String before = UMConfigure.getAppKey();
        appInit(app, null);
        appInit(app, Collections.singletonMap("umengKey", Collections.emptyMap()));
        // Neither null arguments nor an empty umengKey map may change the key.
        assertEquals(before, UMConfigure.getAppKey());

        Map<String, Object> keys = Collections.singletonMap("umengKey", Collections.singletonMap("androidKey", "5f6716e0b20a8ae7b721a7d6"));
        appInit(app, keys);
        assertEquals("5f6716e0b20a8ae7b721a7d6", UMConfigure.getAppKey());
        assertEquals("official", UMConfigure.getChannel()); // the manifest's UMENG_CHANNEL
    }
}
