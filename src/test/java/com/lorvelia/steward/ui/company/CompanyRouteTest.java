/*
 * Opens the route screen for company 101 by way of its page and starts a route from the company
 * marker's info window, after the phone's position has been set. One test checks that a known fix
 * gives a route with the camera zoomed in near the fix and no dialog still showing. The other
 * checks that without a fix the route search reports no result.
 */
package com.lorvelia.steward.ui.company;

import static com.lorvelia.steward.ui.company.CompanyDetailTest.detail;
import static com.lorvelia.steward.ui.projectmanager.decoraterequire.Flow.next;
import static com.lorvelia.testing.Screens.idle;
import static com.lorvelia.testing.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.Marker;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.testing.BackendTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CompanyRouteTest extends BackendTest {

    /** The route page of company 101, opened from its page, with the phone's fix (null: none yet). */
    static TFindCompanyRouteActivity route(AMapLocation fix) {
        // This static field is set before any screen of the flow is built, so every screen that
        // reads the position sees this value.
        LocationManagerProxy.fix = fix;
        TFindCompanyDetailActivity detail = detail("101", "0.7km");
        detail.findViewById(R.id.address_linearlayout).performClick();
        TFindCompanyRouteActivity route = next(detail);
        // Idling lets the route screen finish its setup before the map callbacks are driven by
        // hand.
        idle();
        // The map reports that it has loaded, then asks for the company marker's window.
        route.onMapLoaded();
        // The company marker is found by its title, and getInfoWindow builds the window view that
        // the start-route click goes to.
        for (Marker marker : route.getMap().getMapScreenMarkers()) {
            if ("深圳美居装饰工程有限公司".equals(marker.getTitle())) {
                route.getInfoWindow(marker).findViewById(R.id.start_route_linearlayout).performClick();
                idle();
                return route;
            }
        }
        throw new AssertionError("no company marker");
    }

    @Test
    public void theRouteRunsFromThePhonesFixToTheCompany() {
        TFindCompanyRouteActivity route = route(new AMapLocation(22.52, 113.90, "广东省", "深圳市", "0755", "南山区"));

        // Once the route has been computed, the latest dialog must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        CameraPosition camera = route.getMap().getCameraPosition();
        assertTrue(camera.zoom > 12);
        // The latitude must lie between the fix's 22.52 and 22.534, and the longitude between
        // 113.90 and 113.927, so the camera centre falls in a small box that starts at the fix.
        assertTrue(camera.target.latitude > 22.52 && camera.target.latitude < 22.534);
        assertTrue(camera.target.longitude > 113.90 && camera.target.longitude < 113.927);
    }

    @Test
    public void withoutAFixNoRouteIsFound() {
        route(null);
        // With a null fix, the screen reports "no result found" in a toast.
        assertEquals("没有找到结果", toast());
    }
}
