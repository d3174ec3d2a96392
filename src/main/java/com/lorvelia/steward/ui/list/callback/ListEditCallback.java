/*
 * Reports the result of a list edit to a BaseListEditActivity. Both overrides cast the activity
 * and delegate to a handler. Each handler runs the ActivityPresenter base step first and then
 * calls the page's reponse method.
 */
package com.lorvelia.steward.ui.list.callback;

import com.android.volley.VolleyError;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.ui.list.BaseListEditActivity;

/**
 * The reply goes through the handlers below, once, through onResult or onError2. The object passed in must be a
 * BaseListEditActivity or the cast throws.
 */
public class ListEditCallback extends ActivityPresenter{
    public ListEditCallback(BaseListEditActivity activity, boolean isNeedErrorInfo) {
        super(activity, isNeedErrorInfo);
    }

    @Override
    public void onResult(TBaseActivity activity, TDataResult result) {
        handleEditSuccess((BaseListEditActivity) activity, result);
    }

    @Override
    public void onError2(TBaseActivity activity, VolleyError error) {
        handleEditError((BaseListEditActivity) activity, error);
    }



    public void handleEditSuccess(BaseListEditActivity activity,TDataResult<String> result){
        super.onResult(activity, result);
        // The server's error code and string data go to the page unchecked, and the page decides
        // from the code what happened.
        activity.reponse(result.getErrorCode(), result.getData());
    }

    public void handleEditError(BaseListEditActivity activity,VolleyError error){
        super.onError2(activity, error);
        // A failed request uses the same reponse method with code 10086 and a fixed message, so
        // the page handles both outcomes in one place.
        activity.reponse(10086, "清单编辑失败");
    }
}
