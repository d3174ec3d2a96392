/*
 * Company page that issues two requests on each load, one after the other: the detail for the
 * user's uid and companyId, and the first CASE_ROWS cases; each presenter fills its own part when
 * its reply comes. refreshUI keeps the detail, which the route row and the collect toggle read, so
 * until it arrives the route row does nothing and collect is given null. The other rows open
 * sub-pages with companyId, and a collect click sets RESULT_OK.
 */
package com.lorvelia.steward.ui.company;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.api.CompanyApi;
import com.lorvelia.api.entity.company.TCompanyCase;
import com.lorvelia.api.entity.company.TCompanyDetail;
import com.lorvelia.api.entity.company.TCompanyDetailBase;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.CompanyCaseAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.core.CollectToggle;
import com.lorvelia.steward.custom.TListView;
import com.lorvelia.steward.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修公司详情
 *
 * The company's page: name, address and distance, the start of its introduction, its certificates
 * and collect count, and its first cases. Rows open the introduction, comments, registration, star
 * rating and route pages; the menu collects the company (collect type 6). Callers pass "companyId"
 * and, from the lists, "distance".
 */
public class TFindCompanyDetailActivity extends TBaseActivity implements View.OnClickListener {

    /**
     * Cases shown under the details; the rest are not paged in here.
     */
    private static final int CASE_ROWS = 10;

    private CompanyApi companyApi;
    private String companyId;
    private String distance;
    private TCompanyDetail detail;

    private TextView txtName, txtAddress, txtDistance, txtIntroduce, txtCollectNum, txtCertificate, txtCaseTitle;
    private TListView caseListView;
    private List<TCompanyCase> cases;
    private CompanyCaseAdapter caseAdapter;

    private CollectManager collectManager;
    private CollectToggle collectToggle;

    /**
     * Opens the page from a context that may not be an activity (the web bridge).
     */
    public static void start(Context context, String companyId) {
        // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity, since Android
        // refuses to start an activity from such a context without it.
        Intent intent = new Intent(context, TFindCompanyDetailActivity.class);
        intent.putExtra("companyId", companyId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_company_detail);
        showLoadView();
        initData();
        initView();
    }

    @Override
    protected void initParam(Bundle param) {
        super.initParam(param);
        companyId = param.getString("companyId");
        distance = param.getString("distance");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("companyId", companyId);
        outState.putString("distance", distance);
    }

    @Override
    public void initData() {
        // finish only schedules the close; the rest of initData, initView and loadData still run.
        if (TextUtils.isEmpty(companyId)) {
            finish();
        }
        companyApi = new CompanyApi();
        cases = new ArrayList<TCompanyCase>();
        // The adapter wraps the cases list itself, so refreshCases edits that list in place and
        // then notifies.
        caseAdapter = new CompanyCaseAdapter(context, cases, imageLoader, DensityUtil.getImageSizes(context));
        // Collect type 6 for companies; the case page uses 7.
        collectManager = new CollectManager(this, 6);
    }

    @Override
    public void initView() {
        txtName = findView(R.id.txt_company_name);
        txtAddress = findView(R.id.txt_address);
        txtDistance = findView(R.id.txt_distance);
        txtIntroduce = findView(R.id.txt_introduce);
        txtCollectNum = findView(R.id.txt_collect_num);
        txtCertificate = findView(R.id.txt_certificate);
        txtCaseTitle = findView(R.id.txt_case_title);
        caseListView = findView(R.id.case_listview);
        caseListView.setAdapter(caseAdapter);

        findView(R.id.address_linearlayout).setOnClickListener(this);
        findView(R.id.introduce_linearlayout).setOnClickListener(this);
        findView(R.id.row_comment).setOnClickListener(this);
        findView(R.id.row_register).setOnClickListener(this);
        findView(R.id.row_star).setOnClickListener(this);

        // Only the lists pass a distance; when opened through start it is absent and the view is
        // hidden.
        if (!TextUtils.isEmpty(distance)) {
            txtDistance.setText(distance);
        } else {
            txtDistance.setVisibility(View.GONE);
        }
        loadData();
    }

    @Override
    protected void onReload() {
        super.onReload();
        loadData();
    }

    private void loadData() {
        companyApi.getCompanyDetail(getUid(), companyId, new DetailPresenter(this));
        // Always the first page of CASE_ROWS (10) cases; no later pages are asked for here.
        companyApi.getCompanyCases(true, 1, CASE_ROWS, companyId, new CasePresenter(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.company_detail, menu);
        collectToggle = new CollectToggle(this, menu.findItem(R.id.company_collect), collectManager);
        // Asks the server whether this user has collected the company; the icon follows.
        collectToggle.requestCollect(companyId);
        // Returns true so the menu shows, without calling super.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.company_collect) {
            // Before the detail arrives, detail is null and the toggle is given null as the
            // company.
            collectToggle.toggleCollect(companyId, detail == null ? null : detail.getCompany());
            // The collect list that opened this page reloads on RESULT_OK.
            setResult(RESULT_OK);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.address_linearlayout:
                // detail is null until DetailPresenter delivers, so the route row does nothing
                // before then.
                TCompanyDetailBase company = detail == null ? null : detail.getCompany();
                // The route needs the company's position; without it the row does nothing.
                if (company == null || TextUtils.isEmpty(company.getLatitude()) || TextUtils.isEmpty(company.getLongitude())) {
                    return;
                }
                intent = new Intent(this, TFindCompanyRouteActivity.class);
                intent.putExtra("company", company);
                intent.putExtra("distance", distance);
                startActivity(intent);
                break;
            case R.id.introduce_linearlayout:
                intent = new Intent(this, TFindCompanyIntroduceActivity.class);
                intent.putExtra("companyId", companyId);
                startActivity(intent);
                break;
            case R.id.row_comment:
                intent = new Intent(this, TFindCompanyCommentActivity.class);
                intent.putExtra("companyId", companyId);
                // The name is read from the text view, which holds the company name once refreshUI
                // has run.
                intent.putExtra("companyName", txtName.getText().toString());
                startActivity(intent);
                break;
            case R.id.row_register:
                intent = new Intent(this, TFindCompanyRegisterActivity.class);
                intent.putExtra("companyId", companyId);
                startActivity(intent);
                break;
            case R.id.row_star:
                // The star page is opened without extras.
                startActivity(new Intent(this, TFindCompanyStarActivity.class));
                break;
            default:
                break;
        }
    }

    private void refreshUI(TCompanyDetail companyDetail) {
        // Kept so the route row and the collect toggle use the latest detail.
        detail = companyDetail;
        TCompanyDetailBase company = companyDetail.getCompany();
        // Without a company object, name, title and address keep what they showed before.
        if (company != null) {
            txtName.setText(company.getCname());
            setTitle(company.getCname());
            txtAddress.setText(company.getAdds());
        }
        txtIntroduce.setText(companyDetail.getIntroduce());
        txtCollectNum.setText(getString(R.string.company_collect_num,
                TextUtils.isEmpty(companyDetail.getCollectionNum()) ? "0" : companyDetail.getCollectionNum()));
        // Counts the certificate list entries, 0 when the list is null.
        int certificates = companyDetail.getCertificate() == null ? 0 : companyDetail.getCertificate().size();
        txtCertificate.setText(getString(R.string.company_certificate_num, certificates));
    }

    private void refreshCases(List<TCompanyCase> list, int allRows) {
        cases.clear();
        cases.addAll(list);
        caseAdapter.notifyDataSetChanged();
        // Shows the server's total, but never fewer than the rows shown: allRows 25 with 10 loaded
        // gives 25, allRows 0 with 10 loaded gives 10.
        txtCaseTitle.setText(getString(R.string.company_case_num, Math.max(allRows, list.size())));
    }

    // ************************** 网络框架回调处理 **************************

    private static class DetailPresenter extends ActivityPresenter<TFindCompanyDetailActivity, TCompanyDetail> {
        public DetailPresenter(TFindCompanyDetailActivity activity) {
            super(activity, true);
        }

        @Override
        public void onSuccess2(TFindCompanyDetailActivity activity, TDataResult<TCompanyDetail> result) {
            activity.refreshUI(result.getData());
        }
    }

    private static class CasePresenter extends ActivityPresenter<TFindCompanyDetailActivity, List<TCompanyCase>> {
        public CasePresenter(TFindCompanyDetailActivity activity) {
            super(activity, false);
        }

        @Override
        public void onSuccess2(TFindCompanyDetailActivity activity, TDataResult<List<TCompanyCase>> result) {
            // Passes the server's total row count along with the first page.
            activity.refreshCases(result.getData(), result.getAllRows());
        }
    }

    // ************************** 网络框架回调处理 **************************
}
