/*
 * Handles custom actions from Umeng notifications. It reads type, url and title from the message's
 * extra map, and acts only when type is the string "1". In that case, if the app already has a
 * running task, that task is brought to the front and the web page is opened. Otherwise
 * TLaunchActivity is started with the title and url.
 */
package com.lorvelia.steward.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorvelia.steward.ui.launch.TLaunchActivity;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.List;

public class UmengClickHandler extends UmengNotificationClickHandler {
    @Override
    public void dealWithCustomAction(Context context, UMessage msg) {
        super.dealWithCustomAction(context, msg);
        String type = msg.extra.get("type");
        // A message with no type key is ignored, and so is any type other than "1".
        if (type == null)
            return;
        switch (type) {
            case "1":
                String url = msg.extra.get("url");
                String title = msg.extra.get("title");
                routeFromPush(context, title, url);
                break;

        }
    }

    private void routeFromPush(Context context, String title, String url) {
        ActivityManager activityManger = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = context.getPackageName();
        // Same check as in JPushClickHandler: the first task among up to 100 whose top activity
        // belongs to this package counts as already running.
        List<ActivityManager.RunningTaskInfo> appTasks = activityManger.getRunningTasks(100);
        if (null != appTasks && appTasks.size() > 0) {
            for (ActivityManager.RunningTaskInfo appTask : appTasks) {
                if (currentPackageName.equals(appTask.topActivity.getPackageName())) {//说明已经启动
                    activityManger.moveTaskToFront(appTask.id, 0);//将应用所在的任务栈移到前台
                    openWebPage(context, title, url);
                    return;
                }
            }
        }
        // The app was not found among the running tasks, so the launch activity receives the title
        // and url and handles them itself.
        TLaunchActivity.startFromPush(context, title, url);
    }

    public static void openWebPage(Context context, String title, String url) {
        if (TextUtils.isEmpty(url))
            return;

        Intent intent = new Intent();
        // CLEAR_TOP removes any activities above an existing TCommWebActivity in the task, instead
        // of stacking another page on top of them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(context, TCommWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
