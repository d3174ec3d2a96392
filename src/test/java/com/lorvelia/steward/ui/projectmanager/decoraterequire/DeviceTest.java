package com.lorvelia.steward.ui.projectmanager.decoraterequire;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.services.route.RouteSearch;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.testing.BackendTest;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

/**
 * A test that signs in or sets the phone's fix or a route: the app's session store and the
 * stand-ins outlive a test, so it leaves the device signed out, with no fix and no route.
 */
public abstract class DeviceTest extends BackendTest {

    @After
    public void resetDevice() {
        AppServices.getInstance().getSessionStore(RuntimeEnvironment.getApplication()).clearUid(null);
        LocationManagerProxy.fix = null;
        RouteSearch.drivePaths = null;
        RouteSearch.errorCode = 0;
    }
}
