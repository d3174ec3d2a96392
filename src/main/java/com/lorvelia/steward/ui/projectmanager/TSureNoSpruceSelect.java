/*
 * Submits the decoration company the user has chosen to sign with. start copies the fields of a
 * TSignCom into intent extras, and initView rebuilds a TSignCom from them. initView also sets up
 * the confirm button and a tappable phone line. Pressing the confirm button shows the progress
 * dialog and sends the rebuilt object through CompanyServiceApi.submitSign. NoSpruceSubmitCallback
 * hides the dialog when the request completes. A result toasts, records an event, sets RESULT_OK
 * and finishes, and an error only toasts. Tapping the phone text asks for confirmation before
 * dialling the number held in the call_to8to string.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.CompanyServiceApi;
import com.lorvelia.api.entity.brackgroud.TSignCom;
import com.lorvelia.api.entity.brackgroud.TStatue;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.clickstream.ClickStreamApi;
import com.lorvelia.steward.BaseActionBarActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.util.AppUtils;

/**
 * 提交签约装修公司页面
 */
public class TSureNoSpruceSelect extends BaseActionBarActivity {

    private int requestCode = 10001;

    public ProgressDialog progressDialog;
    private ActionBarLayout mActionBarLayout;
    private TextView telTextView; // 电话按钮
    /**
     * Rebuilt from the launch extras in initView and sent as is by submit.
     */
    private TSignCom mTSignCom;//签约公司信息
    /**事件统计*/
    private ClickStreamApi iEvent;


    public static void start(Activity activity, TSignCom com, int reqcode) {

        Intent intent = new Intent().setClass(activity, TSureNoSpruceSelect.class);
        intent.putExtra("comId", com.comId);//公司id
        intent.putExtra("productId", com.productId);//产品id
        intent.putExtra("comName", com.comName);//公司名字
        intent.putExtra("zxbyh", com.zxbyh);//标记
        // comStatue travels under the key isFallCity, which initView reads back into the same
        // field.
        intent.putExtra("isFallCity", com.comStatue);//是否落地城市
        activity.startActivityForResult(intent, reqcode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_spruce);
        // initView runs before initData, so iEvent is only assigned afterwards; it is first used
        // in submitSuccess, after a network reply.
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        iEvent = AppServices.getInstance().getClickTracker().getEventApi();
    }


    @Override
    public void initView() {
        mTSignCom = new TSignCom();
        mTSignCom.comId = getIntent().getStringExtra("comId");
        mTSignCom.productId = getIntent().getStringExtra("productId");
        mTSignCom.zxbyh = getIntent().getStringExtra("zxbyh");
        mTSignCom.comName = getIntent().getStringExtra("comName");
        mTSignCom.comStatue = getIntent().getStringExtra("isFallCity");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("提交中···");
        mActionBarLayout = getActionBarView();
        mActionBarLayout.setConfirmBtnText("提交");
        mActionBarLayout.setTitleText("提交签约装修公司");
        mActionBarLayout.setConfirmOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        telTextView = (TextView) findView(R.id.telTextView);
        SpannableString spannableString = new SpannableString(getString(R.string.call_to8to));
        // The span covers the whole appended string, so any tap on the number text triggers the
        // call dialog.
        spannableString.setSpan(new PhoneClickSpan(), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        telTextView.append(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        telTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Transparent highlight stops the pressed span from being painted with the default
        // highlight colour.
        telTextView.setHighlightColor(Color.TRANSPARENT);

        Log.v("devlog", "=======mTSignCom=========" + mTSignCom);

    }

    private void submit() {
        showDialog("提交中...");
        CompanyServiceApi.submitSign(mTSignCom, new NoSpruceSubmitCallback(this));
    }
    /**
     * Inner, not static, so TSureNoSpruceSelect.this and the target argument refer to the same
     * activity here.
     */
    public class NoSpruceSubmitCallback extends ActivityPresenter<TSureNoSpruceSelect, TStatue> {

        public NoSpruceSubmitCallback(TSureNoSpruceSelect activity) {
            super(activity);
        }

        @Override
        protected void onComplete(TSureNoSpruceSelect target) {
            super.onComplete(target);
            TSureNoSpruceSelect.this.hideProgressDialog();
        }

        @Override
        public void onResult(TSureNoSpruceSelect target, TDataResult<TStatue> responseObj) {
            super.onResult(target, responseObj);
            // Any returned result counts as success; the TStatue content is not examined.
            submitSuccess();
        }

        @Override
        public void onError(TSureNoSpruceSelect target, VolleyError error) {
            super.onError(target, error);
            toast("提交失败");
        }
    }

    private class PhoneClickSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            performOnclick();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Draws the number in a fixed link colour and underlined so it reads as tappable.
            ds.setColor(0xFF34C083);
            ds.setUnderlineText(true);
        }

        @Override
        public CharacterStyle getUnderlying() {
            return super.getUnderlying();
        }
    }

    private void performOnclick() {
        AppUtils.showTwoChoiceDialog(this, "拨打电话", getString(R.string.call_to8to), "拨打", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // ACTION_CALL places the call directly rather than opening the dialer, which on
                // Android needs the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.call_to8to)));
                startActivity(intent);
            }
        });
    }

    private void submitSuccess(){
        toast("提交成功");
        // Event is recorded before setResult and finish so it is logged while the activity is
        // still open.
        iEvent.onEvent("3001225_7_7_2");
        setResult(RESULT_OK);
        finish();
    }

    public void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showDialog(String msg) {
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }


}
