/*
 * Passes the reply to a modify request to TListModifyActivity. Both overrides cast the activity
 * and delegate to a handler. Each handler runs the ActivityPresenter base step first.
 */
package com.lorvelia.steward.ui.list.callback;

import com.android.volley.VolleyError;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.ui.list.TListModifyActivity;

/**
 * The reply funnels into the handlers below, once, through onResult or onError2. The object passed in must be a
 * TListModifyActivity or the cast throws.
 */
public class ListModifyCallback extends ActivityPresenter{
    public ListModifyCallback(TListModifyActivity activity, boolean isNeedErrorInfo) {
        super(activity, isNeedErrorInfo);
    }

    @Override
    public void onResult(TBaseActivity activity, TDataResult result) {
        handleModifySuccess((TListModifyActivity) activity, result);
    }

    @Override
    public void onError2(TBaseActivity activity, VolleyError error) {
        handleModifyError((TListModifyActivity) activity, error);
    }



    public void handleModifySuccess(TListModifyActivity activity ,TDataResult<String> result) {
        super.onResult(activity, result);
        // When the data string is null, the page's handler is skipped entirely, so the page is not
        // told about the reply.
        if (result.getData() != null) {
            activity.handler(result.getData());
        }
    }

    public void handleModifyError(TListModifyActivity activity,VolleyError error) {
        // On error only the base handling runs, and the modify page itself is not notified.
        super.onError2(activity, error);
    }
}
