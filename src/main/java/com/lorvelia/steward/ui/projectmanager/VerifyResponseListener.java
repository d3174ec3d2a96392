/*
 * Converts replies to the callback shape the caller expects. Each response is cast to
 * TDataResult<TAgreeRemitEntity>, and only the entity's verify string is passed on as
 * TDataResult<String>. Errors are forwarded unchanged. Cached responses are dropped, so the caller
 * reacts only to live results.
 */
package com.lorvelia.steward.ui.projectmanager;

import com.android.volley.VolleyError;
import com.database.entity.verify.TAgreeRemitEntity;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;

public class VerifyResponseListener implements CallbackListener {

	private CallbackListener<String> callback;

	@Override
	public void onResponse(Object response) {
		deliverVerifyResult((TDataResult<TAgreeRemitEntity>) response);
	}

	public VerifyResponseListener(CallbackListener<String> callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void onCacheResponse(TDataResult cacheData) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.onErrorResponse(error);
	}

	public void deliverVerifyResult(TDataResult<TAgreeRemitEntity> response){
		TDataResult<String> verifyResponse=new TDataResult<String>();
		// The response and its data must be non-null, because getVerify is called on them without
		// a check.
		verifyResponse.setData(response.getData().getVerify());
		callback.onResponse(verifyResponse);
	}
}
