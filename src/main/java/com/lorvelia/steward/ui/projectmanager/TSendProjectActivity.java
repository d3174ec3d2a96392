/*
 * A form for sending a decoration project request. Saripaar annotations on the input fields define
 * the checks, and the confirm button in the custom title bar starts validation. When every check
 * passes, the field values go to AppointmentApi.submitBidding along with applyResponse. That
 * callback shows a dialog based on the returned status. For status 1, pressing the dialog's button
 * updates the session user, returns RESULT_OK with the project data and finishes the activity. The
 * budget comes from a picker dialog and the city from TCitySelectActivity through
 * onActivityResult.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.lorvelia.api.AppointmentApi;
import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.api.entity.filter.TCity;
import com.lorvelia.api.entity.service.TApplyResult;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.TCitySelectActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.EventStatistics;
import com.lorvelia.steward.util.ToastUtil;

public class TSendProjectActivity extends TBaseActivity {
    /**
     * The order values set the sequence in which the validator checks fields; the name only has to
     * be non-empty.
     */
    @Required(order = 1, messageResId = R.string.form_tip_name_empty)
    private EditText mName;
    /**
     * Accepts exactly 11 digits whose first three come from the listed prefixes: "13812345678"
     * passes, "12012345678" fails.
     */
    @Regex(order = 2, messageResId = R.string.form_tip_phone, pattern = "^(13[0-9]|14[57]|15[012356789]|17[0678]|18[0-9])[0-9]{8}$")
    private EditText mPhone;
    /**
     * The area must be present and a positive whole number with no leading zero: "85" passes, "0"
     * and "085" fail.
     */
    @Required(order = 3, messageResId = R.string.form_tip_empty)
    @Regex(order = 4, messageResId = R.string.form_tip_square, pattern = "^[1-9]\\d*$")
    private EditText mSquare;
    /**
     * Budget and city are TextViews filled by the picker dialog and the city screen, not by
     * typing, but they still have to be non-empty.
     */
    @Required(order = 5, message = "请选择装修预算")
    private TextView mPrice;
    @Required(order = 6, message = "请选择所在城市")
    private TextView mCity;
    private ActionBarLayout mTitleBar;

    private Validator validator;
    /**
     * Matched in onActivityResult to pick out the city selection result.
     */
    private static final int REQUEST_CODE_CITY = 100;
    /**
     * Kept as a field so the budget list's item listener can dismiss the dialog that is open.
     */
    private Dialog dialog;
    private AppointmentApi serviceAPI;
    private CallbackListener<TApplyResult> applyResponse;
    private String forum_sourice;
    private String demand_type;
    private int serviceType;
    private String ptag;
    private String clickNumber;

    /**
     * initView runs before initData here; that order works because its listeners read serviceAPI
     * and applyResponse only when the user submits.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendproject);
        initView();
        initData();
    }

    @Override
    public void initData() {
        // Both extras are optional: clickNumber is logged when the user acknowledges a successful
        // request, and ptag is passed to submitBidding.
        if(getIntent().hasExtra("clickNumber")){
            clickNumber=getIntent().getStringExtra("clickNumber");
        }
        if(getIntent().hasExtra("ptag")){
            ptag=getIntent().getStringExtra("ptag");
        }
        serviceAPI = new AppointmentApi();
        // Live and cached responses both go through handleApplyResult.
        applyResponse = new ActivityPresenter(this, false) {

            @Override
            public void onSuccess(final Object o, final TDataResult result) {
                handleApplyResult((TSendProjectActivity) o, result);
            }

            @Override
            public void onCacheData(final TBaseActivity o, final TDataResult result) {
                handleApplyResult((TSendProjectActivity) o, result);
            }

            public void handleApplyResult(final TSendProjectActivity activity, final TDataResult<TApplyResult> result) {
                // Lets the base presenter handle the result before the status-specific dialog is
                // chosen.
                super.onCacheData(activity, result);
                switch (serviceType) {
                    case 2:
                        EventStatistics.onEventValue("SERVICE_DESIGN_SUC");
                        break;
                    case 6:
                        EventStatistics.onEventValue("SERVICE_CHECK_SUC");
                        break;
                    case 7:
                        EventStatistics.onEventValue("SERVICE_BAO_SUC");
                        break;
                }
                final TApplyResult applyResult = result.getData();
                // Only status 1 has side effects: the dialog's button records the project on the
                // user and closes the form with a result.
                if (applyResult.getStatu() == 1) {
                    AppUtils.showCancelableDialog(TSendProjectActivity.this, applyResult.getTitle(), applyResult.getContent(), getString(R.string.common_i_konw), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(clickNumber!=null)
                                iEvent.onEvent(clickNumber);

                            TUser user = AppServices.getInstance().getSessionStore(TSendProjectActivity.this.context).getUser();
                            // Increments the user's project count and stores the new project id,
                            // then saveUser persists the change.
                            user.setProjectNum(user.getProjectNum()+1);
                            user.setProjectId(applyResult.getYid());
                            AppServices.getInstance().getSessionStore(TSendProjectActivity.this.context).saveUser();
                            // The result intent returns the project id, a title and the page
                            // address to the activity that started this one for a result.
                            Intent intent =new Intent();
                            intent.putExtra("project", applyResult.getYid());
                            Log.i("osmd", "项目id："+applyResult.getYid());
                            intent.putExtra("title", "装修需求");
                            intent.putExtra("url","https://mobileapi.homeguide.example/smallapp.php?module=Owner&action=Decorationcontrol&version=2.5&uid="+ AppServices.getInstance().getSessionStore(TSendProjectActivity.this.context).getUid());
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    }, false);
                } else if (applyResult.getStatu() == 3) {
                    AppUtils.showCancelableDialog(TSendProjectActivity.this, applyResult.getTitle(), applyResult.getContent(), getString(R.string.common_i_konw), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, false);

                } else {
                    AppUtils.showCancelableDialog(TSendProjectActivity.this, applyResult.getTitle(), applyResult.getContent(), getString(R.string.common_i_konw), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, false);
                }
            }

        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onPageResume(this,"1_20250_9_10027");
    }

    @Override
    public void initView() {
        // The default action bar is hidden in favour of the layout's own title bar, whose confirm
        // button starts validation.
        actionBar.hide();
        mTitleBar = (ActionBarLayout) findView(R.id.main_title_bar);
        mTitleBar.setTitleText(R.string.lable_sendproject);
        mTitleBar.setConfirmBtnText(R.string.main_form_apply);
        mTitleBar.setConfirmOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });

        mName = (EditText) findView(R.id.name);
        mPhone = (EditText) findView(R.id.phone);
        mSquare = (EditText) findView(R.id.square);
        // Both phone and area fields use the phone input type, which brings up a numeric keypad
        // for digit-only values.
        mPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        mSquare.setInputType(InputType.TYPE_CLASS_PHONE);
        TextView mTitle = (TextView) findView(R.id.title);
        mPrice = (TextView) findView(R.id.price);
        mCity = (TextView) findView(R.id.city);
        // Copies the chosen budget's value into mPrice and clears any error left by an earlier
        // failed check, then closes the picker.
        final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                TBaseFilter filter = (TBaseFilter) parent.getItemAtPosition(position);
                mPrice.setText(filter.getValue());
                mPrice.setError(null);
                dialog.dismiss();
            }
        };

        mPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A new picker dialog is created and stored on each tap, replacing the reference
                // to the previous one.
                dialog = AppUtils.showCityBudgetPicker(context, itemClickListener);
            }
        });

        mCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                TCitySelectActivity.startForResult(TSendProjectActivity.this, REQUEST_CODE_CITY);
            }
        });

        // Pre-fills area and city from the session user when those values are non-empty.
        final TUser user = AppServices.getInstance().getSessionStore(context).getUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getUsername())) {
            }
            if (!TextUtils.isEmpty(user.getPhoneNumber())) {
            }
            if (!TextUtils.isEmpty(user.getArea())) {
                mSquare.setText(user.getArea());
            }
            if (!TextUtils.isEmpty(user.getCity())) {
                mCity.setText(user.getCity());
            }
        }

        // Created after the fields are assigned, because the Validator checks the annotated fields
        // of this activity.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                hideSoftInput();
                ToastUtil.showProgress(TSendProjectActivity.this, "正在提交...");
                String name = mName.getText().toString();
                String phone = mPhone.getText().toString();
                String square = mSquare.getText().toString();
                String price = mPrice.getText().toString();
                String city = mCity.getText().toString();
                String uid = AppServices.getInstance().getSessionStore(context).getUid();
                // The channel comes from manifest metadata and falls back to "other" when it is
                // absent.
                String channel = AppUtils.getMetaDataOrDefault("UMENG_CHANNEL", "other");
                // These fixed values are set before the request is sent; handleApplyResult reads
                // the same serviceType field later.
                forum_sourice = "15";
                demand_type = "2";
                serviceType = 1;
                iEvent.onEvent("3001225_7_3_1");
                serviceAPI.submitBidding(uid, name, phone, square, price, city, serviceType, forum_sourice,
                        demand_type, ptag,channel,applyResponse);
                switch (serviceType) {
                    case 2:
                        EventStatistics.onEventValue("SERVICE_DESIGN_APPLY");
                        break;
                    case 6:
                        EventStatistics.onEventValue("SERVICE_CHECK_APPLY");
                        break;
                    case 7:
                        EventStatistics.onEventValue("SERVICE_BAO_APPLY");
                        break;
                }


            }

            @Override
            public void onValidationFailed(final View failedView, final Rule<?> failedRule) {
                // The validator reports one failed view and rule. Text fields get focus and an
                // inline error, while budget and city, which aren't typed into, also show a toast.
                String message = failedRule.getFailureMessage();
                switch (failedView.getId()) {
                    case R.id.name:
                    case R.id.square:
                    case R.id.phone:
                        EditText et = ((EditText) failedView);
                        et.requestFocus();
                        et.setError(message);
                        break;
                    case R.id.city:
                    case R.id.price:
                        TextView text = (TextView) failedView;
                        ToastUtil.showToast(message);
                        text.setError(message);
                        break;
                }
            }

        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the city request when the result code is 2 and an intent came back; it
        // shows the TCity name and clears any earlier error.
        if (requestCode == REQUEST_CODE_CITY && resultCode == 2 && data != null) {
            TCity city = (TCity) data.getSerializableExtra("city");
            mCity.setText(city.getName());
            mCity.setError(null);
        }
    }


}
