/*
 * Base for map markers. It parses latitude and longitude strings once, treating them as BD-09,
 * converts them to GCJ-02 and returns the converted values. Subclasses supply the icon, the info
 * view and the click behaviour.
 */
package com.lorvelia.steward.map.a;

import com.amap.api.maps2d.model.LatLng;
import com.lorvelia.steward.map.CoordinateConverter;

public abstract class BaseMarkerItem implements MarkerItem {

    private double latitude;
    private double longitude;

    public BaseMarkerItem(String latitude, String longitude) {
        // Non-numeric text throws NumberFormatException and null throws NullPointerException, so
        // the marker is never built.
        LatLng ggLatLng = CoordinateConverter.bd09ToGcj02(Double.parseDouble(latitude), Double.parseDouble(longitude));
        this.latitude = ggLatLng.latitude;
        this.longitude = ggLatLng.longitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }



}
