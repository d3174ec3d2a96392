/*
 * Backs up locally stored bills to a server and restores them from it, sending the user to log in
 * first when there is no uid. A backup first uploads each picture whose sent flag is "0", one at a
 * time through sendPicToServer, which recurses on its queue and calls backup once the queue is
 * empty; backup then posts the bills of types 1 to 6 as JSON and writes the ids the server returns
 * back through BillDao. A restore fetches the full bill set and saves it in one of two modes
 * picked from a list dialog. The one LoadingDialog stays up across the whole chain, and each
 * branch that ends a run dismisses it.
 */
package com.lorvelia.steward.ui.bill;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.custom.LoadingDialog;
import com.lorvelia.steward.db.dao.BillDao;
import com.lorvelia.steward.db.dao.PicDao;
import com.lorvelia.steward.entity.bean.FileItem;
import com.lorvelia.steward.entity.bean.PayItem;
import com.lorvelia.steward.entity.bean.YusuanwithPay;
import com.lorvelia.steward.entity.bean.ZdPic;
import com.lorvelia.steward.entity.bean.ZxlcUpJson;
import com.lorvelia.steward.ui.login.TLoginActivity;
import com.lorvelia.steward.util.ToastHelper;
import com.lorvelia.steward.util.PreferenceHelper;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.http.HttpRequester;
import com.lorvelia.steward.util.http.JsonCallback;
import com.lorvelia.steward.util.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备份和恢复账单
 */
public class ZxlcDataAvtivity extends TBaseActivity implements View.OnClickListener {

    /**
     * Request codes for the login screen; onActivityResult uses them to reopen whichever
     * confirmation dialog the user was heading for before having to log in.
     */
    private final int REQUEST_CODE_BACKUP = 100;
    private final int REQUEST_CODE_SYNC = 101;

    private TextView txtLocalCount;
    private TextView txtNetCount;
    /**
     * One loading dialog shared by the upload, backup and restore callbacks; whichever branch ends
     * a run has to dismiss it.
     */
    private LoadingDialog dialog;
    /**
     * Local bill store: the source of the backup payload, the target of restored bills and of the
     * ids the server hands back.
     */
    private BillDao db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxlc_data);

        actionBar.hide();
        // initData must run first, because initView calls db.count() on the DAO that initData
        // creates.
        initData();
        initView();
    }

    @Override
    public void initData() {

        dialog = new LoadingDialog(this, R.style.loading_dialog);
        // With both set, neither the back key nor an outside touch closes the dialog, so only the
        // code paths below can dismiss it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        db = new BillDao(this);
    }

    @Override
    public void initView() {

        ((TextView) findViewById(R.id.title_tv)).setText("备份账单");
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setVisibility(View.GONE);

        findViewById(R.id.img_backup).setOnClickListener(this);
        findViewById(R.id.img_sync).setOnClickListener(this);

        txtLocalCount = (TextView) findViewById(R.id.txt_local_count);
        txtNetCount = (TextView) findViewById(R.id.txt_net_count);

        txtLocalCount.setText("本地：" + db.count());
        // The cloud count is not read from the server here; it is the local count saved to
        // preferences after the last successful backup or restore, with 0 before either has
        // happened.
        txtNetCount.setText("云端：" + PreferenceHelper.getInt3("zhangdan_net_count", 0));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.img_backup:
                //备份
                if (TextUtils.isEmpty(getUid())) {
                    startActivityForResult(new Intent(this, TLoginActivity.class), REQUEST_CODE_BACKUP);
                } else {
                    showBackUpDialog();
                }
                break;
            case R.id.img_sync:
                //跟新服务器数据到本地
                if (TextUtils.isEmpty(getUid())) {
                    startActivityForResult(new Intent(this, TLoginActivity.class), REQUEST_CODE_SYNC);
                } else {
                    showSynaDialog();
                }
                break;
            default:
                break;
        }
    }

    private void showBackUpDialog() {
        AppUtils.showTitledOkDialog(this, "提示", "是否要备份数据到云端？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The outer class is named explicitly because the callback's own dialog parameter
                // hides the loading-dialog field.
                ZxlcDataAvtivity.this.dialog.setTip("正在备份您的数据，请稍候...");
                ZxlcDataAvtivity.this.dialog.show();
                //发送图片
                sendData();
            }
        });
    }

    private void showSynaDialog() {
        new AlertDialog.Builder(this)
                .setTitle("是否要从云端恢复数据？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setItems(new String[]{
                        "以网络云端数据为准",
                        "以手机本地数据为准"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 (cloud data takes precedence) maps to save mode 1, and
                                // item 1 (phone data takes precedence) maps to mode 2; syncData
                                // passes the mode to BillDao.saveBudgetBills.
                                switch (which) {
                                    case 0:
                                        syncData(1);
                                        break;
                                    case 1:
                                        syncData(2);
                                        break;
                                    default:
                                        break;
                                }
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Last step of a backup, reached only after every pending picture has uploaded or when none
     * were pending. It posts the payload from prepareBackupData and, on status 1, records the
     * returned ids and refreshes both counters.
     */
    private void backup() {

        String mJson = prepareBackupData();

        RequestParams params = new RequestParams();
        params.put("requestype", "post");
        params.put("url", "http://www.service.example/mobileapp/xnjz/index.php?controller=zxjizhang&action=setmultijizhang");
        params.put("data", mJson);
        params.put("source", "1");
        params.put("posttype", "0");

        HttpRequester request = new HttpRequester();
        request.send(params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, String responseInfo) {
                try {
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        JSONArray array = jsonObject.getJSONArray("content");
                        // Each returned entry pairs a local id with a server jid, and both are
                        // handed to updateJidAndResetFlag; for example, an entry with id "12" and
                        // jid "340" stores jid 340 on bill 12.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            db.updateJidAndResetFlag(object.getString("id"), object.getString("jid"));
                        }

                        // After a successful backup the cloud count is taken to equal the local
                        // count and is cached, so the label shows that value until the next backup
                        // or restore.
                        PreferenceHelper.putInt("zhangdan_net_count", db.count());
                        txtLocalCount.setText("本地：" + db.count());
                        txtNetCount.setText("云端：" + PreferenceHelper.getInt3("zhangdan_net_count", 0));

                        new ToastHelper(ZxlcDataAvtivity.this, "备份成功");
                    } else {
                        new ToastHelper(ZxlcDataAvtivity.this, "备份失败，请稍候重试...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new ToastHelper(ZxlcDataAvtivity.this, "数据备份异常，请稍候重试...");
                }
                // The dialog is dismissed on every outcome of onSuccess, including the JSON-error
                // path, so a backup that gets any response ends here.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Exception exception, String message) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // A network type of 0 shows the check-network toast, and any other type gets the
                // generic retry message.
                if (AppUtils.getNetworkType(ZxlcDataAvtivity.this) == 0) {
                    new ToastHelper(ZxlcDataAvtivity.this, "网络不给力，请检查网络设置");
                } else {
                    new ToastHelper(ZxlcDataAvtivity.this, "备份失败，请稍候重试...");
                }
            }
        }, this, "backup");
    }

    private String prepareBackupData() {
        List<YusuanwithPay> mDatas = new ArrayList<>();
        mDatas.add(getDataByType(1));
        mDatas.add(getDataByType(2));
        mDatas.add(getDataByType(3));
        mDatas.add(getDataByType(4));
        mDatas.add(getDataByType(5));
        mDatas.add(getDataByType(6));
        ZxlcUpJson json = new ZxlcUpJson(mDatas, getUid());
        json.jisuan();
        Gson mgson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String mJson = mgson.toJson(json).toString();
        return mJson;
    }

    /**
     * Entry point of a confirmed backup. If the query for pictures flagged "0" returns null or an
     * empty list, it goes straight to backup; otherwise a queue sized exactly to the list holds
     * every pending picture for sendPicToServer.
     */
    private void sendData() {
        PicDao picDao = new PicDao(this);
        List<ZdPic> findByHassent = picDao.findByHassent("0");
        if (findByHassent != null && findByHassent.size() > 0) {
            BlockingQueue<ZdPic> queue = new ArrayBlockingQueue<ZdPic>(
                    findByHassent.size());
            queue.addAll(findByHassent);
            sendPicToServer(queue);
        } else {
            backup();
        }
    }

    /**
     * Uploads the picture at the head of the queue, then calls itself from the success callback,
     * so uploads run strictly one after another, and an empty queue ends the recursion in backup.
     * For example, with three pending pictures it sends three uploads and then one backup request.
     */
    private void sendPicToServer(final BlockingQueue<ZdPic> queue) {

        // The head is read with peek rather than poll, so a picture leaves the queue only after
        // its upload succeeds and a failure leaves it at the head.
        final ZdPic pic = queue.peek();
        if (pic == null) {
            backup();
        } else {
            RequestParams params = new RequestParams();
            params.put("url", "http://www.service.example/mobileapp//xnjz/index.php?controller=zxgj&action=upload");
            params.put("requestype", "post");
            FileItem fileItem = new FileItem(pic.getUrl());
            params.putFile("filename", fileItem);
            HttpRequester request = new HttpRequester();
            request.send(params, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject json, String message) {
                    try {
                        if (json.getInt("status") == 1) {
                            JSONObject data = json.getJSONObject("content");
                            String url = data.getString("url");
                            // If the local file still exists, it is moved to the cache file for
                            // the returned url, so the cached copy under the new url is the file
                            // that was just uploaded.
                            File rootFile = new File(pic.getUrl());
                            if (rootFile.exists()) {
                                File file = imageLoader.getCacheFile(url);
                                rootFile.renameTo(file);
                            }
                            // The picture is marked sent and switched to the server url before
                            // being persisted, so a later sendData no longer picks it up.
                            pic.setHassent("1");
                            pic.setUrl(url);
                            BillRecordStore.updateRecord(getApplicationContext(), pic, 9);
                            queue.poll();
                        } else {
                            // A status other than 1 ends the whole backup: the return skips the
                            // recursive call, so backup is never reached and the remaining
                            // pictures stay unsent.
                            stopBackup();
                            return;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        stopBackup();
                        return;
                    }
                    sendPicToServer(queue);
                }

                @Override
                public void onFailure(Exception he, String message) {
                    // With network type 0, only the dialog is dismissed and the network toast
                    // shown; otherwise stopBackup shows the generic failure. Either way the chain
                    // stops here without calling backup.
                    if (AppUtils.getNetworkType(ZxlcDataAvtivity.this) == 0) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        new ToastHelper(ZxlcDataAvtivity.this, "网络不给力，请检查网络设置");
                    } else {
                        stopBackup();
                    }
                }
            }, this, "sendPic");
        }
    }

    /**
     * Shared exit for failed picture uploads: it closes the loading dialog if it is open and shows
     * the backup-failed toast.
     */
    private void stopBackup() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        new ToastHelper(this, "备份失败，请稍候重试...");
    }

    /**
     * 按类型获取账单数据
     */
    private YusuanwithPay getDataByType(int type) {
        List<PayItem> data = db.findByType(type);
        return new YusuanwithPay(data, String.valueOf(type));
    }

    /**
     * closeType is the save mode chosen in showSynaDialog, 1 or 2. Any other value still fetches
     * the data and saves none of it, while the counters and the success toast still update.
     */
    private void syncData(final int closeType) {
        dialog.setTip("正在同步您的数据，请稍候...");
        dialog.show();

        RequestParams params = new RequestParams();
        params.put("requestype", "get");
        params.put("url", "http://www.service.example/mobileapp/xnjz/index.php?controller=zxjizhang&action=gettotalbill");
        params.put("source", "1");
        params.put("uid", getUid());

        HttpRequester request = new HttpRequester();
        request.send(params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, String responseInfo) {
                try {
                    int status = jsonObject.getInt("status");
                    if (status == 1) {

                        // The whole response object is turned back into a string for
                        // BillDataParser to parse.
                        List<YusuanwithPay> list = BillDataParser.parseYusuanWithPay(jsonObject.toString());

                        if (closeType == 1) {
                            db.saveBudgetBills(list, 1);
                        } else if (closeType == 2) {
                            db.saveBudgetBills(list, 2);
                        }

                        PreferenceHelper.putInt("zhangdan_net_count", db.count());
                        txtLocalCount.setText("本地：" + db.count());
                        txtNetCount.setText("云端：" + PreferenceHelper.getInt3("zhangdan_net_count", 0));
                        new ToastHelper(ZxlcDataAvtivity.this, "同步成功");

                    } else {
                        new ToastHelper(ZxlcDataAvtivity.this, "同步失败，请稍候重试...");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new ToastHelper(ZxlcDataAvtivity.this, "同步数据异常，请稍候重试...");
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Exception exception, String message) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (AppUtils.getNetworkType(ZxlcDataAvtivity.this) == 0) {
                    new ToastHelper(ZxlcDataAvtivity.this, "网络不给力，请检查网络设置");
                } else {
                    new ToastHelper(ZxlcDataAvtivity.this, "同步失败，请稍候重试...");
                }
            }
        }, this, "syncData");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when login returns RESULT_OK; a cancelled login leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            // The keyboard left open by the login screen is hidden before the pending confirmation
            // dialog opens.
            hideSoftInput();
            if (requestCode == REQUEST_CODE_BACKUP) {
                showBackUpDialog();
            } else if (requestCode == REQUEST_CODE_SYNC) {
                showSynaDialog();
            }

            // On every successful login return, whichever request code it carries, the counters
            // are redrawn and is_bill_login is set.
            txtLocalCount.setText("本地：" + db.count());
            txtNetCount.setText("云端：" + PreferenceHelper.getInt3("zhangdan_net_count", 0));
            PreferenceHelper.putBoolean("is_bill_login", true);
        }
    }

    @Override
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token, so nothing is hidden.
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
