/*
 * Base screen for AMap 2D maps. It forwards the activity lifecycle to the MapView, hands the map's
 * load, marker, click and info-window callbacks to the subclass, hides the built-in controls and
 * asks for the device position once on creation. Each fix is stored and replaces the location
 * marker; when the request came from the location button, the fix also moves the camera to zoom
 * 15. Location updates stop in onPause and onDestroy and are not restarted on resume. Subclasses
 * read the map, the last fix and the marker through the getters.
 */
package com.lorvelia.steward.ui.map;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;

public abstract class AbstractMapActivity extends TBaseActivity implements View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener, AMap.OnMapLoadedListener, AMap.OnMarkerClickListener {
    private AMap aMap;
    private MapView mapView;
    private LatLonPoint myLocation;
    private Marker locationMarker;
    private ImageView imgLocation;
    private ImageView imgBack;
    private MyLocationListener myLocationListener;

    private LocationManagerProxy mAMapLocationManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        actionBar.hide();

        mapView = (MapView) findViewById(R.id.map);
        // The MapView gets the saved state before initData calls getMap, and initData runs before
        // initView here.
        mapView.onCreate(savedInstanceState);
        initData();
        initView();
    }

    public Marker getLocationMarker() {
        return locationMarker;
    }

    public AMap getMap() {

        return aMap;
    }

    public LatLonPoint getMyLocation() {
        return myLocation;
    }

    @Override
    public void initData() {
        // getMap is asked for only once, and later calls keep the same AMap.
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
        aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapClickListener(this);// 对amap添加单击地图事件监听器
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setCompassEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoPosition(2);
        myLocationListener = new MyLocationListener();
        // The first request leaves the camera where it is and only places the marker.
        refreshLocation(false);
    }

    @Override
    public void initView() {
        imgLocation = findView(R.id.img_location);
        imgLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh request is made only when no fix has been obtained yet. That request moves
                // the camera and zooms to 15.
                LatLonPoint lastLocation = myLocation;
                if (lastLocation != null) {
                    // Recentering keeps the user's current zoom instead of the 15 used for a fresh
                    // fix.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()), aMap.getCameraPosition().zoom));

                } else {
                    toast("开始定位...");
                    refreshLocation(true);
                }
            }
        });
        imgBack = findView(R.id.img_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AbstractMapActivity.this.finish();
            }
        });

    }


    /**
     * The flag decides whether the resulting fix moves the camera; the proxy is created lazily
     * because stopLocation destroys it and sets it to null.
     */
    private void refreshLocation(boolean located) {
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(context);
        }
        myLocationListener.setMoveToLocation(located);
        mAMapLocationManager.requestLocationData("lbs", -1, 10, myLocationListener);// 监听定位信息

    }

    private void stopLocation() {
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(myLocationListener);
            mAMapLocationManager.destroy();
        }
        // Setting the field to null lets refreshLocation build a new proxy next time.
        mAMapLocationManager = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Because updates stop here, the last fix stays in myLocation after a pause, and the
        // location button recenters on it rather than requesting again.
        stopLocation();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopLocation();
        mapView.onDestroy();
    }


    /**
     * A single listener serves every request; moveToLocation is set just before each request.
     */
    public class MyLocationListener implements AMapLocationListener {
        private boolean moveToLocation;

        public void setMoveToLocation(boolean moveToLocation) {
            this.moveToLocation = moveToLocation;
        }

        /**
         * Required by the interface; only the AMapLocation overload acts.
         */
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onLocationChanged(AMapLocation location) {
            // Error code 0 counts as success; any other code, or a null location, leads to a
            // toast.
            if (location != null && location.getAMapException().getErrorCode() == 0) {
                myLocation = new LatLonPoint(location.getLatitude(), location.getLongitude());
                if (locationMarker != null) {
                    // The previous marker is removed so that only one location marker is on the
                    // map.
                    locationMarker.destroy();
                }
                LatLng mylocation = new LatLng(location.getLatitude(), location.getLongitude());
                if (moveToLocation) {
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mylocation, 15));
                    toast("定位成功");
                }
                locationMarker = aMap.addMarker(new MarkerOptions()
                        .position(mylocation)
                        .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location_blue)));
            } else {
                // Error code 31 gets a toast asking the user to allow location access; every other
                // failure, null included, gets a toast to check the network and try again.
                if (location != null && location.getAMapException().getErrorCode() == 31) {
                    toast("请允许本应用访问您当前的位置信息...");
                } else {
                    toast("定位失败，请检查网络设置后重新定位...");
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    }

}
