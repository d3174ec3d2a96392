package com.lorvelia.steward.ui.web;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.ui.service.TServiceApplyActivity;

/**
 * A service's introduction page (its url asks the page to hide its own button with no_button=1)
 * with the app's apply button under it, which opens the application form of that service type.
 */
public class TWebApplyActivity extends TWebActivity implements View.OnClickListener {

    private int serviceType;

    public static void start(Context context, int serviceType, String url, boolean showApply) {
        Intent intent = new Intent(context, TWebApplyActivity.class);
        intent.putExtra("service_type", serviceType);
        intent.putExtra(INTENT_URL, url);
        intent.putExtra("showApply", showApply);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web_apply;
    }

    @Override
    public void initView() {
        super.initView();
        serviceType = getIntent().getIntExtra("service_type", 7);
        View apply = findView(R.id.btn_apply);
        apply.setVisibility(getIntent().getBooleanExtra("showApply", true) ? View.VISIBLE : View.GONE);
        apply.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The form's own "more" link would lead back here, so it is hidden.
        TServiceApplyActivity.start(this, serviceType, url, false);
    }
}
