/*
 * Opens the find-requirement and send-requirement screens from a host activity and acts on what
 * they return. The host must forward its own onActivityResult here, because the two request codes
 * are how the results are told apart. A find result naming one project opens the requirement page
 * for that project, while more than one project opens the project list. A send result opens the
 * requirement page when the session user has at most one project, and otherwise only stores a
 * refresh flag.
 */
package com.lorvelia.steward.ui.projectmanager.decoraterequire;

import android.app.Activity;
import android.content.Intent;

import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.ui.projectmanager.TFindRequireActivity;
import com.lorvelia.steward.ui.projectmanager.TProjectListActivity;
import com.lorvelia.steward.ui.projectmanager.apply.TSendDecorateRequireActivity;
import com.lorvelia.steward.util.PreferenceHelper;

/**
 * 装修需求选项帮助类
 */
public class DecorateOptionHelper {
    private Activity activity;

    /**
     * These codes only distinguish the two screens in onActivityResult, so the host must not use 1
     * or 2 for other activities it starts for a result.
     */
    private final int sendRequireRequestCode = 1;
    private final int findRequireRequestCode = 2;

    public DecorateOptionHelper(Activity activity) {
        this.activity = activity;
    }

    public void openFindRequire() {
        Intent findRequireIntent = new Intent(activity, TFindRequireActivity.class);
        activity.startActivityForResult(findRequireIntent, findRequireRequestCode);
    }

    /**
     * clickNumber and ptag are passed through unchanged as extras, next to the title and page
     * address.
     */
    public void openSendRequire(String clickNumber, String ptag) {
        Intent sendDecorateRequireIntent = new Intent();
        sendDecorateRequireIntent.setClass(activity, TSendDecorateRequireActivity.class);
        sendDecorateRequireIntent.putExtra("title", activity.getString(R.string.title_send_require));
        String url = "http://mobileapi.app.example/smallapp.php?module=To&action=Apply&requestType=3&version=2.5";
        sendDecorateRequireIntent.putExtra("url", url);
        sendDecorateRequireIntent.putExtra("ptag", ptag);
        sendDecorateRequireIntent.putExtra("clickNumber", clickNumber);
        activity.startActivityForResult(sendDecorateRequireIntent, sendRequireRequestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results, or results without data, are ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Intent intent;
            if (requestCode == findRequireRequestCode) {
                // A missing count defaults to 0, which matches neither branch below, so nothing
                // happens.
                int projectNum = data.getIntExtra("projectNum", 0);
                // If the extra is absent, project stays null, and string concatenation then writes
                // the text null into the address.
                String project = null;
                if (data.hasExtra("project")) {
                    project = data.getStringExtra("project");
                }
                
                //一个项目，直接跳转到项目详情页面
                if (projectNum == 1) {
                    intent = new Intent(activity, TDecorateRequireActivity.class);
                    intent.putExtra("project", project);
                    intent.putExtra("title", "装修需求");
                    TUser user = AppServices.getInstance().getSessionStore(activity).getUser();
                    // The page address is built from the session user's id and live id plus the
                    // project, so a user must be logged in.
                    String url = "http://mobileapi.app.example/smallapp.php?module=Owner&action=Decorationcontrol&version=2.5&uid=" + user.getUserId() + "&live_id=" + user.getLiveId() + "&yid=" + project;
                    intent.putExtra("url", url);
                    intent.putExtra("project", project);
                    // If the target activity is already in the task, the activities above it are
                    // cleared rather than a second copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    // Only this branch sets result code 3333 before finishing; the other two
                    // branches finish without setting a result.
                    activity.setResult(3333);
                    activity.finish();
                } else if (projectNum > 1) {
                    //多个项目，跳转到项目列表页面
                    intent = new Intent(activity, TProjectListActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else if (requestCode == sendRequireRequestCode) {
                TUser user = AppServices.getInstance().getSessionStore(activity).getUser();
                // The branch depends on the session user's stored project count, not on the
                // returned data: 0 or 1 opens the page, and 2 or more only sets the flag.
                if (user.getProjectNum() <= 1) {
                    String projectNumber = data.getStringExtra("project");
                    intent = new Intent(activity, TDecorateRequireActivity.class);
                    intent.putExtra("project", projectNumber);
                    intent.putExtra("title", "装修需求");
                    String url = "http://mobileapi.app.example/smallapp.php?module=Owner&action=Decorationcontrol&version=2.5&uid=" + user.getUserId() + "&live_id=" + user.getLiveId() + "&yid=" + projectNumber;
                    intent.putExtra("url", url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // The host stays open here; this code only writes the flag and never reads it.
                    PreferenceHelper.putBoolean("isNeedRefresh", true);
                }
            }
        }
    }
}
