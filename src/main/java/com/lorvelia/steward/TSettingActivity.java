/*
 * Settings screen that routes every option through one onClick switch and shows the app version
 * and cache size. Rating, calling, feedback, sharing, update checks, the terms page and
 * recommended apps are each launched from that switch. Logout asks for confirmation. backup() then
 * serializes local bills of types 1 through 6 and posts them, and matching records get the
 * returned ids. exit() runs on both success and failure, logging out, setting result
 * FINISH_LOGOUT_STATE and finishing. Cache size calculation and clearing run in AsyncTasks over
 * the image loader disk cache directory and cacheDir/volley.
 */
package com.lorvelia.steward;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.c.model.ShareParams;
import com.lorvelia.c.share.LoginPlatform;
import com.lorvelia.c.share.WeiboLoginPlatform;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.LoadingDialog;
import com.lorvelia.steward.db.dao.BillDao;
import com.lorvelia.steward.entity.bean.PayItem;
import com.lorvelia.steward.entity.bean.YusuanwithPay;
import com.lorvelia.steward.entity.bean.ZxlcUpJson;
import com.lorvelia.steward.ui.own.TRecommendAppActivity;
import com.lorvelia.steward.ui.web.TWebActivity;
import com.lorvelia.steward.update.check.UpdateChecker;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.PreferenceHelper;
import com.lorvelia.steward.util.ShareDialog;
import com.lorvelia.steward.util.http.HttpRequester;
import com.lorvelia.steward.util.http.JsonCallback;
import com.lorvelia.steward.util.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置
 *
 */
public class TSettingActivity extends TBaseActivity implements
        View.OnClickListener {

    private TextView txtCacheTitle;
    private TextView txtCacheSize;
    private ProgressBar progressClearCache;
    private LoadingDialog loadingDialog;
    private LinearLayout linearSettingClear;
    private ShareDialog shareDialogUtil;


    public static void startActivity(Context context) {
        // No task flags are added, so the given context must be able to start an activity
        // directly.
        Intent it = new Intent(context, TSettingActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // initData runs first because it creates shareDialogUtil and loadingDialog, which onClick
        // uses; initView needs the layout set on the line above.
        initData();
        initView();
    }

    @Override
    public void initData() {
        shareDialogUtil = new ShareDialog();
        // callBack is a field initializer, so it already exists when passed here.
        shareDialogUtil.setDataProvider(callBack);
        loadingDialog = new LoadingDialog(this, R.style.loading_dialog);
        loadingDialog.setTip("正在备份当前账号的数据，请稍候...");
        // The dialog cannot be dismissed by the user; only backup's callbacks dismiss it.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void initView() {
        findView(R.id.txt_setting_good).setOnClickListener(this);
        findView(R.id.txt_setting_call).setOnClickListener(this);
        findView(R.id.txt_setting_feedback).setOnClickListener(this);
        findView(R.id.txt_setting_recommend).setOnClickListener(this);
        findView(R.id.linear_setting_update).setOnClickListener(this);
        findView(R.id.txt_setting_terms).setOnClickListener(this);
        findView(R.id.txt_loginout).setOnClickListener(this);
        findView(R.id.txt_recommend_app).setOnClickListener(this);

        String uid = getUid();
        // The logout entry is shown only when a non-empty uid exists.
        if (TextUtils.isEmpty(uid)) {
            findView(R.id.txt_loginout).setVisibility(View.GONE);
        } else {
            findView(R.id.txt_loginout).setVisibility(View.VISIBLE);
        }
        linearSettingClear = findView(R.id.linear_setting_clear);


        TextView txtVersion = findView(R.id.txt_version);
        txtCacheTitle = findView(R.id.txt_cache_title);
        txtCacheSize = findView(R.id.txt_cache_size);
        progressClearCache = findView(R.id.progress_clear_cache);
        txtVersion.setText(getString(R.string.setting_version,
                AppUtils.getAppVersionName()));
        linearSettingClear.setOnClickListener(this);
        // Must follow the lookups above, because the task writes into txtCacheSize.
        calculateCache();
    }

    /**
     * Each step multiplies by 1024; for example, 512 gives "512B", 1536 gives 1.5 formatted as
     * "1.50K", and 3145728 gives "3.00M". The initial "B" is overwritten on every branch.
     */
    private String getCacheSizeName(long cacheSize) {
        DecimalFormat df = new DecimalFormat("0.00");
        String result = "B";
        double unit = 1024;
        if (cacheSize < unit) {
            result = cacheSize + "B";
        } else if (cacheSize < unit * unit) {
            result = df.format(cacheSize * 1.0 / unit) + "K";
        } else if (cacheSize < unit * unit * unit) {
            result = df.format(cacheSize * 1.0 / (unit * unit)) + "M";
        } else {
            result = df.format(cacheSize * 1.0 / (unit * unit * unit)) + "G";
        }
        return result;
    }


    private void resetData() {
        PreferenceHelper.putBoolean(
                "IS_SWITCH_CITY_DIALOG_SHOW", false);// 重置一下
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_setting_good: {// 去市场好评
                onStatisticserEventValue("setting_good");
                // Queries for a handling activity before starting, so a device without a store
                // shows a toast instead of throwing ActivityNotFoundException.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                List<ResolveInfo> list = getPackageManager()
                        .queryIntentActivities(goToMarket, 0);
                if (list == null || list.size() == 0) {
                    toast("没有安装应用市场");
                } else {
                    startActivity(goToMarket);
                }
                break;
            }
            case R.id.txt_setting_call: {// 拨打客服
                AppUtils.showCallHotlineDialog(this, getString(R.string.call_to8to));
                break;
            }
            case R.id.txt_setting_feedback: {// 意见反馈
                FeedbackAgent fa = new FeedbackAgent(this);
                fa.startFeedbackActivity();
                break;
            }
            case R.id.txt_setting_recommend: {// 推荐给朋友
                onStatisticserEventValue("setting_recommend");
                shareDialogUtil.showShareDialog(this);
                break;
            }
            case R.id.linear_setting_update: {// 检测更新
                UpdateChecker.startUpdateCheck(this);
                break;
            }
            case R.id.txt_setting_terms: {// 服务条款
                // TWebActivity receives the page through the "url" and "title" extras.
                Intent it = new Intent(this, TWebActivity.class);
                it.putExtra("url",
                        "http://mobileapi.home-decor.example/smallapp.php?module=h5&action=serviceitem&version=2.5");
                it.putExtra("title",
                        getString(R.string.terms_of_service));
                startActivity(it);
                break;
            }
            // Reachable only while the listener is attached; clearCache detaches it until clearing
            // ends.
            case R.id.linear_setting_clear: {// 清空缓存
                onStatisticserEventValue("setting_clear_cache");
                clearCache();
                break;
            }
            case R.id.txt_recommend_app:
                TRecommendAppActivity.startActivity(this);
                break;
            // Only the confirm button records the second event and calls backup(), which then
            // calls exit() to log out and finish this screen.
            case R.id.txt_loginout: {// 登出
                // This first event is recorded on every tap, including taps the user then cancels.
                MobclickAgent.onEvent(this, "own_login_out");
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        TSettingActivity.this);
                builder.setTitle("提示").setMessage("是否要退出？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MobclickAgent.onEvent(TSettingActivity.this,
                                        "own_login_out_affirm");
                                // The request is asynchronous, so the dialog stays up until
                                // onSuccess or onFailure dismisses it.
                                loadingDialog.show();
                                backup();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Used both as the result code and as the "finishState" extra; -1 is also the value of
     * Activity.RESULT_OK, so callers checking for OK match it too.
     */
    public static final int FINISH_LOGOUT_STATE = -1;

    private void backup() {
        // The payload is built on the calling thread before the request starts.
        String json = prepareBackupData();
        RequestParams params = new RequestParams();
        params.put("requestype", "post");
        params.put("url", "http://www.home-decor.example/mobileapp/xnjz/index.php?controller=zxjizhang&action=setmultijizhang");
        params.put("data", json);
        params.put("source", "1");
        params.put("posttype", "0");
        new HttpRequester().request(params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject json, String url) {
                try {
                    // Only status 1 applies the reply; each content entry pairs a local "id" with
                    // a server "jid" passed to updateJidAndResetFlag.
                    if (json.getInt("status") == 1) {
                        JSONArray arr = json.getJSONArray("content");
                        BillDao dao = new BillDao(TSettingActivity.this);
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            dao.updateJidAndResetFlag(obj.getString("id"),
                                    obj.getString("jid"));
                        }
                    }
                } catch (JSONException e) {
                    // A parse error stops the loop, but updates already applied remain, and exit
                    // still runs.
                    e.printStackTrace();
                }
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                exit();
            }

            @Override
            public void onFailure(Exception e, String url) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Either toast is followed by exit(), so logout never waits for a successful
                // backup.
                if (AppUtils.getNetworkType(TSettingActivity.this) == 0) {
                    toast("网络不给力，请检查网络设置");
                } else {
                    toast("备份数据失败，请稍候重试");
                }
                exit();
            }
        }, this, "");
    }

    /**
     * Each callback records its own event, then returns share data; the Sina variant sets a
     * Sina-specific summary and no title, and the QQ variant records through iEvent.
     */
    private ShareDialog.ShareDataProvider callBack = new ShareDialog.ShareDataProvider() {

        @Override
        public ShareParams getWxCircleShareData() {
            onStatisticserEventValue("setting_recommend_friendster");
            return buildShareParams();
        }

        @Override
        public ShareParams getWeChatShareData() {
            onStatisticserEventValue("setting_recommend_wechat");
            return buildShareParams();
        }

        @Override
        public ShareParams getSinaShareData() {
            onStatisticserEventValue("setting_recommend_sina");
            ShareParams params = new ShareParams();
            params.setSummary(getResources().getString(R.string.recommend_sina));
            params.setTargetUrl(getResources().getString(R.string.target_url));
            params.setImageUrl(getResources().getString(R.string.img_url));
            return params;
        }

        @Override
        public ShareParams getQqShareData() {
            iEvent.onEvent("3001225_7_14_4");
            return buildShareParams();
        }

        // Builds a fresh ShareParams from string resources on every call.
        private ShareParams buildShareParams() {
            ShareParams params = new ShareParams();
            params.setImageUrl(getResources().getString(R.string.img_url));
            params.setTitle(getResources().getString(R.string.recommend_title));
            params.setSummary(getResources().getString(R.string.recommend_content));
            params.setTargetUrl(getResources().getString(R.string.target_url));
            return params;
        }
    };

    private void exit() {
        // getUid() is evaluated as the argument before logout runs, so the current user is passed.
        AppServices.getInstance().getSessionStore(this).logout(getUid());
        resetData();
        Intent exit = new Intent();
        exit.putExtra("finishState", FINISH_LOGOUT_STATE);
        // The result is set before finish so the caller receives it.
        setResult(FINISH_LOGOUT_STATE, exit);
        finish();
    }

    private String prepareBackupData() {
        List<YusuanwithPay> list = new ArrayList<YusuanwithPay>();
        list.add(getDataByType(1));
        list.add(getDataByType(2));
        list.add(getDataByType(3));
        list.add(getDataByType(4));
        list.add(getDataByType(5));
        list.add(getDataByType(6));

        ZxlcUpJson data = new ZxlcUpJson(list, getUid());
        data.jisuan();
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .create();

        return gson.toJson(data).toString();
    }

    private YusuanwithPay getDataByType(int type) {// 根据类别获取数据
        BillDao dao = new BillDao(this);
        List<PayItem> datas = dao.findByType(type);
        // The numeric type is sent as its string form, so type 3 becomes "3".
        return new YusuanwithPay(datas, String.valueOf(type));
    }

    /**
     * 计算缓存大小。 异步计算显示缓存大小
     */
    private void calculateCache() {
        // The placeholder stays until onPostExecute replaces it with the formatted size.
        txtCacheSize.setText("计算中···");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                File imgCacheDir = ImageLoader.getInstance().getDiskCache()
                        .getDirectory();
                long size = 0;
                // listFiles returns null when the directory is missing, which counts as zero; only
                // direct children are summed, and nested directory contents are not walked.
                File[] imgFiles = imgCacheDir.listFiles();
                if (imgFiles != null) {
                    for (int i = 0; i < imgFiles.length; i++) {
                        size += imgFiles[i].length();
                    }
                }

                File stringCacheDir = new File(getCacheDir(), "volley");
                File[] stringFiles = stringCacheDir.listFiles();
                if (stringFiles != null) {
                    for (int i = 0; i < stringFiles.length; i++) {
                        size += stringFiles[i].length();
                    }
                }
                // Formatting happens on the background thread, and onPostExecute applies the text
                // on the UI thread.
                return getCacheSizeName(size);
            }

            @Override
            protected void onPostExecute(String cacheSize) {
                txtCacheSize.setText(cacheSize);
            }
        }.execute();
    }

    /**
     * 清除缓存。 异步清除缓存
     */
    private void clearCache() {
        txtCacheTitle.setText("清除缓存中···");
        progressClearCache.setVisibility(View.VISIBLE);
        // Detaching the listener stops a second clear from starting while one runs; onPostExecute
        // reattaches it.
        linearSettingClear.setOnClickListener(null);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Deletes only the top-level files of the image disk cache and of cacheDir/volley.
                // Results of delete() are ignored.
                File imgCacheDir = ImageLoader.getInstance().getDiskCache()
                        .getDirectory();
                File[] imgFiles = imgCacheDir.listFiles();
                if (imgFiles != null) {
                    for (int i = 0; i < imgFiles.length; i++) {
                        imgFiles[i].delete();
                    }
                }
                File stringCacheDir = new File(getCacheDir(), "volley");
                File[] stringFiles = stringCacheDir.listFiles();
                if (stringFiles != null) {
                    for (int i = 0; i < stringFiles.length; i++) {
                        stringFiles[i].delete();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                txtCacheTitle.setText(R.string.setting_item_seven);
                progressClearCache.setVisibility(View.GONE);
                // Shows getCacheSizeName(0), which is "0B", instead of measuring the directories
                // again.
                txtCacheSize.setText(getCacheSizeName(0));
                linearSettingClear.setOnClickListener(TSettingActivity.this);
            }
        }.execute();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Records this context event on every resume, after the base class's resume tracking.
        iEvent.recordContextEvent(this, "1_20250_9_10021");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each link is checked before the Weibo SSO handler is reached. The handler receives the
        // result before super, which then dispatches to listeners registered in TBaseActivity.
        if (shareDialogUtil != null && shareDialogUtil.getSinaShareHelper() != null
                && shareDialogUtil.getSinaShareHelper().getAuthHelper() != null) {
            LoginPlatform platform = shareDialogUtil.getSinaShareHelper().getAuthHelper().platform;
            if (platform != null && platform instanceof WeiboLoginPlatform) {
                WeiboLoginPlatform weiboPlatform = (WeiboLoginPlatform) platform;
                if (weiboPlatform != null && weiboPlatform.ssoHandler != null
                        && data != null) {
                    weiboPlatform.ssoHandler.handleActivityResult(requestCode, resultCode, data);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
