/*
 * Feeds the content of lists into a BaseListEditActivity. Both overrides cast the activity and
 * delegate to a handler. Each handler runs the ActivityPresenter base step before changing the
 * page.
 */
package com.lorvelia.steward.ui.list.callback;

import com.android.volley.VolleyError;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.ui.list.BaseListEditActivity;

import java.util.List;

/**
 * Success and error are funnelled here, once each, through onResult and onError2. The object passed in must be a
 * BaseListEditActivity or the cast throws ClassCastException.
 */
public class ListContentCallback extends ActivityPresenter{
    public ListContentCallback(BaseListEditActivity activity, boolean isNeedErrorInfo) {
        super(activity, isNeedErrorInfo);
    }

    @Override
    public void onResult(TBaseActivity activity, TDataResult result) {
        handleContentSuccess((BaseListEditActivity) activity, result);
    }

    @Override
    public void onError2(TBaseActivity activity, VolleyError error) {
        handleContentError((BaseListEditActivity) activity, error);
    }



    public void handleContentSuccess(BaseListEditActivity activity,TDataResult<List<TList>> result){
        super.onResult(activity, result);
        // The load view is hidden before the null check. A reply with no data therefore still
        // clears the loading view, but leaves the current content untouched.
        activity.hideLoadView();
        if (result.getData() != null) {
            activity.setContent(result.getData());
        }
    }

    public void handleContentError(BaseListEditActivity activity,VolleyError error){
        super.onError2(activity, error);
        // On failure the page shows its network error view, and no content is set.
        activity.showNetErrorView();
    }
}
