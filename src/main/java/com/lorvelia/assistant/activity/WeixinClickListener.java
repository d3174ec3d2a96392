package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.net.URISyntaxException;

/**
 * The about screen's WeChat sign: opens the company's account in WeChat, or asks for WeChat when
 * it is not installed.
 */
class WeixinClickListener implements View.OnClickListener {

    private final Activity activity;

    WeixinClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Toast toast = Toast.makeText(activity, "请安装微信客户端", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        try {
            Intent intent = Intent.parseUri("weixin://qr/QR_CODE_PLACEHOLDER", Intent.URI_INTENT_SCHEME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
}
