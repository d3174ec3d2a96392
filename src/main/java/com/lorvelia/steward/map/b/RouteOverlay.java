/*
 * Base for route overlays. It holds the map, the start and end points, and the markers and
 * polylines a subclass adds, and removeFromMap takes them all off the map and recycles cached
 * bitmaps. zoomToFit moves the camera to the rectangle from buildBounds, which subclasses can
 * widen; the base version covers only the start and end.
 */
package com.lorvelia.steward.map.b;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {
    protected AMap aMap;
    private Context context;
    private Bitmap cachedBitmap1;
    private Bitmap cachedBitmap2;
    private Bitmap cachedBitmap3;
    private Bitmap cachedBitmap4;
    private Bitmap cachedBitmap5;
    private AssetManager assetManager;
    protected LatLng startPoint;
    protected LatLng endPoint;
    protected List<Marker> markers = new ArrayList<Marker>();
    protected List<Polyline> polylines = new ArrayList<Polyline>();
    protected Marker startMarker;
    protected Marker endMarker;

    public RouteOverlay(Context context) {
        this.context = context;
        // The context must be non-null; its asset manager is fetched once here.
        this.assetManager = this.context.getResources().getAssets();
    }

    /**
     * The markers and polylines lists are not cleared after their items are removed.
     */
    public void removeFromMap() {
        if(this.startMarker != null) {
            this.startMarker.remove();
        }

        if(this.endMarker != null) {
            this.endMarker.remove();
        }

        for(Marker marker : this.markers) {
            marker.remove();
        }

        for(Polyline polyline : this.polylines) {
            polyline.remove();
        }

        this.recycleBitmaps();
    }

    /**
     * Each bitmap is set to null after recycling, so a repeat call skips it instead of recycling
     * it twice.
     */
    private void recycleBitmaps() {
        if(this.cachedBitmap1 != null) {
            this.cachedBitmap1.recycle();
            this.cachedBitmap1 = null;
        }

        if(this.cachedBitmap2 != null) {
            this.cachedBitmap2.recycle();
            this.cachedBitmap2 = null;
        }

        if(this.cachedBitmap3 != null) {
            this.cachedBitmap3.recycle();
            this.cachedBitmap3 = null;
        }

        if(this.cachedBitmap4 != null) {
            this.cachedBitmap4.recycle();
            this.cachedBitmap4 = null;
        }

        if(this.cachedBitmap5 != null) {
            this.cachedBitmap5.recycle();
            this.cachedBitmap5 = null;
        }

    }

    public void zoomToFit() {
        // Does nothing until the map, start and end are all set; subclasses set them in their
        // constructor.
        if(this.startPoint != null && this.endPoint != null && this.aMap != null) {
            LatLngBounds bounds = this.buildBounds();
            // The bounds get a 50-pixel margin, and moveCamera jumps there without animation.
            this.aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 50));
        }

    }

    protected LatLngBounds buildBounds() {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        builder.include(new LatLng(this.startPoint.latitude, this.startPoint.longitude));
        builder.include(new LatLng(this.endPoint.latitude, this.endPoint.longitude));
        return builder.build();
    }

    protected int getRouteColor() {
        // The hex colour is parsed again on every call; subclasses can override it to recolour the
        // route.
        return Color.parseColor("#537edc");
    }

}
