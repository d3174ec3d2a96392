/*
 * initParam reads the company list, initData registers the info-window listener, and onMapLoaded
 * turns the list into markers and fits the camera to them. selectedMarker is the one state shared
 * by the click handlers: onMarkerClick sets it, and onMapClick and unselect clear it.
 */
package com.lorvelia.steward.ui.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lorvelia.api.entity.company.TCompany;
import com.lorvelia.steward.map.a.CompanyMarker;
import com.lorvelia.steward.map.a.MarkerItem;
import com.lorvelia.steward.ui.map.AbstractMapActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修公司地图
 *
 * The companies the list has loaded (a parcelable list under "company") as markers. Tapping a
 * marker selects it and opens its info window; tapping the window opens the company's page.
 */
public class TCompanyMapActivity extends AbstractMapActivity implements AMap.OnInfoWindowClickListener {

    private List<TCompany> companies;
    private Marker selectedMarker;

    @Override
    protected void initParam(Bundle bundle) {
        super.initParam(bundle);
        // Null when the extra is missing; onMapLoaded then draws nothing.
        companies = bundle.getParcelableArrayList("company");
    }

    @Override
    public void initData() {
        super.initData();
        // Taps on an info window reach onInfoWindowClick only after this registration.
        getMap().setOnInfoWindowClickListener(this);
    }

    @Override
    public void onMapLoaded() {
        if (companies == null) {
            return;
        }
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        // Counts placed markers so the camera moves only when there is something to frame: three
        // companies that all lack a position leave count at 0 and the view unchanged.
        int count = 0;
        for (TCompany company : companies) {
            // A company without a position has no place on the map.
            if (TextUtils.isEmpty(company.getLatitude()) || TextUtils.isEmpty(company.getLongitude())) {
                continue;
            }
            CompanyMarker item = new CompanyMarker(company.getLatitude(), company.getLongitude());
            item.setCompany(company);
            LatLng position = new LatLng(item.getLatitude(), item.getLongitude());
            Marker marker = getMap().addMarker(new MarkerOptions().position(position)
                    .title(company.getCname()).icon(item.getIcon(context)));
            // Links the marker to its CompanyMarker; the click and info-window handlers read it
            // back and use it only when it is a MarkerItem.
            marker.setObject(item);
            bounds.include(position);
            count++;
        }
        if (count > 0) {
            // The 80 is padding in pixels, so every placed company ends up at least that far
            // inside the edges of the map.
            getMap().moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 80));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The location marker carries no item and keeps the map's own handling.
        if (!(marker.getObject() instanceof MarkerItem)) {
            return false;
        }
        // Resets the previous marker before the new one is marked; tapping the selected marker
        // again resets it and then selects it once more.
        unselect();
        selectedMarker = marker;
        ((MarkerItem) marker.getObject()).onMarkerSelected(context, getMap(), marker);
        // Returning true consumes the tap, so the item's onMarkerSelected alone decides what the
        // marker shows.
        return true;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        if (marker.getObject() instanceof MarkerItem) {
            ((MarkerItem) marker.getObject()).onMarkerClick(context, getMap(), marker);
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        unselect();
    }

    /**
     * Puts the selected marker back to its own icon and closes its window.
     */
    private void unselect() {
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
            // selectedMarker is only assigned after the instanceof check in onMarkerClick, so this
            // cast holds.
            selectedMarker.setIcon(((MarkerItem) selectedMarker.getObject()).getIcon(context));
            selectedMarker = null;
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (!(marker.getObject() instanceof MarkerItem)) {
            // Returning null hands markers without an item on to getInfoContents.
            return null;
        }
        MarkerItem item = (MarkerItem) marker.getObject();
        // A fresh view with no parent is inflated for each request and filled by the item itself.
        View view = LayoutInflater.from(context).inflate(item.getLayoutId(), null);
        item.fillInfoView(view);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onClick(View v) {
    }
}
