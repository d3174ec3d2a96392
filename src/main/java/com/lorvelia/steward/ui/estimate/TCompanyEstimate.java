/*
 * Rating screen for a renovation company, with two star bars (service, and design or
 * construction), an overall good, middle or bad choice, and a text review. All of these are
 * written into the shared static EstimateHolder.estimate. subInitView creates that object,
 * subInitData fills it from the intent and sets any earlier stars as minimums, and the rating and
 * radio callbacks update it. onClick validates it before submitting through CompanyServiceApi or
 * moving on to TSupervisorEstimate, and onDestroy sets it back to null.
 */
package com.lorvelia.steward.ui.estimate;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorvelia.api.CompanyServiceApi;
import com.lorvelia.api.entity.brackgroud.TEstimateCom;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.custom.TMyRatingBar;
import com.lorvelia.steward.ui.projectmanager.EstimateHolder;
import com.lorvelia.steward.util.ToastUtil;

public class TCompanyEstimate extends EstimateActivity implements RatingBar.OnRatingBarChangeListener, TMyRatingBar.MinRatingSelectListener {
    private TextView serviceText, designText;
    private String projectId;
    private String progressId;
    private TMyRatingBar serviceRating, designRating;
    private int comLevel;
    private String companyId;
    private int starOne;
    private int starTwo;
    private String commentId;
    private TextView designVsConstruct;

    /**
     * Both launchers pass the project, progress and company; this one also adds the isSupervisor
     * flag. The extras that subInitData reads but neither launcher sets (comLevel, starOne,
     * starTwo, commentId) fall back to 0 or null.
     */
    public static void start(Context context, String yid, String progress, String companyId, boolean flag) {
        Intent intent = new Intent().setClass(context,
                TCompanyEstimate.class);
        intent.putExtra("yid", yid);
        intent.putExtra("progressId", progress);
        intent.putExtra("isSupervisor", flag);
        intent.putExtra("companyId", companyId);
        context.startActivity(intent);
    }

    /**
     * Adds an addEstimate string in place of the supervisor flag.
     */
    public static void start(Context context, String yid, String progress, String companyId, String addEstimate) {
        Intent intent = new Intent().setClass(context, TCompanyEstimate.class);
        intent.putExtra("yid", yid);
        intent.putExtra("progressId", progress);
        intent.putExtra("addEstimate", addEstimate);
        intent.putExtra("companyId", companyId);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Status "2" selects a different page id. The same status also turns off the
        // minimum-rating warning and the reading of earlier stars.
        if ("2".equals(status)) {
            iEvent.onPageResume(this, "1_20250_9_10038");
        } else {
            iEvent.onPageResume(this, "1_20250_9_10037");
        }
    }

    @Override
    public void subInitView() {
        mActionBarLayout.setTitleText("评价装修公司");
        // A new TEstimateCom replaces any earlier one. subInitData and the listeners write into
        // it, so it must exist before they run.
        EstimateHolder.estimate = new TEstimateCom();
        serviceRating = (TMyRatingBar) findView(R.id.ratingBarService);
        designRating = (TMyRatingBar) findView(R.id.ratingBarDesign);
        serviceText = (TextView) findView(R.id.serviceText);
        designText = (TextView) findView(R.id.designText);
        // Each bar reports both rating changes and attempts to go below its minimum back to this
        // activity.
        serviceRating.setOnRatingBarChangeListener(this);
        serviceRating.setOnMinRationSelectListener(this);
        designRating.setOnRatingBarChangeListener(this);
        designRating.setOnMinRationSelectListener(this);
        serviceRating.setFocusable(true);
        designRating.setFocusable(true);
        designRating.setPreSmoothable(false);
        serviceRating.setPreSmoothable(false);
        recomandFriend.setVisibility(View.GONE);
        designVsConstruct = (TextView) findView(R.id.designVsConstruct);
    }

    @Override
    public void subInitData() {
        projectId = getIntent().getStringExtra("yid");
        progressId = getIntent().getStringExtra("progressId");
        comLevel = getIntent().getIntExtra("comLevel", 0);
        companyId = getIntent().getStringExtra("companyId");
        // Progress "10" relabels the second score as a design score; onClick checks the same value
        // to choose its prompt.
        if (TextUtils.equals("10", progressId)) {
            designVsConstruct.setText("设计评分:");
        }

        // With status "2", an isZhangxiubao value of 1 and progress "5", the confirm button reads
        // 下一步. onClick treats any text other than 提交 as a reason to open TSupervisorEstimate
        // instead of submitting.
        if ("2".equals(status)) {
            if (isZhangxiubao == 1) {
                if ("5".equals(progressId)) {
                    mActionBarLayout.setConfirmBtnText("下一步");
                }
            }
        } else {
            // For any other status, the earlier stars and comment id come from the intent; with
            // status "2" the stars stay at 0.
            starOne = getIntent().getIntExtra("starOne", 0);
            starTwo = getIntent().getIntExtra("starTwo", 0);
            commentId = getIntent().getStringExtra("commentId");
        }
        // The earlier stars become each bar's minimum, so a rating can only rise or stay the same.
        // Design uses starOne and service uses starTwo.
        designRating.setMinStarNum(starOne);
        serviceRating.setMinStarNum(starTwo);

        designRating.setRating(starOne);
        serviceRating.setRating(starTwo);

        // Called directly so the labels and stored scores match the starting stars. A start of 0
        // leaves the score null, and onClick will then ask for it.
        setRatingText(R.id.ratingBarService, starTwo);
        setRatingText(R.id.ratingBarDesign, starOne);

        EstimateHolder.estimate.comId = companyId;
        // plId stays null unless the intent carried a commentId.
        EstimateHolder.estimate.plId = commentId;

        // An earlier overall level limits the radio choice in the same way. From good (1), the
        // middle and bad buttons warn; from middle (2), only bad warns; from bad (3), none do.
        // check preselects the old level.
        if (comLevel == 1) {
            radioButton2.setOnMinRadioSelectListener(this);
            radioButton3.setOnMinRadioSelectListener(this);
            radioGroup.check(R.id.checkbox_good);
        } else if (comLevel == 2) {
            radioButton3.setOnMinRadioSelectListener(this);
            radioGroup.check(R.id.checkbox_middle);
        } else if (comLevel == 3) {
            radioGroup.check(R.id.checkbox_bad);
        }
    }

    //设置设计评分，施工评分文字
    private void setRatingText(int id, int ratting) {
        // Stores the rating as text, then maps it to a label: 0 clears both the label and the
        // score, 1 to 5 run from 非常差 to 非常满意. Values above 5 keep the score but leave the label
        // unchanged. For example, 3 stores "3" and shows 一般.
        if (id == R.id.ratingBarDesign) {
            EstimateHolder.estimate.designScore = String.valueOf(ratting);
        } else if (id == R.id.ratingBarService) {
            EstimateHolder.estimate.ServiceScore = String.valueOf(ratting);
        }

        if (ratting == 0) {
            if (id == R.id.ratingBarService) {
                serviceText.setText("");
                // A null score makes TextUtils.isEmpty true in onClick, so an unrated bar blocks
                // submission.
                EstimateHolder.estimate.ServiceScore = null;
            } else {
                designText.setText("");
                EstimateHolder.estimate.designScore = null;
            }

        } else if (ratting == 1) {
            if (id == R.id.ratingBarService) {
                serviceText.setText("非常差");
            } else {
                designText.setText("非常差");
            }

        } else if (ratting <= 2) {
            if (id == R.id.ratingBarService) {
                serviceText.setText("较差");
            } else {
                designText.setText("较差");
            }
        } else if (ratting <= 3) {
            if (id == R.id.ratingBarService) {
                serviceText.setText("一般");
            } else {
                designText.setText("一般");
            }
        } else if (ratting <= 4) {
            if (id == R.id.ratingBarService) {
                serviceText.setText("满意");
            } else {
                designText.setText("满意");
            }
        } else if (ratting <= 5) {
            if (id == R.id.ratingBarService) {
                serviceText.setText("非常满意");
            } else {
                designText.setText("非常满意");
            }

        }
    }


    @Override
    public void success() {
        // After the base handling, an event is reported for the progress step.
        super.success();

        staticsEstimate(progressId, fromType);
    }

    /**
     * 评价统计
     */

    private void staticsEstimate(String progressId, int fromType) {
        // A missing or non-numeric progressId leaves 0, which falls to default and reports
        // nothing; parseInt(null) also throws NumberFormatException and is caught here.
        int progressId2 = 0;
        try {
            progressId2 = Integer.parseInt(progressId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        switch (progressId2) {
            // fromType 0 selects the first event id and any other value selects the second; each
            // case pairs the two ids for one progress step.
            case 2:
                iEvent.onEvent(fromType == 0 ? "3001225_7_6_14" : "3001225_7_9_9");
                break;
            case 3:
                iEvent.onEvent(fromType == 0 ? "3001225_7_6_16" : "3001225_7_9_11");
                break;
            case 4:
                iEvent.onEvent(fromType == 0 ? "3001225_7_6_18" : "3001225_7_9_13");
                break;
            case 5:
                iEvent.onEvent(fromType == 0 ? "3001225_7_6_19" : "3001225_7_9_14");
                break;
            case 10:
                iEvent.onEvent(fromType == 0 ? "3001225_7_6_12" : "3001225_7_9_7");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // RESULT_OK for request 10002 closes this screen too and passes RESULT_OK on to its
            // own caller.
            case 10002:
                //关闭当前页面
                if (resultCode == RESULT_OK) {
                    destroyActivity();
                }
                break;
            default:

                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the shared holder is cleared, any code that reads EstimateHolder.estimate after
        // this screen is gone sees null.
        EstimateHolder.estimate = null;
    }

    private void destroyActivity() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.barConfirm:
                //综合评价
                if (EstimateHolder.estimate.comLevel == 0) {
                    ToastUtil.showToast("请选择总体评价");
                }
                //设计评分
                else if (TextUtils.isEmpty(EstimateHolder.estimate.designScore)) {
                    if (TextUtils.equals("10", progressId)) {
                        ToastUtil.showToast("请选择设计评分");
                    } else {
                        ToastUtil.showToast("请选择施工评分");
                    }
                }
                //服务评分
                else if (TextUtils.isEmpty(EstimateHolder.estimate.ServiceScore)) {
                    ToastUtil.showToast("请选择服务评分");

                } else if (editText.getText() != null && TextUtils.isEmpty(editText.getText().toString().trim())) {
                    ToastUtil.showToast("不能提交空白评价哦");

                } else if (editText.getText().toString().trim().length() > 300) {
                    ToastUtil.showToast("最多只能输入300字的内容");

                } else if (editText.getText().toString().trim().length() < 15) {
                    ToastUtil.showToast("最少输入15字的内容");

                } else {
                    // The ids and the trimmed text are copied in only after every check passes.
                    EstimateHolder.estimate.comId = companyId;
                    EstimateHolder.estimate.productId = projectId;
                    EstimateHolder.estimate.progress = progressId;
                    EstimateHolder.estimate.estimateContent = editText.getText().toString().trim();
                    // The button text decides the next step. 提交 submits at once; any other text,
                    // such as 下一步, opens TSupervisorEstimate with jlLevel and status.
                    if (((TextView) v).getText().equals("提交")) {
                        submitEstimate();
                    } else {
                        TSupervisorEstimate.start(this, EstimateHolder.estimate.jlLevel, status);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void submitEstimate() {
        // Shows a progress message; the result is handled by the inherited responseForm.
        submitForm.showProgress("正在提交...");
        CompanyServiceApi.submitEstimate(EstimateHolder.estimate, responseForm);
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The float rating is truncated, so 3.5 counts as 3.
        setRatingText(ratingBar.getId(), (int) rating);
    }

    @Override
    public void onMinRationSelect(float minRation) {
        // The warning tells the user that ratings can only move up or stay the same, to prevent
        // malicious low ratings. It is not shown for status "2".
        if (!"2".equals(status)) {
            toast("为了防止恶意差评，只能从差到好或保持不变哦");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the radio ids to the same levels 1, 2 and 3 used by the comLevel extra; onClick
        // treats 0 as no choice.
        switch (checkedId) {
            case R.id.checkbox_good:
                EstimateHolder.estimate.comLevel = 1;
                break;
            case R.id.checkbox_middle:
                EstimateHolder.estimate.comLevel = 2;
                break;
            case R.id.checkbox_bad:
                EstimateHolder.estimate.comLevel = 3;
                break;
            default:
                break;
        }
    }
}
