package com.lorvelia.testing;

import com.amap.api.location.LocationManagerProxy;
import com.lorvelia.api.base.TokenHolder;
import com.lorvelia.api.network.ApiClient;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.DiaryDataStore;
import com.lorvelia.steward.db.DatabaseHelper;
import com.lorvelia.steward.map.AMapLocationProvider;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** A test of the app's requests against a fresh backend stand-in, signed out. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    @Before
    public void startBackend() {
        Backend.fresh();
        ApiClient.application = RuntimeEnvironment.getApplication();
        TokenHolder.setToken(null);
        resetAppState();
    }

    /**
     * The app's singletons start afresh, as in a new process (tests share one class loader); each
     * test has files of its own, so the database helper an earlier test opened is let go too.
     */
    private static void resetAppState() {
        try {
            for (Field f : AppServices.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
            Field database = DatabaseHelper.class.getDeclaredField("instance");
            database.setAccessible(true);
            database.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ReflectionHelpers.setStaticField(AMapLocationProvider.class, "instance", null);
        LocationManagerProxy.fix = null;
        DiaryDataStore.pendingDiaries.clear();
        DiaryDataStore.listeners.clear();
    }
}
