/*
 * Runs the form validator when a view loses focus. It first turns off success notification on the
 * listener and records the view, so a blur only checks fields and does not trigger the success
 * action.
 */
package com.lorvelia.steward.ui.own;

import android.view.View;

import com.mobsandgeeks.saripaar.Validator;

public class ValidateOnBlurListener implements View.OnFocusChangeListener {

    private Validator validator;
    private FormValidationListener listener;

    public ValidateOnBlurListener(Validator validator, FormValidationListener listener) {
        this.validator = validator;
        this.listener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            listener.setNotifyOnSuccess(false);
            listener.setFocusedView(v);
            validator.validate();
        }
    }
}
