/*
 * Receives the outcome of a Saripaar validation pass and reports it. Success reaches the
 * registered callback only while notifyOnSuccess is set. A failure shows the rule's message as an
 * EditText error, or as a toast for other views. The focusedView field limits what is reported:
 * when it is null every failed view reports, otherwise only a failure on that same view does.
 */
package com.lorvelia.steward.ui.own;

import android.view.View;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.lorvelia.steward.util.ToastUtil;

/**
 * 表单校验的监听器
 */

public class FormValidationListener implements Validator.ValidationListener {

    public interface ValidationSuccessCallback {

        public void onSucceeded();

    }

    private ValidationSuccessCallback callback;

    private View focusedView;

    private boolean notifyOnSuccess = false;

    public void setNotifyOnSuccess(boolean value) {
        this.notifyOnSuccess = value;
    }

    @Override public void onValidationSucceeded() {
        if (notifyOnSuccess && callback != null) {
            callback.onSucceeded();
        }
    }

    @Override public void onValidationFailed(View failedView, Rule<?> failedRule) {
        String message = failedRule.getFailureMessage();
        if ((focusedView == null && failedView instanceof EditText)
                || (focusedView == failedView && failedView instanceof EditText)) {
            EditText failedField = (EditText) failedView;
            failedField.setError(message);
        } else if (focusedView == null || focusedView == failedView) {
            ToastUtil.showToast(message);
        }
    }

    public void setCallback(ValidationSuccessCallback callback) {
        this.callback = callback;
    }

    public void setFocusedView(View focusedView) {
        this.focusedView = focusedView;
    }
}
