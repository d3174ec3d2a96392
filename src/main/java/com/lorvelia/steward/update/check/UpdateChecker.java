/*
 * Builds a description of the installed app (version name, version code as text, channel and
 * package name) and sends it through ApkUpdateApi, with an UpdateDialog bound to the activity
 * handling the reply.
 */
package com.lorvelia.steward.update.check;

import android.text.TextUtils;

import com.lorvelia.api.ApkUpdateApi;
import com.lorvelia.api.entity.update.TApkInfo;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.util.AppUtils;

public class UpdateChecker {

    public static void startUpdateCheck(TBaseActivity activity) {
        TApkInfo tApkInfo = new TApkInfo();
        tApkInfo.setApkUpdateToVersionName(AppUtils.getAppVersionName());
        tApkInfo.setApkUpdateToVersionId(AppUtils.getAppVersionCode() + "");
        String metaChannel = AppUtils.getMetaDataString("UMENG_CHANNEL");
        // Falls back to a fixed channel name when the manifest meta-data value is missing or
        // empty.
        tApkInfo.setApkChannel(TextUtils.isEmpty(metaChannel) ? "to8toapp" : metaChannel);
        tApkInfo.setApkPackageName(activity.getPackageName());
        ApkUpdateApi updateApi = new ApkUpdateApi();
        updateApi.checkAppUpdate(tApkInfo, new UpdateDialog(activity, false));
    }
}
