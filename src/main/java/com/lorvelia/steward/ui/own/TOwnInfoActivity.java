/*
 * Shows the signed-in user's profile and lets them edit it: avatar, nickname, city, decoration
 * company, community and decoration way. initData takes the UserStore and its current user, and
 * registers a listener that redraws the avatar and nickname whenever the store reports a user that
 * has details. Each edit starts another screen with startActivityForResult. onActivityResult then
 * matches the request and result codes and either redraws a label or sends a request. That
 * request's static callback class writes the new value to the cached user and the screen. A new
 * avatar goes through two screens, picker and then crop, before the upload, and finish passes
 * avatar or nickname changes back as a finishState extra.
 */
package com.lorvelia.steward.ui.own;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.PushApi;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.api.entity.filter.TCity;
import com.lorvelia.api.entity.locale.TLive;
import com.lorvelia.api.entity.locale.TLiveResult;
import com.lorvelia.api.entity.locale.TPoiResult;
import com.lorvelia.api.entity.user.TPortrait;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.UserStore;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.ui.pic.MultiPicDataManager;
import com.lorvelia.steward.ui.pic.SinglePicLoader;
import com.lorvelia.steward.ui.selectpic.TCropActivity;
import com.lorvelia.steward.ui.selectpic.TMultipleImageSelectActivity;
import com.lorvelia.steward.util.PreferenceHelper;
import com.lorvelia.steward.util.TokenStore;

import java.util.List;

/**
 * 个人信息
 */
public class TOwnInfoActivity extends TBaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; they run
     * from 100 to 108, so they never collide with the literal codes 1 and 2 that onActivityResult
     * uses for the company and community pickers.
     */
    private static final int EDIT_NICK_NAME_CODE = 100;
    private static final int MODIFY_PASSWORD_CODE = 101; // 修改密码
    private static final int BIND_PHONE_CODE = 102;
    private static final int SELECT_CITY_CODE = 103;     // 选择城市
    private static final int SELECT_IMG_CODE = 104;      // 图片路径回传
    private static final int CHOOSE_STYLE_CODE = 105;
    private static final int CHOOSE_HOUSE_TYPE_CODE = 106;
    private static final int MODIFY_AREA_CODE = 107;
    private static final int CROP_IMG_CODE = 108;        // 开始裁剪图片

    /**
     * Values for the finishState extra that finish puts in its result Intent.
     */
    public static final int FINISH_LOGOUT_STATE = -1;   // 注销登录
    public static final int FINISH_NICKNAME_STATE = 2;
    public static final int FINISH_AVATAR_CHANGE_STATE = 1; // 头像修改

    private ImageView imgAvatar; // 头像
    private LinearLayout linearNickName;    // 昵称
    private TextView txtNickName;
    private LinearLayout linearChangeAvatar;    // 修改头像

    /**
     * Set in onActivityResult and read only by finish; if both are true, the avatar state wins.
     */
    private boolean isAvatarChanged = false;    // 头像是否修改过
    private boolean isNickNameChanged = false;

    private LinearLayout linearArea;             // 房屋面积
    private TextView txtArea;
    private LinearLayout linearCompany;          // 装修公司
    private TextView txtCompany;
    private LinearLayout linearQuarterName; // 选择小区名称
    private TextView txtQuarterName;
    private LinearLayout linearLocation;         // 城市定位
    private TextView txtLocation;
    private TextView txtModifyPassword;       // 修改密码
    private LinearLayout linearCredits;         // 积分
    private TextView txtCredits;
    private LinearLayout linearHouseType; // 房屋类型
    private TextView txtHouseType;
    private LinearLayout linearDecorationStyle;
    private TextView txtDecorationStyle; // 装修风格
    private LinearLayout linearDecorateWay; // 装修方式
    private TextView txtDecorateWay;
    private TextView txtLogout;               // 注销登录
    private LinearLayout linearBindPhone;
    private TextView txtBindPhone;
    private TextView txtPhoneNumber;

    /**
     * Labels loaded from the string array resource in initData.
     */
    private String[] decorateProgress;        // 装修阶段

    /**
     * The store's current user, replaced by the listener below; the company, community and corp
     * type responses change it in place, and several handlers read it without a null check, so
     * they need a signed-in user.
     */
    private TUser user;
    private UserStore accountManager;
    private Dialog dialog;
    private ProgressDialog progressDialog;

    /**
     * Starts this screen with an Intent that carries no extras.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TOwnInfoActivity.class));
    }

    /**
     * Registered with the store in initData and removed in onDestroy, so the store drops its
     * reference to this activity once it is destroyed.
     */
    private UserStore.UserListener onUserChangedListener = new UserStore.UserListener() {
        @Override
        public void onUserChanged(TUser user) {
            TOwnInfoActivity.this.user = user;
            // A null user or one without details still replaces the field, but the views keep
            // their previous contents.
            if (user != null && user.isHasDetail()) {
                setUserData(user);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_info);
        // initData must run first, because initView reads the user field that initData fills.
        initData();
        initView();
    }

    @Override
    public void initData() {
        // The store comes from the AppServices singleton, so it outlives this activity; that is
        // why the listener added here is removed again in onDestroy.
        accountManager = AppServices.getInstance().getSessionStore(getApplication());
        accountManager.addListener(onUserChangedListener);
        user = accountManager.getUser();
        decorateProgress = getResources().getStringArray(R.array.array_decorate_status);
        // One dialog is shared by the company, community and corp type saves; the show and hide
        // helpers below check isShowing before acting.
        progressDialog = new ProgressDialog(this);
    }

    @Override
    public void initView() {
        linearChangeAvatar = (LinearLayout) findView(R.id.linear_change_avatar);
        imgAvatar = (ImageView) findView(R.id.img_avatar);
        linearNickName = (LinearLayout) findView(R.id.linear_nick_name);
        txtNickName = (TextView) findView(R.id.txt_nick_name);

        linearChangeAvatar.setOnClickListener(this);
        linearNickName.setOnClickListener(this);

        // Fills the views once at start; later changes arrive through onUserChangedListener.
        if (user != null && user.isHasDetail()) {
            setUserData(user);
        }
    }

    /**
     * The avatar loads only for a non-empty path, and a null nickname is shown as an empty label.
     */
    private void setUserData(TUser user) {
        setImgAvatar(user.getAvatar());
        setViewText(txtNickName, user.getNick());
    }

    private void setTextEnable(boolean enable) {
        linearArea.setEnabled(enable);
        linearQuarterName.setEnabled(enable);
        linearCompany.setEnabled(enable);
    }

    /**
     * The unit is appended only when the text parses to a non-zero number; for example "85" shows
     * "85㎡", while "0", "abc" or an empty string leave the label unchanged, because the
     * NumberFormatException is caught.
     */
    private void setArea(String area) {
        if (!TextUtils.isEmpty(area)) {
            try {
                float f = Float.parseFloat(area);
                if (f != 0) {
                    txtArea.setText(area + "㎡");
                }
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * With no phone number, the row becomes a bind-phone button, and the change-password entry and
     * its divider are hidden; with a number, the row only displays it, its click listener is
     * removed, and the password entry comes back.
     */
    private void setPhoneNumber() {
        if (TextUtils.isEmpty(user.getPhoneNumber())) {
            setViewText(txtPhoneNumber, user.getPhoneNumber());
            txtBindPhone.setText(R.string.info_bind_phone);
            linearBindPhone.setOnClickListener(this);

            txtModifyPassword.setVisibility(View.GONE);
            findViewById(R.id.line_one).setVisibility(View.GONE);
        } else {
            setViewText(txtPhoneNumber, user.getPhoneNumber());
            txtBindPhone.setText(R.string.info_phone_number);
            linearBindPhone.setOnClickListener(null);

            txtModifyPassword.setVisibility(View.VISIBLE);
            findViewById(R.id.line_one).setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the dialog is already showing, a second call keeps the first message rather than
     * replacing it.
     */
    private void showProgressDialog(String msg) {
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Handles the portrait upload response. The returned path is written to the store's user even
     * if the screen is gone; only when isValid accepts the activity is an event logged and the new
     * avatar drawn.
     */
    private static class AvatarCallback extends ActivityPresenter {

        public AvatarCallback(TOwnInfoActivity activity) {
            super(activity);
        }

        @Override
        public void onResponse(Object response) {
            handleResult((TDataResult) response);
        }

        @Override
        public void handleResult(TDataResult result) {
            TOwnInfoActivity activity = (TOwnInfoActivity) getActivity();
            // The user is read through the application context rather than the activity, so this
            // step still works after the activity has been destroyed.
            TUser user = AppServices.getInstance().getSessionStore(TApplication.getAppContext()).getUser();
            if (user != null) {
                user.setAvatar(((TPortrait)result.getData()).getPath());
            }
            if (isValid(activity)) {
                activity.iEvent.onEvent("3001225_7_12_4");
                activity.setImgAvatar(((TPortrait)result.getData()).getPath());
                activity.netFinished();
            }
        }
    }

    private void setImgAvatar(String path) {
        if (path != null && !path.equals("")) {
            imageLoader.loadImage(imgAvatar, path, 360);
        }
    }

    /**
     * Keeps the chosen city from request time, because the response is not read for it. On success
     * it writes the province and city name to the store's user and passes that user to notifyUser;
     * screen work runs only while the activity exists and is not finishing.
     */
    private static class CityCallback extends ActivityPresenter {
        private TCity city;

        public CityCallback(TOwnInfoActivity activity, TCity city) {
            super(activity);
            this.city = city;
        }

        @Override
        public void onResponse(Object response) {
            handleResult((TDataResult) response);
        }

        @Override
        public void handleResult(TDataResult result) {
            TOwnInfoActivity activity = (TOwnInfoActivity) getActivity();
            UserStore userStore = AppServices.getInstance().getSessionStore(TApplication.getAppContext());
            TUser user = userStore.getUser();
            if (user != null) {
                user.setProvince(city.getProvinceName());
                user.setCity(city.getName());
                userStore.notifyUser(user);
            }
            if (activity != null && !activity.isFinishing()) {
                activity.iEvent.onEvent("3001225_7_12_10");
                activity.netFinished();
                activity.netModifyCityResponse();
            }
        }

        /**
         * On failure nothing is written to the user; only netFinished runs, and only if the
         * activity is still alive.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            TOwnInfoActivity activity = (TOwnInfoActivity) getActivity();
            if (activity != null && !activity.isFinishing()) {
                activity.netFinished();
            }
        }
    }

    /**
     * Turns null into an empty string, so that setText never receives null.
     */
    private void setViewText(TextView view, String text) {
        text = text == null ? "" : text;
        view.setText(text);
    }

    /**
     * Same null handling as setViewText, but it adds the text after the existing contents.
     */
    private void appendViewText(TextView view, String text) {
        text = text == null ? "" : text;
        view.append(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city picker reports success with result code 2, not RESULT_OK. The label shows the
        // province alone when it equals the city name, and otherwise the two joined with no
        // separator; for example, province "A" and city "B" give "AB". The label changes before
        // the server replies.
        if (requestCode == SELECT_CITY_CODE && resultCode == 2) { // 选中城市
            TCity city = (TCity) data.getSerializableExtra("city");
            if (city.getName().equals(city.getProvinceName())) { // 直辖市
                setViewText(txtLocation, city.getProvinceName());
            } else {
                setViewText(txtLocation, city.getProvinceName());
                appendViewText(txtLocation, city.getName());
            }
            netModifyCity(city);
        } else if (requestCode == SELECT_IMG_CODE && resultCode == RESULT_OK) { // 回传图片路径
            List<LocalFile> list = (List<LocalFile>) data.getSerializableExtra("localFiles");
            if (list != null && list.size() != 0) {
                Intent intent = new Intent(this, TCropActivity.class);
                intent.putExtra("picPath", list.get(0).getPath());
                startActivityForResult(intent, CROP_IMG_CODE);
            }
        } else if (requestCode == CROP_IMG_CODE && resultCode == 2) {
            List<LocalFile> list = (List<LocalFile>) data.getSerializableExtra("localFiles");
            if (list != null && list.size() != 0) {
                netModifyAvatar(list.get(0).getPath());
            }
            isAvatarChanged = true;
        } else if (requestCode == CHOOSE_HOUSE_TYPE_CODE && resultCode == RESULT_OK) {
            onStatisticserEventValue("modify_house_type_success");
            iEvent.onEvent("3001225_7_12_16");
            setViewText(txtHouseType, user.getHomeType() == null ? "" : user.getHomeType().getValue());
        } else if (requestCode == CHOOSE_STYLE_CODE && resultCode == RESULT_OK) {
            onStatisticserEventValue("modify_style_success");
            iEvent.onEvent("3001225_7_12_14");
            setViewText(txtDecorationStyle, getStyleNames(user.getStyles()));
        } else if (requestCode == MODIFY_AREA_CODE && resultCode == RESULT_OK) {
            onStatisticserEventValue("edit_area_success");
            setArea(user.getArea());
        } else if (requestCode == 1 && resultCode == RESULT_OK) { // 选择装修公司
            netModifyCompany((TPoiResult) data.getSerializableExtra("data"));
        } else if (requestCode == 2 && resultCode == RESULT_OK) { // 选择小区
            netModifyCommunity((TPoiResult) data.getSerializableExtra("data"));
        } else if (requestCode == BIND_PHONE_CODE && resultCode == RESULT_OK) {
            iEvent.onEvent("3001225_7_12_12");
            setPhoneNumber();
        } else if (requestCode == EDIT_NICK_NAME_CODE && resultCode == RESULT_OK ){
            isNickNameChanged = true;
        }
    }

    /**
     * Only the avatar and nickname rows have this listener, which initView registers;
     * setPhoneNumber can also register the bind-phone row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_change_avatar: // 修改头像
                iEvent.onEvent("3001225_7_12_1");
                Intent intent = new Intent(this, TMultipleImageSelectActivity.class);
                intent.putExtra("selectHead", true);
                startActivityForResult(intent, SELECT_IMG_CODE);
                break;
            case R.id.linear_nick_name:
                iEvent.onEvent("3001225_7_12_7");
                onStatisticserEventValue("edit_nick_name_click");
                Intent nickNameIntent = new Intent(this,TEditNickNameActivity.class);
                startActivityForResult(nickNameIntent,EDIT_NICK_NAME_CODE);
                break;
        }
    }

    /**
     * Clears the shared picture data, asks SinglePicLoader to reload, resets the switch-city
     * dialog preference and clears the stored token.
     */
    private void resetData() {
        MultiPicDataManager.reset();
        SinglePicLoader.requestData();
        PreferenceHelper.putBoolean("IS_SWITCH_CITY_DIALOG_SHOW", false);
        TokenStore.clearToken();
    }

    /**
     * Net modify city
     */
    private void netModifyCity(TCity city) {
        // Sends the uid, an empty string, the province and the city name; CityCallback updates the
        // user only after the server answers.
        UserApi.updateProfile(accountManager.getUid(), "",
                city.getProvinceName(), city.getName(), new CityCallback(this, city));
    }

    /**
     * Modify city response
     */
    private void netModifyCityResponse() {

    }

    /**
     * The success event is logged when the upload starts, before any response arrives.
     */
    private void netModifyAvatar(String path) {
        onStatisticserEventValue("change_avatar_success");
        UserApi.uploadPortrait(accountManager.getUid(), path, new AvatarCallback(this));
    }

    private void netFinished() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onPageResume(this, "1_20250_9_10003");
    }

    /**
     * When neither flag is set, no result is set here; either way super.finish always runs last.
     */
    @Override
    public void finish() {
        if (isAvatarChanged) {
            Intent intent = new Intent();
            intent.putExtra("finishState", FINISH_AVATAR_CHANGE_STATE);
            setResult(RESULT_OK, intent);
        }else if (isNickNameChanged){
            Intent intent = new Intent();
            intent.putExtra("finishState", FINISH_NICKNAME_STATE);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    /**
     * The second constructor argument is false, while AvatarCallback and CityCallback use the
     * one-argument constructor. Cached data and success both go to onCompanySaved, which shows the
     * company captured at request time. Network errors and request completion both go to
     * onCompleted, which hides the progress dialog.
     */
    private static class CompanyCallback extends ActivityPresenter {
        private TBaseFilter company;

        public CompanyCallback(TOwnInfoActivity activity, TBaseFilter company) {
            super(activity, false);
            this.company = company;
        }

        @Override
        public void onCacheData(TBaseActivity activity, TDataResult result) {
            onCompanySaved((TOwnInfoActivity) activity, result);
        }

        @Override
        protected void onNetError(Object activity) {
            onCompleted((TOwnInfoActivity) activity);
        }

        @Override
        public void onSuccess(Object activity, TDataResult result) {
            onCompanySaved((TOwnInfoActivity) activity, result);
        }

        public void onCompanySaved(TOwnInfoActivity activity, TDataResult<TLiveResult> result) {
            // The super call reaches the base onCacheData directly; calling onCacheData through
            // this object would loop back into onCompanySaved.
            super.onCacheData(activity, result);
            activity.netModifyCompanyResponse(company);
        }

        @Override
        protected void onRequestFinished(TBaseActivity activity) {
            onCompleted((TOwnInfoActivity) activity);
        }

        protected void onCompleted(TOwnInfoActivity activity) {
            // super refers to the base onRequestFinished, so this does not recurse into the
            // override that calls onCompleted.
            super.onRequestFinished(activity);
            activity.hideProgressDialog();
        }
    }

    /**
     * The TLive sent carries only the live id, the new company and the user id. The progress
     * dialog stays up until the callback's onCompleted hides it.
     */
    private void netModifyCompany(TPoiResult poiResult) {
        onStatisticserEventValue("modify_company_click");
        iEvent.onEvent("3001225_7_12_24");
        showProgressDialog("正在修改装修公司···");
        TLive live = new TLive();
        live.liveId = user.getLiveId();
        live.company = new TBaseFilter(poiResult.id, poiResult.title);
        live.userId = user.getUserId();
        new LiveApi().createLive(live, new CompanyCallback(this, live.company));
    }

    /**
     * The label and the cached user change together, and a null company shows an empty label.
     */
    private void netModifyCompanyResponse(TBaseFilter company) {
        setViewText(txtCompany, company == null ? "" : company.getValue());
        user.setCompany(company);
    }

    /**
     * Follows the same pattern as CompanyCallback: cached and fresh results show the community
     * captured at request time, and errors or completion hide the dialog.
     */
    private static class CommunityCallback extends ActivityPresenter {
        private TBaseFilter community;

        public CommunityCallback(TOwnInfoActivity activity, TBaseFilter community) {
            super(activity, false);
            this.community = community;
        }

        @Override
        public void onCacheData(TBaseActivity activity, TDataResult result) {
            onCommunitySaved((TOwnInfoActivity) activity, result);
        }

        @Override
        protected void onNetError(Object activity) {
            onCompleted((TOwnInfoActivity) activity);
        }

        @Override
        public void onSuccess(Object activity, TDataResult result) {
            onCommunitySaved((TOwnInfoActivity) activity, result);
        }

        public void onCommunitySaved(TOwnInfoActivity activity, TDataResult<TLiveResult> result) {
            // This reaches the base class directly; calling onCacheData here would re-enter
            // onCommunitySaved.
            super.onCacheData(activity, result);
            activity.netModifyCommunityResponse(community);
        }

        @Override
        protected void onRequestFinished(TBaseActivity activity) {
            onCompleted((TOwnInfoActivity) activity);
        }

        protected void onCompleted(TOwnInfoActivity activity) {
            super.onRequestFinished(activity);
            activity.hideProgressDialog();
        }
    }

    /**
     * Builds a TLive with only the live id, the community and the user id, then sends it with
     * createLive. The dialog shown here is hidden by CommunityCallback.
     */
    private void netModifyCommunity(TPoiResult poiResult) {
        onStatisticserEventValue("modify_community_success");
        iEvent.onEvent("3001225_7_12_22");
        showProgressDialog("正在修改小区···");
        TLive live = new TLive();
        live.liveId = user.getLiveId();
        live.community = new TBaseFilter(poiResult.id, poiResult.title);
        live.userId = user.getUserId();
        new LiveApi().createLive(live, new CommunityCallback(this, live.community));
    }

    private void netModifyCommunityResponse(TBaseFilter community) {
        setViewText(txtQuarterName, community == null ? "" : community.getValue());
        user.setCommunity(community);
    }

    /**
     * Follows the same pattern as CompanyCallback, but for the corp type filter passed in by the
     * caller.
     */
    private static class CorpTypeCallback extends ActivityPresenter {
        private TBaseFilter corpType;

        public CorpTypeCallback(TOwnInfoActivity activity, TBaseFilter corpType) {
            super(activity, false);
            this.corpType = corpType;
        }

        @Override
        public void onCacheData(TBaseActivity activity, TDataResult result) {
            onCorpTypeSaved((TOwnInfoActivity) activity, result);
        }

        @Override
        protected void onNetError(Object activity) {
            onCompleted((TOwnInfoActivity) activity);
        }

        @Override
        public void onSuccess(Object activity, TDataResult result) {
            onCorpTypeSaved((TOwnInfoActivity) activity, result);
        }

        public void onCorpTypeSaved(TOwnInfoActivity activity, TDataResult<TLiveResult> result) {
            // This calls the base handler directly, which avoids recursing into onCorpTypeSaved.
            super.onCacheData(activity, result);
            activity.netModifyCorpTypeResponse(corpType);
        }

        @Override
        protected void onRequestFinished(TBaseActivity activity) {
            onCompleted((TOwnInfoActivity) activity);
        }

        protected void onCompleted(TOwnInfoActivity activity) {
            super.onRequestFinished(activity);
            activity.hideProgressDialog();
        }
    }

    /**
     * The filter is sent and stored as given; it is not wrapped the way the company and community
     * values are.
     */
    private void netModifyCorpType(TBaseFilter filter) {
        onStatisticserEventValue("modify_corp_type_success");
        iEvent.onEvent("3001225_7_12_20");
        showProgressDialog("正在修改装修方式···");
        TLive live = new TLive();
        live.liveId = user.getLiveId();
        live.corpType = filter;
        live.userId = user.getUserId();
        new LiveApi().createLive(live, new CorpTypeCallback(this, filter));
    }

    private void netModifyCorpTypeResponse(TBaseFilter corpType) {
        setViewText(txtDecorateWay, getCorpType(corpType));
        user.setCorpType(corpType);
    }

    /**
     * Keeps at most the first two characters; for example, "ABCD" becomes "AB", "AB" is unchanged,
     * and a null filter gives "".
     */
    private String getCorpType(TBaseFilter corpType) {
        String value = corpType == null ? "" : corpType.getValue();
        if (value.length() <= 2) {
            return value;
        } else {
            return value.substring(0, 2);
        }
    }

    /**
     * Values are joined with no separator; for example, styles "A" and "B" give "AB", and a null
     * list gives "".
     */
    private String getStyleNames(List<TBaseFilter> renderStyle) {
        if (renderStyle == null) return "";
        StringBuilder builder = new StringBuilder();
        for (TBaseFilter item : renderStyle) {
            builder.append(item.getValue());
        }
        return builder.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        accountManager.removeListener(onUserChangedListener);
    }

    /**
     * Unregisters push for the store's current user, and only if one exists; the callback does
     * nothing with any response.
     */
    public void unbind() {
        TUser tUser = AppServices.getInstance().getSessionStore(getApplicationContext()).getUser();
        if (tUser != null) {
            new PushApi().unregisterPush(tUser.getUserId(), new CallbackListener() {
                @Override
                public void onResponse(Object response) {
                    handleResult((TDataResult) response);
                }

                @Override
                public void onCacheResponse(TDataResult result) {
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                }

                public void handleResult(TDataResult<String> result) {
                }
            });
        }
    }
}
