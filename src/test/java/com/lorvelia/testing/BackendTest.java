package com.lorvelia.testing;

import com.lorvelia.api.base.TokenHolder;
import com.lorvelia.api.network.ApiClient;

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
    }
}
