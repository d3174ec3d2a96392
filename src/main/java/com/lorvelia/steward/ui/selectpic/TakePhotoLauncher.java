/*
 * Opens TakePhotoActivity for a result with request code 100, returned through the caller's
 * onActivityResult.
 */
package com.lorvelia.steward.ui.selectpic;

import android.app.Activity;
import android.content.Intent;

/**
 * 选择图片的启动方式
 */
public class TakePhotoLauncher {
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        activity.startActivityForResult(intent, 100);
    }
}
