/*
 * Wraps a Saripaar Validator for a controller object and attaches one FormValidationListener to
 * both the validator and a ValidateOnBlurListener, so whole-form checks and per-field checks share
 * the same listener state.
 */
package com.lorvelia.steward.ui.own;

import android.view.View;

import com.mobsandgeeks.saripaar.Validator;

/**
 * 表单校验
 */

public class FormValidator {

    private Validator validator;

    private FormValidationListener validationListener;

    private ValidateOnBlurListener focusListener;

    public FormValidator(Object controller) {
        validator = new Validator(controller);
        validationListener = new FormValidationListener();
        validator.setValidationListener(validationListener);
        focusListener = new ValidateOnBlurListener(validator, validationListener);
    }

    public void setValidationCallback(FormValidationListener.ValidationSuccessCallback callback) {
        validationListener.setCallback(callback);
    }

    public View.OnFocusChangeListener getFocusChangeListener() {
        return focusListener;
    }

    public void validate() {
        // Whole-form check: turns on the success callback and clears the focused view, so every
        // failure is reported.
        validationListener.setNotifyOnSuccess(true);
        validationListener.setFocusedView((View) null);

        validator.validate();
    }

}
