/*
 * Serves both sides of the update check. The version id, version name, channel and package name
 * have setters and are filled with the app's own values before the request. The update type, MD5,
 * download URL and update info have only getters and come from the reply. Every field is a String,
 * version id included, so any comparison of versions must parse it first.
 */
package com.lorvelia.api.entity.update;

/**
 * The app's own version sent to update/android, and the update it replies with.
 */
public class TApkInfo {
    private String apkUpdateToVersionId;
    private String apkUpdateToVersionName;
    private String apkChannel;
    private String apkPackageName;
    /**
     * The update type is kept as raw text and is not interpreted anywhere in this class.
     */
    private String apkUpdateType;
    private String apkMD5;
    private String apkDownloadUrl;
    private String apkUpdateInfo;

    public String getApkUpdateToVersionId() {
        return apkUpdateToVersionId;
    }

    public void setApkUpdateToVersionId(String apkUpdateToVersionId) {
        this.apkUpdateToVersionId = apkUpdateToVersionId;
    }

    public String getApkUpdateToVersionName() {
        return apkUpdateToVersionName;
    }

    public void setApkUpdateToVersionName(String apkUpdateToVersionName) {
        this.apkUpdateToVersionName = apkUpdateToVersionName;
    }

    public String getApkChannel() {
        return apkChannel;
    }

    public void setApkChannel(String apkChannel) {
        this.apkChannel = apkChannel;
    }

    public String getApkPackageName() {
        return apkPackageName;
    }

    public void setApkPackageName(String apkPackageName) {
        this.apkPackageName = apkPackageName;
    }

    public String getApkUpdateType() {
        return apkUpdateType;
    }

    public String getApkMD5() {
        return apkMD5;
    }

    public String getApkDownloadUrl() {
        return apkDownloadUrl;
    }

    public String getApkUpdateInfo() {
        return apkUpdateInfo;
    }
}
