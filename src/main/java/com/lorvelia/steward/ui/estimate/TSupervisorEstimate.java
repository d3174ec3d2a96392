/*
 * Supervisor-service evaluation built on the base screen. The chosen level, the recommend switch
 * and the comment text are written straight into the shared EstimateHolder.estimate object, which
 * CompanyServiceApi.submitEstimate then sends with the base callback. subInitData restores earlier
 * values from that object and from the intent. onDestroy saves non-empty comment text back into
 * the object, so a reopened screen shows the draft.
 */
package com.lorvelia.steward.ui.estimate;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.lorvelia.api.CompanyServiceApi;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.custom.TSwitch;
import com.lorvelia.steward.ui.projectmanager.EstimateHolder;
import com.lorvelia.steward.util.ToastUtil;

public class TSupervisorEstimate extends EstimateActivity implements TSwitch.OnSwitchChangeListener{

    /**
     * Opens the screen for a result with request code 10002. The base class sets RESULT_OK only
     * after a successful submit.
     */
    public static void start(Activity activity,int level,String status){
        Intent intent = new Intent().setClass(activity,
                com.lorvelia.steward.ui.estimate.TSupervisorEstimate.class);
        intent.putExtra("jlLevel", level);
        intent.putExtra("status", status);
        activity.startActivityForResult(intent, 10002);
    }

    private TSwitch mTSwitch;

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onPageEvent(this, "1_20250_9_10039");
    }

    @Override
    public void subInitView() {
        mActionBarLayout.setTitleText("评价监理服务");
        mTSwitch = findView(R.id.switchBtn);
        mTSwitch.setOnSwitchChangeLister(this);
        estimateStar.setVisibility(View.GONE);
        linearLayout1.setVisibility(View.VISIBLE);
        linearLayout2.setVisibility(View.VISIBLE);
        linearLayout3.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.GONE);
        editText.setHint("说点什么让我们改进吧～");
    }

    @Override
    public void subInitData() {
        // radioGroup.check fires onCheckedChanged, because the listener was attached in initView.
        // For example, jlLevel 2 checks the middle button and writes 2 into the estimate; values
        // outside 1 to 3 leave nothing checked.
        if (jlLevel == 1) {
            radioGroup.check(R.id.checkbox_good);
        } else if (jlLevel == 2) {
            radioGroup.check(R.id.checkbox_middle);
        } else if (jlLevel == 3) {
            radioGroup.check(R.id.checkbox_bad);
        }
        // With no stored recommend value the switch defaults to on; otherwise only "1" turns it
        // on. The draft comment is restored only in the branch where a recommend value exists.
        if(TextUtils.isEmpty(EstimateHolder.estimate.jlRecommend)){
            mTSwitch.setCheck(true);
        }else{
            if("1".equals(EstimateHolder.estimate.jlRecommend)){
                mTSwitch.setCheck(true);
            }else{
                mTSwitch.setCheck(false);
            }
            if (!TextUtils.isEmpty(EstimateHolder.estimate.jlContext)) {
                int textLength = EstimateHolder.estimate.jlContext.length();
                editText.setText(EstimateHolder.estimate.jlContext);
                // Places the cursor after the restored text.
                editText.setSelection(textLength);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // A level of 0 means no overall rating has been picked yet.
        if(EstimateHolder.estimate.jlLevel == 0){
            ToastUtil.showToast("请选择总体评价");
        }else{
            // The trimmed text is stored before validation, so even a rejected attempt updates the
            // draft.
            EstimateHolder.estimate.jlContext = editText.getText().toString().trim();
            if(editText.getText() == null || !TextUtils.isEmpty(editText.getText().toString().trim())) {
                // The 300 limit counts the untrimmed text, while the 15 minimum counts the trimmed
                // copy. For example, 14 letters padded with spaces is still too short.
                if(editText.getText().toString().length() > 300){
                    ToastUtil.showToast("最多只能输入300字的内容");
                } else if(EstimateHolder.estimate.jlContext.length() < 15){
                    ToastUtil.showToast("最少输入15字的内容");
                } else {
                    submitEstimate();
                }
            }else {
                ToastUtil.showToast("不能提交空白评价哦");
            }
        }
    }

    private void submitEstimate(){
        // The base callback dismisses this dialog in onFinish2 or onSuccess2.
        submitForm.show("正在提交...");
        CompanyServiceApi.submitEstimate(EstimateHolder.estimate, responseForm);
    }

    @Override
    public void success() {
        super.success();
        // The event id depends on whether fromType is 0 or any other value.
        iEvent.onEvent(fromType == 0 ? "3001225_7_6_20" : "3001225_7_9_15");
    }

    @Override
    public void switchChange(TSwitch TSwitch, boolean isCheck) {
        switch (TSwitch.getId()) {
            case R.id.switchBtn:
                if (isCheck) {
                    // The choice is stored as the string "1" or "0", the same form subInitData
                    // reads back.
                    EstimateHolder.estimate.jlRecommend = "1";
                } else {
                    EstimateHolder.estimate.jlRecommend = "0";
                }
                break;
        }
    }

    //总体评价
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the three buttons to levels 1 good, 2 middle and 3 bad; any other id leaves the
        // stored level unchanged.
        switch (checkedId) {
            case R.id.checkbox_good:
                EstimateHolder.estimate.jlLevel = 1;
                break;
            case R.id.checkbox_middle:
                EstimateHolder.estimate.jlLevel = 2;
                break;
            case R.id.checkbox_bad:
                EstimateHolder.estimate.jlLevel = 3;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Keeps the untrimmed text as a draft in the shared estimate. Empty text leaves the
            // previous draft in place, and any exception is only printed so destruction continues.
            if (!TextUtils.isEmpty(editText.getText()) && EstimateHolder.estimate != null) {
                EstimateHolder.estimate.jlContext = editText.getText().toString();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
