/*
 * Shows one company case: the name from the passed list case at once, then the detail fetched by
 * cid, which fills the name, a summary line, the designer and one image view per picture. The
 * options menu hides sharing and drives a CollectToggle built on a CollectManager of collect type
 * 7; the toggle asks for the current state when the menu is made and flips it on a click.
 * onSaveInstanceState writes the same keys that initParam reads.
 */
package com.lorvelia.steward.ui.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.api.CompanyApi;
import com.lorvelia.api.entity.company.TCompanyCase;
import com.lorvelia.api.entity.company.TCompanyCaseDetail;
import com.lorvelia.api.entity.company.TImageInfo;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.core.CollectToggle;

/**
 * 案例详情: a company's case with its pictures; the menu collects or un-collects it (collect type 7).
 * Opened with the extras "cid" and "case" (the TCompanyCase of the list).
 */
public class TFindCompanyCaseDetailActivity extends TBaseActivity {

    /**
     * Collect type handed to the CollectManager; the company page uses 6 for companies.
     */
    private static final int COLLECT_TYPE_CASE = 7;

    private String cid;
    private TCompanyCase companyCase;
    private TextView txtName, txtInfo, txtDesigner;
    private LinearLayout imageLayout;
    private CollectManager collectManager;
    private CollectToggle collectToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_case_detail);
        initData();
        initView();
    }

    @Override
    protected void initParam(Bundle bundle) {
        super.initParam(bundle);
        cid = bundle.getString("cid");
        // May be null when the extra is missing; initView then skips the early name, and
        // toggleCollect is passed null.
        companyCase = (TCompanyCase) bundle.getSerializable("case");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cid", cid);
        outState.putSerializable("case", companyCase);
    }

    @Override
    public void initData() {
        // Made here in onCreate so it exists when onCreateOptionsMenu builds the CollectToggle on
        // it.
        collectManager = new CollectManager(this, COLLECT_TYPE_CASE);
    }

    @Override
    public void initView() {
        txtName = findView(R.id.txt_case_name);
        txtInfo = findView(R.id.txt_case_info);
        txtDesigner = findView(R.id.txt_case_designer);
        imageLayout = findView(R.id.linear_case_images);
        // The list's name shows while the detail loads; show overwrites it with the server's name.
        if (companyCase != null) {
            txtName.setText(companyCase.getCname());
        }
        showLoadView();
        loadData();
    }

    private void loadData() {
        // A new request and presenter are made on each call; onReload calls it again.
        new CompanyApi().getCompanyCaseDetail(cid, "", new CaseDetailPresenter(this));
    }

    @Override
    protected void onReload() {
        super.onReload();
        loadData();
    }

    private void show(TCompanyCaseDetail detail) {
        txtName.setText(detail.getCname());
        // Four values joined by " | ", e.g. house type A, style B, area C and price D give "A | B
        // | C | D".
        txtInfo.setText(detail.getHometype() + " | " + detail.getStyle() + " | " + detail.getOarea() + " | "
                + detail.getOprice());
        // An empty designer name clears the line instead of showing the bare label.
        txtDesigner.setText(TextUtils.isEmpty(detail.getDesignerName()) ? "" : "设计师：" + detail.getDesignerName());
        // Cleared first so that a second load replaces the pictures instead of adding to them.
        imageLayout.removeAllViews();
        if (detail.getImgArr() != null) {
            for (TImageInfo image : detail.getImgArr()) {
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height
                // following the picture through setAdjustViewBounds.
                imageLayout.addView(imageView, new LinearLayout.LayoutParams(-1, -2));
                AppServices.getInstance().getImageService(this).display(imageView, image.getFilename());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.article, menu);
        // The article menu is reused, so its share item is hidden and only collect remains.
        menu.findItem(R.id.article_share).setVisible(false);
        collectToggle = new CollectToggle(this, menu.findItem(R.id.article_collect), collectManager);
        collectToggle.requestCollect(cid);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // collectToggle is null until the menu is created; a click before that falls through to
        // super.
        if (item.getItemId() == R.id.article_collect && collectToggle != null) {
            // Passes the list case as the collected object, which may be null.
            collectToggle.toggleCollect(cid, companyCase);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private static class CaseDetailPresenter extends ActivityPresenter<TFindCompanyCaseDetailActivity, TCompanyCaseDetail> {

        CaseDetailPresenter(TFindCompanyCaseDetailActivity activity) {
            super(activity, true);
        }

        @Override
        protected void onSuccess(TFindCompanyCaseDetailActivity activity, TDataResult<TCompanyCaseDetail> result) {
            activity.show(result.getData());
        }
    }
}
