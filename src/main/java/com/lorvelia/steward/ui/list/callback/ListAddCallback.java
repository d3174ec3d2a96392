package com.lorvelia.steward.ui.list.callback;

import com.android.volley.VolleyError;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.ui.list.TListAddActivity;

/**
 * The reply reaches the handlers below once, through onResult or onError2 (the presenter calls
 * every name of a step, so only one name of each is taken). The object they receive must be a
 * TListAddActivity or the cast throws ClassCastException.
 */
public class ListAddCallback extends ActivityPresenter{
    public ListAddCallback(TListAddActivity activity, boolean isNeedErrorInfo) {
        super(activity, isNeedErrorInfo);
    }

    @Override
    public void onResult(TBaseActivity activity, TDataResult result) {
        handleAddSuccess((TListAddActivity) activity, result);
    }

    @Override
    public void onError2(TBaseActivity activity, VolleyError error) {
        handleAddError((TListAddActivity) activity, error);
    }

    public void handleAddSuccess(TListAddActivity activity,TDataResult<TList> result) {
        super.onResult(activity, result);
        // The base onResult runs first, then the server's error code and data go to insertList.
        activity.insertList(result.getErrorCode(),result.getData());
    }

    public void handleAddError(TListAddActivity activity, VolleyError error) {
        super.onError2(activity, error);
        // On failure insertList receives the fixed code 10086 and null data, so insertList must
        // accept null.
        activity.insertList(10086, null);
    }
}
