/*
 * A service application form that collects name, phone, area, budget and city, checks them with
 * Saripaar annotations and sends them through AppointmentApi. onCreate runs initView and then
 * initData. initView reads the launch extras and sets up the views and the Validator; initData
 * creates serviceAPI and the submit callback. The confirm button leads, through validation, to
 * serviceAPI and applyResponse, so both must be set before it is tapped. serviceType chooses the
 * title and statistics events and is sent with forum_sourice, demand_type and ptag. The server's
 * status picks the dialog: 1 records the new project on the cached user, 3 offers the project
 * page, and any other value only shows a message.
 */
package com.lorvelia.steward.ui.service;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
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
import com.lorvelia.steward.ui.own.OwnFragment;
import com.lorvelia.steward.ui.projectmanager.decoraterequire.TDecorateRequireActivity;
import com.lorvelia.steward.ui.web.TWebActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.EventStatistics;
import com.lorvelia.steward.util.ToastUtil;

/**
 * 服务申请
 */
public class TServiceApplyActivity extends TBaseActivity {

    /**
     * Request code for the city picker, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_CITY = 100;

    private ActionBarLayout mTitleBar;

    /**
     * The order values set the sequence in which the rules are checked, and the failure handler
     * below receives the failing field and rule.
     */
    @Required(order = 1, messageResId = R.string.form_tip_empty)
    private EditText mName;

    /**
     * Accepts 11 digits that start with one of the listed prefixes. 13812345678 passes.
     * 15412345678 fails because 4 is not allowed after 15. An empty field also fails, since the
     * pattern requires digits.
     */
    @Regex(order = 2, pattern = "^(13[0-9]|14[57]|15[012356789]|17[0678]|18[0-9])[0-9]{8}$", messageResId = R.string.form_tip_phone)
    private EditText mPhone;

    /**
     * First non-empty, then a positive integer with no leading zero: 120 passes, while 0 and 012
     * fail.
     */
    @Required(order = 3, messageResId = R.string.form_tip_empty)
    @Regex(order = 4, pattern = "^[1-9]\\d*$", messageResId = R.string.form_tip_square)
    private EditText mSquare;

    /**
     * Filled only by the budget picker, so Required fails until an item has been chosen.
     */
    @Required(order = 5, message = "请选择装修预算")
    private TextView mPrice;

    /**
     * Filled by the city picker result or from the cached user in initView.
     */
    @Required(order = 6, message = "请选择所在城市")
    private TextView mCity;

    /**
     * Set in initView from the service_type extra, with a default of 7. It drives the title, the
     * statistics events and the submitted type.
     */
    private int serviceType;
    private AppointmentApi serviceAPI;
    private Validator validator;
    private CallbackListener<TApplyResult> applyResponse;

    private TextView desc;
    private String url;
    private boolean showMore;
    private Dialog dialog;
    /**
     * forum_sourice, demand_type and ptag fall back to defaults in initView when their extras are
     * missing, and all three are sent with the application.
     */
    private String forum_sourice;
    private String demand_type;
    private String clickNum;
    private String ptag;

    /**
     * Adds no ptag, forum or demand extras, so initView uses its defaults for them. Without
     * clickNum, the confirm event is sent with a null id.
     */
    public static void start(Context context,int serviceType,String url,boolean showMore){
        Intent intent=new Intent();
        intent.setClass(context,TServiceApplyActivity.class);
        intent.putExtra("service_type",serviceType);
        intent.putExtra("url",url);
        intent.putExtra("showMore",showMore);
        context.startActivity(intent);
    }

    /**
     * Same as the public four-argument start, but also passes ptag, which initView appends to url.
     */
    private static void start(Context context,int serviceType,String url,boolean showMore,String ptag){
        Intent intent=new Intent();
        intent.setClass(context,TServiceApplyActivity.class);
        intent.putExtra("service_type",serviceType);
        intent.putExtra("url",url);
        intent.putExtra("showMore",showMore);
        intent.putExtra("ptag",ptag);
        context.startActivity(intent);
    }

    public static void start(Context context,int serviceType,String url,String forum_sourice,String demand_type,boolean showMore,String ptag){
        Intent intent=new Intent();
        intent.setClass(context,TServiceApplyActivity.class);
        intent.putExtra("service_type",serviceType);
        intent.putExtra("url",url);
        intent.putExtra("showMore",showMore);
        intent.putExtra("ptag",ptag);
        intent.putExtra("forum_sourice",forum_sourice);
        intent.putExtra("demand_type",demand_type);
        context.startActivity(intent);
    }

    /**
     * clickNum is the event id sent when the confirm button is tapped.
     */
    public static void start(Context context,int serviceType,String url,String forum_sourice,String demand_type,boolean showMore,String ptag,String clickNum){
        Intent intent=new Intent();
        intent.setClass(context,TServiceApplyActivity.class);
        intent.putExtra("service_type",serviceType);
        intent.putExtra("url",url);
        intent.putExtra("showMore",showMore);
        intent.putExtra("ptag",ptag);
        intent.putExtra("forum_sourice",forum_sourice);
        intent.putExtra("demand_type",demand_type);
        intent.putExtra("clickNum",clickNum);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_apply);
        // initView must run first, because initData's count callback writes into desc, which
        // initView looks up.
        initView();
        initData();
    }

    @Override
    public void initData() {
        // When the request succeeds, fills desc with the server's appointment count formatted into
        // the service_num string and rendered as HTML.
        ActivityPresenter<TServiceApplyActivity, Integer> countCallback = new ActivityPresenter<TServiceApplyActivity, Integer>(this, false) {
            @Override
            public void onSuccess(TServiceApplyActivity callerActivity, TDataResult dataResult) {
                super.onSuccess(callerActivity, dataResult);
                Integer num = (Integer) dataResult.getData();
                desc.setText(Html.fromHtml(
                        String.format(getString(R.string.service_num), num)
                ));
            }

        };
        serviceAPI = new AppointmentApi();
        serviceAPI.getYuyueCount(countCallback);

        applyResponse = new ActivityPresenter<TServiceApplyActivity, TApplyResult>(this, false) {
            @Override
            public void onSuccess(TServiceApplyActivity callerActivity, TDataResult dataResult) {
                super.onSuccess(callerActivity, dataResult);
                final TApplyResult applyResult = (TApplyResult) dataResult.getData();
                // Status 1 is success, 3 opens the existing project page, and any other value only
                // shows the server's message.
                int status = applyResult.getStatu();
                if (status == 1) {
                    // Success events are sent only for types 2, 6 and 7. Type 2 sends one more
                    // event when forum_sourice is "4".
                    switch (serviceType) {
                        case 2:
                            EventStatistics.onEventValue("SERVICE_DESIGN_SUC");
                            if (forum_sourice.equals("4")) {
                                iEvent.onEvent("3001225_5_6_4");
                            }
                            break;
                        case 6:
                            EventStatistics.onEventValue("SERVICE_CHECK_SUC");
                            break;
                        case 7:
                            EventStatistics.onEventValue("SERVICE_BAO_SUC");
                            break;
                    }
                    // Increases the cached user's project count and sets its project id to the
                    // returned yid, then saves the user so that session reads elsewhere see the
                    // new project.
                    final TUser user = AppServices.getInstance().getSessionStore(
                            TServiceApplyActivity.this.context).getUser();
                    if (null != user) {
                        user.setProjectNum(user.getProjectNum() + 1);
                        user.setProjectId(applyResult.getYid());
                        AppServices.getInstance().getSessionStore(
                                TServiceApplyActivity.this.context).saveUser(user);
                    }
                    // Both buttons close the form. The see button first opens the decoration
                    // requirement page for the project id just saved.
                    AppUtils.showDualButtonDialog(TServiceApplyActivity.this.context,
                            applyResult.getTitle(),
                            applyResult.getContent(),
                            TServiceApplyActivity.this.context.getString(R.string.common_see),
                            TServiceApplyActivity.this.context.getString(R.string.common_not_see),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    if (null != user) {
                                        // The query carries the user id, the live id and the new
                                        // project id, read from the user updated above.
                                        String url = "http://mobileapi.decor-app.example/smallapp.php?module=Owner&action=Decorationcontrol&version=2.5&uid="
                                                + user.getUserId()
                                                + "&live_id="
                                                + user.getLiveId()
                                                + "&yid="
                                                + user.getProjectId();
                                        TDecorateRequireActivity.startActivity(TServiceApplyActivity.this.context,
                                                url,
                                                "装修需求", user.getProjectId());
                                    }
                                    TServiceApplyActivity.this.finish();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    TServiceApplyActivity.this.finish();
                                }
                            },
                            false
                    );
                } else if (status == 3) {
                    // The see button opens the project page and then closes the form, and the
                    // other button only closes it.
                    AppUtils.showDualButtonDialog(TServiceApplyActivity.this.context,
                            applyResult.getTitle(),
                            applyResult.getContent(),
                            TServiceApplyActivity.this.context.getString(R.string.common_see),
                            TServiceApplyActivity.this.context.getString(R.string.common_not_see),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    OwnFragment.openProjectPage(TServiceApplyActivity.this.context);

                                    TServiceApplyActivity.this.finish();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    TServiceApplyActivity.this.finish();
                                }
                            },
                            false
                    );
                } else {
                    // The single button does nothing, so the form stays open and its input can be
                    // corrected and sent again.
                    AppUtils.showCancelableDialog(TServiceApplyActivity.this.context,
                            applyResult.getTitle(),
                            applyResult.getContent(),
                            TServiceApplyActivity.this.context.getString(R.string.common_comfirm),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {

                                }
                            },
                            false);
                }
            }

            @Override
            public void onError(TServiceApplyActivity callerActivity, VolleyError error) {
                super.onError(callerActivity, error);
                // A network failure only shows a toast and the form stays as it is.
                TServiceApplyActivity.this.toast(R.string.net_error_prompt);
            }
        };
    }

    @Override
    public void initView() {
        // The shared action bar is hidden; the layout's own ActionBarLayout takes its place.
        actionBar.hide();

        Intent intent = getIntent();
        if (null != intent) {
            serviceType = intent.getIntExtra("service_type", 7);
            url = intent.getStringExtra("url");
            // ptag is added with "&", which assumes url already has a query string. For example,
            // "a?x=1" becomes "a?x=1&ptag=p".
            if (intent.hasExtra("ptag")) {
                url += "&ptag=" + intent.getStringExtra("ptag");
            }
            showMore = intent.getBooleanExtra("showMore", true);
            if (intent.hasExtra("clickNum")) {
                clickNum = intent.getStringExtra("clickNum");
            }
            // Missing extras fall back to fixed defaults, so these three strings are set whenever
            // an intent is present.
            ptag = intent.hasExtra("ptag") ? intent.getStringExtra("ptag") : "3001220_3_3_10";
            forum_sourice = intent.hasExtra("forum_sourice") ? intent.getStringExtra("forum_sourice") : "1";
            demand_type = intent.hasExtra("demand_type") ? intent.getStringExtra("demand_type") : "2";
        }

        mTitleBar = (ActionBarLayout) findView(R.id.main_title_bar);
        mTitleBar.setTitleText(R.string.service_title_apply);
        mTitleBar.setConfirmBtnText(R.string.main_form_apply);
        // The tap sends the clickNum event and then starts validation. The request is sent only
        // from onValidationSucceeded.
        mTitleBar.setConfirmOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iEvent.onEvent(clickNum);
                validator.validate();
            }
        });

        mName = (EditText) findView(R.id.name);
        mPhone = (EditText) findView(R.id.phone);
        mSquare = (EditText) findView(R.id.square);

        mPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        // The phone input type is also used on the area field so that it gets a numeric keypad.
        mSquare.setInputType(InputType.TYPE_CLASS_PHONE);

        final TextView title = (TextView) findView(R.id.title);

        mPrice = (TextView) findView(R.id.price);
        mCity = (TextView) findView(R.id.city);

        // Shows the chosen budget, clears any error left by a failed validation and closes the
        // dialog stored in the field below.
        final AdapterView.OnItemClickListener priceListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TBaseFilter filter = (TBaseFilter) parent.getItemAtPosition(position);
                mPrice.setText(filter.getValue());
                mPrice.setError(null);
                dialog.dismiss();
            }
        };

        mPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is stored before the picker can report an item click, so
                // priceListener can dismiss it.
                dialog = AppUtils.showCityBudgetPicker(context, priceListener);
            }
        });

        mCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen city comes back through onActivityResult with REQUEST_CODE_CITY.
                TCitySelectActivity.startForResult(TServiceApplyActivity.this, REQUEST_CODE_CITY);
            }
        });

        desc = (TextView) findView(R.id.desc);
        // 查看更多
        TextView more = (TextView) findView(R.id.more);
        // Each known type sets its title and sends a form-view event. For any other type, the
        // layout's default title stays.
        switch (serviceType) {
            case 2:
                EventStatistics.onEventValue("SERVICE_DESIGN_FORM");
                title.setText(R.string.service_desc_design);
                break;
            case 7:
                EventStatistics.onEventValue("SERVICE_BAO_FORM");
                title.setText(R.string.service_title_zxb);
                break;
            case 6:
                EventStatistics.onEventValue("SERVICE_CHECK_FORM");
                title.setText(R.string.service_title_check);
                break;
        }

        if (showMore) {
            more.setVisibility(View.VISIBLE);
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the same page with no_button=0 changed to no_button=1. For example,
                    // "p?no_button=0" becomes "p?no_button=1", and a url without that pair opens
                    // unchanged.
                    String newUrl = url.replace("no_button=0", "no_button=1");
                    if (serviceType == 2) {
                        TWebActivity.start(TServiceApplyActivity.this, getString(R.string.service_title_apply), newUrl);
                    } else {
                        TWebActivity.start(TServiceApplyActivity.this, title.getText().toString(), newUrl);
                    }
                }
            });
        } else {
            more.setVisibility(View.GONE);
        }
        //添加面积的单位
        AppUtils.setSquareUnitText((TextView) findView(R.id.square_unit));
        // Fills the area and city from the cached user when they are present. The name and phone
        // branches do nothing, so those fields start empty.
        TUser user = AppServices.getInstance().getSessionStore(context).getUser();
        if (null != user) {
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
        // The Validator is built on this activity and reads its annotated fields. It must exist
        // before the confirm button is tapped.
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                hideSoftInput();
                ToastUtil.showToast("正在提交...");
                String userName = mName.getText().toString();
                String telNumber = mPhone.getText().toString();
                String area = mSquare.getText().toString();
                String budget = mPrice.getText().toString();
                String city = mCity.getText().toString();
                String token = AppServices.getInstance().getSessionStore(context).getToken();
                // The channel comes from manifest meta-data, and "other" is used when the key is
                // missing.
                String fakeId = AppUtils.getMetaDataOrDefault("UMENG_CHANNEL", "other");
                serviceAPI.submitBidding(token, userName, telNumber, area, budget, city,
                        serviceType, forum_sourice, demand_type, ptag, fakeId, applyResponse);
                // Apply events are sent as soon as the request is made, whatever the server later
                // answers.
                switch (serviceType) {
                    case 2:
                        EventStatistics.onEventValue("SERVICE_DESIGN_APPLY");
                        break;
                    case 7:
                        EventStatistics.onEventValue("SERVICE_BAO_APPLY");
                        break;
                    case 6:
                        EventStatistics.onEventValue("SERVICE_CHECK_APPLY");
                        break;
                }
            }

            @Override
            public void onValidationFailed(View view, Rule<?> rule) {
                String message = rule.getFailureMessage();
                // Text inputs get focus and an inline error. The budget and city fields show a
                // toast and an error icon instead.
                switch (view.getId()) {
                    case R.id.name:
                    case R.id.phone:
                    case R.id.square:
                        EditText editText = (EditText) view;
                        editText.requestFocus();
                        editText.setError(message);
                        break;
                    case R.id.price:
                    case R.id.city:
                        TextView textView = (TextView) view;
                        ToastUtil.showToast(message);
                        textView.setError(message);
                        break;
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The city field is filled only when the request code matches and the result code is 2
        // with data. Any other result leaves it unchanged.
        if (requestCode == REQUEST_CODE_CITY && resultCode == 2) {
            if (null != data) {
                TCity city = (TCity) data.getSerializableExtra("city");
                mCity.setText(city.getName());
                mCity.setError(null);
            }

        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the page event on every resume, including each return from the city picker or
        // the web page.
        iEvent.recordContextEvent(context, "3001225_8_8_1");
    }
}
