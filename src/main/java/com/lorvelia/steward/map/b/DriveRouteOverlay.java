/*
 * Draws a driving route from an AMap route-search result as polylines on the map and fits the
 * camera to it. The constructor converts the search points to map LatLng values. addToMap draws
 * each step's own line plus connector segments: from the start to the first step, across gaps
 * between steps, and from the last step to the end. Every line goes into the inherited polylines
 * list, so removeFromMap can take it off the map.
 */
package com.lorvelia.steward.map.b;

import android.content.Context;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.List;

public class DriveRouteOverlay extends RouteOverlay {
    private DrivePath drivePath;

    public DriveRouteOverlay(Context context, AMap aMap, DrivePath drivePath, LatLonPoint start, LatLonPoint end) {
        super(context);
        this.aMap = aMap;
        this.drivePath = drivePath;
        this.startPoint = PointConverter.toLatLng(start);
        this.endPoint = PointConverter.toLatLng(end);
    }

    /**
     * 将驾车路线的各段折线添加到地图，并连接起点、各段之间以及终点
     */
    public void addToMap() {
        // getSteps returns a raw List, so each element is cast to DriveStep. An empty list draws
        // nothing, not even a start-to-end line.
        List steps = this.drivePath.getSteps();

        for(int i = 0; i < steps.size(); ++i) {
            DriveStep step = (DriveStep)steps.get(i);
            // get(0) requires every step to have at least one point.
            LatLng stepStart = PointConverter.toLatLng(step.getPolyline().get(0));
            // Example with 3 steps: at i=0 the start connector is drawn, plus a 0→1 gap line if
            // needed. At i=1 only a 1→2 gap line can be drawn. At i=2 the line to the end point is
            // drawn.
            if(i < steps.size() - 1) {
                if(i == 0) {
                    Polyline polyline = this.aMap.addPolyline((new PolylineOptions()).add(this.startPoint, stepStart).color(this.getRouteColor()).width(this.getLineWidth()));
                    this.polylines.add(polyline);
                }

                LatLng stepEnd = PointConverter.toLatLng(step.getPolyline().get(step.getPolyline().size() - 1));
                LatLng nextStart = PointConverter.toLatLng(((DriveStep)steps.get(i + 1)).getPolyline().get(0));
                // LatLng equality compares coordinates, so a connector is added only when the
                // steps do not already meet, which avoids zero-length lines.
                if(!stepEnd.equals(nextStart)) {
                    Polyline polyline = this.aMap.addPolyline((new PolylineOptions()).add(stepEnd, nextStart).color(this.getRouteColor()).width(this.getLineWidth()));
                    this.polylines.add(polyline);
                }
            } else {
                LatLng stepEnd = PointConverter.toLatLng(step.getPolyline().get(step.getPolyline().size() - 1));
                Polyline polyline = this.aMap.addPolyline((new PolylineOptions()).add(stepEnd, this.endPoint).color(this.getRouteColor()).width(this.getLineWidth()));
                this.polylines.add(polyline);
            }

            // The step's own path is drawn in every iteration, after its connectors, with the same
            // colour and width.
            Polyline stepLine = this.aMap.addPolyline((new PolylineOptions()).addAll(PointConverter.toLatLngList(step.getPolyline())).color(this.getRouteColor()).width(this.getLineWidth()));
            this.polylines.add(stepLine);
        }

    }

    /**
     * Subclasses can override this to change the stroke width of every line addToMap draws.
     */
    protected float getLineWidth() {
        return 7.0F;
    }

    /**
     * Moves the map so the start, the end and every point of the route show, with a margin.
     */
    public void zoomToSpan() {
        // zoomToFit calls the buildBounds override below, so the route's points count, not just
        // its two ends.
        zoomToFit();
    }

    @Override
    protected LatLngBounds buildBounds() {
        // Including every step point lets a route that bends outside the start-end rectangle still
        // fit on screen.
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        bounds.include(this.startPoint);
        bounds.include(this.endPoint);
        for (Object step : this.drivePath.getSteps()) {
            for (LatLng point : PointConverter.toLatLngList(((DriveStep) step).getPolyline())) {
                bounds.include(point);
            }
        }
        return bounds.build();
    }

}
