/*
 * Edits the user's nickname, starting from the value in the session store. Saving first rejects
 * names made only of digits, then runs FormValidator over the Required, TextRule and Regex
 * annotations. Only after those pass does netModifyNickName send UserApi.updateProfile, with empty
 * strings for the other two profile fields. On success the listener updates the cached user
 * through notifyUser. If the screen is still open, it also logs an event, hides the progress
 * dialog and finishes with RESULT_OK; on error it only hides the dialog.
 */
package com.lorvelia.steward.ui.own;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseFormActionBarActivity;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.UserStore;

// 编辑用户昵称
public class TEditNickNameActivity extends BaseFormActionBarActivity {

    /**
     * The rules run in order: Required (3), then at least 4 characters (4), then the pattern (5).
     * The pattern allows CJK ideographs, ASCII letters, digits and underscore, so "ab_1" passes
     * and "ab-1" fails.
     */
    @TextRule(order = 4, minLength = 4, message = "请输入4-20位字符昵称")

    @Regex(pattern = "^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$", message = "昵称仅支持中英文、数字或者“_”", order = 5)

    @Required(order = 3, message = "请输入您的昵称")
    private EditText editNickName;
    private ProgressDialog progressDialog;
    private FormValidator validationHelper;

    private UserStore accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick_name);
        initData();
        initView();
    }

    @Override
    public void initData() {
        accountManager = AppServices.getInstance().getSessionStore(this.getApplication());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在提交数据");
        validationHelper = new FormValidator(this);

        validationHelper.setValidationCallback(onSuccessListener);
    }

    @Override
    public void initView() {
        editNickName = findView(R.id.edit_nick_name);
        editNickName.setText(accountManager.getUser().getNick());
        // Moves the cursor to the end of the prefilled name.
        editNickName.setSelection(editNickName.getText().length());
        editNickName.addTextChangedListener(getTextWatcher());
        editNickName.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
    }

    @Override
    protected boolean checkData() {

        // Only checks that the field is not empty; length and pattern are checked by the validator
        // on save.
        return !TextUtils.isEmpty(editNickName.getText());
    }

    @Override
    protected int getListenerMenuItemId() {
        return R.id.action_save;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.save;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        if (item.getItemId() == R.id.action_save) {

            // Checked before the validator because the regex alone accepts "12345". Such input
            // gets this error and no request is sent, and since TextUtils.isDigitsOnly returns
            // true for empty text, an empty field gets this message too.
            if (TextUtils.isDigitsOnly(editNickName.getText())) {
                editNickName.setError("昵称不能为纯数字");
            } else
                validationHelper.validate();

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private FormValidationListener.ValidationSuccessCallback onSuccessListener = new FormValidationListener.ValidationSuccessCallback() {
        @Override
        public void onSucceeded() {
            netModifyNickName();
        }
    };

    private void netModifyNickName() {
        progressDialog.show();
        final String nickName = editNickName.getText().toString();
        String id = accountManager.getUid();
        // The two empty strings fill the other profile arguments of updateProfile. The listener
        // keeps nickName, so the cache gets the value that was sent rather than any later edit.
        UserApi.updateProfile(id, nickName, "", "", new EditNickNameResultListener(this,nickName));
    }

    private void netModifyNickNameResponse() {
        iEvent.onEvent("3001225_7_12_8");
        setResult(RESULT_OK);
        finish();
    }


    private void netFinished() {
        progressDialog.dismiss();
    }

    /**
     * A raw ActivityPresenter, so getActivity returns an untyped activity that each callback casts
     * and checks for null or finishing.
     */
    private static class EditNickNameResultListener extends ActivityPresenter {
        private String nickName;

        public EditNickNameResultListener(TEditNickNameActivity editNickNameActivity, String nickName) {
            super(editNickNameActivity);
            this.nickName = nickName;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            TEditNickNameActivity activity = (TEditNickNameActivity) getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.netFinished();
            }
        }

        @Override
        public void onSuccess(TDataResult response) {
            TEditNickNameActivity activity = (TEditNickNameActivity) getActivity();
            UserStore sessionStore = AppServices.getInstance().getSessionStore(TApplication.getAppContext());
            TUser userCopy = sessionStore.getUser();
            // The cached user is updated even when the activity is gone; a null here means the
            // store holds no user.
            if (userCopy != null) {
                userCopy.setNick(nickName);
                sessionStore.notifyUser(userCopy);
            }
            // UI work is skipped once the screen is finishing. The order matters because
            // netModifyNickNameResponse finishes the activity.
            if (activity != null && !activity.isFinishing()) {
                activity.onStatisticserEventValue("edit_nick_name_success");
                activity.netFinished();
                activity.netModifyNickNameResponse();
            }
        }
    }


}
