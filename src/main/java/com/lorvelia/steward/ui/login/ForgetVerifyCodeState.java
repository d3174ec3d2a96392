/*
 * Drives the forgotten-password variant of the verification-code screen. It requests SMS or voice
 * codes for the stored phone number, submits the typed code, and opens the password-reset screen
 * once the code is accepted. Both request methods repackage the API's TForgetEntity reply as a
 * TDataResult<String> carrying the mobile number, so the activity's String callbacks can consume
 * it. Submission reports back through ForgetCodeSubmitCallback. onActivityResult then closes the
 * activity with RESULT_OK once the reset screen it started returns OK.
 */
package com.lorvelia.steward.ui.login;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TForgetEntity;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.ui.forget.TPasswordThreeActivity;

public class ForgetVerifyCodeState extends BaseVerifyCodeState {

    public ForgetVerifyCodeState( TVerifyCodeActivity activity, String userId, String phoneNumber, String userName, String deviceId) {
        super(activity, userId, phoneNumber, userName, deviceId);
        // Sets the title at construction, so the screen shows the password title as soon as
        // TVerifyCodeActivity picks this step.
        activity.setTitle(R.string.request_password_two_title);

    }

    @Override
    public void requestVerifyCode(final CallbackListener<String> callback) {
        // Asks for an SMS code; this call and the one in requestVoiceVerifyCode differ only in the
        // second argument, "0" here and "1" there.
        UserApi.sendPwdCode(getPhoneNumber(), "0", new CallbackListener<TForgetEntity>() {
            @Override
            public void onResponse(TDataResult<TForgetEntity> response) {
                convertResult(response);
            }

            @Override
            public void onCacheResponse(TDataResult<TForgetEntity> response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onErrorResponse(error);
            }
            // Rebuilds the result envelope with the same action, error code, version and row
            // count, swapping the TForgetEntity payload for its mobile string before handing it to
            // the caller's callback.
            void convertResult(TDataResult<TForgetEntity> dataResult){
                TDataResult<String> result = new TDataResult<>();
                result.setAction(dataResult.getAction());
                result.setErrorCode(dataResult.getErrorCode());
                result.setVersion(dataResult.getVersion());
                result.setAllRows(dataResult.getAllRows());
                result.setData(dataResult.getData().getMobile());
                callback.onResponse(result);
            }
        });
    }

    @Override
    public void requestVoiceVerifyCode(final CallbackListener<String> callback) {
        // Voice variant of requestVerifyCode; the reply is converted and forwarded the same way.
        UserApi.sendPwdCode(getPhoneNumber(), "1", new CallbackListener<TForgetEntity>() {
            @Override
            public void onResponse(TDataResult<TForgetEntity> response) {
                convertResult(response);
            }

            @Override
            public void onCacheResponse(TDataResult<TForgetEntity> response) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onErrorResponse(error);
            }
            void convertResult(TDataResult<TForgetEntity> dataResult){
                TDataResult<String> result = new TDataResult<>();
                result.setAction(dataResult.getAction());
                result.setErrorCode(dataResult.getErrorCode());
                result.setVersion(dataResult.getVersion());
                result.setAllRows(dataResult.getAllRows());
                result.setData(dataResult.getData().getMobile());
                callback.onResponse(result);
            }
        });
    }

    @Override
    public void submitVerifyCode() {
        // The dialog is hidden again in ForgetCodeSubmitCallback.onCodeFinish, which runs on both
        // a network error and a normal finish.
        getActivity().showDialog("正在提交验证码···");
        // The current input is read twice, once for the request and once for the callback, which
        // carries it on to the reset screen as the verifyCode extra.
        UserApi.verifyPwdCaptcha(getPhoneNumber(), getActivity().getCurVerifyCode(), new ForgetCodeSubmitCallback(getActivity(), getUserId(), getActivity().getCurVerifyCode(), getPhoneNumber()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 matches the request code used in onCodeVerified, and -1 is Activity.RESULT_OK; only
        // a successful reset closes this screen, passing the OK result on to its own caller.
        if (requestCode == 101 && resultCode == -1) {
            getActivity().setResult(-1);
            getActivity().finish();
        }
    }

    /**
     * Static, so it holds no implicit reference to the state object; it keeps the values the reset
     * screen needs as its own fields.
     */
    private static class ForgetCodeSubmitCallback extends ActivityPresenter {

        private String userId, verifyCode, phoneNumber;

        public ForgetCodeSubmitCallback(TVerifyCodeActivity activity, String userId, String verifyCode, String phoneNumber) {
            super(activity, false);
            this.userId = userId;
            this.verifyCode = verifyCode;
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onCacheData(TBaseActivity activity, TDataResult tDataResult) {
            // Cached and fresh results both go to onCodeVerified.
            onCodeVerified((TVerifyCodeActivity) activity, (TDataResult<String>) tDataResult);
        }

        @Override
        public void onSuccess(Object activity, TDataResult tDataResult) {
            onCodeVerified((TVerifyCodeActivity) activity, (TDataResult<String>) tDataResult);
        }

        public void onCodeVerified(TVerifyCodeActivity activity, TDataResult<String> tDataResult) {
            // Calls the base onCacheData rather than this class's override, which would loop back
            // here.
            super.onCacheData(activity, tDataResult);
            Intent intent = new Intent(activity, TPasswordThreeActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("verifyCode", verifyCode);
            intent.putExtra("phoneNumber", phoneNumber);
            // Request code 101 is what onActivityResult checks to close the verify screen after
            // the reset succeeds.
            activity.startActivityForResult(intent, 101);
        }

        @Override
        protected void onNetError(Object activity) {
            onCodeFinish((TVerifyCodeActivity) activity);
        }

        @Override
        protected void onFinish2(TBaseActivity activity) {
            onCodeFinish((TVerifyCodeActivity) activity);
        }

        protected void onCodeFinish(TVerifyCodeActivity activity) {
            // The base onFinish2 is called explicitly for the same reason as in onCodeVerified;
            // the submit dialog is then closed.
            super.onFinish2(activity);
            activity.hideDialog();
        }
    }
}
