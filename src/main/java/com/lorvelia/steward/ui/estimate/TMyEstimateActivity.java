/*
 * Lists the user's own company comments for one project in a list with sticky headers. onCreate
 * reads the project id and fromType, builds one TCompanyCommentDetail that the adapter holds, and
 * starts the fetch. CommentResponseHandler copies each successful result into that same object and
 * refreshes the adapter. A RESULT_OK return for REQUEST_CODE reloads the list and makes finish
 * report RESULT_OK to the caller.
 */
package com.lorvelia.steward.ui.estimate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvelia.api.CompanyServiceApi;
import com.lorvelia.api.entity.company.TCompanyCommentDetail;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.CompanyCommentAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 查看评价
 */
public class TMyEstimateActivity extends TBaseActivity {

    private StickyListHeadersListView introduceListView;
    private CommentResponseHandler myResponse;
    /**
     * The adapter keeps this instance, so updates change its contents in place instead of
     * replacing it.
     */
    private TCompanyCommentDetail tCompanyCommentDetail;
    private CompanyCommentAdapter tCompanyCommentGroupAdapter;
    private String yid;
    /**
     * 是否请求了评论
     */
    private boolean isEstimate = false;
    private int fromType;
    /**
     * onActivityResult reacts only to this request code.
     */
    public static final int REQUEST_CODE = 10;

    public static void start(Context context, String yid, int fromType) {
        Intent intent = new Intent().setClass(context,
                TMyEstimateActivity.class);
        intent.putExtra("yid", yid);

        intent.putExtra("fromType", fromType);

        context.startActivity(intent);
    }

    /**
     * context must be an Activity because of the cast; the result comes back to its
     * onActivityResult under the given requestCode.
     */
    public static void start(Context context, String yid, int fromType, int requestCode) {
        Intent intent = new Intent().setClass(context,
                TMyEstimateActivity.class);
        intent.putExtra("yid", yid);
        intent.putExtra("fromType", fromType);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Without the fromType extra, initData reads fromType as -1.
     */
    public static void start(Context context, String yid) {
        Intent intent = new Intent().setClass(context, TMyEstimateActivity.class);
        intent.putExtra("yid", yid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        // initData builds the adapter that initView attaches, so it must run first; onReload then
        // starts the first fetch.
        initData();
        initView();
        onReload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //1_20250_9_10040
        iEvent.onPageResume(this, "1_20250_9_10040");
    }

    @Override
    public void initData() {
        yid = getIntent().getStringExtra("yid");
        fromType = getIntent().getIntExtra("fromType", -1);
        tCompanyCommentDetail = new TCompanyCommentDetail();
        tCompanyCommentDetail.setComment(new ArrayList<>());
        tCompanyCommentGroupAdapter = new CompanyCommentAdapter(context, tCompanyCommentDetail, imageLoader);
        tCompanyCommentGroupAdapter.setFromType(fromType);
        myResponse = new CommentResponseHandler(this);
        actionBar.setTitle("我的评价");
    }

    @Override
    public void initView() {
        introduceListView = (StickyListHeadersListView) findView(R.id.comment_listview);
        introduceListView.setAdapter(tCompanyCommentGroupAdapter);

    }

    @Override
    protected void onReload() {
        showLoadView();
        // The second argument is passed empty, and the reply goes to myResponse.
        CompanyServiceApi.getCompanyComments(yid, "", myResponse);
    }

    @Override
    public void finish() {
        // RESULT_OK is sent only after a child screen has returned a successful result, which
        // tells the caller the comments changed.
        if (isEstimate) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // The flag is set before reloading, so finish reports the change even if the reload
            // fails.
            isEstimate = true;
            onReload();
        }
    }

    private class CommentResponseHandler extends ActivityPresenter {

        public CommentResponseHandler(TMyEstimateActivity context) {
            super(context, true);
        }

        /**
         * Both success callbacks lead to updateComments; load-finished goes to onLoadFinished,
         * which does nothing.
         */
        @Override
        public void onSuccess(Object context, TDataResult response) {
            updateComments((TMyEstimateActivity) context, response);
        }


        @Override
        public void onActivityLoadFinished(TBaseActivity context, TDataResult result) {
            onLoadFinished((TMyEstimateActivity) context, result);
        }

        public void onLoadFinished(TMyEstimateActivity context, TDataResult<TCompanyCommentDetail> result) {
        }

        @Override
        public void onActivitySuccess(TBaseActivity context, TDataResult result) {
            updateComments((TMyEstimateActivity) context, result);
        }

        public void updateComments(TMyEstimateActivity context, TDataResult<TCompanyCommentDetail> response) {

            // The base success handling runs first. If the result or its comment list is null, the
            // old comments stay on screen.
            super.onActivitySuccess(context, response);
            TCompanyCommentDetail result = response.getData();
            if (result != null && result.getComment() != null) {
                // Clearing and refilling the shared list keeps the adapter's reference valid. The
                // header fields are also copied before notifyDataSetChanged redraws the list.
                tCompanyCommentDetail.getComment().clear();
                tCompanyCommentDetail.getComment().addAll(result.getComment());
                tCompanyCommentDetail.setHeadPhoto(result.getHeadPhoto());
                tCompanyCommentDetail.setUserName(result.getUserName());
                tCompanyCommentDetail.setYid(result.getYid());
                tCompanyCommentDetail.setCom_id(result.getCom_id());
                tCompanyCommentDetail.setZxbyh(result.getZxbyh());
                tCompanyCommentGroupAdapter.notifyDataSetChanged();

            }
        }
    }

}
