/*
 * Adds driving route search to the map base. searchRouteResult shows a spinner and starts an
 * asynchronous drive query between two points. onDriveRouteSearched hides the spinner, draws the
 * first returned path with a DriveRouteOverlay that replaces any earlier one, and zooms to fit it.
 * Failures become toasts chosen by error code, and walk and bus results are ignored.
 */
package com.lorvelia.steward.ui.map;

import android.app.ProgressDialog;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.map.b.DriveRouteOverlay;
import com.lorvelia.steward.util.ToastUtil;

public abstract class RouteActivity extends AbstractMapActivity implements RouteSearch.OnRouteSearchListener {


    private RouteSearch routeSearch;
    private ProgressDialog progDialog = null;// 搜索时进度条
    private DriveRouteResult driveRouteResult;
    private DriveRouteOverlay drivingRouteOverlay;

    @Override
    public void initData() {
        // super.initData runs first, so the map and location listener exist before the route
        // search is set up.
        super.initData();
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);

    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // The dialog is built once and reused for later searches.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在获取路线...");
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
        showProgressDialog();
        // The query uses RouteSearch.DrivingDefault, with nulls and an empty string for the
        // remaining options.
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null,
                null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        dissmissProgressDialog();
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                driveRouteResult = result;
                // Only the first of the returned paths is drawn.
                final DrivePath drivePath = driveRouteResult.getPaths().get(0);
                if (drivingRouteOverlay != null) {
                    drivingRouteOverlay.removeFromMap();
                }
                drivingRouteOverlay = new DriveRouteOverlay(this, getMap(), drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
                drivingRouteOverlay.removeFromMap();

                drivingRouteOverlay.addToMap();

                drivingRouteOverlay.zoomToSpan();
            } else {
                // An errorCode of 0 with no paths shows the no_result message.
                ToastUtil.showToast( R.string.no_result);
            }
        } else if (errorCode == 27) {
            // Codes 27, 32 and 24 each show their own string resource; any other code falls
            // through to the generic message.
            ToastUtil.showToast(R.string.error_network);
        } else if (errorCode == 32) {
            ToastUtil.showToast(R.string.error_key);
        } else if (errorCode == 24) {
            ToastUtil.showToast(getString(R.string.error_location));
        } else {
            // The code number is appended to the error_other text, e.g. code 33 ends the message
            // with 33.
            ToastUtil.showToast(getString(R.string.error_other)+errorCode);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }
}
