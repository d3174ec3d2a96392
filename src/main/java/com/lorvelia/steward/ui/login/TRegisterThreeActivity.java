/*
 * Final registration step: sets a password, its confirmation and a nickname, plus an optional head
 * picture, then registers with the phone number and code handed in. Tapping the head opens image
 * selection; the first file goes to the crop screen, and the cropped path becomes imgFilePath.
 * Finishing first rejects an all-digit nickname, then runs the annotated rules. On success it
 * sends the hashed password with the nickname, picture path and device id, and a successful
 * response sets RESULT_OK and closes the screen.
 */
package com.lorvelia.steward.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.ui.own.FormValidationListener;
import com.lorvelia.steward.ui.own.FormValidator;
import com.lorvelia.steward.ui.selectpic.TCropActivity;
import com.lorvelia.steward.ui.selectpic.TMultipleImageSelectActivity;
import com.lorvelia.steward.util.AppUtils;

import java.util.List;

/**
 * Description   注册第三步 设置资料
 */
public class TRegisterThreeActivity extends TBaseActivity implements View.OnClickListener {
    /**
     * Request codes for the image picker and the crop screen.
     */
    private static final int SELECT_PIC_CODE = 100;
    private static final int CROP_IMG_CODE = 101;

    /**
     * The password needs at least 6 characters, and the confirmation field must match it.
     */
    @Password(order = 1, message = "请输入密码")
    @TextRule(order = 2, minLength = 6, messageResId = R.string.password_verify_hint)
    private EditText editPassword;

    @ConfirmPassword(order = 3, message = "您两次输入的密码不一致")
    private EditText editAffirmPassword;

    @Required(order = 3, message = "请输入您的昵称")
    @TextRule(order = 4, minLength = 4, message = "请输入4-15位字符昵称")
    @Regex(order = 5, pattern = "^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$", message = "昵称仅支持中英文、数字或者“_”")
    private EditText editNickName;

    private ImageView imgUserHead;
    private Button btnFinishRegister;
    private FormValidator validationHelper;
    private ProgressDialog progressDialog;
    /**
     * Stays null until a cropped picture is chosen; sendInfo passes it as is, so registering
     * without a head picture sends null.
     */
    private String imgFilePath;

    /**
     * Both come from the launching bundle via initParam and are written back in
     * onSaveInstanceState.
     */
    private String phoneNumber;
    private String verifyCode;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_three);
        // initData must run first, because initView asks validationHelper for its focus listener.
        initData();
        initView();

    }


    @Override
    protected void initParam(Bundle bundle) {
        super.initParam(bundle);
        // A key missing from the bundle leaves the field null.
        phoneNumber = bundle.getString("phoneNumber");
        verifyCode = bundle.getString("verifyCode");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys initParam reads, so a recreated screen can restore them.
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("verifyCode", verifyCode);
    }

    @Override
    public void initData() {
        validationHelper = new FormValidator(this);
        validationHelper.setValidationCallback(onSuccessListener);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在注册···");
    }

    @Override
    public void initView() {
        imgUserHead = (ImageView) findView(R.id.img_user_head);
        editPassword = (EditText) findView(R.id.edit_password);
        editAffirmPassword = (EditText) findView(R.id.edit_affirm_password);
        editNickName = (EditText) findView(R.id.edit_nick_name);
        btnFinishRegister = (Button) findView(R.id.btn_finish_register);
        btnFinishRegister.setOnClickListener(this);
        imgUserHead.setOnClickListener(this);


        editPassword.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
        editAffirmPassword.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
        // The nickname gets its own focus listener so the all-digit check runs before the
        // validator.
        editNickName.setOnFocusChangeListener(nickNameEditListener);
    }


    private void setHeadImg(String headImg) {
        imgFilePath = headImg;
        imageLoader.displayImage(imgUserHead, headImg, 360);
    }


    private boolean checkData() {
        return true;
    }


    /**
     * Lowercases, then MD5-hashes the password, the same way the login screen does, so both
     * screens produce the same hash for the same entry. LoginHelper.LoginResultResponse adapts the
     * response into calls on loginCallBack.
     */
    private void sendInfo(String pwd, String nickName) {
        progressDialog.show();
        UserApi.register(phoneNumber, verifyCode, AppUtils.md5(pwd.toLowerCase()), nickName, imgFilePath, AppUtils.getAndroidId(this), new LoginHelper.LoginResultResponse(loginCallBack));
    }

    private LoginHelper.LoginListener loginCallBack = new LoginHelper.LoginListener() {
        @Override
        public void onLoginStart() {

        }

        @Override
        public void onLoginSuccess(TUser user) {
            // Records two success events, then returns RESULT_OK to the caller and closes.
            hideProgressDialog();
            onStatisticserEventValue("register_success");
            iEvent.onEvent("3001225_9_1_5");
            setResult(RESULT_OK);
            finish();
        }

        @Override
        public void onLoginError(VolleyError error) {
            // On error the dialog closes and the form stays open for another attempt.
            AppUtils.showRequestError(error);
            hideProgressDialog();
        }
    };

    private FormValidationListener.ValidationSuccessCallback onSuccessListener = new FormValidationListener.ValidationSuccessCallback() {

        @Override
        public void onSucceeded() {
            sendInfo(editPassword.getText().toString(), editNickName.getText().toString());
        }
    };


    private View.OnFocusChangeListener nickNameEditListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Acts only on focus loss. isDigitsOnly is true for empty text, so the isEmpty guard
            // lets an empty nickname fall through to the Required rule. 12345 gets the digit error
            // and skips the validator, while abc12 goes on to the validator.
            if (!hasFocus) {
                if (!TextUtils.isEmpty(editNickName.getText()) && TextUtils.isDigitsOnly(editNickName.getText())) {
                    editNickName.setError("昵称不能为纯数字");
                } else {
                    validationHelper.getFocusChangeListener().onFocusChange(v, hasFocus);
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish_register:
                // Same all-digit check as on focus loss; when it fails, validate() is not called,
                // so nothing is sent.
                if (!TextUtils.isEmpty(editNickName.getText()) && TextUtils.isDigitsOnly(editNickName.getText())) {
                    editNickName.setError("昵称不能为纯数字");
                } else {
                    validationHelper.validate();
                }
                break;
            case R.id.img_user_head:
                Intent intent = new Intent(this, TMultipleImageSelectActivity.class);
                intent.putExtra("selectHead", true);
                startActivityForResult(intent, SELECT_PIC_CODE);
                break;
        }
    }

    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PIC_CODE && resultCode == RESULT_OK) {
            // Only the first selected file is cropped; an empty or missing list returns without
            // opening the crop screen.
            List<LocalFile> selectPic = (List<LocalFile>) data.getSerializableExtra("localFiles");
            if (selectPic == null || selectPic.size() == 0) {
                return;
            }
            Intent intent = new Intent(this, TCropActivity.class);
            intent.putExtra("picPath", selectPic.get(0).getPath());
            startActivityForResult(intent, CROP_IMG_CODE);

        } else if (requestCode == CROP_IMG_CODE && resultCode == 2) {
            // The crop screen's result is accepted only with result code 2, not RESULT_OK; its
            // first file becomes the head picture through setHeadImg.
            List<LocalFile> result = (List<LocalFile>) data.getSerializableExtra("localFiles");
            if (result == null || result.size() == 0) {
                return;
            }
            setHeadImg(result.get(0).getPath());
        }
    }
}
