package com.lorvelia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.VolleyError;
import com.lorvelia.api.ApkUpdateApi;
import com.lorvelia.api.entity.update.TApkInfo;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.util.AppUtils;

/**
 * Asks the update service whether a newer build of the app is out: the steward check. A screen
 * that is no steward screen, which cannot host the steward's download dialog, offers the newer
 * build in a plain dialog that opens its download address.
 */
public class UpdateChecker extends com.lorvelia.steward.update.check.UpdateChecker {

    public void check(final Activity activity) {
        if (activity instanceof TBaseActivity) {
            startUpdateCheck((TBaseActivity) activity);
            return;
        }
        TApkInfo installed = new TApkInfo();
        installed.setApkUpdateToVersionName(AppUtils.getAppVersionName());
        installed.setApkUpdateToVersionId(AppUtils.getAppVersionCode() + "");
        installed.setApkChannel(ApiUrls.FROM_CHANNEL);
        installed.setApkPackageName(activity.getPackageName());
        new ApkUpdateApi().checkAppUpdate(installed, new CallbackListener<TApkInfo>() {
            @Override
            public void onResponse(TDataResult<TApkInfo> result) {
                offer(activity, result);
            }

            @Override
            public void onCacheResponse(TDataResult<TApkInfo> result) {
                offer(activity, result);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * Offers the build the reply names, if it names one.
     */
    private void offer(final Activity activity, TDataResult<TApkInfo> result) {
        final TApkInfo apk = result == null ? null : result.getData();
        if (apk == null || apk.getApkUpdateToVersionId() == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle("新版本更新").setMessage(apk.getApkUpdateInfo())
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apk.getApkDownloadUrl())));
                    }
                }).setNegativeButton("取消", null).show();
    }
}
