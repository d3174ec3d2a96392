/*
 * Package-private helpers that copy AMap search LatLonPoint values into map LatLng values, one at
 * a time or as a new list in the same order.
 */
package com.lorvelia.steward.map.b;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

class PointConverter {

    public static LatLng toLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> list) {
        ArrayList<LatLng> latLngList = new ArrayList<LatLng>();

        // A null list throws NullPointerException; an empty list gives an empty result.
        for (LatLonPoint latLonPoint : list) {
            latLngList.add(toLatLng(latLonPoint));
        }

        return latLngList;
    }

    public static int maxPoints = 2048;
}
