package com.lorvelia.steward.ui.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lorvelia.api.CompanyApi;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseActionBarActivity;
import com.lorvelia.steward.callback.ActivityPresenter;

/**
 * 写点评
 *
 * An owner's appraisal of one stage (node) of a project (yid): a design and a service star score
 * and a text. Status "2" writes the first appraisal of the stage; status "3" adds to the comment
 * "commentId", starting from its earlier stars. The result is RESULT_OK once the server took it.
 */
public class TCreateCommentActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * The longest text the form sends.
     */
    private static final int MAX_LENGTH = 300;

    private String node;
    private String userId;
    private String yid;
    private String status;
    private int starOne;
    private int starTwo;
    private String commentId;

    private RatingBar designBar;
    private RatingBar serviceBar;
    private EditText commentEdit;
    private CompanyApi companyApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_comment);
        initData();
        initView();
    }

    @Override
    protected void initParam(Bundle param) {
        super.initParam(param);
        node = param.getString("node");
        userId = param.getString("userId");
        yid = param.getString("yid");
        status = param.getString("type");
        starOne = param.getInt("starOne", 0);
        starTwo = param.getInt("starTwo", 0);
        commentId = param.getString("commentId");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("node", node);
        outState.putString("userId", userId);
        outState.putString("yid", yid);
        outState.putString("type", status);
        outState.putInt("starOne", starOne);
        outState.putInt("starTwo", starTwo);
        outState.putString("commentId", commentId);
    }

    @Override
    public void initData() {
        companyApi = new CompanyApi();
    }

    @Override
    public void initView() {
        setTitle(isAppend() ? R.string.comment_title_append : R.string.comment_title_create);
        getActionBarView().setConfirmBtnText(R.string.comment_submit);
        getActionBarView().setConfirmOnclickListener(this);
        designBar = findView(R.id.ratingbar_design);
        serviceBar = findView(R.id.ratingbar_service);
        commentEdit = findView(R.id.edit_comment);
        designBar.setRating(starOne);
        serviceBar.setRating(starTwo);
    }

    private boolean isAppend() {
        return "3".equals(status);
    }

    /**
     * The message for the first thing the form lacks, or null when it can be sent.
     */
    String checkForm() {
        if (designBar.getRating() < 1) {
            return getString(R.string.comment_tip_design);
        }
        if (serviceBar.getRating() < 1) {
            return getString(R.string.comment_tip_service);
        }
        String text = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return getString(R.string.comment_tip_empty);
        }
        if (text.length() > MAX_LENGTH) {
            return getString(R.string.comment_tip_long, MAX_LENGTH);
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        String tip = checkForm();
        if (tip != null) {
            toast(tip);
            return;
        }
        hideSoftInput();
        showDialogView(getString(R.string.comment_submitting));
        // Type 2 adds to the comment pl_id; type 1 is a first appraisal of the stage.
        companyApi.submitAppraise(userId, yid, node, designBar.getRating(), serviceBar.getRating(),
                isAppend() ? 2 : 1, commentEdit.getText().toString().trim(), commentId, new SubmitPresenter(this));
    }

    private static class SubmitPresenter extends ActivityPresenter<TCreateCommentActivity, String> {
        public SubmitPresenter(TCreateCommentActivity activity) {
            super(activity, false);
        }

        @Override
        public void onSuccess2(TCreateCommentActivity activity, TDataResult<String> result) {
            activity.toast(result.getData());
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }
}
