/*
 * Shows one place on the map and lets the user plan a route to it. initData reads a title, an
 * address text and the coordinate strings from the launching intent, then replaces the coordinates
 * with the result of bd09ToGcj02. Once the map has loaded, onMapLoaded centres the camera on that
 * point and adds a marker with its info window open. getInfoWindow builds that window, and its
 * route row comes back to onClick, which calls the inherited searchRouteResult from the user's
 * location to the point.
 */
package com.lorvelia.steward.ui.locale;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.map.CoordinateConverter;
import com.lorvelia.steward.ui.map.RouteActivity;

/**
 * 在地图上标出地点，并可规划到该地点的路线
 */
public class TLocaleRouteActivity extends RouteActivity implements View.OnClickListener {
    private Marker marker;
    private String title, content;
    private String latStr, lonStr;
    /**
     * Hold the converted pair once initData has run, and stay 0 before that; the camera, the
     * marker and the route target all read them.
     */
    private double lat, lon;

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onPageEvent(this, "1_20250_5_10007");
    }

    @Override
    public void initData() {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        latStr = getIntent().getStringExtra("lat");
        lonStr = getIntent().getStringExtra("lon");

        // If either coordinate is missing, the screen closes before super.initData, so the base
        // map setup never starts; a non-numeric string would instead throw from parseDouble below.
        if (TextUtils.isEmpty(latStr) || TextUtils.isEmpty(lonStr)) {
            finish();
            return;
        }

        super.initData();

        lat = Double.parseDouble(latStr);
        lon = Double.parseDouble(lonStr);

        // The parsed values are replaced by the converted point, so every later use of lat and lon
        // works on the converted pair and not on the intent's raw numbers.
        LatLng convert = CoordinateConverter.bd09ToGcj02(lat, lon);
        lat = convert.latitude;
        lon = convert.longitude;
    }

    @Override
    public void onMapLoaded() {
        getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 12));

        marker = getMap().addMarker(new MarkerOptions()
                .title(title)
                .position(new LatLng(lat, lon))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ion_location_position_red)));
        // Opens the custom info window at once, so the route row is visible without a tap on the
        // marker.
        marker.showInfoWindow();
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the marker click to the map's default handling.
        return false;
    }


    @Override
    public View getInfoWindow(Marker marker) {
        // A non-null view here supplies the whole info window, so getInfoContents returning null
        // has no effect on it.
        View ll = LayoutInflater.from(context).inflate(R.layout.find_company_route_infoview, null);
        TextView txt_company_name = (TextView) ll.findViewById(R.id.txt_company_name);
        TextView txt_address = (TextView) ll.findViewById(R.id.txt_address);
        LinearLayout start_route_linearlayout = (LinearLayout) ll.findViewById(R.id.start_route_linearlayout);

        txt_company_name.setText(title);
        txt_address.setText("详细地址：" + content);

        start_route_linearlayout.setOnClickListener(this);
        return ll;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_route_linearlayout:
                // The destination is the converted lat/lon, the same point the marker sits on.
                LatLonPoint mCompanyLatLonPoint = new LatLonPoint(lat, lon);
                searchRouteResult(getMyLocation(), mCompanyLatLonPoint);
                iEvent.onEvent("3001225_4_4_1");
                break;
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }
}
