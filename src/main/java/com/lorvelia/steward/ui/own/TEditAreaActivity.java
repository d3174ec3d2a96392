/*
 * Edits the signed-in user's decoration area. The save item runs FormValidator against the
 * NumberRule on editArea; on success, netModifyArea shows a progress dialog. It then sends a TLive
 * holding the user id, live id and typed area through LiveApi.createLive. EditAreaResultListener
 * writes the area into the session user, records an event and closes with RESULT_OK; handleFinish
 * dismisses the dialog.
 */
package com.lorvelia.steward.ui.own;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.annotation.NumberRule;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.entity.locale.TLive;
import com.lorvelia.api.entity.locale.TLiveResult;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseFormActionBarActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;

// 编辑面积
public class TEditAreaActivity extends BaseFormActionBarActivity {

    /**
     * Accepts only floats above zero: "85.5" passes, while "0" or "-3" fail with the given
     * message.
     */
    @NumberRule(type = NumberRule.NumberType.FLOAT, gt = 0f, message = "请输入大于零的数", order = 1)
    private EditText editArea;
    private ProgressDialog dialog;
    private FormValidator validationHelper;
    private TUser user;


    /**
     * After a successful save, the caller receives RESULT_OK in onActivityResult under
     * requestCode.
     */
    public static void startActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, TEditAreaActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_area);
        initData();
        initView();
    }

    @Override
    public void initData() {
        user = AppServices.getInstance().getSessionStore(this.getApplication()).getUser();
        // The validator reads this activity's annotated fields, so editArea must be assigned in
        // initView before validate runs.
        validationHelper = new FormValidator(this);
        validationHelper.setValidationCallback(onSuccessListener);
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交装修面积···");
    }

    @Override
    public void initView() {

        editArea = findView(R.id.edit_area);


        // Leaving the field runs the validator's focus check, and the base class watcher is told
        // about each edit.
        editArea.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
        editArea.addTextChangedListener(getTextWatcher());
    }

    @Override
    protected boolean checkData() {
        // Only checks that something was typed; whether it is a number above zero is left to the
        // validator on save.
        return !TextUtils.isEmpty(editArea.getText());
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
        if (item.getItemId() == R.id.action_save) {

            // The request is sent from onSuccessListener, never from here, and super is still
            // called afterwards for this item too.
            validationHelper.validate();
        }
        return super.onOptionsItemSelected(item);
    }

    private FormValidationListener.ValidationSuccessCallback onSuccessListener = new FormValidationListener.ValidationSuccessCallback() {
        @Override
        public void onSucceeded() {
            netModifyArea();
        }
    };


    private void netModifyArea() {

        dialog.show();
        TLive apply = new TLive();
        apply.userId = user.getUserId();
        // The area is sent as the raw typed text, for example "85.5", and the same string is
        // handed to the listener for the session update.
        apply.area = editArea.getText().toString();
        apply.liveId = user.getLiveId();
        new LiveApi().createLive(apply, new EditAreaResultListener(this,apply.area));
    }

    private static class EditAreaResultListener extends ActivityPresenter<TEditAreaActivity, TLiveResult> {

        private String liveArea;

        public EditAreaResultListener(TEditAreaActivity editAreaActivity, String liveArea) {
            // false marks this as a request that is not paged.
            super(editAreaActivity, false);
            this.liveArea = liveArea;
        }

        @Override
        public void handleResult(TEditAreaActivity activity,TDataResult<TLiveResult> response) {
            super.handleResult(activity,response);
            // Updates the cached user object in place once the server accepts the area, so screens
            // reading the session user see the new value.
            AppServices.getInstance().getSessionStore(activity.getApplication()).getUser().setArea(liveArea);
            activity.iEvent.onEvent("3001225_7_12_18");
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

        @Override
        protected void handleFinish(TEditAreaActivity activity) {
            super.handleFinish(activity);
            // Closes the dialog opened in netModifyArea.
            activity.dialog.dismiss();
        }
    }


    @Override
    protected void onResume() {

        super.onResume();
        iEvent.onPageResume(this,"1_20250_9_10011"); //跳转到Page
    }
}
