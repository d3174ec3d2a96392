/*
 * A quick rights-protection form, built on SubmitWithImagesActivity, which supplies the text
 * field, image handling and submit flow. The static startActivity logs a click event and opens the
 * screen with "yid" and "gcjd" extras. initParam and onSaveInstanceState read and write those same
 * two keys. onSubmit sends the text and files, together with the session uid, through
 * SupervisorApi.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvelia.api.SupervisorApi;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;

import java.util.List;

/**
 * 快速维权
 */

public class TProtectRightActivity extends SubmitWithImagesActivity {

    private String yid;
    private String gcjd;

    private String uid;

    /**
     * Use this entry point so the click event is recorded before the screen opens with both
     * extras.
     */
    public static void startActivity(Context context, String yid, String gcjd) {
        AppServices.getInstance().getClickTracker().getEventTracker().onEvent("3001225_7_6_23");
        Intent intent = new Intent(context, TProtectRightActivity.class);
        intent.putExtra("yid", yid);
        intent.putExtra("gcjd", gcjd);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect_right);
        initData();
        initView();
    }

    @Override
    protected void initParam(Bundle savedInstanceState) {
        super.initParam(savedInstanceState);
        // The keys match those written by startActivity and onSaveInstanceState, so yid and gcjd
        // can be read back after the activity is recreated.
        yid = savedInstanceState.getString("yid");
        gcjd = savedInstanceState.getString("gcjd");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("yid", yid);
        outState.putString("gcjd", gcjd);
    }

    @Override
    public void initData() {
        // uid is read from the session store when the screen starts and is reused later by
        // onSubmit.
        uid = AppServices.getInstance().getSessionStore(getApplicationContext()).getUid();
        super.initData();
    }

    @Override
    public void initView() {
        // The base setup runs first because it provides editContent, whose hint is set next.
        super.initView();
        editContent.setHint("请告诉我们您对装修公司不满意的地方( 15~300字 )");
        setProgressDialog("正在提交快速维权···");
    }


    @Override
    public void onSubmit(String content, List<String> files) {
        iEvent.onEvent("3001225_7_6_24");
        // The response is handled by SubmitResponseCallback, which receives this activity.
        SupervisorApi.submitProtection(uid, yid, content, gcjd, files, "0", new SubmitResponseCallback(this));
    }

    @Override
    public String getDialogHintText() {
        return "确定要提交快速维权吗？";
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onPageResume(this,"1_20250_9_10044");
    }

}
