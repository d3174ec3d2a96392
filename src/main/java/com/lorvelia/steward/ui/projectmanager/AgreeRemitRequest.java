/*
 * Holds the uid, order id (yid) and code of one remittance and supplies the VerifyState callbacks
 * for the agree-remit screen. Both requestVerifyCode overloads send the same three values through
 * PaymentApi.submitPayment. The overload without an activity passes false and reduces the reply
 * through a VerifyResponseListener. The overload with an activity passes true and uses an
 * AgreeRemitResponseListener, which also calls back into checkVerifyCode.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.widget.TextView;

import com.lorvelia.api.PaymentApi;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.assistant.activity.R;

public class AgreeRemitRequest implements TAgreeRemitActivity.VerifyState{

	private String uid;
	private String yid;
	private String code;
	
	public AgreeRemitRequest(String uid,String yid,String code) {
		super();
		this.uid=uid;
		this.yid=yid;
		this.code=code;
	}

	@Override
	public void checkVerifyCode(TAgreeRemitActivity activity,String[] messages) {
		// The hints change only when there are at least two messages: the first goes to the remit
		// hint and the second to the code hint. A null or one-element array leaves both views as
		// they were.
		if(messages!=null&&messages.length>=2){
			((TextView)activity.findViewById(R.id.txt_verify_remit_hint)).setText(messages[0]);
			((TextView)activity.findViewById(R.id.txt_verify_code_hint)).setText(messages[1]);
		}
	}

	@Override
	public void requestVerifyCode(CallbackListener<String> callback) {
		PaymentApi.submitPayment(uid, yid, code, false, new VerifyResponseListener(callback));
	}

	@Override
	public void requestVerifyCode(TAgreeRemitActivity activity,CallbackListener<String> callback) {
		PaymentApi.submitPayment(uid, yid, code, true, new AgreeRemitResponseListener(activity,this,callback));
	}

}
