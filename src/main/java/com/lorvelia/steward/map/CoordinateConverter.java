/*
 * Converts a point between the BD-09 and GCJ-02 coordinate systems. Both methods take latitude
 * first and return a LatLng built latitude first. bd09ToGcj02 removes a fixed offset and then
 * adjusts radius and angle; gcj02ToBd09 adjusts radius and angle first and adds the offset last.
 */
package com.lorvelia.steward.map;

import com.amap.api.maps2d.model.LatLng;

/**
 * 坐标系转换工具
 * 百度坐标系与高德坐标系互转
 */
public class CoordinateConverter {

    private static final double X_PI = 52.35987755982988;

    public static LatLng bd09ToGcj02(double lat, double lon) {

        // The offset is subtracted before the polar step here, mirroring gcj02ToBd09, which adds
        // it after.
        double x = lon - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        double gg_lon = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lon);
    }

    public static LatLng gcj02ToBd09(double lat, double lon) {

        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * X_PI);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new LatLng(bd_lat, bd_lon);
    }
}
