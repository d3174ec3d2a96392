/*
 * Puts the reply to a detail request into TListDetailActivity. Both overrides cast the activity
 * and delegate to a handler. Each handler runs the ActivityPresenter base step first and then
 * updates the page.
 */
package com.lorvelia.steward.ui.list.callback;

import com.android.volley.VolleyError;
import com.lorvelia.api.entity.list.TList;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.ui.list.TListDetailActivity;

import java.util.List;

/**
 * The reply ends in the handlers below, once, through onResult or onError2. The object passed in must be a
 * TListDetailActivity or the cast throws.
 */
public class ListDetailCallback extends ActivityPresenter{
    public ListDetailCallback(TListDetailActivity activity, boolean isNeedErrorInfo) {
        super(activity, isNeedErrorInfo);
    }

    @Override
    public void onResult(TBaseActivity activity, TDataResult result) {
        handleDetailSuccess((TListDetailActivity) activity, result);
    }

    @Override
    public void onError2(TBaseActivity activity, VolleyError error) {
        handleDetailError((TListDetailActivity) activity, error);
    }

    public void handleDetailSuccess(TListDetailActivity activity,TDataResult<List<TList>> result) {
        super.onResult(activity, result);
        // Hiding the load view sits inside the null check, unlike in ListContentCallback. A reply
        // without data therefore leaves the loading view showing.
        if (result.getData() != null) {
            activity.hideLoadView();
            activity.setContent(result.getData());
        }
    }

    public void handleDetailError(TListDetailActivity activity,VolleyError error) {
        super.onError2(activity, error);
        // On failure the page shows its network error view in place of the content.
        activity.showNetErrorView();
    }

}
