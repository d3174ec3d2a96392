/*
 * Collects a name, a phone number and an optional description, and sends them with the session
 * user's id and live id through LiveApi.applyForLive. Tapping the confirm menu item calls
 * validationHelper.validate(), and submit runs only through the success callback registered in
 * initData. submit shows a loading dialog. On a response it dismisses the dialog, shows a toast
 * and finishes; on an error it shows a failure toast and the form stays open. onCreate must run
 * initData before initView, because initView takes the focus listener from validationHelper.
 */
package com.lorvelia.steward.ui.locale;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseFormActionBarActivity;
import com.lorvelia.steward.callback.LoadingDialog;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.ui.own.FormValidationListener;
import com.lorvelia.steward.ui.own.FormValidator;
import com.lorvelia.steward.util.ToastUtil;

public class TOrderLocaleActivity extends BaseFormActionBarActivity {

    private FormValidator validationHelper;
    private LoadingDialog submitFormDialog;

    /**
     * The order values set the sequence of checks: name required, then the phone length, then the
     * pattern.
     */
    @Required(order = 1, message = "请输入您的称呼")
    private EditText txtName;
    /**
     * A number passes only if it is exactly 11 digits and starts with one of the listed prefixes;
     * for example 13812345678 matches (13, 8, then eight digits), 12812345678 fails the pattern,
     * and a 10-digit entry already fails the length rule.
     */
    @TextRule(order = 2, maxLength = 11, minLength = 11, message = "请输入11位正确手机号")
    @Regex(order = 3, pattern = "^(13[0-9]|14[57]|15[012356789]|17[0678]|18[0-9])[0-9]{8}$", message = "请输入11位正确手机号")
    private EditText txtPhone;
    /**
     * Carries no rule, so an empty description is sent as an empty string.
     */
    private EditText txtDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_locale);
        initData();
        initView();
    }

    @Override
    protected boolean checkData() {
        return true;
    }

    @Override
    protected int getListenerMenuItemId() {
        return R.id.action_order_locale_confirm;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.order_locale;
    }

    @Override
    public void initData() {
        validationHelper = new FormValidator(this);
        validationHelper.setValidationCallback(onSuccessListener);

        submitFormDialog = new LoadingDialog(this);
        submitFormDialog.setCancelListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submit();
            }
        });
    }

    @Override
    public void initView() {
        txtName = (EditText) findView(R.id.txt_name);
        txtPhone = (EditText) findView(R.id.txt_phone);
        txtDesc = (EditText) findView(R.id.txt_desc);

        txtName.addTextChangedListener(getTextWatcher());
        txtPhone.addTextChangedListener(getTextWatcher());

        // Both validated fields share the validator's focus listener; the description field gets
        // none.
        txtName.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
        txtPhone.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
    }

    private FormValidationListener.ValidationSuccessCallback onSuccessListener = new FormValidationListener.ValidationSuccessCallback() {
        @Override
        public void onSucceeded() {
            submit();
        }
    };

    public void submit() {
        hideSoftInput();

        CallbackListener cl = new CallbackListener<String>() {
            @Override
            public void onCacheResponse(TDataResult result) {

            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // When context is null the dialog and toast are skipped; the result is then
                // dropped silently.
                if(context != null){
                    submitFormDialog.dismiss();
                    ToastUtil.showToast("提交失败");
                }
            }

            @Override
            public void onResponse(TDataResult<String> result) {
                handleResult(result);
            }

            public void handleResult(TDataResult<String> result) {
                if(context != null){
                    submitFormDialog.dismiss();
                    ToastUtil.showToast("提交成功");
                    finish();
                }
            }
        };

        // The session user is read without a null check, so this screen expects a logged-in user.
        TUser user = AppServices.getInstance().getSessionStore(context).getUser();

        new LiveApi().applyForLive(user.getUserId(), txtName.getText().toString(), txtPhone.getText().toString(), user.getLiveId(), txtDesc.getText().toString(), cl);
        // The dialog is shown after the request is queued, and either callback above dismisses it.
        submitFormDialog.show("正在提交...");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_order_locale_confirm) {
            // Validation reports through the callback rather than a return value, so the item
            // still falls through to super below.
            validationHelper.validate();
        }
        return super.onOptionsItemSelected(item);
    }
}
