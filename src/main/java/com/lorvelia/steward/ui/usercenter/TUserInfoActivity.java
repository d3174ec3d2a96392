/*
 * Shows the session user's avatar, nickname and phone number and opens an editor screen for each
 * of them. initData must run before initView, because initView reads the user field without a null
 * check. An avatar change goes through three steps: image selection, cropping, then an upload
 * whose callback writes the new path to the session user and, while the activity is valid, to the
 * image view. finish reports FINISH_CHANGED to the caller only after the nickname or avatar flow
 * has set isChanged.
 */
package com.lorvelia.steward.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TPortrait;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.ui.own.TBindPhoneActivity;
import com.lorvelia.steward.ui.own.TEditNickNameActivity;
import com.lorvelia.steward.ui.own.TModifyPasswordActivity;
import com.lorvelia.steward.ui.selectpic.TCropActivity;
import com.lorvelia.steward.ui.selectpic.TMultipleImageSelectActivity;

import java.util.List;

public class TUserInfoActivity extends TBaseActivity implements View.OnClickListener{

    /**
     * onActivityResult tells the child screens' results apart by these codes, so each value must
     * stay distinct.
     */
    private  static final int EDIT_NICK_NAME_CODE = 100;
    private static final int MODIFY_PASSWORD_CODE = 101;
    private static final int BIND_PHONE_CODE = 102;
    private static final int SELECT_IMG_CODE = 104;
    private static final int CROP_IMG_CODE = 108;

    private ImageView imgHeadPhoto;
    private TextView txtNickName;
    private TextView txtPhone;
    private LinearLayout linearBindPhone;
    private TextView txtPhoneNumber;
    private TextView txtModifyPassword;
    private TextView txtBindPhone;
    
    /**
     * Loaded by initData and read again after a nickname edit; the bind-phone branch reuses it
     * without reading it again.
     */
    private TUser user;


    public static void startActivity(Context context) {
        context.startActivity(new Intent(context,TUserInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        initData();
        initView();
    }

    @Override
    public void initData() {
        user = AppServices.getInstance().getSessionStore(this).getUser();
    }

    @Override
    public void initView() {

        imgHeadPhoto = (ImageView) findView(R.id.img_avatar);
        txtNickName = (TextView) findView(R.id.txt_nick_name);
        txtPhone = (TextView) findView(R.id.txt_phone_number);
        imageLoader.loadImage(imgHeadPhoto, user.getAvatar(),360);
        txtNickName.setText(user.getNick());
        txtPhone.setText(user.getPhoneNumber());


        findView(R.id.linear_change_avatar).setOnClickListener(this);
        findView(R.id.linear_nick_name).setOnClickListener(this);

        linearBindPhone = (LinearLayout) findView(R.id.linear_bind_phone);
        // Uses the same id as txtPhone above, so both fields refer to one TextView.
        txtPhoneNumber = (TextView) findView(R.id.txt_phone_number);
        txtModifyPassword = (TextView) findView(R.id.txt_modify_password);
        txtBindPhone = (TextView) findView(R.id.txt_bind_phone);

        linearBindPhone.setOnClickListener(this);
        txtPhoneNumber.setOnClickListener(this);
        txtModifyPassword.setOnClickListener(this);
        // Runs last because it needs linearBindPhone, txtPhoneNumber, txtModifyPassword and
        // txtBindPhone already bound.
        setPhoneNumber();

    }

    private void setPhoneNumber() {
        // With no phone number, the row acts as a bind button, and the password option is hidden
        // along with its divider. Once a number exists, the row's listener is removed so it cannot
        // start binding again, and the password option is shown.
        if(TextUtils.isEmpty(user.getPhoneNumber())){
            setViewText(txtPhoneNumber,user.getPhoneNumber());
            txtBindPhone.setText(R.string.info_bind_phone);
            linearBindPhone.setOnClickListener(this);
            txtModifyPassword.setVisibility(View.GONE);
            findViewById(R.id.line_one).setVisibility(View.GONE);
        }else{
            setViewText(txtPhoneNumber,user.getPhoneNumber());
            txtBindPhone.setText(R.string.info_phone_number);
            linearBindPhone.setOnClickListener(null);
            txtModifyPassword.setVisibility(View.VISIBLE);
            findViewById(R.id.line_one).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null string is shown as empty text.
     */
    private void setViewText(TextView textView, String str) {
        textView.setText(str==null?"":str);
    }

    /**
     * 编辑状态
     */
    public static final int FINISH_CHANGED = 1;
    
    /**
     * true昵称或者头像修改了，页面需要刷新
     */
    private boolean isChanged = false;
    /**
     * The result must be set before super.finish for the caller to receive it. When nothing
     * changed, no result is set, so the caller does not get RESULT_OK and skips its refresh.
     */
    @Override
    public void finish() {
        if(isChanged){
            Intent intent = new Intent();
            intent.putExtra("finishState",FINISH_CHANGED);
            setResult(RESULT_OK,intent);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linear_change_avatar:
                Intent intent = new Intent(this,TMultipleImageSelectActivity.class);
                // The picker returns a localFiles list, which onActivityResult passes on to the
                // crop step.
                intent.putExtra("selectHead",true);
                startActivityForResult(intent,SELECT_IMG_CODE);
                
                break;
            case R.id.linear_nick_name:

                Intent intent1 = new Intent(TUserInfoActivity.this,TEditNickNameActivity.class);
                startActivityForResult(intent1,EDIT_NICK_NAME_CODE);

                break;
            case R.id.linear_bind_phone:
                Intent intent2 = new Intent(this,TBindPhoneActivity.class);
                // The bind screen takes the id under the key uid, while the password screen below
                // takes it under userId.
                intent2.putExtra("uid",getUid());
                startActivityForResult(intent2, BIND_PHONE_CODE);
                break;
            case R.id.txt_modify_password:
                Intent intent3 = new Intent(TUserInfoActivity.this,TModifyPasswordActivity.class);
                intent3.putExtra("userId",getUid());
                startActivityForResult(intent3, MODIFY_PASSWORD_CODE);
                break;
        }
    }

    private void netModifyAvatar(String path) {

        // The statistics event is sent before the upload starts, so it is recorded whatever the
        // upload's outcome.
        onStatisticserEventValue("change_avatar_success");

        UserApi.uploadPortrait(getUid(), path, new AvatarUploadCallback(this));
    }

    /**
     * Being a static nested class, it holds no implicit reference to the activity and reaches it
     * only through getActivity.
     */
    private static class AvatarUploadCallback extends ActivityPresenter{

        @Override
        public void onResponse(Object o) {
            // Casts the raw response to TDataResult and hands it to handleResult.
            handleResult((TDataResult) o);
        }

        public AvatarUploadCallback(TUserInfoActivity activity) {
            super(activity);
        }

        @Override
        public void handleResult(TDataResult result) {
            TUserInfoActivity activity = (TUserInfoActivity) getActivity();
            // The session user is fetched with the application context, so its stored avatar path
            // is updated even when the activity is no longer valid.
            TUser user = AppServices.getInstance().getSessionStore(TApplication.getAppContext()).getUser();
            if (user != null) {
                user.setAvatar(((TPortrait) result.getData()).getPath());
            }
            // View updates happen only when isValid accepts the activity.
            if(isValid(activity)) {
                activity.setImgAvatar(((TPortrait) result.getData()).getPath());

                activity.netFinished();
            }
        }
    }
    
    /**
     * A null or empty path leaves the current image in place.
     */
    private void setImgAvatar(String path){
        if (path!=null&&!path.equals("")){
            imageLoader.loadImage(imgHeadPhoto,path,360);
        }
    }

    private void netFinished() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected file goes to cropping; a missing or empty list starts nothing.
        if(requestCode==SELECT_IMG_CODE && resultCode==RESULT_OK){
            List<LocalFile> localFileList = (List<LocalFile>) data.getSerializableExtra("localFiles");
            if(localFileList!=null&&localFileList.size()!=0){
                Intent intent = new Intent(this,TCropActivity.class);
                intent.putExtra("picPath", localFileList.get(0).getPath());
                startActivityForResult(intent, CROP_IMG_CODE);
            }
        }else if(requestCode==CROP_IMG_CODE && resultCode==2){
            List<LocalFile> localFileList = (List<LocalFile>) data.getSerializableExtra("localFiles");
            if(localFileList!=null&&localFileList.size()!=0){
                netModifyAvatar(localFileList.get(0).getPath());
            }
            isChanged = true;
        }else if(requestCode == EDIT_NICK_NAME_CODE && resultCode == RESULT_OK){
            // The nickname editor is expected to have updated the session user, so the name is
            // read from there again.
            user = AppServices.getInstance().getSessionStore(this).getUser();
            if (user != null) {
                txtNickName.setText(user.getNick());
            }
            isChanged = true;
        }else if(requestCode == BIND_PHONE_CODE && resultCode == RESULT_OK) {
            // Shows the phone row again from the current user field.
            setPhoneNumber();
        }
    }
}
