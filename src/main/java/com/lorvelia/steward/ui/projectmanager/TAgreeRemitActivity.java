/*
 * Screen for agreeing to a payment after entering an SMS-style verification code. yid, zid, gcjd
 * and fromType are restored in initParam. initData then builds the VerifyState from uid, yid and
 * gcjd, and initView uses it to request a code right away. Later codes come from the send button,
 * which shows the shared ProgressDialog first. The submit menu item checks the code input and
 * calls PaymentApi.confirmPayment. Both callback classes dismiss the dialog when their request
 * finishes. A status of 1 shows a success dialog that sets RESULT_OK and finishes. initData must
 * run before initView, because initView uses verifyState.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.database.entity.verify.TStateEntity;
import com.lorvelia.api.PaymentApi;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseFormActionBarActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.VerifyCodeController;
import com.lorvelia.steward.util.AppUtils;

/**
 * 同意付款
 */
public class TAgreeRemitActivity extends BaseFormActionBarActivity {

    /**
     * Created in initView. It owns the code input field, the send button listener and the resend
     * countdown, which onDestroy cancels.
     */
    private VerifyCodeController verifyCodeHelper;
    /**
     * uid comes from the session store. yid and gcjd go into the AgreeRemitRequest, while zid and
     * gcjd are sent with the payment confirmation.
     */
    private String uid, yid, zid, gcjd;
    /**
     * A single dialog shared by the code request and the submit request. Each callback dismisses
     * it only if it is showing, so the first automatic code request, which never shows it, is
     * covered too.
     */
    private ProgressDialog dialog;
    /**
     * Supplies the code requests. The concrete type used here is AgreeRemitRequest.
     */
    private VerifyState verifyState;
    /**
     * Chooses between two sets of tracking event ids: 0 uses one set and any other value uses the
     * other.
     */
    private int fromType;

    /**
     * Starts without waiting for a result. Only yid and zid are put in the intent, so gcjd and
     * fromType are not supplied.
     */
    public static void startActivity(Context context, String yid, String zid) {
        Intent intent = new Intent(context, TAgreeRemitActivity.class);
        intent.putExtra("yid", yid);
        intent.putExtra("zid", zid);
        context.startActivity(intent);
    }

    /**
     * Logs a click event chosen by fromType before launching. The success path's RESULT_OK is
     * delivered to the caller under requestCode.
     */
    public static void startActivity(Activity activity, String yid, String zid, String gcjd, int fromType, int requestCode) {
        String eventId = fromType == 0 ? "3001225_7_6_21" : "3001225_7_9_16";
        AppServices.getInstance().getClickTracker().getEventTracker().onEvent(eventId);
        Intent intent = new Intent(activity, TAgreeRemitActivity.class);
        intent.putExtra("yid", yid);
        intent.putExtra("zid", zid);
        intent.putExtra("gcjd", gcjd);
        intent.putExtra("fromType", fromType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_agree_remit);
        initData();
        initView();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("yid", yid);
        outState.putString("zid", zid);
        outState.putInt("fromType", fromType);
        outState.putString("gcjd", gcjd);
    }

    @Override
    public void initData() {
        showLoadView();
        uid = AppServices.getInstance().getSessionStore(this).getUid();
        verifyState = new AgreeRemitRequest(uid, yid, gcjd);
        dialog = new ProgressDialog(this);
    }


    @Override
    protected void initParam(Bundle savedInstance) {
        super.initParam(savedInstance);
        yid = savedInstance.getString("yid");
        zid = savedInstance.getString("zid");
        gcjd = savedInstance.getString("gcjd");
        fromType = savedInstance.getInt("fromType");
    }

    @Override
    public void initView() {
        verifyCodeHelper = new VerifyCodeController(this);
        verifyCodeHelper.setSendClickListener(onGetCodeListener);
        verifyCodeHelper.getCodeInput().addTextChangedListener(getTextWatcher());
        // Requesting a code as the screen opens is what starts the first countdown, through
        // VerifyCodeCallback.
        verifyState.requestVerifyCode(this, new VerifyCodeCallback(this));
    }

    // 获取验证码
    private View.OnClickListener onGetCodeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.setMessage("正在获取验证码···");
            dialog.show();
            verifyState.requestVerifyCode(new VerifyCodeCallback(TAgreeRemitActivity.this));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        verifyCodeHelper.cancelCountdown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onPageResume(this,"1_20250_9_10042");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_submit:
                // checkInput returns 0 when the entered code is acceptable. Any other value is
                // turned into a message by getErrorMessage and shown as a toast, and nothing is
                // submitted.
                int paraCheck = verifyCodeHelper.checkInput();
                if (paraCheck == 0) {
                    dialog.setMessage("正在提交同意付款···");
                    dialog.show();
                    PaymentApi.confirmPayment(uid, this.zid, gcjd, new SubmitCallback(this));
                } else {
                    toast(verifyCodeHelper.getErrorMessage(paraCheck));
                }
                // Returning true marks the submit item as handled, so it is not passed to the
                // superclass.
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected boolean checkData() {
        return !TextUtils.isEmpty(verifyCodeHelper.getCodeInput().getText());
    }

    @Override
    protected int getListenerMenuItemId() {
        return R.id.action_submit;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.submit;
    }

    /**
     * Status 1 shows the success dialog. Its button logs the fromType-specific event, sets
     * RESULT_OK and finishes. Status 0 shows a failure toast, and any other status does nothing.
     */
    private void netResponse(int status) {
        switch (status) {
            case 1:
                AppUtils.showCongratulationDialog(this, "提交成功", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String eventId = fromType == 0 ? "3001225_7_6_22" : "3001225_7_9_17";
                        iEvent.onEvent(eventId);
                        setResult(RESULT_OK);
                        finish();
                    }
                });

                break;
            case 0:
                toast("信息提交失败");

                break;
        }
    }

    /**
     * Holds the activity through ActivityPresenter rather than as an inner class. On success, the
     * returned string is passed to startCountdown.
     */
    private static class VerifyCodeCallback
            extends ActivityPresenter<TAgreeRemitActivity, String> {

        public VerifyCodeCallback(TAgreeRemitActivity attachedActivity) {
            super(attachedActivity, false);
        }

        @Override
        public void onRequestSuccess(TAgreeRemitActivity activity, TDataResult<String> res) {
            super.onSuccess2(activity, res);
            activity.verifyCodeHelper.startCountdown(res.getData());
        }

        @Override
        protected void finishRequest(TAgreeRemitActivity activity) {
            super.onFinish2(activity);
            if (activity.dialog.isShowing()) activity.dialog.dismiss();
        }

    }

    /**
     * On success, reads the status from the returned TStateEntity and hands it to netResponse,
     * where 1 means success and 0 means failure.
     */
    private static class SubmitCallback
            extends ActivityPresenter<TAgreeRemitActivity, TStateEntity> {

        public SubmitCallback(TAgreeRemitActivity attachedActivity) {
            super(attachedActivity, false);
        }

        @Override
        public void onRequestSuccess(TAgreeRemitActivity activity, TDataResult<TStateEntity> res) {
            super.onSuccess2(activity, res);
            activity.netResponse(res.getData().getStatus());
        }

        @Override
        protected void finishRequest(TAgreeRemitActivity activity) {
            super.onFinish2(activity);
            if (activity.dialog.isShowing()) activity.dialog.dismiss();
        }

    }

    /**
     * Strategy for fetching codes, with one request method that takes only a listener and one that
     * also takes the activity. checkVerifyCode is not called in this activity.
     */
    public interface VerifyState {
        void requestVerifyCode(CallbackListener<String> listener);

        void requestVerifyCode(TAgreeRemitActivity activity, CallbackListener<String> listener);

        void checkVerifyCode(TAgreeRemitActivity activity, String[] data);
    }
}
