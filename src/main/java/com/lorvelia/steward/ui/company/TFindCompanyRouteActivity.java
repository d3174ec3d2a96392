/*
 * Shows a company's location on a map and searches a route to it from the user's position. The
 * company and a ready-made distance string arrive in the start bundle. onSaveInstanceState writes
 * them back under the same keys, so a recreated activity reads them again. initData turns the
 * coordinate strings into doubles and converts them from BD-09 to GCJ-02. onMapLoaded uses the
 * converted values to centre the camera and place a marker whose custom info window holds the
 * route button.
 */
package com.lorvelia.steward.ui.company;

import android.os.Bundle;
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
import com.lorvelia.api.entity.company.TCompanyDetailBase;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.map.CoordinateConverter;
import com.lorvelia.steward.ui.map.RouteActivity;
import com.umeng.analytics.MobclickAgent;

public class TFindCompanyRouteActivity extends RouteActivity implements View.OnClickListener{

    private TCompanyDetailBase company;
    private Marker marker;
    private double lat ;
    private double lon ;
    private String distance;

    @Override
    protected void initParam(Bundle bundle) {
        super.initParam(bundle);
        company = (TCompanyDetailBase) bundle.getSerializable("company");
        distance = bundle.getString("distance");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("company", company);
        outState.putString("distance", distance);
    }

    @Override
    public void initData() {
        if(company == null)  finish();
        super.initData();
        // Double.parseDouble throws NumberFormatException for non-numeric text and
        // NullPointerException for null, so the company must carry numeric latitude and longitude
        // strings.
        lat = Double.parseDouble(company.getLatitude());
        lon = Double.parseDouble(company.getLongitude());
        // The stored coordinates are treated as BD-09 and converted to GCJ-02. The marker, the
        // camera and the route end point all read lat and lon after this, so they all use the
        // converted values.
        LatLng bd_gcj = CoordinateConverter.bd09ToGcj02(lat ,lon);
        lat = bd_gcj.latitude;
        lon = bd_gcj.longitude;
    }

    @Override
    public void onMapLoaded() {
        // The camera centres on the company at zoom 12. showInfoWindow opens the custom window at
        // once, so the route button is visible without a tap.
        getMap().moveCamera(CameraUpdateFactory
                .newLatLngZoom(new LatLng(lat, lon), 12));
        marker = getMap().addMarker(new MarkerOptions().title(company.getCname())
                .position(new LatLng(lat, lon))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ion_location_position_red)));
        marker.showInfoWindow();
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    /**
     * Because this returns a non-null view, the map uses it as the whole info window, which is why
     * getInfoContents can return null. The distance text is shown exactly as it was passed in.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.find_company_route_infoview, null);
        TextView companyName = (TextView) view.findViewById(R.id.txt_company_name);
        TextView txtDistance = (TextView) view.findViewById(R.id.txt_distance);
        TextView txtAddress = (TextView) view.findViewById(R.id.txt_address);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.start_route_linearlayout);

        companyName.setText(company.getCname());
        txtDistance.setText(distance);
        txtAddress.setText("详细地址：" + company.getAdds());
        linearLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Returning false leaves marker clicks to the map's default handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * Only the info window's start-route layout is handled. It logs an analytics event and asks
     * the base class for a route from getMyLocation to the converted company point.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.start_route_linearlayout){
            MobclickAgent.onEvent(this, "company_get_route");
            LatLonPoint endPoint = new LatLonPoint(lat , lon);
            searchRouteResult(getMyLocation(), endPoint);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onEvent(this,"1_20250_8_10019");
    }
}
