package com.lorvelia.testing;

import com.lorvelia.api.base.TokenHolder;
import com.lorvelia.api.network.ApiClient;
import com.lorvelia.steward.db.DatabaseHelper;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A test of the app's requests against a fresh backend stand-in, signed out. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    @Before
    public void startBackend() {
        Backend.fresh();
        ApiClient.application = RuntimeEnvironment.getApplication();
        TokenHolder.setToken(null);
        forgetOpenDatabase();
    }

    /** Each test has files of its own: the database helper an earlier test opened is let go. */
    private static void forgetOpenDatabase() {
        try {
            Field instance = DatabaseHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
