/*
 * Screen where the user names a new home and saves it. start opens it for a result, with a TLive
 * model in the intent. The confirm button is enabled only while the field holds text. Pressing it
 * trims the name into the model, takes the live id from the session user and sends the model with
 * LiveApi.createLive. On success the model takes the returned id, the session user is updated from
 * it, and the name and city go back to the caller with RESULT_OK.
 */
package com.lorvelia.steward.ui.locale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.lorvelia.api.LiveApi;
import com.lorvelia.api.entity.locale.TLive;
import com.lorvelia.api.entity.locale.TLiveResult;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseActionBarActivity;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.util.EventStatistics;
import com.lorvelia.steward.util.ToastUtil;

public class TAddDiaryName extends BaseActionBarActivity {

    /**
     * This is the model passed in through start. It is written before the request and again by the
     * success handler.
     */
    private  TLive liveModel;
    private EditText editText;
    private ActionBarLayout mActionBarLayout;
    /**
     * code is the request code the caller gets back in onActivityResult. The model is stored under
     * "liveModel" and read back with getSerializableExtra, so it travels as a Serializable.
     */
    public static void start(Activity from,TLive liveModel,int code){
        Intent intent=new Intent().setClass(from,TAddDiaryName.class);
        intent.putExtra("liveModel", liveModel);
        from.startActivityForResult(intent,code);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_dairy_name);
        initView();
        // initView runs before initData, so liveModel is still null while the views are set up. It
        // is only used later, from the click listener.
        initData();

    }
    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onPageEvent(this,"1_20250_6_10004");
    }
    @Override
    public void initData() {

        liveModel = (TLive) getIntent().getSerializableExtra("liveModel");
    }

    @Override
    public void initView() {

        mActionBarLayout = getActionBarView();
        mActionBarLayout.setTitleText("创建新家");
        mActionBarLayout.setConfirmBtnText("保存");
        // The button starts disabled to match the empty field, and the watcher below then toggles
        // it.
        mActionBarLayout.getConfirmBtn().setEnabled(false);
        editText = (EditText) findView(R.id.addDiaryName);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptiness is checked here, so a name made only of spaces enables the
                // button. The click handler catches that case with its trimmed check.
                if (TextUtils.isEmpty(s)) {
                    mActionBarLayout.getConfirmBtn().setEnabled(false);
                } else {
                    mActionBarLayout.getConfirmBtn().setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mActionBarLayout.setConfirmOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iEvent.onEvent("3001225_4_8_1");

                if(TextUtils.isEmpty(editText.getText().toString().trim())){
                    toast("请输入标题");
                    return;
                }
                liveModel.liveName = editText.getText().toString().trim();
                EventStatistics.onEventValue("LIVE_PERSONAL_DATA");
                hideSoftInput();
                // The progress indicator is shown before the request is sent. On success the
                // activity finishes.
                ToastUtil.showProgress(TAddDiaryName.this,null);
                // Only onResult is overridden, so errors go through ActivityPresenter's own
                // handling. false is the isNeedErrorInfo flag passed to it.
                ActivityPresenter activityPresenter = new ActivityPresenter(TAddDiaryName.this,false) {

                    @Override
                    public void onResult(TBaseActivity activity, TDataResult result) {
                        handleSuccess((TAddDiaryName) activity, result);
                    }
                    public void handleSuccess(TAddDiaryName activity,TDataResult<TLiveResult> result){
                        super.onResult(activity, result);
                        iEvent.onEvent("3001225_4_8_2");
                        // The id from the server's reply overwrites the live id that was copied
                        // from the session before the request.
                        liveModel.liveId = result.getData().id;
                        Intent intent=new Intent();
                        // The caller reads the name under "localeiname" and the city under "city".
                        // cummityCity is never set in this class, so it comes from the model the
                        // caller passed in.
                        intent.putExtra("localeiname", liveModel.liveName);
                        intent.putExtra("city", liveModel.cummityCity);
                        // The session user is updated before setResult and finish, so it already
                        // holds the new home when the caller receives RESULT_OK.
                        updateUserinfo(liveModel);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                };


                // The current user's live id goes into the model before sending, and it is
                // replaced on success.
                liveModel.liveId = AppServices.getInstance().getSessionStore(context).getUser().getLiveId();
                new LiveApi().createLive(liveModel, activityPresenter);


            }
        });

    }
    /**
     * 将新家信息同步到当前用户
     */
    public void updateUserinfo(TLive liveChangeModel) {
        // This changes the user object held by the session store. Live id, area, community, company
        // and the types are copied from the model, and the two flags are set to fixed values.
        TUser user = AppServices.getInstance().getSessionStore(context).getUser();
        user.setLiveId(liveChangeModel.liveId);
        user.setArea(liveChangeModel.area);
        user.setCommunity(liveChangeModel.community);
        user.setCompany(liveChangeModel.company);
        user.setHasname("1");
        user.setHomeType(liveChangeModel.homeType);
        user.setCorpType(liveChangeModel.corpType);
        user.setNeedUpdateUserInfo("0");
    }

}
