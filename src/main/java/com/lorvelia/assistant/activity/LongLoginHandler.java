package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.lorvelia.bean.Build;
import com.lorvelia.db.FavoriteDao;
import com.lorvelia.util.DataLoader;

import org.json.JSONObject;

/**
 * The reply of the site sign-in: the site under "data" is kept on the device and the user's
 * sites open; a screen opened to add a site ("save" false) gets it back instead of the sites
 * opening, under result 2 with "gongdiid" and "address". Otherwise the server's message is shown.
 */
class LongLoginHandler extends Handler {

    private final LongLoginActivity activity;

    LongLoginHandler(LongLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        JSONObject reply = TaskReplies.accepted(msg, activity, "工地号或密码错误");
        JSONObject data = reply == null ? null : reply.optJSONObject("data");
        if (data == null) {
            return;
        }
        Build build = new Gson().fromJson(data.toString(), Build.class);
        DataLoader.keep(FavoriteDao.TYPE_MY_SITE, build, activity, "", "");
        if (activity.saveLogin) {
            activity.startActivity(new Intent(activity, MyGongdiActivity.class));
        } else {
            Intent result = new Intent();
            result.putExtra("gongdiid", build.getGongdiId());
            result.putExtra("address", build.getAddress());
            activity.setResult(2, result);
        }
        activity.finish();
    }
}
