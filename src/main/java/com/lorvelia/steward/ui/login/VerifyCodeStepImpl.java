/*
 * Sends the register code to the new phone number by SMS or by voice and submits the code the user
 * typed. Once the server accepts it, the profile screen opens for a result. When that screen
 * returns OK, this screen also closes with OK.
 */
package com.lorvelia.steward.ui.login;

import android.content.Intent;

import com.lorvelia.api.UserApi;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;

/**
 * The register step: the code goes to the new phone number; once the server accepts it, the
 * profile step (password, nickname, avatar) follows, and its success closes this screen too.
 */
public class VerifyCodeStepImpl extends BaseVerifyCodeState {

    public VerifyCodeStepImpl(TVerifyCodeActivity activity, String userId, String phoneNumber, String userName, String deviceId) {
        super(activity, userId, phoneNumber, userName, deviceId);
    }

    @Override
    public void requestVerifyCode(CallbackListener<String> callback) {
        // Differs from the voice request only in the second argument, "0" here and "1" there.
        UserApi.sendRegCode(getPhoneNumber(), "0", callback);
    }

    @Override
    public void requestVoiceVerifyCode(CallbackListener<String> callback) {
        UserApi.sendRegCode(getPhoneNumber(), "1", callback);
    }

    @Override
    public void submitVerifyCode() {
        // The dialog opened here is hidden in RegisterCodeSubmitCallback.onFinish2.
        getActivity().showDialog("正在提交验证码···");
        // The code is read once, so the profile screen gets exactly the code that was sent for
        // verification.
        String code = getActivity().getCurVerifyCode();
        UserApi.verifyRegCaptcha(getPhoneNumber(), code, new RegisterCodeSubmitCallback(getActivity(), code, getPhoneNumber()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK from the profile screen closes this screen; a cancel leaves the user here to
        // try again.
        if (requestCode == TVerifyCodeActivity.FINISH_REGISTER_INFO_CODE && resultCode == TBaseActivity.RESULT_OK) {
            getActivity().setResult(TBaseActivity.RESULT_OK);
            getActivity().finish();
        }
    }

    private static class RegisterCodeSubmitCallback extends ActivityPresenter<TVerifyCodeActivity, String> {

        private String verifyCode, phoneNumber;

        public RegisterCodeSubmitCallback(TVerifyCodeActivity activity, String verifyCode, String phoneNumber) {
            super(activity, false);
            this.verifyCode = verifyCode;
            this.phoneNumber = phoneNumber;
        }

        @Override
        public void onSuccess2(TVerifyCodeActivity activity, TDataResult<String> result) {
            Intent intent = new Intent(activity, TRegisterThreeActivity.class);
            // The profile screen gets the phone number and the accepted code under these extra
            // keys.
            intent.putExtra("phoneNumber", phoneNumber);
            intent.putExtra("verifyCode", verifyCode);
            // This request code is the one onActivityResult checks before it closes the screen.
            activity.startActivityForResult(intent, TVerifyCodeActivity.FINISH_REGISTER_INFO_CODE);
        }

        @Override
        protected void onFinish2(TVerifyCodeActivity activity) {
            super.onFinish2(activity);
            activity.hideDialog();
        }
    }
}
