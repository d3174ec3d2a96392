/*
 * Collects a reason for refusing a payment, through the text and image form of
 * SubmitWithImagesActivity, and files it as a complaint with SupervisorApi.submitProtection. The
 * complaint carries uid, yid, gcjd, the uploaded image URLs and the fixed type "1". The response
 * goes to the base class's SubmitResponseCallback.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvelia.api.SupervisorApi;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;

import java.util.List;

/**
 * 不同意付款
 */
public class TDisagreeRemitActivity extends SubmitWithImagesActivity {

    private String uid, yid, gcjd;

    /**
     * Starts without waiting for a result.
     */
    public static void startActivity(Context context, String yid, String gcjd) {
        Intent intent = new Intent(context, TDisagreeRemitActivity.class);
        intent.putExtra("yid", yid);
        intent.putExtra("gcjd", gcjd);
        context.startActivity(intent);
    }

    /**
     * Starts for a result under requestCode.
     */
    public static void startActivity(Activity activity, String yid, String gcjd,
                                     int requestCode) {
        Intent intent = new Intent(activity, TDisagreeRemitActivity.class);
        intent.putExtra("yid", yid);
        intent.putExtra("gcjd", gcjd);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disagree_remit);
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        uid = AppServices.getInstance().getSessionStore(getApplicationContext()).getUid();
    }

    @Override
    protected void initParam(Bundle savedInstance) {
        super.initParam(savedInstance);
        yid = savedInstance.getString("yid");
        gcjd = savedInstance.getString("gcjd");
    }

    @Override
    public void initView() {
        super.initView();
        // The hint asks for a 15 to 300 character reason, and the dialog text is set for filing a
        // complaint.
        editContent.setHint("请告诉我们您不同意付款的原因( 15~300字 )");
        setProgressDialog("正在提交投诉···");
    }

    @Override
    public void onSubmit(String result, List<String> onLineUrlList) {
        SupervisorApi.submitProtection(uid, yid, result, gcjd, onLineUrlList, "1",
                new SubmitWithImagesActivity.SubmitResponseCallback(this));
    }

    @Override
    public String getDialogHintText() {
        return "确定要提交投诉吗？";
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onPageResume(this,"1_20250_9_10043");
    }
}
