/*
 * Collects feedback text and a contact number and submits them with the session uid. Tapping send
 * logs an event and validates the form; only a successful validation submits, showing a progress
 * dialog. A static callback holding the activity dismisses the dialog on either outcome and closes
 * the screen once a result arrives. initData must run before initView, which takes the validator's
 * focus listener.
 */
package com.lorvelia.steward;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.lorvelia.api.FeedbackApi;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.ui.own.FormValidationListener;
import com.lorvelia.steward.ui.own.FormValidator;

/**
 * 意见反馈。
 */
public class TFeedbackActivity extends BaseFormActionBarActivity {


    /**
     * Contact must be exactly 11 characters and match a pattern of listed three-digit mobile
     * prefixes followed by eight digits.
     */
    @TextRule(order = 1, minLength = 11, maxLength = 11, message = "请输入11位正确手机号")
    @Regex(order = 2, pattern = "^(13[0-9]|14[57]|15[012356789]|17[0678]|18[0-9])[0-9]{8}$",
            message = "请输入11位正确手机号")
    private EditText editContact;


    @Required(order = 3, message = "请输入您的意见")
    private EditText editFeedBack;
    private String uid;
    private ProgressDialog progressDialog;

    private FormValidator validationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initData();
        initView();
    }

    @Override
    public void initData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍等···");
        uid = AppServices.getInstance().getSessionStore(getApplication()).getUid();
        validationHelper = new FormValidator(this);
        // A successful validation reaches seedFeedBack through onSuccessListener.
        validationHelper.setValidationCallback(onSuccessListener);
    }

    @Override
    public void initView() {
        editFeedBack = (EditText) findView(R.id.edit_feed_back);
        editContact = (EditText) findView(R.id.edit_contact);
        editFeedBack.addTextChangedListener(getTextWatcher());
        editContact.addTextChangedListener(getTextWatcher());
        editFeedBack.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
        editContact.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            // The event is logged on every send tap, before validation and whether or not it
            // passes.
            onStatisticserEventValue("feedback_success");
            validationHelper.validate();
        }
        return super.onOptionsItemSelected(item);
    }

    private FormValidationListener.ValidationSuccessCallback onSuccessListener = new FormValidationListener.ValidationSuccessCallback() {
        @Override
        public void onSucceeded() {
            seedFeedBack();
        }
    };

    private void seedFeedBack() {
        progressDialog.show();
        // Passes this activity to the callback, which reads it back through getActivity when the
        // reply comes.
        FeedbackApi.submitFeedback(uid, editContact.getText().toString(), editFeedBack.getText().toString(), new FeedbackCallback(this));
    }

    private void netFeedBackResponse(Boolean data) {
        // Closes the screen whatever the returned flag says.
        finish();
    }



    private void netFinish() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected boolean checkData() {
        // Only the feedback field counts here; the contact field is checked by its annotations.
        return !TextUtils.isEmpty(editFeedBack.getText()) ;
    }

    @Override
    protected int getListenerMenuItemId() {
        return R.id.action_send;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.send;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this screen under a fixed page identifier.
        iEvent.onPageResume(this, "1_20250_9_10022");
    }

    /**
     * Being static, it holds no implicit reference to the activity and reaches it only through
     * getActivity.
     */
    private static class FeedbackCallback extends ActivityPresenter {


        @Override
        public void onResponse(Object o) {
            handleResult((TDataResult) o);
        }

        public FeedbackCallback(TFeedbackActivity activity) {
            super(activity);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            TFeedbackActivity activity = (TFeedbackActivity) getActivity();
            // A missing or finishing activity is left alone, so a late reply after leaving the
            // screen does nothing.
            if (activity == null || activity.isFinishing()) return;
            activity.netFinish();
        }

        @Override
        public void handleResult(TDataResult data) {
            TFeedbackActivity activity = (TFeedbackActivity) getActivity();
            if (activity == null || activity.isFinishing()) return;
            activity.netFinish();
            // The dialog is dismissed before finishing; the result payload is cast to Boolean.
            activity.netFeedBackResponse((Boolean) data.getData());
        }
    }
}
