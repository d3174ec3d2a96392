/*
 * Base screen for submitting an evaluation. onCreate inflates the shared layout, then initView
 * binds the common views and the submit button, and initData reads the intent extras, builds the
 * submit callback and applies the status-based tip visibility. Subclasses plug in through
 * subInitView, which runs at the end of view binding, and subInitData, which runs after the
 * callback exists but before the visibility rule, so that rule overrides any visibility a subclass
 * set. On a server status of 1 the callback runs the success hook, returns RESULT_OK to the caller
 * and closes the screen.
 */
package com.lorvelia.steward.ui.estimate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.entity.brackgroud.TStatue;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseActionBarActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.custom.TMyRadioButton;

/**
 * 评价基类Activity
 */

public abstract  class EstimateActivity extends BaseActionBarActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,TMyRadioButton.OnMinRadioSelectListener{

    public ActionBarLayout mActionBarLayout;
    public EditText editText;
    public TextView tipText;
    public LinearLayout recomandFriend;
    public CallbackListener<TStatue> responseForm;
    public com.lorvelia.steward.callback.LoadingDialog submitForm;
    //是不是装修宝
    public int isZhangxiubao;
    public String status;
    public RadioGroup radioGroup;
    public TMyRadioButton radioButton1, radioButton2, radioButton3;
    public LinearLayout linearLayout1, linearLayout2, linearLayout3,estimateStar;
    /**
     * Level passed in by the caller. It stays 0 when the extra is absent, and subclasses treat 0
     * as no preselected rating.
     */
    public int jlLevel = 0;
    public int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimate);
        // initView must run first because initData and subInitData use the views and the loading
        // dialog that initView creates.
        initView();
        initData();
    }

    public abstract void subInitView();
    public abstract void subInitData();

    @Override
    public void initData() {
        isZhangxiubao = getIntent().getIntExtra("zxbyh", 0);
        status = getIntent().getStringExtra("status");
        jlLevel = getIntent().getIntExtra("jlLevel",0);
        fromType = getIntent().getIntExtra("fromType", 0);
        // Shared submit callback that subclasses hand to their network call; it is bound to this
        // activity.
        responseForm = new ActivityPresenter<EstimateActivity, TStatue>(EstimateActivity.this,false) {

            @Override
            protected void onFinish2(EstimateActivity activity) {
                super.onFinish2(activity);
                submitForm.dismiss();
            }

            @Override
            public void onError2(EstimateActivity activity, VolleyError error) {
                super.onError2(activity, error);
                toast("评价失败");
            }

            @Override
            public void onSuccess2(EstimateActivity activity, TDataResult<TStatue> dataResult) {
                super.onSuccess2(activity, dataResult);
                submitForm.dismiss();

                // A status of 1 counts as accepted. Any other value, for example 0, shows the
                // failure toast and keeps the screen open for another try.
                if (dataResult.getData().getStatue() == 1) {
                    toast("评价成功");
                    // The subclass hook runs before the result is set and the screen closes.
                    success();
                    setResult(RESULT_OK);
                    finish();
                } else {
                    toast("评价失败");
                }
            }
        };
        subInitData();
        // "3".equals(...) also handles a null status. Status 3 shows the three tip rows and hides
        // the single tip text; any other value, including null, does the reverse.
        if("3".equals(status)){
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.VISIBLE);
            linearLayout3.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
        }else {
                linearLayout1.setVisibility(View.GONE);
                linearLayout2.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
        }
    }

    //评价成功
    public void success(){
    }

    @Override
    public void initView() {
        mActionBarLayout = getActionBarView();
        editText =  findView(R.id.estimateEdit);
        tipText =  findView(R.id.estimateTips);
        radioGroup = findView(R.id.estimateRadio);
        radioGroup.setOnCheckedChangeListener(this);
        radioButton1 = findView(R.id.checkbox_good);
        radioButton2 = findView(R.id.checkbox_middle);
        radioButton3 = findView(R.id.checkbox_bad);
        recomandFriend =  findView(R.id.recomandFriend);
        estimateStar =  findView(R.id.estimateStar);
        mActionBarLayout.setConfirmBtnText("提交");
        mActionBarLayout.setConfirmOnclickListener(this);
        linearLayout1 = findView(R.id.linTip1);
        linearLayout2 = findView(R.id.linTip2);
        linearLayout3 = findView(R.id.linTip3);
        // Created before subInitView so subclasses can rely on submitForm existing.
        submitForm = new com.lorvelia.steward.callback.LoadingDialog(EstimateActivity.this);
        subInitView();
        // While a finger is down or moving on the text box, the parent is told not to intercept
        // touches, so the box can scroll its own text inside a scrolling container. UP and CANCEL
        // hand control back to the parent.
        editText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                }
                // Returning false leaves the event to the EditText's normal handling, such as
                // cursor placement.
                return false;
            }

        });
        this.mActionBarLayout.getConfirmBtn().setEnabled(true);
    }

    @Override
    public void onMinRadioSelect() {
        // Shown when the rating is moved downward; the message says the rating may only go from
        // bad toward good or stay the same.
        toast("为了防止恶意差评，只能从差到好或保持不变哦");
    }

    /**
     * 检测EditText
     */
    private boolean checkOutText(CharSequence charSequence) {

        // Null and empty text both count as missing; any other text passes, even whitespace only.
        if (TextUtils.isEmpty(charSequence)) {
            return false;
        }
        return true;
    }
}
