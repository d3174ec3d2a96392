package com.lorvelia.testing;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.route.RouteSearch;
import com.lorvelia.api.base.TokenHolder;
import com.lorvelia.api.network.ApiClient;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.DiaryDataStore;
import com.lorvelia.steward.db.DatabaseHelper;
import com.lorvelia.steward.map.AMapLocationProvider;
import com.lorvelia.steward.ui.pic.MultiPicDataManager;
import com.lorvelia.steward.ui.pic.SinglePicLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.BackendServer;

/** A test of the app's requests against a fresh backend stand-in, signed out. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    /** The backend stand-in, as this test starts it. */
    protected BackendServer server;

    @Before
    public void startBackend() {
        server = Backend.fresh();
        ApiClient.application = RuntimeEnvironment.getApplication();
        TokenHolder.setToken(null);
    }

    /**
     * The next test's application starts before its own set-up runs, so the app's singletons are
     * let go here, for it to start afresh as in a new process (tests share one class loader): the
     * device is left signed out, with no fix and no route error; the request queue, the image loader
     * and the database helper, which keep their files in this test's folders, go too.
     */
    @After
    public void leaveTheDevice() {
        AppServices.getInstance().getSessionStore(RuntimeEnvironment.getApplication()).clearUid(null);
        LocationManagerProxy.fix = null;
        RouteSearch.errorCode = 0;
        ApiClient.releaseQueue();
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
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
        // the picture loaders
        MultiPicDataManager.reset();
        SinglePicLoader.requestData();
        DiaryDataStore.pendingDiaries.clear();
        DiaryDataStore.listeners.clear();
    }
}
