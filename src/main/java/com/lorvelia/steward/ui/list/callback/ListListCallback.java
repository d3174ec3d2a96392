/*
 * Delivers pages of TListList items to a ListBaseActivity. onResult and onError2 delegate to
 * handleListSuccess and handleListError. onNetError and onFinish2 both go through handleStart,
 * which runs only the base onFinish2, so a network error gets the same base finishing step as a
 * normal finish.
 */
package com.lorvelia.steward.ui.list.callback;

import com.android.volley.VolleyError;
import com.lorvelia.api.entity.list.TListList;
import com.lorvelia.api.network.ApiException;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.ui.list.ListBaseActivity;

import java.util.List;

/**
 * Success, error, network error and finish all land here, once each. The object
 * passed in must be a ListBaseActivity or the cast throws ClassCastException.
 */
public class ListListCallback extends ActivityPresenter {
    public ListListCallback(ListBaseActivity activity, boolean isNeedErrorInfo) {
        super(activity, isNeedErrorInfo);
    }

    @Override
    protected void onNetError(Object object) {
        // The base onNetError is never called here; only the base onFinish2 runs, through
        // handleStart.
        handleStart((ListBaseActivity) object);
    }

    @Override
    protected void onFinish2(TBaseActivity activity) {
        handleStart((ListBaseActivity) activity);
    }

    @Override
    public void onResult(TBaseActivity activity, TDataResult result) {
        handleListSuccess((ListBaseActivity) activity, result);
    }

    @Override
    public void onError2(TBaseActivity activity, VolleyError error) {
        handleListError((ListBaseActivity) activity, error);
    }




    protected void handleStart(ListBaseActivity activity) {
        super.onFinish2(activity);
    }

    public void handleListSuccess(ListBaseActivity activity,TDataResult<List<TListList>> result) {
        super.onResult(activity, result);
        // The load view is hidden even when the data is null; only responseData is skipped in that
        // case.
        activity.hideLoadView();
        if (result.getData() != null) {
            activity.responseData(result.getData());
        }

    }

    public void handleListError(ListBaseActivity activity,VolleyError error) {
        super.onError2(activity, error);
        //服务器返回 404 时视为已无更多数据
        if (error instanceof ApiException) {
            ApiException e = (ApiException) error;
            // Any other error code, and any VolleyError that is not an ApiException, is left to
            // the base error handling alone.
            if (e.errorResult.getErrorCode() == 404) {
                activity.loadingFinish();
            }
        }
    }
}
