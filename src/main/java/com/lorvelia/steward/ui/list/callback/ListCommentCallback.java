/*
 * Routes the reply to a comment request into TListAllListActivity. Each override casts the
 * activity and hands off to a handler. Each handler runs the ActivityPresenter base step first and
 * only then notifies the page.
 */
package com.lorvelia.steward.ui.list.callback;

import com.android.volley.VolleyError;
import com.lorvelia.api.entity.list.TComment;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.ui.list.TListAllListActivity;

/**
 * Success and error are handled below, once each, through onResult and onError2. The object passed in must be a
 * TListAllListActivity or the cast throws ClassCastException.
 */
public class ListCommentCallback extends ActivityPresenter{
    public ListCommentCallback(TListAllListActivity activity, boolean isNeedErrorInfo) {
        super(activity, isNeedErrorInfo);
    }

    @Override
    public void onResult(TBaseActivity activity, TDataResult result) {
        handleCommentSuccess((TListAllListActivity) activity, result);
    }

    @Override
    public void onError2(TBaseActivity activity, VolleyError error) {
        handleCommentError((TListAllListActivity) activity, error);
    }

    /**
     *  处理清单评论回调
     */
    public void handleCommentSuccess(TListAllListActivity activity,TDataResult<TComment> result){
        super.onResult(activity, result);
        // The error code is passed along unchecked, so the page decides from that code what the
        // reply means.
        activity.sendCommentSuccess(result.getErrorCode(), result.getData());
    }
    public void handleCommentError(TListAllListActivity activity,VolleyError error){
        super.onError2(activity, error);
        // sendError takes no arguments, so the page gets no detail about the failure.
        activity.sendError();
    }
}
