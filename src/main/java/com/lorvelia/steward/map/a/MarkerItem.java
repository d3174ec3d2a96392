/*
 * Describes one marker to place on an AMap map: its coordinates, its icon, the layout and filling
 * of its info window, and hooks for selection and for clicks on that window. fillInfoView expects
 * a view inflated from getLayoutId, since CompanyMarker looks up view ids from that layout.
 */
package com.lorvelia.steward.map.a;

import android.content.Context;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.Marker;

public interface MarkerItem {

    /**
     * 获取纬度
     */
    double getLatitude();

    /**
     * 获取经度
     */
    double getLongitude();

    /**
     * 获取BitmapDescriptor
     */
    BitmapDescriptor getIcon(Context context);

    /**
     * 获取infoview的layoutId
     */
    int getLayoutId();

    /**
     * 填充数据
     */
    void fillInfoView(View view);

    /**
     * 当Marker被选中时
     */
    void onMarkerSelected(Context context, AMap aMap, Marker marker);

    /**
     * 当用户点击了AMapInfoView
     */
    void onMarkerClick(Context context, AMap aMap, Marker marker);
}
