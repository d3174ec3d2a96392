/*
 * Handles a tapped JPush notification. It reports the open to JPush, parses the notification's
 * JSON extra into a PushResult with Gson, then checks whether the app already has a task running.
 * If it does, that task is moved to the front and the page is opened over it; otherwise
 * TLaunchActivity is started with the parsed result.
 */
package com.lorvelia.steward.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lorvelia.steward.ui.launch.TLaunchActivity;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.steward.util.DebugLog;

import java.util.List;

/**
 * 处理点击通知事件
 */
public class JPushClickHandler implements PushActionHandler {

    @Override
    public void onPushOpened(Context context, PushExtras push) {
        JPushInterface.reportNotificationOpened(context, push.getExtra());

        // Gson returns null for a null extra string, and openWebPage then returns without doing
        // anything.
        PushResult result = new Gson().fromJson(push.getExtra(), PushResult.class);
        routeFromPush(context, result);
    }

    private void routeFromPush(Context context, PushResult result) {

        ActivityManager activityManger = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = context.getPackageName();
        // Scans up to 100 running tasks and takes the first one whose top activity belongs to this
        // package as proof that the app is already running.
        List<ActivityManager.RunningTaskInfo> appTasks = activityManger.getRunningTasks(100);
        if (null != appTasks && appTasks.size() > 0) {
            for (ActivityManager.RunningTaskInfo appTask : appTasks) {
                if (currentPackageName.equals(appTask.topActivity.getPackageName())) {//说明已经启动
                    DebugLog.logDebug("唤醒到前台：" + appTask.id);
                    activityManger.moveTaskToFront(appTask.id, 0);//将应用所在的任务栈移到前台
                    openWebPage(context, result);
                    return;
                }
            }
        }

        DebugLog.logDebug("重新启动");
        TLaunchActivity.startFromPush(context, result);
    }

    /**
     * Only type 1 with a non-empty url opens TCommWebActivity; a null result, any other type, or
     * an empty url does nothing. NEW_TASK is needed because the context here may not be an
     * Activity.
     */
    public static void openWebPage(Context context, PushResult result) {
        if (result == null)
            return;
        switch (result.type) {
            case 1:
                if (TextUtils.isEmpty(result.url))
                    break;
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, TCommWebActivity.class);
                intent.putExtra("title", result.title);
                intent.putExtra("url", result.url);
                context.startActivity(intent);
                break;
        }
    }
}
