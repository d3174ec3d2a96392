/*
 * Receives the reply to an update check and drives the whole update flow. Fresh and cached replies
 * both pass through onCacheData, which stores the download URL and expected MD5 and then decides
 * whether to show the dialog. The dialog's positive button works as a state machine keyed on its
 * own label, sending start or pause intents to TUpdateService. A broadcast receiver, registered
 * when the dialog is shown, updates the progress views and checks the downloaded file's MD5 before
 * installing. A preference counter of cancels in the main activity suppresses optional prompts
 * there.
 */
package com.lorvelia.steward.update.check;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.entity.update.TApkInfo;
import com.lorvelia.api.entity.update.TDownloadInfo;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.comm.util.PrefsHelper;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.ThemedAlertDialogBuilder;
import com.lorvelia.steward.update.Md5Util;
import com.lorvelia.steward.update.TUpdateService;
import com.lorvelia.steward.update.UpdateActionCodes;
import com.lorvelia.steward.update.UpdateUtils;

import java.io.File;
import java.lang.reflect.Field;

public class UpdateDialog<K extends TBaseActivity, T> extends ActivityPresenter<K, T> {

    private K activity;
    private View dialogView;
    private LinearLayout downloadInfoLayout;
    private ProgressBar progressBar;
    private TextView infoText;
    private TextView percentText;
    private TextView speedText;
    private TextView speedSizeText;
    private PrefsHelper prefs;
    private Button cancelButton;
    /**
     * Looked up on the first positive click; the receiver later relabels it when a download
     * completes.
     */
    private Button confirmButton = null;

    /**
     * Set from the reply in onCacheData before the dialog appears; every start and pause intent
     * carries it.
     */
    private String downloadUrl;
    /**
     * The server's checksum, compared case-insensitively with fileMd5 before any install.
     */
    private String expectedMd5;
    /**
     * Filled by the receiver when the completion broadcast arrives; stays null if the broadcast's
     * path is empty.
     */
    private File apkFile;
    private String fileMd5;
    /**
     * Counts cancels of optional prompts in the main activity; a confirm resets it to 0.
     */
    private final String cancelCountKey = "cancel_update_count";

    /**
     * Inflates the dialog layout once and hides the progress views; showUpdateDialog reuses this
     * same view, and the views stay hidden until a download starts.
     */
    public UpdateDialog(TBaseActivity activity, boolean useBase) {
        super((K) activity, useBase);
        this.activity = (K) activity;
        dialogView = activity.getLayoutInflater().inflate(R.layout.download_diaog, null);
        downloadInfoLayout = (LinearLayout) dialogView.findViewById(R.id.download_info);
        downloadInfoLayout.setVisibility(View.GONE);
        infoText = (TextView) dialogView.findViewById(R.id.info_txt);
        percentText = (TextView) dialogView.findViewById(R.id.download_percent);
        speedSizeText = (TextView) dialogView.findViewById(R.id.download_service_speed);
        speedText = (TextView) dialogView.findViewById(R.id.download_speed_statue);
        speedText.setVisibility(View.INVISIBLE);
        progressBar = (ProgressBar) dialogView.findViewById(R.id.download_service_pb);
        progressBar.setVisibility(View.GONE);
        prefs = new PrefsHelper(activity);
    }

    @Override
    public void onSuccess2(K baseActivity, TDataResult<T> result) {
        super.onSuccess2(baseActivity, result);
        // Routes fresh replies through the same decision path as cached ones.
        onCacheData(baseActivity, result);
    }

    /**
     * The update decision, for the reply onSuccess2 hands on. A null target version id means no
     * update is available.
     */
    @Override
    public void onCacheData(K baseActivity, TDataResult<T> result) {
        super.onCacheData(baseActivity, result);
        if (result != null) {
            TApkInfo tApkInfo = (TApkInfo) result.getData();
            if (tApkInfo.getApkUpdateToVersionId() != null) {
                expectedMd5 = tApkInfo.getApkMD5();
                downloadUrl = tApkInfo.getApkDownloadUrl();
                String type = tApkInfo.getApkUpdateType();
                // Type "1" is a forced update whose negative button reads "exit" and ends the
                // process; every other type is optional and its negative button reads "cancel".
                if ("1".equals(type)) {
                    showUpdateDialog(tApkInfo, "退出");
                } else {
                    // In the main activity, optional prompts stop after five cancels: a stored
                    // count of 5 passes the >= 5 test and no dialog is shown. Other activities
                    // ignore the count.
                    if (baseActivity instanceof TMainActivity && prefs.getInt(cancelCountKey, 0) >= 5) {
                        // Do nothing
                    } else {
                        showUpdateDialog(tApkInfo, "取消");
                    }
                }
            } else {
                // Only checks started outside the main activity report "already up to date", so
                // the check run from the main activity stays silent.
                if (!(baseActivity instanceof TMainActivity)) {
                    baseActivity.toast("您的应用已经是最新！");
                }
            }
        }
    }

    @Override
    public void onError2(K baseActivity, VolleyError error) {
        super.onError2(baseActivity, error);
        // Any network error is reported with a single generic toast.
        baseActivity.toast("网络异常！");
    }

    private void showUpdateDialog(final TApkInfo tApkInfo, String cancelText) {
        ThemedAlertDialogBuilder builder = new ThemedAlertDialogBuilder(activity);
        builder.setTitle("新版本更新");
        builder.setView(dialogView);
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button is fetched from the dialog on each click because it only exists once
                // the dialog has been shown.
                cancelButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);
                // Pairs with registerDownloadReceiver in showUpdateDialog; any running download is
                // paused before the dialog closes.
                activity.unregisterReceiver(downloadReceiver);
                //点击取消,取消下载
                pauseDownload();
                // The label tells an optional cancel apart from a forced exit.
                if (cancelButton.getText().equals("取消")) {
                    if (activity instanceof TMainActivity) {
                        int cancelCount = prefs.getInt(cancelCountKey, 0);
                        cancelCount = cancelCount + 1;
                        prefs.putInt(cancelCountKey, cancelCount);
                    }
                    // Restores mShowing to true so the automatic dismissal after this click goes
                    // ahead and the dialog closes.
                    setDialogShowing(dialog, true);
                    AppServices.getInstance().getClickTracker().getTracker().onEvent("3001225_1_1_4");
                } else {
                    System.exit(0);
                }
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmButton = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                // Clearing mShowing keeps the dialog open after the click, so the same button can
                // move through its labels.
                setDialogShowing(dialog, false);
                // Label cycle: "confirm" starts the download and becomes "pause"; "pause" and
                // "continue" swap with each press; the receiver sets the final "install now"
                // label.
                if (confirmButton.getText().equals("确定")) {
                    // Confirming an update resets the cancel counter, so later optional prompts
                    // show again.
                    prefs.putInt(cancelCountKey, 0);
                    downloadInfoLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    infoText.setVisibility(View.GONE);

                    speedText.setVisibility(View.VISIBLE);
                    speedText.setText("0.0kb/s");
                    startDownload();
                    confirmButton.setText("暂停");
                    AppServices.getInstance().getClickTracker().getTracker().onEvent("3001225_1_1_3");
                } else if (confirmButton.getText().equals("暂停")) {
                    confirmButton.setText("继续");
                    pauseDownload();

                } else if (confirmButton.getText().equals("继续")) {
                    confirmButton.setText("暂停");
                    startDownload();

                } else {
                    // Reached only with the "install now" label. It checks the checksum again; on
                    // a mismatch it restarts the download and goes back to the "pause" label.
                    if (expectedMd5.equalsIgnoreCase(fileMd5)) {
                        if (apkFile != null) {
                            UpdateUtils.installApk(apkFile);
                        }
                    } else {
                        activity.toast("校验码错误，重新下载");
                        startDownload();
                        confirmButton.setText("暂停");
                    }
                }
            }
        });

        infoText.setText(tApkInfo.getApkUpdateInfo());
        // The receiver is registered only after show(). The dialog cannot be cancelled by the back
        // key or an outside touch, so only its buttons close it.
        Dialog dialog = builder.show();
        registerDownloadReceiver();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The service does the downloading; this only sends it a start action along with the URL.
     */
    private void startDownload() {
        Intent intent = new Intent(activity, TUpdateService.class);
        intent.putExtra("update_action", "start_update");
        intent.putExtra("http://pic.lorvelia.com/app/android/to8to.apk", downloadUrl);
        activity.startService(intent);
    }

    /**
     * Same intent as startDownload, but with the pause action.
     */
    private void pauseDownload() {
        Intent intent = new Intent(activity, TUpdateService.class);
        intent.putExtra("update_action", "pause_download");
        intent.putExtra("http://pic.lorvelia.com/app/android/to8to.apk", downloadUrl);
        activity.startService(intent);
    }

    // 通过反射修改对话框的 mShowing，控制点击按钮后对话框是否关闭
    private void setDialogShowing(DialogInterface dialog, boolean isShowing) {
        Field field = null;
        try {
            // The field is read from the superclass of the dialog's runtime class. If it isn't
            // there, the exception is printed and the buttons keep the dialog's default closing
            // behaviour.
            field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(dialog, isShowing);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach downloadReceiver.
        filter.addAction("download_broad");
        activity.registerReceiver(downloadReceiver, filter);
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // UpdateActionCodes maps the action string to a code. Codes 1 and 2 both refresh
                // progress, 3 handles a finished file, 4 shows "paused", and any other code is
                // ignored.
                final int actionCode = UpdateActionCodes.getActionCode(intent.getStringExtra("update_action"));
                TDownloadInfo downloadInfo = (TDownloadInfo) intent.getSerializableExtra("download_value");
                switch (actionCode) {
                    case 1:
                        if (null != downloadInfo) {
                            updateProgress(downloadInfo);
                        }
                        break;
                    case 2:
                        if (null != downloadInfo) {
                            updateProgress(downloadInfo);
                        }
                        break;
                    case 3:
                        String filePath = intent.getStringExtra("filePath");
                        // The checksum is computed from the path before the path is checked for
                        // emptiness.
                        fileMd5 = Md5Util.getFileMd5(filePath);
                        if (!TextUtils.isEmpty(filePath)) {
                            apkFile = new File(filePath);
                        }
                        percentText.setText("100%");
                        // The relabel lets a later confirm press reach the install branch.
                        confirmButton.setText("马上安装");
                        speedText.setText("下载完成");
                        // A matching checksum installs at once. A mismatch tells the service to
                        // pause instead of installing.
                        if (expectedMd5.equalsIgnoreCase(fileMd5)) {
                            if (apkFile != null) {
                                UpdateUtils.installApk(apkFile);
                            }
                        } else {
                            activity.toast("校验码错误，重新下载");
                            Intent serviceIntent = new Intent(activity, TUpdateService.class);
                            serviceIntent.putExtra("update_action", "pause_download");
                            activity.startService(serviceIntent);
                        }

                        break;
                    case 4:
                        speedText.setText("已暂停");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private void updateProgress(TDownloadInfo info) {
        // The bar's maximum is the file size and its progress is the downloaded size, so 512 of
        // 2048 shows a quarter full. The percent text comes straight from the info object.
        progressBar.setMax(info.getFileSize());
        progressBar.setProgress(info.getDownloadSize());
        percentText.setText(info.getPercent() + "%");
        speedText.setText(info.getDownloadSpeed() + "kb/s");
        speedSizeText.setText("共" + UpdateUtils.formatSize(info.getFileSize()));
    }
}
