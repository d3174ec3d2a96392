/*
 * Handles the reply to the agree-remit submission. A live success and cached data both go through
 * handleAgreeRemitResult. That method first runs the base presenter's cache handling, then lets
 * the VerifyState put the entity's messages on the activity, and finally passes only the entity's
 * verify string to the caller's callback. The result's data must be non-null, because it is read
 * without a check.
 */
package com.lorvelia.steward.ui.projectmanager;

import com.database.entity.verify.TAgreeRemitEntity;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;

public class AgreeRemitResponseListener extends ActivityPresenter {

	private TAgreeRemitActivity.VerifyState responseHandler;
	private CallbackListener<String> responseCallback;

	
	@Override
	public void onSuccess(Object tag, TDataResult result) {
		handleAgreeRemitResult((TAgreeRemitActivity)tag, result);
	}

	@Override
	public void onCacheData(TBaseActivity activity, TDataResult cacheData) {
		handleAgreeRemitResult((TAgreeRemitActivity)activity, cacheData);
	}

	public AgreeRemitResponseListener(TAgreeRemitActivity context,TAgreeRemitActivity.VerifyState responseHandler,CallbackListener<String> responseCallback) {
		super(context, false);
		this.responseHandler = responseHandler;
		this.responseCallback=responseCallback;
	}


	public void handleAgreeRemitResult(TAgreeRemitActivity activity,TDataResult<TAgreeRemitEntity> result){
		super.onCacheData(activity, result);
		responseHandler.checkVerifyCode(activity, result.getData().getMessage());
		// The caller's callback takes String data, so a new TDataResult is built around the verify
		// value; nothing else from the entity is passed on.
		TDataResult<String> result2=new TDataResult<String>();
		result2.setData(result.getData().getVerify());
		responseCallback.onResponse(result2);
	}
}
