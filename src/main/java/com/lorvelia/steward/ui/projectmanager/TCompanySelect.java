/*
 * Picks a decoration company for project yid, so the user can go on to the next selection step. It
 * clears three shared-preference keys both when it starts and when it is destroyed. It then loads
 * the recommended companies and appends an "other company" entry with id "0". The single current
 * choice is kept in mTSignCom. onClick sends that choice to TNonCompanySelect for id "0" and to
 * TSpruceSafeSelect for anything else. When that child returns RESULT_OK, this screen also returns
 * RESULT_OK and finishes, passing success back up the chain.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.lorvelia.api.CompanyServiceApi;
import com.lorvelia.api.entity.brackgroud.TRecomandCompany;
import com.lorvelia.api.entity.brackgroud.TSignCom;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.callback.ActivityPresenter;

import java.util.List;

public class TCompanySelect extends CompanySelectActivity {

    private String yid;
    private String isFallCity;
    private TSignCom mTSignCom;
    /**
     * Request code for the child selection screens, checked in onActivityResult. It is separate
     * from the requestCode the caller passes to start.
     */
    private int requestCode = 10000;

    /**
     * The context is cast to Activity so it can start for a result, so it must be an Activity.
     */
    public static void start(Context context, String yid, String isFallCity, int requestCode) {
        Intent intent = new Intent().setClass(context, TCompanySelect.class);
        intent.putExtra("yid", yid);
        intent.putExtra("isFallCity", isFallCity);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    public View createHeadView() {
        return View.inflate(context, R.layout.company_select_head, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onPageResume(this,"1_20250_9_10032");
    }

    @Override
    public TSignCom getSignCom() {
        return null;
    }


    @Override
    public boolean checkBtn() {
        return mTSignCom.comId != null;
    }

    @Override
    public void onSubItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (recomandCompanyList.get(position - 1).getComId().equals(mTSignCom.comId)) {
            mTSignCom.comId = null;
            mTSignCom.comName = null;
            recomandCompanyList.get(position - 1).setSelect(false);
        } else {
            for (TRecomandCompany recomandCompany : recomandCompanyList) {
                recomandCompany.setSelect(false);
            }
            recomandCompanyList.get(position - 1).setSelect(true);
            mTSignCom.comId = recomandCompanyList.get(position - 1).getComId();
            mTSignCom.comName = recomandCompanyList.get(position - 1).getComName();
        }
    }


    @Override
    public void initData() {
        tSharePreferenceUtil.putString("zxbyh", null);
        tSharePreferenceUtil.putString("tsigncom", null);
        tSharePreferenceUtil.putString("isFallCity", null);
        mTSignCom = new TSignCom();
        yid = getIntent().getStringExtra("yid");
        if (TextUtils.isEmpty(yid)) {
            finish();
        }
        isFallCity = getIntent().getStringExtra("isFallCity");
        mTSignCom.setComStatue(isFallCity);
        CompanyServiceApi.getRecommendCompanies(yid, new CompanyListCallback(this));
        tCompanySelectAdt.setHighlightLast(true);
        mTSignCom.productId = yid;
        showLoadView();
    }

    @Override
    public void onClick(View v) {
        if (mTSignCom.comId.equals("0")) {
            TNonCompanySelect.start(this, mTSignCom, requestCode);
        } else {
            TSpruceSafeSelect.start(this, mTSignCom, requestCode);
        }
    }


    private static class CompanyListCallback
            extends ActivityPresenter<TCompanySelect, List<TRecomandCompany>> {

        public CompanyListCallback(TCompanySelect attachedActivity) {
            super(attachedActivity);
        }

        @Override
        public void onRequestError(TCompanySelect activity, VolleyError error) {
            super.onError2(activity, error);
        }

        @Override
        public void handleResult(TDataResult result) {
            super.handleResult(result);
        }

        /**
         * The "其他装修公司" entry with id "0" is appended only when at least one company came back. An
         * empty or null result adds nothing, but notifyData still refreshes the list.
         */
        @Override
        public void onRequestSuccess(TCompanySelect activity,
                                     TDataResult<List<TRecomandCompany>> res) {
            super.onSuccess2(activity, res);
            if (res.getData() != null && res.getData().size() > 0) {
                activity.recomandCompanyList.addAll(res.getData());
                TRecomandCompany recomandCompany = new TRecomandCompany();
                recomandCompany.setSelect(false);
                recomandCompany.setComId("0");
                recomandCompany.setComName("其他装修公司");
                activity.recomandCompanyList.add(recomandCompany);
            }
            activity.notifyData();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            finishActivity();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyActivity();
    }

    /**
     * 删除SharePreferences的数据
     */
    private void destroyActivity() {
        tSharePreferenceUtil.putString("zxbyh", null);
        tSharePreferenceUtil.putString("tsigncom", null);
        tSharePreferenceUtil.putString("isFallCity", null);
    }

    /**
     * 退出界面
     */
    private void finishActivity() {
        setResult(RESULT_OK);
        finish();
    }
}
